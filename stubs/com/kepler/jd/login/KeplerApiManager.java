/*
 * Stand-in for JD's Kepler union SDK (an ad/affiliate service, not served here). asyncInitSdk
 * keeps the keys and answers its listener on the main thread; the web view service opens a link
 * in JD's app when the device has it (status 0) and answers status 3 when it has not.
 */
package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    static final String JD_PACKAGE = "com.jingdong.app.mall";

    private static String sAppKey;
    private static String sSecretKey;
    private static final WebViewService WEB_VIEW_SERVICE = new WebViewService();

    public static void asyncInitSdk(Application application, String appKey, String secretKey,
                                    final AsyncInitListener listener) {
        sAppKey = appKey;
        sSecretKey = secretKey;
        final boolean keysGiven = !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(secretKey);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (keysGiven) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        });
    }

    public static WebViewService getWebViewService() {
        return WEB_VIEW_SERVICE;
    }

    public static class WebViewService {
        public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter,
                                       OpenAppAction action) {
            try {
                context.getPackageManager().getPackageInfo(JD_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                action.onStatus(3, url);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(JD_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            action.onStatus(0, url);
        }
    }
}
