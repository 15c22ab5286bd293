/*
 * Checks the application start Robolectric performs for the app. Static BaseInfo fields are filled
 * from its configuration, and a crash handler stores uncaught exceptions in crash_log.ini on
 * external storage. A connectivity receiver is registered, the SDK singleton holds the app and its
 * key, and log reports reach the report back end.
 */
package com.yx.gather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.logreport.LogReportSDK;
import com.yx.logreport.LogReportUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YXApplicationTest {

    @Test
    public void mainProcessStartFillsBaseInfoAndInstallsTheSdkParts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the manifest's application class, so its start-up has already run
        // before the test body.
        assertTrue(app instanceof YXApplication);
        assertEquals("1001", BaseInfo.gAppId);
        assertEquals("yx-example-app-key", BaseInfo.gAppKey);
        assertEquals("3", BaseInfo.gChannelId);
        assertSame(app, BaseInfo.gApplicaitonContext);
        // the crash handler keeps a game thread's crash for the next init to upload
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread game = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        game.start();
        // Joining the thread ensures the handler has finished writing before the file is read.
        game.join();
        File log = new File(Environment.getExternalStorageDirectory(), "yx/" + app.getPackageName() + "/crash_log.ini");
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").startsWith("java.lang.IllegalStateException: boom"));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        assertSame(app, SDK.getInstance().getApplication());
        assertEquals("yx-example-app-key", SDK.getInstance().getAppKey());

        // the report back end was loaded at start: reports reach it
        LogReportUtils.getDefault().onRegisterSuccReport(Robolectric.buildActivity(Activity.class).get());
        // The report shows up as the first entry recorded by LogReportSDK.
        assertEquals("1:Activity", LogReportSDK.events().get(0));
    }
}
