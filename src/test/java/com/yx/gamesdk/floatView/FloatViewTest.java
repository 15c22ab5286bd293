package com.yx.gamesdk.floatView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.YxSession.click;
import static testsupport.YxSession.find;
import static testsupport.YxSession.text;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.YxBackend;
import testsupport.Wait;
import testsupport.YxSession;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {
    private YxSession session;

    @Before
    public void signIn() {
        // Resetting before signedIn keeps the real-name rule and accounts of an earlier test out
        // of this one.
        YxBackend.reset();
        session = YxSession.signedIn();
    }

    /** The heartbeat repeats every 120 s on a Timer thread; starting the button again sends the next beat at once. */
    private void nextBeat() {
        FloatView.getInstance().startFloatView(session.activity);
    }

    @Test
    public void theButtonAfterLoginOpensTheUserCentre() {
        // The button is already showing straight after login, before any beat.
        assertTrue(FloatView.getInstance().isShowing());
        assertTrue(session.openUserCenter().isShown());
    }

    @Test
    public void heartbeatAction1AsksForRealNameAndGivingUpLogsOut() {
        YxBackend.setRealNameRule(1);
        nextBeat();
        View notice = session.view("AuthenticationNoticeDialog");
        // The notice has no way to skip verification, because its dismiss button is GONE; the
        // player can only authenticate or close the verification dialog.
        assertEquals(View.GONE, find(notice, "yixin_btn_authenticate_dismiss").getVisibility());

        click(notice, "yixin_btn_authenticate");
        // Closing the verification dialog counts as giving up, and that ends the session.
        click(session.view("twAuthenticationDialog"), "yx_iv_close_dia");
        // This polls while the main looper runs, because the logout result does not arrive during
        // the click itself.
        Wait.until(() -> session.logoutResult == 8);
        assertFalse(FloatView.getInstance().isShowing());
    }

    @Test
    public void heartbeatAction2ShowsTheReasonAndLogsOut() {
        // Resetting after sign-in is what turns the beat's answer into the account-missing notice
        // checked below.
        YxBackend.reset();
        nextBeat();
        View notice = session.view("tuichuyouxi");
        assertEquals("账号不存在，请重新登录", text(notice, "yx_tv_dialog_content"));

        // The notice's left button is the one that leads to logout.
        click(notice, "yx_tv_dialog_lift");
        Wait.until(() -> session.logoutResult == 8);
        assertFalse(FloatView.getInstance().isShowing());
    }

    @Test
    public void aLogoutBeatDuringVerificationEndsItAndTheNextSessionIsAskedAgain() {
        YxBackend.setRealNameRule(1);
        nextBeat();
        session.view("AuthenticationNoticeDialog");
        // A logout answer arrives while the real-name notice is still open; it must end
        // verification as well as the session.
        YxBackend.reset();
        nextBeat();
        Wait.until(() -> session.logoutResult == 8);
        // Pending fragment transactions are flushed so that a removal queued by the logout is
        // applied before the lookup.
        session.activity.getFragmentManager().executePendingTransactions();
        assertNull(session.activity.getFragmentManager().findFragmentByTag("AuthenticationNoticeDialog"));

        // The account is added again after the reset so a fresh login can succeed; the notice then
        // appearing once more shows the cut-off left nothing behind that suppresses it.
        YxBackend.addAccount("player01", "secret01", "");
        session.login("player01", "secret01");
        YxBackend.setRealNameRule(1);
        nextBeat();
        session.view("AuthenticationNoticeDialog");
    }
}
