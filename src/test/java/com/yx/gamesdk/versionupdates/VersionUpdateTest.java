package com.yx.gamesdk.versionupdates;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.YxSession.click;
import static testsupport.YxSession.find;
import static testsupport.YxSession.text;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.YxBackend;
import testsupport.Wait;
import testsupport.YxSession;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {
    /**
     * The 20000 bytes are filled with i % 251 so neighbouring bytes differ, and a shifted or
     * repeated chunk fails the byte-for-byte check in assertInstallAsked. For example, byte 5000
     * must hold 5000 % 251 = 231.
     */
    private final byte[] apk = new byte[20000];
    private YxSession session;
    private File saved;

    @Before
    public void open() throws Exception {
        YxBackend.reset();
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i % 251);
        }
        session = YxSession.open();
        // the provider keeps the storage root it first saw; each test here has its own (a process has one)
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // This is where the SDK saves the APK; the cut-off test pre-fills it and
        // assertInstallAsked reads it back.
        saved = new File(session.activity.getFilesDir(), "yx/downloads/update.apk");
    }

    /** The update offered at init, confirmed; returns the offer's view. */
    private View acceptUpdate(int type, int downType) {
        YxBackend.setUpdate(type, downType, "修复了一些问题", apk);
        session.init();
        View offer = session.view("versionUpdateDialog");
        assertEquals("修复了一些问题", text(offer, "yx_tv_version_upgrade"));
        // A type-2 offer has no back button (GONE), so it cannot be dismissed, while other types
        // show one: acceptUpdate(2, 0) expects GONE and acceptUpdate(1, 0) expects VISIBLE.
        assertEquals(type == 2 ? View.GONE : View.VISIBLE, find(offer, "yx_iv_dialog_back").getVisibility());
        click(offer, "yx_tv_confirm");
        return offer;
    }

    /** The APK downloaded, then handed to the package installer through the SDK's file provider. */
    private void assertInstallAsked() throws Exception {
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local.
        Wait.until(() -> (install[0] = shadowOf(session.activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The authority is the package name plus ".yxgames.fileProvider", and the path segment
        // yx_downloads stands for the download directory.
        assertEquals("content://" + session.activity.getPackageName() + ".yxgames.fileProvider/yx_downloads/update.apk",
                install[0].getDataString());
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aForcedUpdateDownloadsTheApkAndAsksToInstallIt() throws Exception {
        View offer = acceptUpdate(2, 0);
        session.view("downLoadDialog");
        // The download dialog gets the update type in its arguments under TYPE.
        assertEquals(2, session.fragment("downLoadDialog").getArguments().getInt(VersionUpdateDialog.TYPE));
        assertInstallAsked();
        // The forced offer stays on screen even after the installer was asked for.
        assertEquals(true, offer.isShown());
    }

    @Test
    public void aDownloadCutOffEarlierEndsWithTheWholeApk() throws Exception {
        saved.getParentFile().mkdirs();
        // Writing only the first 5000 of the 20000 bytes stands for an interrupted earlier
        // download; the full comparison later shows the download still ends with the whole file.
        Files.write(saved.toPath(), Arrays.copyOf(apk, 5000));
        acceptUpdate(2, 0);
        assertInstallAsked();
    }

    @Test
    public void aDownloadTheServerDoesNotHaveEndsAsFailed() {
        // no file at the update's address: the download is answered 404
        YxBackend.setUpdate(2, 0, "修复了一些问题", null);
        session.init();
        click(session.view("versionUpdateDialog"), "yx_tv_confirm");
        View download = session.view("downLoadDialog");
        // The failed download leaves the speed at "0kb/s", and the test passes once that text
        // appears within Wait's 30 s.
        Wait.until(() -> "0kb/s".equals(text(download, "yx_speed")));
    }

    @Test
    public void aClosedDownloadDoesNotStartAgainWhenTheNetworkComesBack() throws Exception {
        acceptUpdate(1, 0);
        View download = session.view("downLoadDialog");
        // The first download is finished before the dialog is closed, so only a restarted download
        // could touch the file.
        assertInstallAsked();
        click(download, "yx_iv_close_dia");
        // The file is deleted so that a restarted download would show up as the file appearing
        // again.
        saved.delete();
        File crashLog = new File(Environment.getExternalStorageDirectory(), "yx/" + session.activity.getPackageName() + "/crash_log.ini");
        network(false);
        // Going down and then up is the sequence that would restart a download tied to network
        // changes.
        network(true);
        // a download started for the closed dialog would fetch the file again or crash on its missing activity
        long since = System.currentTimeMillis();
        // Wait keeps idling the main looper during these 1.5 s of wall clock, giving any restarted
        // download time to begin.
        Wait.until(() -> System.currentTimeMillis() - since > 1500);
        assertFalse(crashLog.exists());
        assertFalse(saved.exists());
    }

    /** The system's connectivity broadcast with the network up or down. */
    private void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) session.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        session.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A condition that is already true still idles the main looper once, so the broadcast is
        // delivered before returning.
        Wait.until(() -> true);
    }

    @Test
    public void anOptionalUpdateThroughTheBrowserHandsOffWithTips() {
        acceptUpdate(1, 1);
        Intent browser = shadowOf(session.activity).getNextStartedActivity();
        // Download type 1 opens the update address in a browser instead of downloading it in the
        // app.
        assertEquals("https://app.sdk.example/sdk/update.apk", browser.getDataString());
        session.view("tipsDialog");
        session.activity.getFragmentManager().executePendingTransactions();
        // The offer is removed after the hand-off; pending transactions are flushed first so the
        // removal counts.
        assertNull(session.activity.getFragmentManager().findFragmentByTag("versionUpdateDialog"));
    }
}
