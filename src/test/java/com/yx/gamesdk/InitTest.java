/*
 * Exercises SDK initialization under Robolectric, with the YxSession as the listener that records
 * initResult and a stub backend whose recorded reports are read back. The main path runs initSDK,
 * then the consent dialog, then the system permission request answered by answerPermissions, then
 * one activation report to total.php, and finally initResult becoming 1. Other tests cover
 * crash-log upload, domain failover, a missing network or device-id service, and the permission
 * helpers on their own. Static state such as the backend, BaseService domains,
 * MdidSdkHelper.supported and Build.VERSION.SDK_INT is shared across tests, so it is reset in
 * open() or restored in finally blocks.
 */
package com.yx.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.YxSession.click;
import static testsupport.YxSession.find;
import static testsupport.YxSession.shown;
import static testsupport.YxSession.text;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.yx.gamesdk.dialog.CommomWebViewDialog;
import com.yx.gamesdk.net.service.BaseService;
import com.yx.gamesdk.utils.Constants;
import com.yx.permission.Permission;
import com.yx.permission.PermissionManager;
import com.yx.permission.Permissions;
import com.yx.permission.PermissionsObserver;
import com.yx.permission.PolicyPermissionRequestManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.YxBackend;
import testsupport.ProcessExit;
import testsupport.Wait;
import testsupport.YxSession;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    /**
     * Fresh per test from open(); tests read its activity and its initResult, and pass it to
     * initSDK as the callback.
     */
    private YxSession session;

    @Before
    public void open() {
        // The backend keeps its recorded reports in static state, so it is cleared first;
        // otherwise a report from an earlier test would break checks such as the size-1 count on
        // total.php.
        YxBackend.reset();
        session = YxSession.open();
    }

    @Test
    public void firstInitAsksConsentAndPermissionsThenActivatesAndReportsReady() {
        API.getInstance().initSDK(session.activity, session);
        View consent = session.view("温馨提示");
        WebView page = find(consent, "yx_dialog_webview");
        assertEquals("https://app.sdk.example/sdk/xieyi.php?t=zy", shadowOf(page).getLastLoadedUrl());
        click(consent, "yx_tv_webdialog_right");
        // Accepting consent alone does not finish init: the result stays -1 until the permission
        // request has been answered.
        assertEquals(-1, session.initResult);

        // Also asserts that exactly Constants.PERMISSIONS is requested, in the same order.
        answerPermissions(PackageManager.PERMISSION_GRANTED, Constants.PERMISSIONS);
        Wait.until(() -> session.initResult == 1);
        assertEquals(1, YxBackend.reports("total.php").size());
        assertEquals(session.activity.getPackageName(), YxBackend.reports("total.php").get(0).get("package"));
    }

    @Test
    public void theConsentNoticeComesBackWithItsPageWhenTheGameIsRecreated() {
        // setup() drives the activity through create, start and resume so the dialog can attach to
        // it.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        API.getInstance().initSDK(game.get(), session);
        shown(game.get(), CommomWebViewDialog.class);
        // recreate() replaces the activity instance, so the game.get() call that follows returns
        // the new one; the dialog must be restored there with the same page and title.
        game.recreate();
        View consent = shown(game.get(), CommomWebViewDialog.class).getView();
        assertEquals("https://app.sdk.example/sdk/xieyi.php?t=zy", shadowOf((WebView) find(consent, "yx_dialog_webview")).getLastLoadedUrl());
        assertEquals("温馨提示", text(consent, "yx_tv_top_title"));
    }

    @Test
    public void declinedConsentExitsTheGame() {
        API.getInstance().initSDK(session.activity, session);
        View consent = session.view("温馨提示");
        // The left button declines; ProcessExit.caught returns the exit status, which must be 0.
        assertEquals(0, ProcessExit.caught(() -> click(consent, "yx_tv_webdialog_lift")));
    }

    @Test
    public void deniedPermissionsStillInitAndALaterStartSkipsConsentAndActivation() {
        API.getInstance().initSDK(session.activity, session);
        click(session.view("温馨提示"), "yx_tv_webdialog_right");
        answerPermissions(PackageManager.PERMISSION_DENIED, Constants.PERMISSIONS);
        Wait.until(() -> session.initResult == 1);
        // Waits for the first activation report as well, so the count checked at the end compares
        // against a settled first run.
        Wait.until(() -> YxBackend.reports("total.php").size() == 1);

        // Reset by hand so the next wait sees the second init and not the leftover 1 from the
        // first.
        session.initResult = -1;
        // With every permission now granted, the second init has no reason to ask for any.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS);
        API.getInstance().initSDK(session.activity, session);
        Wait.until(() -> session.initResult == 1);
        // The second start must show no consent dialog, start no permission screen and send no
        // second activation report.
        assertNull(session.activity.getFragmentManager().findFragmentByTag("温馨提示"));
        assertNull(shadowOf(session.activity).getNextStartedActivityForResult());
        assertEquals(1, YxBackend.reports("total.php").size());
    }

    @Test
    public void aCrashLogLeftByAnEarlierRunIsUploadedAtInitAndDeleted() throws Exception {
        // The crash log sits under external storage at yx/<package>/crash_log.ini, the place init
        // looks for a log left by an earlier run.
        File log = new File(Environment.getExternalStorageDirectory(), "yx/" + session.activity.getPackageName() + "/crash_log.ini");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "java.lang.IllegalStateException: boom\n\tat a.B.c(B.java:1)".getBytes("UTF-8"));

        session.init();
        Wait.until(() -> !log.exists());
        Map<String, String> sent = YxBackend.reports("sdkErrorLog.php").get(0);
        // The written "boom\n\tat" arrives as "boom\t \nat": the line break and tab before "at"
        // come through as a tab, a space and a line break.
        assertEquals("java.lang.IllegalStateException: boom\t \nat a.B.c(B.java:1)", sent.get("msg"));
        assertEquals("3", sent.get("type"));
    }

    @Test
    public void aDeadDomainFailsOverToTheConfiguredOne() {
        // The app domain is pointed at a host other than the configured one and then reset; after
        // init, BASE_URL must be built on the configured host.
        BaseService.APP_DOMAIN = "https://app.agreement.example";
        BaseService.resetAppDomain();
        session.init();
        assertEquals("https://app.sdk.example/sdk/index.php", BaseService.BASE_URL);
    }

    @Test
    public void withoutNetworkInitOnlySaysSo() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device report that it has no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        API.getInstance().initSDK(session.activity, session);
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        // Runs any pending fragment commits so that the null below means no consent dialog was
        // ever added, not merely that it has not been added yet.
        session.activity.getFragmentManager().executePendingTransactions();
        assertNull(session.activity.getFragmentManager().findFragmentByTag("温馨提示"));
        assertEquals(-1, session.initResult);
    }

    @Test
    public void aDeviceWithoutTheIdServiceStillInits() {
        // The device-id helper claims to be unsupported; the test passes if init still completes,
        // and the flag is restored in finally so later tests get the default.
        MdidSdkHelper.supported = false;
        try {
            session.init();
        } finally {
            MdidSdkHelper.supported = true;
        }
    }

    @Test
    public void aPermissionAddedByTheGameCountsInAllGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS);
        // addPermission returns the manager, so CAMERA is added on top of the already granted
        // Constants.PERMISSIONS.
        PermissionManager manager = PermissionManager.getDefault().addPermission(Manifest.permission.CAMERA);
        try {
            // One ungranted extra permission is enough to make the all-granted check false.
            assertFalse(manager.isPermissionResultByGranted(session.activity));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            assertTrue(manager.isPermissionResultByGranted(session.activity));
        } finally {
            // Runs even when an assertion fails, so the default manager is always torn down after
            // this test.
            manager.onDestroy();
        }
    }

    @Test
    public void backFromSettingsInANewProcessWithAllGrantedGoesOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS);
        // Simulates a return from the settings screen with the manager's request code and no data;
        // with everything granted, no further screen may be started.
        PermissionManager.getDefault().onActivityForResult(session.activity, PermissionManager.PERMISSIONREQUEST, Activity.RESULT_OK, null);
        assertNull(shadowOf(session.activity).getNextStartedActivityForResult());
    }

    @Test
    public void belowAndroid6EveryPermissionIsReportedGranted() {
        List<String> heard = new ArrayList<>();
        int sdk = Build.VERSION.SDK_INT;
        // API 22 is below Android 6 (API 23), where runtime permissions do not exist; the original
        // value is saved and restored in finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            new Permissions(session.activity).ensureEach(observer(heard), Manifest.permission.CAMERA);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // With nothing left ungranted, onComplete receives an empty name list, which gives the
        // entry "complete " with a trailing space.
        assertEquals(Arrays.asList("onNext android.permission.CAMERA true", "granted", "complete "), heard);
    }

    @Test
    public void askingAgainWhileTheSystemScreenIsOpenWaitsForThePlayersAnswer() {
        List<String> heard = new ArrayList<>();
        // This first request opens the system screen, and its own answers are thrown away.
        new Permissions(session.activity).ensureEach(observer(new ArrayList<>()), Manifest.permission.CAMERA);
        new Permissions(session.activity).ensureEach(observer(heard), Manifest.permission.CAMERA);
        // The second request, made while the screen is open, must not answer on its own.
        assertEquals(0, heard.size());
        // A single answer to the pending screen must also reach the waiting second request.
        answerPermissions(PackageManager.PERMISSION_GRANTED, Manifest.permission.CAMERA);
        assertEquals(Arrays.asList("onNext android.permission.CAMERA true", "granted", "complete "), heard);
    }

    @Test
    public void thePolicyListRunsAgainOnTheSameManagerAndWithoutAListener() {
        session.init();
        List<String> heard = new ArrayList<>();
        PolicyPermissionRequestManager manager = new PolicyPermissionRequestManager();
        // The same manager is used twice; each run must report granted again.
        for (int i = 0; i < 2; i++) {
            manager.requestPermission(Arrays.asList(policy(Manifest.permission.READ_PHONE_STATE)), new PolicyPermissionRequestManager.OnPermissionResultListener() {
                public void onNext(PolicyPermissionRequestManager.Permission permission) {
                }

                public void onComplete(List<PolicyPermissionRequestManager.Permission> permissions) {
                }

                public void onGranted() {
                    heard.add("granted");
                }

                public void onDenied() {
                    heard.add("denied");
                }
            });
        }
        assertEquals(Arrays.asList("granted", "granted"), heard);

        PolicyPermissionRequestManager.Permission phone = policy(Manifest.permission.READ_PHONE_STATE);
        // A null listener must not stop the run; the result is written back onto the Permission
        // object itself.
        new PolicyPermissionRequestManager().requestPermission(Arrays.asList(phone), null);
        assertTrue(phone.isGranted());
    }

    /**
     * Builds a policy entry that holds a single permission name.
     */
    private static PolicyPermissionRequestManager.Permission policy(String name) {
        PolicyPermissionRequestManager.Permission p = new PolicyPermissionRequestManager.Permission();
        p.setPermissions(new String[]{name});
        return p;
    }

    /** Writes down every answer a permission request gives. */
    private static PermissionsObserver observer(List<String> heard) {
        // Every callback is recorded as text in one list, so tests can compare both the values and
        // the order of calls.
        return new PermissionsObserver() {
            public void onNext(Permission permission) {
                heard.add("onNext " + permission.name + " " + permission.granted);
            }

            public void onComplete(String unGrantedNames) {
                heard.add("complete " + unGrantedNames);
            }

            public void onGranted() {
                heard.add("granted");
            }

            public void onDenied() {
                heard.add("denied");
            }
        };
    }

    /** The system's permission screen: the player answers every permission asked for (these). */
    private void answerPermissions(int answer, String... expected) {
        // Robolectric records a runtime permission request as an activity started for result; its
        // intent carries the requested names.
        ShadowActivity.IntentForResult request = shadowOf(session.activity).getNextStartedActivityForResult();
        String[] asked = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Arrays.asList(expected), Arrays.asList(asked));
        // The same answer is given for every asked permission, then delivered with RESULT_OK as
        // the system screen would.
        int[] answers = new int[asked.length];
        Arrays.fill(answers, answer);
        shadowOf(session.activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, answers));
    }
}
