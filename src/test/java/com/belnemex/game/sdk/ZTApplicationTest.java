/*
 * A Robolectric test that the app's startup has run. It checks that the ZT config names the user
 * plugin class, that the device-check constants are filled, that the process is the main one, and
 * that an oaid is stored in the mdid preferences.
 */
package com.belnemex.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.belnemex.statistics.entity.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZTApplicationTest {

    /** Android has created the app's Application (DorratiaApplication, a ZTApplication) as at start. */
    @Test
    public void startLoadsTheZtConfigAndRunsTheDeviceChecks() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.norralio.lisan.yxsdk.YXUserSDK", ZTSDK.getInstance().getSDKParams().getString("ZT_USER_PLUGIN"));
        // The CPU constant must equal the supported ABIs joined by commas, and the virtual flag
        // must be exactly "true" or "false".
        assertEquals(TextUtils.join(",", Build.SUPPORTED_ABIS), Constants.cpu);
        assertTrue(Constants.virtual.matches("true|false"));
        // the device-id library is started in the main process only
        assertEquals(app.getPackageName(), ZTApplication.getProcessName(app));
        assertNotNull(app.getSharedPreferences("mdid", Context.MODE_PRIVATE).getString("oaid", null));
    }
}
