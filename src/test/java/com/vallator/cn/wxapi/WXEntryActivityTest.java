/*
 * Checks that the manifest exports com.vallator.cn.wxapi.WXEntryActivity, so an explicit intent
 * from another app can reach it, and that the activity finishes itself right after create.
 */
package com.vallator.cn.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatsIntentReachesTheHostsCallbackActivity() {
        Intent intent = new Intent().setClassName("com.vallator.cn", "com.vallator.cn.wxapi.WXEntryActivity");
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertTrue(entry.activityInfo.exported);

        // Only create runs here, not start or resume.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).create().get().isFinishing());
    }
}
