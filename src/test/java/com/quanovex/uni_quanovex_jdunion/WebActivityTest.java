/*
 * Builds WebActivity with a url extra and checks its web view. The checks cover the loaded url, a
 * progress bar that follows onProgressChanged, link handling below API 26, back navigation and SSL
 * errors. The fields are built anew for each test, so each test gets its own activity.
 */
package com.quanovex.uni_quanovex_jdunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private final Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
            .putExtra("url", "https://item.jd.com/1.html");
    private final WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    private final WebView webView = activity.findViewById(R.id.webview);

    @Test
    public void loadsTheUrlExtraIntoTheProgressWebView() {
        assertTrue(webView instanceof ProgressWebView);
        assertEquals("https://item.jd.com/1.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void progressBarShowsBelowHundredAndHidesAtHundred() {
        // The bar is taken to be the web view's first child. Progress 100 hides it and 40 shows it
        // again, so both directions are checked.
        View bar = webView.getChildAt(0);
        webView.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
        webView.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void belowApi26RedirectsStayInThePageAndAppLinksAreSwallowed() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The hit test result is set to UNKNOWN_TYPE, the case the test name calls a redirect,
        // before any url is offered to the client.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 25 to reach the pre-26 path of shouldOverrideUrlLoading, and it is
        // restored in finally even if an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            assertTrue(client.shouldOverrideUrlLoading(webView, "https://item.jd.com/2.html"));
            assertEquals("https://item.jd.com/2.html", shadowOf(webView).getLastLoadedUrl());
            // An openapp.jdmobile url is also consumed, but the last loaded url stays the https
            // one, so the page does not load it.
            assertTrue(client.shouldOverrideUrlLoading(webView, "openapp.jdmobile://virtual?id=2"));
            assertEquals("https://item.jd.com/2.html", shadowOf(webView).getLastLoadedUrl());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void backGoesBackThenClosesAndSslErrorsCancel() {
        // Two history entries let the first back press go back once while the activity stays open;
        // the test then expects the second press to finish it.
        shadowOf(webView).pushEntryToHistory("https://item.jd.com/1.html");
        shadowOf(webView).pushEntryToHistory("https://item.jd.com/2.html");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());

        final boolean[] cancelled = {false};
        // This handler records cancel, and the test expects the client to cancel on an SSL error,
        // here given a null error.
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }
}
