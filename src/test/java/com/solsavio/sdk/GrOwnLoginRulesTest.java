/*
 * Walks one own-platform login screen through four steps: its account list, its close button, two
 * failed logins and its register button. Before any screen opens, the test seeds the server and
 * the device so the list has two sources to merge. UiMessageUtils message ids are collected into a
 * list, so each failure can be awaited by its code rather than by a delay. All steps share one
 * game, so the cancel count and the empty login list depend on the order of the steps.
 */
package com.solsavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.dialog.GrLoginDialog;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.UiMessageUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.GrGame;
import testsupport.GrOwn;
import testsupport.Wait;

/** The own login screen's list, its close button, its failures (each with its code, the screen stays) and its register button. */
@RunWith(RobolectricTestRunner.class)
public class GrOwnLoginRulesTest {
    @Test
    public void listMergesServerAndSavedAccountsCloseCancelsFailuresKeepTheScreenRegisterLogsIn() {
        GrGame game = GrOwn.game();
        // an earlier run on this device: the server knows a login of the account, the device kept two names
        boolean[] earlier = new boolean[1];
        // Goes straight through LoginService with request type 11, so the server knows the account
        // before the screen exists; only the success callback sets the flag that the wait below
        // polls.
        LoginService.getInstance().login(game.activity, 11, GrOwn.ACCOUNT, GrOwn.PASSWORD, new HttpCallBack() {
            public void onFailure(int code, String msg) {
            }

            public void onResponse(int code, Object result) {
                earlier[0] = true;
            }
        });
        Wait.until(() -> earlier[0]);
        // The saved names are one comma-separated string with "saved001" first. The screen still
        // shows two rows with "saved001" at index 1, so the account the server knows is put first
        // and is not listed twice.
        SPUtil.share(game.activity, "history_account", "saved001," + GrOwn.ACCOUNT);
        List<Integer> messages = new ArrayList<>();
        // Registered before the first grLogin, so no message id from the failed logins below is
        // missed.
        UiMessageUtils.getInstance().addListener(message -> messages.add(message.getId()));

        GrAPI.getInstance().grLogin(game.activity);
        GrLoginDialog login = GrOwn.dialog(GrLoginDialog.class);
        // Both fields are filled from the earlier login, with no typing.
        assertEquals(GrOwn.ACCOUNT, GrOwn.text(login, GrR.id.gr_login_account));
        assertEquals(GrOwn.PASSWORD, GrOwn.text(login, GrR.id.gr_login_password));
        ListView history = GrOwn.find(login, GrR.id.gr_login_history_list);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("saved001", history.getAdapter().getItem(1));
        GrOwn.click(login, GrR.id.gr_dialog_title_bar_button_right);
        // Closing with the title bar's right button is counted by the game as a cancel, not as a
        // failed login.
        Wait.until(() -> game.cancels == 1);

        GrAPI.getInstance().grLogin(game.activity);
        login = GrOwn.dialog(GrLoginDialog.class);
        GrOwn.type(login, GrR.id.gr_login_password, "wrong12");
        GrOwn.click(login, GrR.id.gr_login_button);
        // Waits for the message id before reading the toast, because the login request answers
        // asynchronously.
        Wait.until(() -> messages.contains(-996));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        GrOwn.type(login, GrR.id.gr_login_account, "nobody99");
        GrOwn.click(login, GrR.id.gr_login_button);
        Wait.until(() -> messages.contains(-997));
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        // Neither refusal closes the dialog or sends a login result to the game.
        assertTrue(login.isShowing());
        assertTrue(game.logins.isEmpty());

        // "register" on the same screen makes the typed account and logs it in
        GrOwn.type(login, GrR.id.gr_login_account, "newbie01");
        GrOwn.type(login, GrR.id.gr_login_password, "pass789");
        GrOwn.click(login, GrR.id.gr_login_register);
        // Index 0, because both failures left the game's login list empty.
        assertEquals("newbie01", GrOwn.nextLogin(game, 0).getUsername());
        assertFalse(login.isShowing());
    }
}
