/*
 * Exposes openURL to JavaScript as a weex module that opens a link either in the local WebActivity
 * or through the Kepler SDK's app-opening web view service. For the SDK path, openURL stores the
 * URL, type, callback and a Handler in fields. The SDK later reports a status to mOpenAppAction,
 * which posts back to that Handler and answers the stored callback with a code and message. Those
 * fields are overwritten on each call, so a status arriving after a newer openURL call answers the
 * newer callback.
 */
package com.quanovex.uni_quanovex_jdunion;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class JdPlug extends WXSDKEngine.DestroyableModule {
    private String jdurl;
    private String type;

    private KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    private Handler mHandler;
    private JSCallback jsCallback;

    /**
     * Runs on the UI thread, so the Handler created below is bound to the main looper. A missing
     * url or type returns without invoking the callback. Type "H5" opens WebActivity directly and
     * never uses the callback; any other type goes through the SDK.
     */
    @JSMethod(uiThread = true)
    public void openURL(JSONObject options, JSCallback callback) {
        jdurl = options.getString("url");
        type= options.getString("type");
        if (TextUtils.isEmpty(jdurl) || TextUtils.isEmpty(type) ) {
            return;
        }
            if(type.equals("H5")){
                Intent intent = new Intent(mWXSDKInstance.getContext(), WebActivity.class);
                intent.putExtra("url",jdurl);
                mWXSDKInstance.getContext().startActivity(intent);
            }else {
                mHandler = new Handler();
                this.jsCallback=callback;
                KeplerApiManager.getWebViewService().openAppWebViewPage(mWXSDKInstance.getContext(), jdurl, mKeplerAttachParameter, mOpenAppAction);
            }

    }



    final LoginListener mLoginListener = new LoginListener() {

        @Override
        public void authSuccess(Object result) {
        }

        @Override
        public void authFailed(int errCode) {
        }
    };

    /**
     * Must not fire before openURL's SDK branch has set mHandler and jsCallback. Status maps to
     * the callback code as 0→0, 2→1, 3→2, 4→3 and -1100→-1100; any other status sends nothing.
     */
    OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int status, String url) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
            JSONObject jsr = new JSONObject();
            if (status == 3) {
                Log.i("Kepler", "未安装京东");
                jsr.put("code", 2);
                jsr.put("msg", "未安装京东");
                jsCallback.invoke(jsr);
                    // With type "App" and status 3, after reporting code 2 the link falls back to
                    // WebActivity; other types only get the callback.
                    if(type.equals("App")){
                        Intent intent = new Intent(mWXSDKInstance.getContext(), WebActivity.class);
                        intent.putExtra("url",jdurl);
                        mWXSDKInstance.getContext().startActivity(intent);
                    }

            } else if (status == 4) {
                Log.i("Kepler", "不在白名单");
                jsr.put("code", 3);
                jsr.put("msg", "URL不在白名单");
                jsCallback.invoke(jsr);
            } else if (status == 2) {
                Log.i("Kepler", "协议错误");
                jsr.put("code", 1);
                jsr.put("msg", "协议错误");
                jsCallback.invoke(jsr);
            } else if (status == 0) {
                Log.i("Kepler", "呼京东成功");
                jsr.put("code", 0);
                jsr.put("msg", "呼京东成功");
                jsCallback.invoke(jsr);
            } else if (status == -1100) {
                Log.i("Kepler", "网络异常");
                jsr.put("code", -1100);
                jsr.put("msg", "网络异常");
                jsCallback.invoke(jsr);
            }
                }
            });
        }
    };


    @Override
    public void destroy() {

    }


}
