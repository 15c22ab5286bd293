/*
 * Covers "forgot password" in two tests. The first starts from the login dialog: it opens the
 * online-service page, requests an SMS code, submits it, and sets a new password, which logs the
 * game in. The second opens GrForgetPwdDialog directly to check the input rules, a server refusal
 * and the code button's countdown, driven by the main looper's clock. Codes are read back with
 * GrBackend.smsCode, so no test depends on a fixed code.
 */
package com.solsavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.dialog.GrForgetPwdDialog;
import com.solsavio.sdk.dialog.GrLoginDialog;
import com.solsavio.sdk.dialog.GrSetPwdDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.GrBackend;
import testsupport.GrGame;
import testsupport.GrOwn;
import testsupport.Wait;

/** The login screen's "forgot password": account and phone, SMS code, new password, which then logs in. */
@RunWith(RobolectricTestRunner.class)
public class GrPasswordRecoveryTest {
    private static final String NEW_PASSWORD = "newpass456";

    @Test
    public void smsCodeThenNewPasswordLogsIn() {
        GrGame game = GrOwn.game();
        GrAPI.getInstance().grLogin(game.activity);
        GrOwn.click(GrOwn.dialog(GrLoginDialog.class), GrR.id.gr_login_forgetpwd);
        GrForgetPwdDialog forget = GrOwn.dialog(GrForgetPwdDialog.class);
        // the online-service link opens the service page at the address the server gave
        GrOwn.click(forget, GrR.id.gr_online_service_forgetpwd);
        // The link starts an activity. Its intent is then built into a real
        // GrOnlineServiceActivity, which gives the address the WebView loaded.
        Intent service = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(GrOnlineServiceActivity.class.getName(), service.getComponent().getClassName());
        WebView page = Robolectric.buildActivity(GrOnlineServiceActivity.class, service).setup().get().findViewById(GrR.id.gr_web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://gr.sdk.example/h5/kf?uid="));

        GrOwn.type(forget, GrR.id.gr_forgetpwd_account_dialog, GrOwn.ACCOUNT);
        GrOwn.type(forget, GrR.id.gr_forgetpwd_phone_dialog, GrOwn.PHONE);
        GrOwn.click(forget, GrR.id.gr_getcode_forgetpwd_dialog);
        // Waits for both the stored code and the toast, because the code request answers
        // asynchronously.
        Wait.until(() -> GrBackend.smsCode(GrOwn.ACCOUNT) != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        GrOwn.type(forget, GrR.id.gr_code_forgetpwd_dialog, GrBackend.smsCode(GrOwn.ACCOUNT));
        GrOwn.click(forget, GrR.id.gr_account_forgetpwd_log_dialog);

        GrSetPwdDialog set = GrOwn.dialog(GrSetPwdDialog.class);
        // Submitting a valid code replaces the forget dialog with the set-password dialog.
        assertFalse(forget.isShowing());
        GrOwn.type(set, GrR.id.gr_setpwd_password, NEW_PASSWORD);
        GrOwn.type(set, GrR.id.gr_setpwd_confirm, NEW_PASSWORD);
        GrOwn.click(set, GrR.id.gr_setpwd_button);
        // Index 0: setting the new password is the game's first login.
        GrTokenBean token = GrOwn.nextLogin(game, 0);
        assertTrue(token.isSuc());
        assertEquals(GrOwn.ACCOUNT, token.getUsername());
        assertFalse(set.isShowing());
        assertNull(GrOwn.showing(GrLoginDialog.class));
    }

    /** Account 6-18 characters and a phone number before any code is sent; the 60 s countdown; a refused phone or code. */
    @Test
    public void inputRulesCountdownAndRefusals() {
        GrGame game = GrOwn.game();
        // Opened on its own, without the login dialog.
        GrForgetPwdDialog forget = new GrForgetPwdDialog(game.activity);
        forget.show();
        TextView codeButton = GrOwn.find(forget, GrR.id.gr_getcode_forgetpwd_dialog);
        // Each row holds an account, a phone and the expected toast: "abc12" has 5 characters,
        // under the minimum of 6; the next account has 19, over 18; an 11-digit number is still
        // refused as a phone.
        String[][] refused = {{"abc12", GrOwn.PHONE, "账号不能少于6位"}, {"abcdefghij123456789", GrOwn.PHONE, "账号不能多于18位"},
                {GrOwn.ACCOUNT, "12345678901", "手机号格式不正确"}};
        for (String[] input : refused) {
            GrOwn.type(forget, GrR.id.gr_forgetpwd_account_dialog, input[0]);
            GrOwn.type(forget, GrR.id.gr_forgetpwd_phone_dialog, input[1]);
            codeButton.performClick();
            assertEquals(input[2], ShadowToast.getTextOfLatestToast());
            // These checks run before any request, so the button is never disabled.
            assertTrue(codeButton.isEnabled());
        }
        // a phone the account is not bound to: the server's refusal frees the button at once
        GrOwn.type(forget, GrR.id.gr_forgetpwd_phone_dialog, "13900139000");
        codeButton.performClick();
        // The button is disabled while the request runs and comes back on when the server refuses,
        // with no countdown.
        assertFalse(codeButton.isEnabled());
        Wait.until(() -> codeButton.isEnabled());
        assertEquals("账号与手机号不匹配", ShadowToast.getTextOfLatestToast());
        assertNull(GrBackend.smsCode(GrOwn.ACCOUNT));

        GrOwn.type(forget, GrR.id.gr_forgetpwd_phone_dialog, GrOwn.PHONE);
        codeButton.performClick();
        Wait.until(() -> GrBackend.smsCode(GrOwn.ACCOUNT) != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // After 30 s the countdown still holds the button; after 61 s in total it is enabled again
        // with its first text, which fits a 60 s countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(codeButton.isEnabled());
        assertTrue(codeButton.getText().toString().endsWith("秒后重试"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(codeButton.isEnabled());
        assertEquals("获取验证码", codeButton.getText().toString());

        // Picks a code sure to differ from the one issued: "111111" when the issued code is
        // "000000", otherwise "000000".
        GrOwn.type(forget, GrR.id.gr_code_forgetpwd_dialog, "000000".equals(GrBackend.smsCode(GrOwn.ACCOUNT)) ? "111111" : "000000");
        GrOwn.click(forget, GrR.id.gr_account_forgetpwd_log_dialog);
        Wait.toast("验证码错误");
        assertTrue(forget.isShowing());
        assertNull(GrOwn.showing(GrSetPwdDialog.class));
    }
}
