/*
 * Tests real-name verification after sign-in; the stub's rule decides how the notice behaves.
 * Under rule 2 the notice cannot be dismissed and the game gets the login only after verification.
 * Under rule 1 the player may dismiss it; play minutes are stored per account and the notice is
 * forced at 120. The static verify helper opens the form from the notice, fills it and sends it.
 */
package com.yx.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.YxSession.click;
import static testsupport.YxSession.find;
import static testsupport.YxSession.gone;
import static testsupport.YxSession.type;

import android.os.Looper;
import android.view.View;

import com.yx.gamesdk.dialog.AuthenticationNoticeDialog;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.SPUtils;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.YxBackend;
import testsupport.Wait;
import testsupport.YxSession;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    /**
     * The ID number these tests expect to pass; the refused case uses the same number with a
     * different last character.
     */
    static final String ID_CARD = "11010519491231002X";
    private YxSession session;

    @Before
    public void start() {
        YxBackend.reset();
        session = YxSession.start();
        // Every test signs in as this account.
        YxBackend.addAccount("player01", "secret01", "");
    }

    /** Signs in while the server asks for real names (on_auth = rule); returns the notice it brings up. */
    private View signInUnder(int rule) {
        YxBackend.setRealNameRule(rule);
        API.getInstance().login(session.activity);
        session.signIn("player01", "secret01");
        return session.view("AuthenticationNoticeDialog");
    }

    /** The notice's verify button, then the real-name form filled in and sent; returns the form. */
    static View verify(YxSession session, View notice, String idCard) {
        click(notice, "yixin_btn_authenticate");
        View form = session.view("twAuthenticationDialog");
        type(form, "yx_et_authentication", "张三");
        type(form, "yx_et_input_id", idCard);
        click(form, "yx_btn_submit");
        return form;
    }

    @Test
    public void requiredRealNameIsVerifiedBeforeTheGameGetsTheLogin() {
        View notice = signInUnder(2);
        // Under rule 2 the dismiss button is hidden and the game still has no user.
        assertEquals(View.GONE, find(notice, "yixin_btn_authenticate_dismiss").getVisibility());
        assertNull(session.user);

        verify(session, notice, ID_CARD);
        Wait.until(() -> session.user != null);
        assertEquals("player01", session.user.getUsername());
        // The session's fcm flag is "1" after a passed verification and "0" after a refused one.
        assertEquals("1", BaseInfo.gSessionObj.getFcm());
        Wait.until(() -> gone(session.activity, AuthenticationNoticeDialog.class));

        // a verified player is not asked again
        assertEquals("player01", session.login("player01", "secret01").getUsername());
        assertEquals(true, gone(session.activity, AuthenticationNoticeDialog.class));
    }

    @Test
    public void aRefusedOrAbandonedVerificationKeepsThePlayerOut() {
        View form = verify(session, signInUnder(2), "110105194912310021");
        Wait.toast("姓名或身份证号码有误");
        assertEquals("0", BaseInfo.gSessionObj.getFcm());

        click(form, "yx_iv_close_dia");
        // Closing the form after a refusal logs the player out with result 8.
        Wait.until(() -> session.logoutResult == 8);
        assertNull(session.user);
    }

    @Test
    public void anUnverifiedPlayersPlayTimeIsCountedAndLimited() {
        View notice = signInUnder(1);
        Wait.until(() -> session.user != null);
        click(notice, "yixin_btn_authenticate_dismiss");

        // Advances the main looper's clock; the minute count is stored under the account name, and
        // 119 minutes do not yet bring the notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(119));
        assertEquals(119, SPUtils.get(session.activity, "player01", 0));
        assertEquals(true, gone(session.activity, AuthenticationNoticeDialog.class));
        // The 120th minute brings the notice back without its dismiss button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        View forced = session.view("AuthenticationNoticeDialog");
        assertEquals(View.GONE, find(forced, "yixin_btn_authenticate_dismiss").getVisibility());

        // verified now: the game already has this login and does not get it again
        session.user = null;
        verify(session, forced, ID_CARD);
        Wait.until(() -> gone(session.activity, AuthenticationNoticeDialog.class));
        assertNull(session.user);
    }

    @Test
    public void aPlayerWhoseDayIsUsedUpGetsTheLoginOnceVerified() {
        Calendar today = Calendar.getInstance();
        // Writes today's date under "yx_date" + account as year年month月day日; Calendar months start
        // at 0, so the month is MONTH + 1.
        SPUtils.put(session.activity, "yx_date" + "player01", today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日");
        // 120 minutes already used today, so the first notice comes up without a dismiss button.
        SPUtils.put(session.activity, "player01", 120);
        View notice = signInUnder(1);
        assertEquals(View.GONE, find(notice, "yixin_btn_authenticate_dismiss").getVisibility());
        assertNull(session.user);

        verify(session, notice, ID_CARD);
        Wait.until(() -> session.user != null);
        assertEquals("player01", session.user.getUsername());
    }
}
