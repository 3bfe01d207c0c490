/*
 * Shows a single URL, passed as the "url" intent extra, in a full-screen WebView with JavaScript,
 * DOM storage and zoom enabled. Its WebViewClient keeps redirects inside this WebView on older
 * Android versions. The back key walks the WebView's history before closing the activity.
 */
package com.quanovex.uni_quanovex_jdunion;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebActivity extends Activity{
    private WebView webView;
    private WebSettings mWebSettings;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web);

        // Set by JdPlug when it opens this activity; an absent extra gives null.
        String url = this.getIntent().getStringExtra("url");
        Log.i("Kepler-url",url);
        webView = findViewById(R.id.webview);
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        // Wide viewport plus overview mode lays the page out at its declared width and zooms out
        // to fit the screen.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        webView.setWebViewClient(new WebViewClient()
        {
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // The custom path is taken only below API 26, for a non-empty url and a hit-test
                // result of unknown type, which means a redirect rather than a user tap.
                if ((TextUtils.isEmpty(url)) || (hitTestResult != null && hitTestResult.getType() != WebView.HitTestResult.UNKNOWN_TYPE) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O))
                    return super.shouldOverrideUrlLoading(view, url);
                // Links asking to open the native app are swallowed
                if (url.indexOf("openapp") > -1)
                    return true;
                // Loading in this same WebView keeps the redirect here instead of handing it to
                // another app.
                view.loadUrl(url);
                return true;
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                // Cancelling stops the load on any certificate error, so such pages show nothing
                // rather than proceeding.
                handler.cancel();
            }
        });
        webView.loadUrl(url);

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                // Going back prefers cached copies, and this mode stays set for every later load
                // in this WebView.
                mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webView.goBack();//返回上个页面
                return true;
            } else {
                // With no history the activity finishes, and the key still falls through to the
                // default handling below.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }



}
