/*
 * Drives JdPlug.openURL on a plain activity with an item url and a type, checking which page or
 * app it starts and which code the RecordingCallback gets. H5 opens WebActivity without answering.
 * App and Jd answer with Kepler-derived codes, and App falls back to WebActivity when
 * com.jingdong.app.mall is not installed.
 */
package com.quanovex.uni_quanovex_jdunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSON;
import com.quanovex.RecordingCallback;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JdPlugTest {
    private static final String URL = "https://item.jd.com/100.html";
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecordingCallback callback = new RecordingCallback();
    private final JdPlug module = new JdPlug();

    {
        // This instance initializer gives the module its WXSDKInstance before any test method
        // runs, on the page whose started intents the tests read.
        module.mWXSDKInstance = new WXSDKInstance(page);
    }

    private void open(String type) {
        // The options are built by string concatenation, so the url and type must not contain
        // single quotes.
        module.openURL(JSON.parseObject("{'url':'" + URL + "','type':'" + type + "'}"), callback);
    }

    private void assertWebPageStarted() {
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(URL, started.getStringExtra("url"));
    }

    @Test
    public void h5OpensTheInAppPage() {
        open("H5");
        assertWebPageStarted();
        assertTrue(callback.isEmpty());
    }

    @Test
    public void appWithoutJdFallsBackToTheInAppPage() throws Exception {
        open("App");
        assertEquals(2, callback.next().getIntValue("code"));
        assertWebPageStarted();

        open("Jd");
        assertEquals(2, callback.next().getIntValue("code"));
        // Jd also answers 2 when the package is not installed but, unlike App, starts no page.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void appWithJdInstalledStartsJd() throws Exception {
        PackageInfo jd = new PackageInfo();
        jd.packageName = "com.jingdong.app.mall";
        // Once a package named com.jingdong.app.mall is installed, App is expected to start that
        // package with the url as data and answer 0.
        shadowOf(page.getPackageManager()).installPackage(jd);
        open("App");

        assertEquals(0, callback.next().getIntValue("code"));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals("com.jingdong.app.mall", started.getPackage());
        assertEquals(URL, started.getDataString());
    }

    @Test
    public void otherKeplerStatusesAreMappedAndEmptyInputIsIgnored() throws Exception {
        // A first App call is made, and its answer and started page are drained so they do not mix
        // with the statuses fed in below.
        open("App");
        callback.next();
        shadowOf(page).getNextStartedActivity();
        // Status-to-code pairs fed straight to mOpenAppAction: 4 gives 3, 2 gives 1, and -1100
        // passes through unchanged.
        int[][] codes = {{4, 3}, {2, 1}, {-1100, -1100}};
        for (int[] code : codes) {
            module.mOpenAppAction.onStatus(code[0], URL);
            assertEquals(code[1], callback.next().getIntValue("code"));
        }

        // Both an empty url and a missing type are expected to give no answer and start nothing.
        module.openURL(JSON.parseObject("{'url':'','type':'App'}"), callback);
        module.openURL(JSON.parseObject("{'url':'" + URL + "'}"), callback);
        assertTrue(callback.isEmpty());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
