/*
 * Checks that App.onCreate starts the Kepler SDK only when both Jdunion keys are in the manifest
 * meta-data. It reads the log lines tagged Kepler that a single start writes.
 */
package com.quanovex.uni_quanovex_jdunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application application = RuntimeEnvironment.getApplication();

    private String startWith(String appKey, String secretKey) {
        Bundle metaData = new Bundle();
        metaData.putString("Jdunion:appkey", appKey);
        metaData.putString("Jdunion:secretkey", secretKey);
        // The meta-data is set before onCreate runs. ShadowLog.clear drops lines from earlier
        // starts, and the looper is idled so that posted work writes its logs before they are
        // read.
        shadowOf(application.getPackageManager())
                .getInternalMutablePackageInfo(application.getPackageName()).applicationInfo.metaData = metaData;
        ShadowLog.clear();
        new App().onCreate(application);
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Kepler")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    @Test
    public void startsKeplerWithBothKeys() {
        assertTrue(startWith("key1", "secret1").contains("Kepler asyncInitSdk onSuccess"));
    }

    @Test
    public void skipsKeplerWithoutASecret() {
        // With a null secret, the expected log stops after the three entry lines, with an empty
        // secretkey value and no onSuccess line.
        assertEquals("进入初始化...\n进入初始化.appkey..key1\n进入初始化.secretkey..\n", startWith("key1", null));
    }
}
