package com.belretix.mobile.xxsy;

import static com.belretix.mobile.xxsy.GamePlayer.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.dialog.GrLoginDialog;
import com.yx.gamesdk.floatView.FloatView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.DorratiaBackend;
import stubserver.GrBackend;
import stubserver.YxBackend;
import testsupport.GamePage;
import testsupport.GrOwn;
import testsupport.ProcessExit;
import testsupport.Wait;
import testsupport.YxSession;

/** The game page's SDK calls through every layer, made as the page makes them, through the bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GamePage.class)
public class GamePageSdkTest {
    private GamePlayer player;

    @Before
    public void startApp() throws Exception {
        // Starts the app from its launcher through consent and permissions to MainActivity, so
        // every test begins with an initialised SDK and no login.
        player = new GamePlayer();
    }

    /** The SDK's float button outlives the activity in its singleton: close it while its window is there. */
    @After
    public void closeFloatButton() {
        FloatView.getInstance().onDestroyFloatView();
        // Clears the refusal anOrderTheDorratiaServerRefusesFailsAtOnce sets, so later tests'
        // orders are not refused.
        DorratiaBackend.setOrderRefusal(null);
    }

    @Test
    public void loginGoesThroughEveryLayerToTheDorratiaCheck() throws Exception {
        // A quick-registered YX account on the login screen; -997 is the code the other tests also
        // require before doing anything that needs a login.
        JSONObject login = player.login();
        assertEquals(-997, login.getInt("code"));
        // Both ids come back as 32-character strings; only their length is checked.
        assertEquals(32, login.getString("openId").length());
        assertEquals(32, login.getString("snOpenId").length());
    }

    @Test
    public void aLoginTheDorratiaServerRefusesFails() throws Exception {
        // The zone is closed only for this login and reopened before the assertions, so a failing
        // assertion cannot leave it closed for later tests.
        DorratiaBackend.setZoneOpen(ComConst.zoneKey, false);
        JSONObject login = player.login();
        DorratiaBackend.setZoneOpen(ComConst.zoneKey, true);
        assertEquals(-999, login.getInt("code"));
        assertFalse(login.has("openId"));
    }

    @Test
    public void closingTheOwnPlatformLoginCancels() throws Exception {
        // The platform switch has to come before a new GamePlayer, so the app is started again
        // under platform "1"; the player from @Before was started under "0".
        GrBackend.setLoginPlatform("1");
        player = new GamePlayer();
        player.page.callNative(SendKey.sdk_login, "{\"isNormal\":false}");
        // Closing the own platform's login dialog with its right title-bar button must answer
        // sdk_login with -998 and no account.
        GrOwn.click(GrOwn.dialog(GrLoginDialog.class), GrR.id.gr_dialog_title_bar_button_right);
        assertEquals(-998, answer(SendKey.sdk_login).getInt("code"));
        GrBackend.setLoginPlatform("0");
    }

    @Test
    public void paidAndUnpaidOrdersReachThePage() throws Exception {
        assertEquals(-997, player.login().getInt("code"));
        // Counting before and after tolerates orders left by earlier tests: a paid pay adds
        // exactly one Dorratia order and a Gr order priced "6".
        int orders = DorratiaBackend.orders().size();
        assertEquals(-996, player.pay(6, true).getInt("code"));
        assertEquals(orders + 1, DorratiaBackend.orders().size());
        assertEquals("6", GrBackend.order(GrBackend.lastOrderId()).get("price"));
        // The same order left unpaid on the pay page answers -995 instead of -996.
        assertEquals(-995, player.pay(6, false).getInt("code"));
    }

    @Test
    public void anOrderTheDorratiaServerRefusesFailsAtOnce() throws Exception {
        assertEquals(-997, player.login().getInt("code"));
        // An amount of 0 is refused with "bad order" before any YX pay screen, so no taps are
        // needed before reading the answer.
        player.page.callNative(SendKey.sdk_pay, GamePlayer.order(0));
        JSONObject result = answer(SendKey.sdk_pay);
        assertEquals(-995, result.getInt("code"));
        assertEquals("bad order", result.getString("msg"));
        // Once a refusal is set, even the amount 6 that paid above answers -995.
        DorratiaBackend.setOrderRefusal(5);
        player.page.callNative(SendKey.sdk_pay, GamePlayer.order(6));
        assertEquals(-995, answer(SendKey.sdk_pay).getInt("code"));
    }

    @Test
    public void reportsOfTypesTwoToFourWithAPowerReachTheUploads() throws Exception {
        assertEquals(-997, player.login().getInt("code"));
        // Type 1 with a power, type 3 without one, then type 2 with one; only the type 2 report
        // may reach YX.
        player.page.callNative(SendKey.sdk_report, GamePlayer.report(1, "r1", 50));
        player.page.callNative(SendKey.sdk_report, GamePlayer.report(3, "r3", null));
        player.page.callNative(SendKey.sdk_report, GamePlayer.report(2, "r2", 50));
        // Waits for both the YX upload and the Gr role, so neither side's asynchronous report is
        // still pending when the uploads are counted.
        Wait.until(() -> !YxBackend.reports("userinfo.php").isEmpty() && GrBackend.role("r2") != null);
        List<Map<String, String>> uploads = YxBackend.reports("userinfo.php");
        assertEquals(1, uploads.size());
        assertEquals("r2", uploads.get(0).get("roleID"));
        assertEquals("2", uploads.get(0).get("dataType"));
    }

    @Test
    public void logoutReachesThePage() throws Exception {
        assertEquals(-997, player.login().getInt("code"));
        player.page.callNative(SendKey.sdk_logout, "{}");
        // Only the arrival of an sdk_logout answer is required; its content is not checked.
        answer(SendKey.sdk_logout);
    }

    @Test
    public void exitRunsTheExitFlowOfEveryLayerAndEndsTheProcess() throws Exception {
        assertEquals(-997, player.login().getInt("code"));
        // ProcessExit.caught gives the status the exit flow ended the process with, which must be
        // 0.
        assertEquals(0, ProcessExit.caught(() -> player.page.callNative(SendKey.sdk_exit, "{}")));
    }

    @Test
    public void pauseAndResumeOfTheGameReachTheYxFloatButton() throws Exception {
        assertEquals(-997, player.login().getInt("code"));
        View floatButton = YxSession.find(FloatView.getInstance().getContentView(), "img_floaindows");
        assertEquals(View.VISIBLE, floatButton.getVisibility());
        // Pausing the activity hides the YX float button with INVISIBLE, and resuming shows it
        // again.
        player.controller.pause();
        assertEquals(View.INVISIBLE, floatButton.getVisibility());
        player.controller.resume();
        assertEquals(View.VISIBLE, floatButton.getVisibility());
    }

    @Test
    public void paySwitchIsOffOnlyWhenTheServerSaysSo() throws Exception {
        // With nothing set on the Dorratia side, the pay switch answers true; only the value 1 set
        // below turns it off.
        player.page.callNative(SendKey.sdk_game_pay, "{}");
        assertTrue(answer(SendKey.sdk_game_pay).getBoolean("isGamePay"));
        DorratiaBackend.setGamePay(ComConst.snKey, ComConst.zoneKey, ComConst.gameId, 1);
        player.page.callNative(SendKey.sdk_game_pay, "{}");
        assertFalse(answer(SendKey.sdk_game_pay).getBoolean("isGamePay"));
    }
}
