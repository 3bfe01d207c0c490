/*
 * Initializes the Kepler SDK when the host application starts, as a hook the host runtime invokes
 * with the Application. It reads an app key and a secret from the manifest's application
 * meta-data. It calls the SDK's asynchronous init only when both are non-empty; otherwise it
 * returns silently and the SDK stays uninitialized.
 */
package com.quanovex.uni_quanovex_jdunion;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.login.KeplerApiManager;

import io.dcloud.weex.AppHookProxy;

public class App implements AppHookProxy {

    @Override
    public void onCreate(Application application) {
        Log.i("Kepler","进入初始化...");
        // Stays null if the package lookup fails, which skips initialization below.
        ApplicationInfo appInfo = null;
        try {
            appInfo = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null && appInfo.metaData != null) {
            String mAppkey = appInfo.metaData.getString("Jdunion:appkey");
            String mSecretKey = appInfo.metaData.getString("Jdunion:secretkey");
            Log. i ("Kepler","进入初始化.appkey.."+mAppkey);
            // Only whether the secret is present is logged, masked as asterisks, while the app key
            // is logged in full.
            Log. i ("Kepler","进入初始化.secretkey.."+(TextUtils.isEmpty(mSecretKey) ? "" : "***"));
            if (TextUtils.isEmpty(mAppkey) || TextUtils.isEmpty(mSecretKey)){
                return;
            }
            Log. i ("Kepler","进入初始化=====");
            KeplerApiManager.asyncInitSdk(application, mAppkey, mSecretKey, new AsyncInitListener() {
            @Override
            public void onSuccess() {
                Log.i("Kepler", "Kepler asyncInitSdk onSuccess ");
            }
            @Override
            public void onFailure() {
                Log.i("Kepler", "Kepler asyncInitSdk 授权失败，请检查 lib 工程资源引用；包名,签名证书是否和注册一致");
            }
        });
        }
    }

}
