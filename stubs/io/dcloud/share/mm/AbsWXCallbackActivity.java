/*
 * Stand-in for the uni-app runtime (the host): the activity that takes WeChat's callback intent.
 * Plain: it logs the intent it was started with and closes, as the host's does once it has
 * handed the intent on.
 */
package io.dcloud.share.mm;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("AbsWXCallbackActivity", "WeChat callback: " + getIntent());
        finish();
    }
}
