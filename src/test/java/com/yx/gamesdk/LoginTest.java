/*
 * Drives the login dialog by clicking and typing into its views by id, against a stub backend that
 * holds accounts, sessions and SMS codes. It covers account, phone-code and quick-register login,
 * password reset, and the saved-account drop-down. It also checks that saved passwords stay off
 * shared storage and out of the log. The helpers at the end read the drop-down from the latest
 * popup window's list adapter, reopening the popup when it is closed, so each rows() or row() call
 * sees the current list.
 */
package com.yx.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.YxSession.click;
import static testsupport.YxSession.find;
import static testsupport.YxSession.text;
import static testsupport.YxSession.type;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.net.model.LoginInfo;
import com.yx.gamesdk.utils.Constants;
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gather.SDKUser;
import com.yx.gather.connect.ConnectSDK;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.YxBackend;
import testsupport.Wait;
import testsupport.YxSession;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Created in start() after the backend is cleared, so no account from another test exists.
     */
    private YxSession session;

    @Before
    public void start() {
        YxBackend.reset();
        session = YxSession.start();
    }

    @Test
    public void accountLoginReturnsTheServersUserAndSavesTheAccount() {
        // '+', '&' and '=' carry meaning in form-encoded bodies; the password must reach the
        // server and the saved list unchanged.
        YxBackend.addAccount("player01", "pa+ss&w=1", "");
        SDKUser user = session.login("player01", "pa+ss&w=1");

        assertEquals("player01", user.getUsername());
        // The returned token must map, on the backend, to the same user id the game receives.
        assertEquals(String.valueOf(user.getUserID()), YxBackend.sessionUid(user.getToken()));
        assertTrue(FloatView.getInstance().isShowing());
        View welcome = ShadowToast.getLatestToast().getView();
        assertEquals("亲爱的player01,欢迎回来", ((TextView) find(welcome, "yx_tv_loading_text")).getText().toString());
        // The first saved entry must hold both the account and its password.
        LoginInfo saved = LoginInfoUtils.getLoginInfoFormSDCard().get(0);
        assertEquals("player01", saved.getU());
        assertEquals("pa+ss&w=1", saved.getP());
    }

    @Test
    public void savedLoginsStayOffSharedStorageAndOutOfTheLog() throws IOException {
        YxBackend.addAccount("player03", "hidden77pw", "");
        session.login("player03", "hidden77pw");
        View dialog = session.openLogin();
        assertEquals("[player03]", rows(dialog).toString());
        // Child 1 is the name cell; tapping it fills in the saved password.
        row(dialog, "player03").getChildAt(1).performClick();
        assertEquals("hidden77pw", text(dialog, "yx_account_login_password"));

        // the password is in no file of the SDK's folder on shared storage
        assertFalse(holds(new File(Constants.DIR_PATH), "hidden77pw"));
        // nor the saved list ({account: password}) in the log
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // String.valueOf guards against a log item with a null message; the message itself is
            // passed as the failure text.
            assertFalse(item.msg, String.valueOf(item.msg).contains("\"player03\":\"hidden77pw\""));
        }
    }

    @Test
    public void withoutTheServersLoginConfigThePrivacyLinkAndLoginDoNotCrash() throws ReflectiveOperationException {
        // as after an init whose config request failed on every domain
        Field config = ConnectSDK.class.getDeclaredField("mInitBeforeBean");
        // The private server config is cleared by reflection, because there is no public way to
        // reach that state.
        config.setAccessible(true);
        config.set(ConnectSDK.getInstance(), null);
        View dialog = session.openLogin();
        click(dialog, "yx_tv_yinsixieyi");
        // Tapping the privacy link with no config must start no activity.
        assertNull(shadowOf(session.activity).getNextStartedActivity());

        YxBackend.addAccount("player04", "secret04", "");
        // signIn does not wait for the result, hence the wait that follows.
        session.signIn("player04", "secret04");
        Wait.until(() -> session.user != null);
        assertEquals("player04", session.user.getUsername());
    }

    @Test
    public void refusedLoginsShowTheReasonAndReturnNothing() {
        YxBackend.addAccount("player01", "secret01", "");
        View dialog = session.openLogin();
        // Switches the dialog to the account-and-password form.
        click(dialog, "yx_tv_alreadyaccount");
        type(dialog, "yx_account_login_account", "player01");
        type(dialog, "yx_account_login_password", "wrong001");
        click(dialog, "yx_btn_login_account");
        // With the agreement box unchecked, login is refused with a toast and no request.
        assertEquals("请先认真阅读并同意隐私协议", ShadowToast.getTextOfLatestToast());

        agree(dialog);
        click(dialog, "yx_btn_login_account");
        Wait.toast("密码错误");

        click(dialog, "yx_tv_phonelogin");
        type(dialog, "yx_phone_login_phone", "13800000001");
        click(dialog, "yx_btn_get_code");
        Wait.toast("验证码发送成功");
        String code = YxBackend.smsCode("13800000001");
        // Keeps the first five digits and changes the sixth so the code is always wrong; for
        // example, 123451 becomes 123452, and 123456 becomes 123451.
        type(dialog, "yx_phone_login_code", code.substring(0, 5) + (code.charAt(5) == '1' ? '2' : '1'));
        click(dialog, "yx_btn_login_phone");
        Wait.toast("验证码错误");

        assertNull(session.user);
        assertFalse(FloatView.getInstance().isShowing());
        // After every refusal the game gets no user, no float button appears and the login dialog
        // stays open.
        assertTrue(session.fragment("logindialog").isVisible());
    }

    @Test
    public void quickRegisterCreatesTheAccountLogsInAndShowsItsCredentials() {
        View dialog = session.openLogin();
        // The register form comes prefilled; both values are read before registering so they can
        // be matched later.
        String uname = text(dialog, "yx_register_account");
        String pwd = text(dialog, "yx_register_password");
        agree(dialog);
        click(dialog, "yx_btn_register");

        Wait.until(() -> session.user != null);
        assertEquals(uname, session.user.getUsername());
        assertTrue(text(session.view("RegisterQuickDialog"), "yx_tv_dialog_content").contains("账号：" + uname + "\n密码：" + pwd));
    }

    @Test
    public void phoneLoginBySmsCode() {
        View dialog = session.openLogin();
        agree(dialog);
        click(dialog, "yx_tv_phonelogin");
        type(dialog, "yx_phone_login_phone", "13800000001");
        click(dialog, "yx_btn_get_code");
        Wait.until(() -> YxBackend.smsCode("13800000001") != null);
        type(dialog, "yx_phone_login_code", YxBackend.smsCode("13800000001"));
        click(dialog, "yx_btn_login_phone");

        Wait.until(() -> session.user != null);
        assertEquals("13800000001", session.user.getUsername());
        assertTrue(FloatView.getInstance().isShowing());
        // Phone login adds nothing to the saved account list.
        assertTrue(LoginInfoUtils.getLoginInfoFormSDCard().isEmpty());
    }

    @Test
    public void forgottenPasswordIsResetBySmsAndTheNewOneLogsIn() {
        YxBackend.addAccount("player02", "oldpass1", "13800000002");
        View dialog = session.openLogin();
        click(dialog, "yx_tv_alreadyaccount");
        click(dialog, "yx_login_forget_password");
        View forget = session.view("ForgetPsdDialog");
        type(forget, "yx_input_account", "player02");
        type(forget, "yx_input_phone", "13800000002");
        click(forget, "yx_btn_get_code");
        Wait.until(() -> YxBackend.smsCode("13800000002") != null);
        type(forget, "yx_et_input_code", YxBackend.smsCode("13800000002"));
        click(forget, "yx_btn_bind_phone");
        View set = session.view("SetPsdDialog");
        type(set, "yx_et_new_psd", "newpass1");
        type(set, "yx_et_confirm_psd", "newpass1");
        click(set, "yx_btn_submit");
        // The reset is finished once the forget dialog has been removed.
        Wait.until(() -> session.activity.getFragmentManager().findFragmentByTag("ForgetPsdDialog") == null);

        assertEquals("player02", session.login("player02", "newpass1").getUsername());
    }

    @Test
    public void historyDropDownFillsTheFormAndDeletesAccounts() {
        // Each account logs in once, in order, so the newest login is listed first.
        for (String name : new String[]{"playerA", "playerB", "playerC"}) {
            YxBackend.addAccount(name, name + "pw", "");
            session.login(name, name + "pw");
        }
        View dialog = session.openLogin();
        assertEquals("playerC", text(dialog, "yx_account_login_account"));
        assertEquals("[playerC, playerB, playerA]", rows(dialog).toString());

        // Child 2 is the delete icon; deleting the account shown in the form also clears the
        // field.
        row(dialog, "playerC").getChildAt(2).performClick();
        assertEquals("", text(dialog, "yx_account_login_account"));
        assertEquals("[playerB, playerA]", rows(dialog).toString());
        // Closing the popup makes the next history() call open it again from the form's arrow.
        tapOutside();
        click(dialog, "yx_tv_alreadyaccount");
        assertEquals("playerB", text(dialog, "yx_account_login_account"));
        row(dialog, "playerA").getChildAt(1).performClick();
        assertEquals("playerApw", text(dialog, "yx_account_login_password"));

        // without storage permissions the history is the app's own list
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapOutside();
        click(dialog, "yx_tv_alreadyaccount");
        // Deleting still works from the app's own list and leaves only playerA.
        row(dialog, "playerB").getChildAt(2).performClick();
        assertEquals("[playerA]", rows(dialog).toString());
    }

    /** Whether a file under this folder contains the text. */
    private static boolean holds(File dir, String text) throws IOException {
        // listFiles returns null for a missing folder, which is treated as empty, so a folder that
        // was never created holds nothing.
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            // Folders are searched recursively; files are read whole as UTF-8 text.
            if (f.isDirectory() ? holds(f, text) : new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void agree(View dialog) {
        ((CheckBox) find(dialog, "yx_cb_accept_agreement")).setChecked(true);
    }

    private static String name(View row) {
        // The second child of a row is its account-name TextView.
        return ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString();
    }

    /** The drop-down closes when the player taps elsewhere. */
    private static void tapOutside() {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
    }

    /** The account rows of the drop-down that the form's arrow opens (opened if closed). */
    private static ListAdapter history(View dialog) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Clicks the arrow only when no popup is open, because a click while it is open could
        // close it again.
        if (pop == null || !pop.isShowing()) {
            click(dialog, "yx_account_login_more");
        }
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The cast assumes the ListView wrapped its adapter for headers or footers;
        // getWrappedAdapter returns the SDK's own rows without them.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static List<String> rows(View dialog) {
        ListAdapter adapter = history(dialog);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView forces a fresh row for every position.
            names.add(name(adapter.getView(i, null, null)));
        }
        return names;
    }

    /** A row: selected mark, account name, delete icon (the adapter sets the views' ids to the row's position). */
    private static ViewGroup row(View dialog, String name) {
        ListAdapter adapter = history(dialog);
        for (int i = 0; i < adapter.getCount(); i++) {
            ViewGroup row = (ViewGroup) adapter.getView(i, null, null);
            if (name(row).equals(name)) {
                return row;
            }
        }
        // Fails the test when no row shows the name.
        throw new AssertionError(name + " not in the drop-down");
    }
}
