/*
 * A WebView that draws its own thin horizontal progress bar along the top of the visible area
 * while a page loads. Its inner chrome client, installed in the constructor, drives the bar's
 * value and visibility, and the scroll hook makes the bar's position follow the scroll offset.
 */
package com.quanovex.uni_quanovex_jdunion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {

    private ProgressBar mProgressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 8));
        Drawable drawable = context.getResources().getDrawable(R.drawable.web_view_progress);
        mProgressBar.setProgressDrawable(drawable);
        // addView converts the LinearLayout params to the WebView's absolute-layout params, which
        // the cast in onScrollChanged depends on.
        addView(mProgressBar);
        setWebChromeClient(new WebChromeClient());
    }


        @Override
        protected void onScrollChanged(int x, int y, int oldX, int oldY) {
            // Moving the bar to the scroll offset keeps it at the top of the viewport; after
            // scrolling to y=500 the bar sits at y=500.
            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) mProgressBar.getLayoutParams();
            params.x = x;
            params.y = y;
            mProgressBar.setLayoutParams(params);
            super.onScrollChanged(x, y, oldX, oldY);
        }


        public class WebChromeClient extends android.webkit.WebChromeClient {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value, such as 40 on the next load, shows it
                // again and sets it to 40.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(GONE);
                } else {
                    if (mProgressBar.getVisibility() == GONE)
                        mProgressBar.setVisibility(VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        }

}
