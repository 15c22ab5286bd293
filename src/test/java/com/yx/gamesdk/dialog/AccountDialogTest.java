package com.yx.gamesdk.dialog;

import static com.yx.gamesdk.dialog.UserCenterTest.gone;
import static com.yx.gamesdk.dialog.UserCenterTest.openUserCenter;
import static com.yx.gamesdk.dialog.UserCenterTest.shown;
import static com.yx.gamesdk.dialog.UserCenterTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.YxSession.click;
import static testsupport.YxSession.find;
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

/** The account screen of the YX user centre (issue 4) and the dialogs it opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountDialogTest {
    private static final String PHONE = "13800000009";
    private YxSession session;

    @Before
    public void start() {
        YxBackend.reset();
        session = YxSession.start();
    }

    /** Logs in player01 (with this bound phone, or none), opens the user centre and its account screen. */
    private View account(String phone) {
        YxBackend.addAccount("player01", "secret01", phone);
        session.login("player01", "secret01");
        click(openUserCenter(session), "yx_tv_account");
        return shown(session, AccountDialog.class).getView();
    }

    private View changePassword(View account, String old, String fresh, String confirm) {
        click(account, "yx_change_psd");
        View form = shown(session, ChangePsdDialog.class).getView();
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
        Wait.until(() -> YxBackend.smsCode(PHONE) != null);
        type(form, "yx_et_input_code", wrongCode == null ? YxBackend.smsCode(PHONE) : wrongCode);
        click(form, "yx_btn_bind_phone");
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() {
        changePassword(account(PHONE), "secret01", "secret02", "secret02");
        waitToast("密码修改成功");
        assertTrue(gone(session, ChangePsdDialog.class));
        assertEquals("player01", session.login("player01", "secret02").getUsername());
    }

    @Test
    public void passwordIsKeptWhenTheFormIsWrong() {
        View form = changePassword(account(PHONE), "secret01", "secret02", "secret03");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        type(form, "yx_et_old_psd", "secret09");
        type(form, "yx_et_confirm_psd", "secret02");
        click(form, "yx_btn_submit");
        waitToast("原密码错误");
        assertFalse(gone(session, ChangePsdDialog.class));
        assertEquals("player01", session.login("player01", "secret01").getUsername());
    }

    @Test
    public void phoneIsBoundWithTheSmsCode() {
        View account = account("");
        // an account without a phone is offered the upgrade, which can be put off
        click(shown(session, AccountUpgradeHintDialog.class).getView(), "yx_tv_dialog_lift");
        assertTrue(gone(session, AccountUpgradeHintDialog.class));

        click(account, "yx_tv_binding_phone");
        bindPhone(shown(session, BindingPhoneDialog.class).getView(), null);
        waitToast("绑定成功");
        assertTrue(gone(session, BindingPhoneDialog.class));
        assertFalse(gone(session, AccountDialog.class));
        click(account, "yx_tv_binding_phone");
        View again = shown(session, BindingPhoneDialog.class).getView();
        type(again, "yx_input_phone", "13800000008");
        click(again, "yx_btn_get_code");
        waitToast("该账号已绑定手机");
    }

    @Test
    public void bindingNeedsAPhoneAndTheRightCode() {
        View account = account("");
        click(account, "yx_tv_binding_phone");
        View form = shown(session, BindingPhoneDialog.class).getView();
        click(form, "yx_btn_get_code");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(form, "yx_input_phone", PHONE);
        click(form, "yx_btn_bind_phone");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        bindPhone(form, "000000".equals(YxBackend.smsCode(PHONE)) ? "111111" : "000000");
        waitToast("验证码错误");
        assertFalse(gone(session, BindingPhoneDialog.class));
    }

    @Test
    public void realNameVerificationHidesTheEntry() {
        View account = account(PHONE);
        View entry = find(account, "yx_tv_registration");
        assertEquals(View.VISIBLE, entry.getVisibility());
        click(account, "yx_tv_registration");
        View form = shown(session, AuthenticationDialog.class).getView();
        type(form, "yx_et_authentication", "张三");
        type(form, "yx_et_input_id", "11010519491231002X");
        click(form, "yx_btn_submit");
        waitToast("认证成功");
        assertTrue(gone(session, AuthenticationDialog.class));
        assertEquals(View.GONE, entry.getVisibility());
    }

    @Test
    public void realNameIsRefusedForAnInvalidIdCard() {
        View account = account(PHONE);
        click(account, "yx_tv_registration");
        View form = shown(session, AuthenticationDialog.class).getView();
        click(form, "yx_btn_submit");
        assertEquals(((TextView) find(form, "yx_et_authentication")).getHint().toString(), ShadowToast.getTextOfLatestToast());
        type(form, "yx_et_authentication", "张三");
        type(form, "yx_et_input_id", "110105194912310021");
        click(form, "yx_btn_submit");
        waitToast("姓名或身份证号码有误");
        assertFalse(gone(session, AuthenticationDialog.class));
        assertEquals("0", BaseInfo.gSessionObj.getFcm());
        assertEquals(View.VISIBLE, find(account, "yx_tv_registration").getVisibility());
    }

    @Test
    public void logoutReportsEightAndClosesTheUserCentre() {
        click(account(PHONE), "yx_tv_unsubscribe");
        Wait.until(() -> session.logoutResult == 8);
        assertTrue(gone(session, AccountDialog.class));
        assertTrue(gone(session, UserCenterDialog.class));
        assertFalse(FloatView.getInstance().isShowing());
        assertEquals("", session.user.getUsername());
    }

    @Test
    public void deletingNeedsTheRetypedNameThenRemovesTheLoginAndLogsOut() {
        click(account(PHONE), "yx_tv_del_account");
        View confirm = shown(session, DelAccDialog.class).getView();
        type(confirm, "yx_dialog_et_del_account", "Player01");
        click(confirm, "yx_btn_del_acc");
        assertEquals("输入账号与登录账号不一致，请检查输入账号是否正确", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, session.logoutResult);

        type(confirm, "yx_dialog_et_del_account", "player01");
        click(confirm, "yx_btn_del_acc");
        Wait.until(() -> session.logoutResult == 8);
        assertEquals("账号删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(gone(session, DelAccDialog.class));
        assertTrue(gone(session, UserCenterDialog.class));
        for (LoginInfo saved : LoginInfoUtils.getLoginInfoFormSDCard()) {
            assertFalse(saved.getU().equals("player01"));
        }
        assertTrue(LoginInfoUtils.getAppLoginInfoList(session.activity).isEmpty());
    }

    @Test
    public void upgradeBindsAPhoneThenLogsOutAfterTheCountdown() {
        account("");
        click(shown(session, AccountUpgradeHintDialog.class).getView(), "yx_tv_dialog_right");
        bindPhone(shown(session, BindingPhoneDialog.class).getView(), null);
        View countdown = shown(session, LogoutAfterUpdataAccountDialog.class).getView();
        assertTrue(text(countdown, "yx_tv_back_login").startsWith("即将回到登录界面("));
        assertTrue(gone(session, AccountDialog.class));
        assertTrue(gone(session, UserCenterDialog.class));
        Wait.until(() -> session.logoutResult == 8);
        assertTrue(gone(session, LogoutAfterUpdataAccountDialog.class));
    }
}
