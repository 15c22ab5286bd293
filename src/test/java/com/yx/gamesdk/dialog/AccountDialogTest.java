/*
 * Exercises the account screen of the user centre against YxBackend. Each test resets the backend,
 * starts a session, registers player01 and logs in through account, then taps through
 * ChangePsdDialog, BindingPhoneDialog, AuthenticationDialog, DelAccDialog and the upgrade dialogs.
 * Checks made on the device show their toast at once and are read with getTextOfLatestToast.
 * Answers from the backend arrive later and are awaited with Wait.toast. Logouts are seen through
 * session.logoutResult reaching 8. account must run first, since the other helpers click inside
 * the views it opens.
 */
package com.yx.gamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.YxSession.click;
import static testsupport.YxSession.find;
import static testsupport.YxSession.gone;
import static testsupport.YxSession.shown;
import static testsupport.YxSession.text;
import static testsupport.YxSession.type;

import android.view.View;
import android.widget.TextView;

import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.net.model.LoginInfo;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.LoginInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.YxBackend;
import testsupport.Wait;
import testsupport.YxSession;

/** The account screen of the YX user centre and the dialogs it opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountDialogTest {
    /**
     * Bound to player01 in most tests; bindPhone always asks for a code for this number.
     */
    private static final String PHONE = "13800000009";
    private YxSession session;

    @Before
    public void start() {
        YxBackend.reset();
        session = YxSession.start();
    }

    /** Logs in player01 (with this bound phone, or none), opens the user centre and its account screen. */
    private View account(String phone) {
        // An empty phone leaves the account unbound, and the account screen then also offers the
        // upgrade dialog.
        YxBackend.addAccount("player01", "secret01", phone);
        session.login("player01", "secret01");
        click(session.openUserCenter(), "yx_tv_account");
        return shown(session.activity, AccountDialog.class).getView();
    }

    private View changePassword(View account, String old, String fresh, String confirm) {
        click(account, "yx_change_psd");
        View form = shown(session.activity, ChangePsdDialog.class).getView();
        type(form, "yx_et_old_psd", old);
        type(form, "yx_et_new_psd", fresh);
        type(form, "yx_et_confirm_psd", confirm);
        click(form, "yx_btn_submit");
        return form;
    }

    /** Asks for a code for this phone and types it (or the given wrong one), then taps bind. */
    private void bindPhone(View form, String wrongCode) {
        type(form, "yx_input_phone", PHONE);
        click(form, "yx_btn_get_code");
        Wait.toast("验证码发送成功");
        // null types the code the backend issued for PHONE; any other value is typed as given, to
        // get a wrong-code answer.
        type(form, "yx_et_input_code", wrongCode == null ? YxBackend.smsCode(PHONE) : wrongCode);
        click(form, "yx_btn_bind_phone");
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() {
        changePassword(account(PHONE), "secret01", "secret02", "secret02");
        Wait.toast("密码修改成功");
        assertTrue(gone(session.activity, ChangePsdDialog.class));
        // The new password is proven by logging in with it, which returns the player01 user.
        assertEquals("player01", session.login("player01", "secret02").getUsername());
    }

    @Test
    public void passwordIsKeptWhenTheFormIsWrong() {
        View form = changePassword(account(PHONE), "secret01", "secret02", "secret03");
        // The mismatch is caught on the tap itself, without a request, so the toast is read
        // immediately.
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        type(form, "yx_et_old_psd", "secret09");
        type(form, "yx_et_confirm_psd", "secret02");
        click(form, "yx_btn_submit");
        // A wrong old password is refused by the backend, hence the wait; the dialog stays open.
        Wait.toast("原密码错误");
        assertFalse(gone(session.activity, ChangePsdDialog.class));
        // The original password still logs in, so neither failed submit changed it.
        assertEquals("player01", session.login("player01", "secret01").getUsername());
    }

    @Test
    public void phoneIsBoundWithTheSmsCode() {
        View account = account("");
        // an account without a phone is offered the upgrade, which can be put off
        click(shown(session.activity, AccountUpgradeHintDialog.class).getView(), "yx_tv_dialog_lift");
        assertTrue(gone(session.activity, AccountUpgradeHintDialog.class));

        click(account, "yx_tv_binding_phone");
        bindPhone(shown(session.activity, BindingPhoneDialog.class).getView(), null);
        Wait.toast("绑定成功");
        assertTrue(gone(session.activity, BindingPhoneDialog.class));
        // Binding closes only the binding form; the account screen stays open for the second
        // attempt.
        assertFalse(gone(session.activity, AccountDialog.class));
        click(account, "yx_tv_binding_phone");
        View again = shown(session.activity, BindingPhoneDialog.class).getView();
        type(again, "yx_input_phone", "13800000008");
        click(again, "yx_btn_get_code");
        // A second number is refused as soon as a code is requested, because the account now has a
        // phone.
        Wait.toast("该账号已绑定手机");
    }

    @Test
    public void bindingNeedsAPhoneAndTheRightCode() {
        View account = account("");
        click(account, "yx_tv_binding_phone");
        View form = shown(session.activity, BindingPhoneDialog.class).getView();
        click(form, "yx_btn_get_code");
        // Empty-field checks answer synchronously, first for the phone and then for the code.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(form, "yx_input_phone", PHONE);
        click(form, "yx_btn_bind_phone");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Picks a code that cannot match the issued one: 111111 if the issued code happens to be
        // 000000, otherwise 000000.
        bindPhone(form, "000000".equals(YxBackend.smsCode(PHONE)) ? "111111" : "000000");
        Wait.toast("验证码错误");
        assertFalse(gone(session.activity, BindingPhoneDialog.class));
    }

    @Test
    public void realNameVerificationHidesTheEntry() {
        View account = account(PHONE);
        View entry = find(account, "yx_tv_registration");
        assertEquals(View.VISIBLE, entry.getVisibility());
        click(account, "yx_tv_registration");
        View form = shown(session.activity, AuthenticationDialog.class).getView();
        type(form, "yx_et_authentication", "张三");
        type(form, "yx_et_input_id", "11010519491231002X");
        click(form, "yx_btn_submit");
        Wait.toast("认证成功");
        assertTrue(gone(session.activity, AuthenticationDialog.class));
        // Success hides the real-name entry on the account screen, which is still open.
        assertEquals(View.GONE, entry.getVisibility());
    }

    @Test
    public void realNameIsRefusedForAnInvalidIdCard() {
        View account = account(PHONE);
        click(account, "yx_tv_registration");
        View form = shown(session.activity, AuthenticationDialog.class).getView();
        click(form, "yx_btn_submit");
        // An empty submit shows the name field's own hint text as its toast, so the expected
        // message follows the layout.
        assertEquals(((TextView) find(form, "yx_et_authentication")).getHint().toString(), ShadowToast.getTextOfLatestToast());
        type(form, "yx_et_authentication", "张三");
        type(form, "yx_et_input_id", "110105194912310021");
        click(form, "yx_btn_submit");
        Wait.toast("姓名或身份证号码有误");
        assertFalse(gone(session.activity, AuthenticationDialog.class));
        // After the refusal the session's fcm value stays "0" and the entry stays visible.
        assertEquals("0", BaseInfo.gSessionObj.getFcm());
        assertEquals(View.VISIBLE, find(account, "yx_tv_registration").getVisibility());
    }

    @Test
    public void logoutReportsEightAndClosesTheUserCentre() {
        click(account(PHONE), "yx_tv_unsubscribe");
        Wait.until(() -> session.logoutResult == 8);
        assertTrue(gone(session.activity, AccountDialog.class));
        assertTrue(gone(session.activity, UserCenterDialog.class));
        // Logout also hides the float button and empties the stored username.
        assertFalse(FloatView.getInstance().isShowing());
        assertEquals("", session.user.getUsername());
    }

    @Test
    public void anAccountScreenTheSystemRecreatedStillLogsOut() {
        YxBackend.addAccount("player01", "secret01", PHONE);
        session.login("player01", "secret01");
        // restored after a rotation or a process restart, the dialog comes back through its no-argument constructor
        new AccountDialog().show(session.activity.getFragmentManager(), "UserCenterDialog");
        click(shown(session.activity, AccountDialog.class).getView(), "yx_tv_unsubscribe");
        Wait.until(() -> session.logoutResult == 8);
        assertTrue(gone(session.activity, AccountDialog.class));
        // the logout went through: the player is not told that the request failed
        assertFalse("请求数据失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deletingNeedsTheRetypedNameThenRemovesTheLoginAndLogsOut() {
        click(account(PHONE), "yx_tv_del_account");
        View confirm = shown(session.activity, DelAccDialog.class).getView();
        // The retyped name is compared case-sensitively: Player01 is refused without a request,
        // and no logout happens.
        type(confirm, "yx_dialog_et_del_account", "Player01");
        click(confirm, "yx_btn_del_acc");
        assertEquals("输入账号与登录账号不一致，请检查输入账号是否正确", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, session.logoutResult);

        type(confirm, "yx_dialog_et_del_account", "player01");
        click(confirm, "yx_btn_del_acc");
        Wait.until(() -> session.logoutResult == 8);
        assertEquals("账号删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(gone(session.activity, DelAccDialog.class));
        assertTrue(gone(session.activity, UserCenterDialog.class));
        // Deletion removes player01 from the logins saved on external storage and empties the
        // app's own login list.
        for (LoginInfo saved : LoginInfoUtils.getLoginInfoFormSDCard()) {
            assertFalse(saved.getU().equals("player01"));
        }
        assertTrue(LoginInfoUtils.getAppLoginInfoList(session.activity).isEmpty());
    }

    @Test
    public void upgradeBindsAPhoneThenLogsOutAfterTheCountdown() {
        account("");
        click(shown(session.activity, AccountUpgradeHintDialog.class).getView(), "yx_tv_dialog_right");
        bindPhone(shown(session.activity, BindingPhoneDialog.class).getView(), null);
        // Binding from the upgrade path closes the account screen and the user centre and shows a
        // countdown; the logout with 8 comes when the countdown runs out.
        View countdown = shown(session.activity, LogoutAfterUpdataAccountDialog.class).getView();
        assertTrue(text(countdown, "yx_tv_back_login").startsWith("即将回到登录界面("));
        assertTrue(gone(session.activity, AccountDialog.class));
        assertTrue(gone(session.activity, UserCenterDialog.class));
        Wait.until(() -> session.logoutResult == 8);
        assertTrue(gone(session.activity, LogoutAfterUpdataAccountDialog.class));
    }
}
