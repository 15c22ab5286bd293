/*
 * Robolectric tests that drive the ZT API end to end against stub ZT and YX backends. They cover
 * init, login with a real and a forged session, logout followed by a refused pay, Alipay payments,
 * role reporting with exit, and lifecycle forwarding. Each test starts its own game with
 * ZtGame.start and reads results from fields on it, treating -1 as not yet reported and waiting
 * with Wait.until for asynchronous callbacks.
 */
package com.belnemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.ZTUserExtraData;
import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.game.sdk.verify.ZTToken;
import com.belnemex.statistics.util.Util;
import com.yx.gamesdk.dialog.PayDialog;
import com.yx.gather.ActivityCallback;
import com.yx.gather.SDK;
import com.yx.gather.connect.ConnectSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.YxBackend;
import stubserver.ZtBackend;
import testsupport.Wait;
import testsupport.YxSession;

@RunWith(RobolectricTestRunner.class)
public class ZtAPITest {

    @Test
    public void initBuildsTheYxPluginsAndReportsSuccess() {
        // Set before the game starts; the last assertion expects value 1 to end as sensor
        // landscape on the game's Activity.
        ZtAPI.getInstance().ztSetScreenOrientation(1);
        ZtGame game = ZtGame.start();

        // 0 is the init result the game must receive.
        assertEquals(0, game.initResult);
        // the device check's result went with the ZT session
        assertEquals(TextUtils.join(",", Build.SUPPORTED_ABIS), ZtBackend.session(ZtConnectSDK.getInstance().getSessionid()).get("cpu"));
        // the YX user plugin started YX on the game's Activity (its privacy notice was shown there)
        assertSame(game.activity, SDK.getInstance().getContext());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.activity.getRequestedOrientation());
    }

    @Test
    public void loginHandsTheYxLoginToZtWhichIssuesItsTokenAndRefusesAForgedOne() throws Exception {
        ZtGame game = ZtGame.start();
        ZTToken token = game.login("player01", "secret01");
        assertTrue(token.isSuc());
        // The stub ZT backend must map the issued token back to the same user ID the token
        // reports.
        assertEquals(token.getUserID(), ZtBackend.tokenUser(token.getToken()));

        // the same YX user with a session YX never issued
        JSONObject forged = new JSONObject().put("appid", 1001).put("openid", SDK.getInstance().getSDKUser().getUserID() + "")
                .put("token", "forged").put("sessionid", ZtConnectSDK.getInstance().getSessionid())
                .put("uuid", Util.getDeviceParams(game.activity));
        // The forged login reuses the live YX user ID, ZT session ID and device params with
        // "forged" as its token. Clearing game.token first makes the wait see this result rather
        // than the earlier login's.
        game.token = null;
        ZTSDK.getInstance().onLoginResult(forged.toString(), game.activity);
        Wait.until(() -> game.token != null);
        assertFalse(game.token.isSuc());
    }

    @Test
    public void logoutReachesTheGameAndZtThenTakesNoOrder() {
        ZtGame game = ZtGame.start();
        game.login("player01", "secret01");
        ZtAPI.getInstance().ztLogout(game.activity);
        Wait.until(() -> game.logoutResult != -1);
        // -82 is the logout result the game must receive.
        assertEquals(-82, game.logoutResult);

        // The order count is taken before paying, so the final assertion proves that no ZT order
        // was created after logout while the game still got failure code 11.
        int orders = ZtBackend.orders().size();
        ZtAPI.getInstance().ztPay(game.activity, order("gr-1"));
        Wait.until(() -> game.payResult != -1);
        assertEquals(11, game.payResult);
        assertEquals(orders, ZtBackend.orders().size());
    }

    @Test
    public void payGetsAZtOrderAndYxResultsReachThePayListener() throws Exception {
        ZtGame game = ZtGame.start();
        game.login("player01", "secret01");
        // Registers a package with Alipay's package name in Robolectric's package manager before
        // either payment runs.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);

        // Runs the unpaid round first, expecting 11, then a paid round with a new order ID,
        // expecting 10; each round resets payResult itself.
        assertEquals(11, payOnAlipayPage(game, "gr-1", false));
        assertEquals(10, payOnAlipayPage(game, "gr-2", true));
    }

    /** ztPay until YX's pay dialog shows the ZT order, then Alipay's page, left paid or not; the pay listener's code. */
    private static int payOnAlipayPage(ZtGame game, String grOrder, boolean paid) throws Exception {
        // Reset so the wait below ends only on this round's result.
        game.payResult = -1;
        YxSession.pastTapGuard();
        ZtAPI.getInstance().ztPay(game.activity, order(grOrder));
        YxSession.shown(game.activity, PayDialog.class);
        // The ZT order is found by the extension on ConnectSDK's pay params and must carry the
        // game's order ID and the price 6 as text.
        Map<String, String> ztOrder = ZtBackend.orders().get(ConnectSDK.getInstance().getPayParams().getExtension());
        assertEquals(grOrder, ztOrder.get("extension"));
        assertEquals("6", ztOrder.get("price"));

        // Chooses the page option with that view id and leaves the page paid or unpaid as
        // requested.
        YxSession.payOnPage(game.activity, "yx_ll_zfbpay", paid);
        Wait.until(() -> game.payResult != -1);
        return game.payResult;
    }

    private static ZTPayParams order(String grOrder) {
        ZTPayParams params = new ZTPayParams();
        params.setExtension(grOrder);
        // This 6 is what payOnAlipayPage checks as the ZT order's price "6".
        params.setPrice(6);
        params.setProductId("gem60");
        params.setProductName("60 gems");
        params.setProductDesc("60 gems");
        params.setRoleId("r1");
        params.setRoleLevel(3);
        params.setRoleName("hero");
        params.setServerId("s1");
        params.setServerName("server 1");
        params.setVip("0");
        return params;
    }

    @Test
    public void roleDataReachesTheYxUploadAndExitReachesTheGame() {
        ZtGame game = ZtGame.start();
        game.login("player01", "secret01");
        ZTUserExtraData role = new ZTUserExtraData();
        // Only dataType and the server and role fields are set; creation time and money are left
        // unset.
        role.setDataType(3);
        role.setServerID("s1");
        role.setServerName("server 1");
        role.setRoleID("r1");
        role.setRoleName("hero");
        role.setRoleLevel("3");
        ZtAPI.getInstance().ztSubmitExtendData(game.activity, role);
        // Waits for the first upload to the stub YX userinfo.php endpoint, then checks that it
        // carried the role fields as strings and the YX user's ID.
        Wait.until(() -> !YxBackend.reports("userinfo.php").isEmpty());
        Map<String, String> sent = YxBackend.reports("userinfo.php").get(0);
        assertEquals("3", sent.get("dataType"));
        assertEquals("r1", sent.get("roleID"));
        assertEquals("hero", sent.get("roleName"));
        assertEquals(SDK.getInstance().getSDKUser().getUserID() + "", sent.get("userid"));

        // Only the game's exit flag being reached is checked; no result value is asserted.
        ZtAPI.getInstance().ztExit(game.activity);
        Wait.until(() -> game.exited);
    }

    @Test
    public void lifecycleCallsReachYx() {
        ZtGame game = ZtGame.start();
        List<String> seen = new ArrayList<>();
        // Records only pause, resume and destroy, each with whether the Activity passed is the
        // game's; the other callbacks do nothing.
        SDK.getInstance().setActivityCallback(new ActivityCallback() {
            public void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
            }

            public void onBackPressed(Activity a) {
            }

            public void onStart(Activity a) {
            }

            public void onPause(Activity a) {
                seen.add("pause " + (a == game.activity));
            }

            public void onResume(Activity a) {
                seen.add("resume " + (a == game.activity));
            }

            public void onNewIntent(Activity a, Intent intent) {
            }

            public void onStop(Activity a) {
            }

            public void onDestroy(Activity a) {
                seen.add("destroy " + (a == game.activity));
            }

            public void onRestart(Activity a) {
            }

            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            }
        });
        // These calls take no Activity, yet the callbacks must receive the game's Activity, in
        // exactly this order.
        ZtAPI.getInstance().ztOnPause();
        ZtAPI.getInstance().ztOnResume();
        ZtAPI.getInstance().ztOnDestroy();
        assertEquals("[pause true, resume true, destroy true]", seen.toString());
    }
}
