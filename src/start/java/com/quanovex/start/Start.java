/*
 * Runs a host-like session under Robolectric from the command line. main packs the arguments into
 * a system property, runs run() as a JUnit test, prints failure traces and exits with 0 or 1.
 * run() reads leading appkey= and secretkey= pairs into Jdunion: meta-data and calls App.onCreate.
 * It then either resolves and opens WXEntryActivity, or creates a module on a plain Activity and
 * invokes each METHOD JSON pair. After each step waitForCallbacks drains the main looper and
 * prints new INFO logs, launchStarted builds or prints each activity a call started, and the
 * static logsPrinted keeps any log line from being printed twice.
 */
package com.quanovex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanovex.uni_alipay_auth_plug.AlipayAuhtPlug;
import com.quanovex.uni_quanovex_jdunion.App;
import com.quanovex.uni_quanovex_jdunion.JdPlug;
import com.quanovex.uni_quanovex_jdunion.R;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.vallator.cn.wxapi.WXEntryActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the uni-app host's part under Robolectric, and no more. It builds the app from
 * the manifest with the given meta-data, calls the App hook, opens a page, creates the named
 * module on it and calls the named @JSMethods in turn, printing each callback and each activity
 * or intent that a call started. Not a test: it asserts nothing.
 * <p>
 * Arguments: [appkey=KEY] [secretkey=SECRET] (AlipayAuhtPlug|JdPlug) METHOD JSON [METHOD JSON]...
 * or WXEntryActivity in place of a module.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Joining and splitting on this control character keeps arguments that contain spaces or
     * commas whole, as long as no argument contains the character itself.
     */
    private static final String SEPARATOR = "\u001f";
    /**
     * Index of the next ShadowLog entry to print; being static, it carries over between
     * waitForCallbacks calls within one run.
     */
    private static int logsPrinted;

    public static void main(String[] args) {
        // A JUnit run takes no arguments, so they travel through this system property, which run()
        // reads back.
        System.setProperty("start.args", String.join(SEPARATOR, args));
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The list is copied into an ArrayList because Arrays.asList is fixed-size and the code
        // below removes from the front. With no arguments the property is empty, split yields one
        // empty string, and name becomes empty, so the AlipayAuhtPlug branch runs with no calls.
        List<String> args = new ArrayList<>(Arrays.asList(System.getProperty("start.args").split(SEPARATOR)));
        Application application = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // Only leading pairs count. For example, appkey=K secretkey=S JdPlug ... stores
        // Jdunion:appkey=K and Jdunion:secretkey=S. Because split uses a limit of 2, any '='
        // inside a value is kept.
        while (args.get(0).matches("(appkey|secretkey)=.*")) {
            String[] pair = args.remove(0).split("=", 2);
            metaData.putString("Jdunion:" + pair[0], pair[1]);
        }
        // The meta-data is placed in the package info before App.onCreate runs, so the hook sees
        // the keys, the same way AppTest sets them.
        shadowOf(application.getPackageManager())
                .getInternalMutablePackageInfo(application.getPackageName()).applicationInfo.metaData = metaData;
        new App().onCreate(application);
        waitForCallbacks();

        String name = args.remove(0);
        // WXEntryActivity is handled apart from the modules: the code prints how the manifest
        // resolves it, including its exported flag, builds it, and reports whether it finished
        // itself.
        if (name.equals("WXEntryActivity")) {
            Intent intent = new Intent().setClassName(application.getPackageName(), WXEntryActivity.class.getName());
            ResolveInfo entry = application.getPackageManager().resolveActivity(intent, 0);
            System.out.println("resolved: " + entry.activityInfo.name + " exported=" + entry.activityInfo.exported);
            Activity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
            waitForCallbacks();
            System.out.println(activity.getClass().getSimpleName() + " finished=" + activity.isFinishing());
            return;
        }
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Any name other than JdPlug, including a misspelt one, yields AlipayAuhtPlug.
        WXSDKEngine.DestroyableModule module = name.equals("JdPlug") ? new JdPlug() : new AlipayAuhtPlug();
        // The module gets a WXSDKInstance on the plain page, and launchStarted later reads the
        // intents started from that same page.
        module.mWXSDKInstance = new WXSDKInstance(page);
        // Consumes METHOD JSON pairs; the i + 1 < size bound skips a trailing METHOD that has no
        // JSON after it.
        for (int i = 0; i + 1 < args.size(); i += 2) {
            // getMethod finds only a public method with exactly (JSONObject, JSCallback)
            // parameters and otherwise throws NoSuchMethodException; the annotation check then
            // limits calls to methods marked @JSMethod.
            Method method = module.getClass().getMethod(args.get(i), JSONObject.class, JSCallback.class);
            if (!method.isAnnotationPresent(JSMethod.class)) {
                throw new IllegalArgumentException(method.getName() + " is not a @JSMethod");
            }
            System.out.println("call " + method.getName() + " " + args.get(i + 1));
            // The JSON text becomes the options object, and each call gets its own
            // PrintingCallback labelled with the method name.
            method.invoke(module, JSON.parseObject(args.get(i + 1)), new PrintingCallback(method.getName()));
            // The code waits once for the call's own callbacks, then again after launchStarted,
            // because the activities it builds may post work or write logs of their own.
            waitForCallbacks();
            launchStarted(page);
            waitForCallbacks();
        }
    }

    /** Runs the main looper for a second, while worker threads may answer. */
    private static void waitForCallbacks() throws InterruptedException {
        // 100 rounds of idle plus a 10 ms sleep take about one second. idle runs what is queued on
        // the main looper, and the sleep lets worker threads post more work.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // Only INFO entries are printed, but logsPrinted still moves past every entry.
        for (; logsPrinted < logs.size(); logsPrinted++) {
            ShadowLog.LogItem item = logs.get(logsPrinted);
            if (item.type == Log.INFO) {
                System.out.println("log " + item.tag + ": " + item.msg);
            }
        }
    }

    private static void launchStarted(Activity page) throws Exception {
        Intent intent;
        // getNextStartedActivity removes each intent as it returns it, so the loop ends once every
        // started intent has been handled.
        while ((intent = shadowOf(page).getNextStartedActivity()) != null) {
            // An intent with no component, such as a view intent by URI, names no class to build,
            // so only its action, data and package are printed.
            if (intent.getComponent() == null) {
                System.out.println("intent: " + intent.getAction() + " " + intent.getDataString()
                        + (intent.getPackage() == null ? "" : " package " + intent.getPackage()));
                continue;
            }
            // Throws ClassNotFoundException if the class is not on the classpath, and
            // ClassCastException if it is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // For an activity without R.id.webview, view is null, instanceof is false, and only
            // the class name is printed.
            View view = activity.findViewById(R.id.webview);
            System.out.println("started " + type.getSimpleName()
                    + (view instanceof WebView ? ", loaded " + shadowOf((WebView) view).getLastLoadedUrl() : ""));
        }
    }

    /**
     * Prints each answer with its method name and marks answers that came through
     * invokeAndKeepAlive.
     */
    private static class PrintingCallback implements JSCallback {
        private final String method;

        PrintingCallback(String method) {
            this.method = method;
        }

        @Override
        public void invoke(Object data) {
            System.out.println(method + " callback: " + data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            System.out.println(method + " callback (kept alive): " + data);
        }
    }
}
