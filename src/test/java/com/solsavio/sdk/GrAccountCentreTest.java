/*
 * Covers the own platform's dialogs: the account centre with its gift list, gift codes and logout,
 * the customer service screen and the exit screen. Each test starts from a logged-in session given
 * by GrOwn.session(). GrOwn finds the shown dialogs and taps their views by GrR ids. Results show
 * up in the game's recorded callbacks, the clipboard, toasts, started intents and the login state
 * of GrControlCenter and GrSDK.
 */
package com.solsavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.GiftBean;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.dialog.GrExitDialog;
import com.solsavio.sdk.dialog.GrGetGiftCodeDialog;
import com.solsavio.sdk.dialog.GrHomeDialog;
import com.solsavio.sdk.dialog.GrKeFuDialog;
import com.yx.gson.Gson;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.GrGame;
import testsupport.GrOwn;
import testsupport.Wait;

/** The own platform's account centre (gifts, logout), customer service and exit screens. */
@RunWith(RobolectricTestRunner.class)
public class GrAccountCentreTest {
    @Test
    public void giftCodeIsShownAndCopiedAndCustomerServiceOpens() {
        GrGame game = GrOwn.session();
        GrConnectSDK.getInstance().grShowAccountDialog(game.activity);
        GrHomeDialog home = GrOwn.dialog(GrHomeDialog.class);
        assertEquals("当前账号：" + GrOwn.ACCOUNT, GrOwn.text(home, GrR.id.gr_home_account));
        ListView gifts = GrOwn.find(home, GrR.id.gr_home_gift_list);
        // The gift list fills asynchronously, so the test waits for an adapter holding exactly one
        // gift before reading it.
        Wait.until(() -> gifts.getAdapter() != null && gifts.getAdapter().getCount() == 1);
        assertEquals("新手礼包", gifts.getAdapter().getItem(0));
        // Tapping the first gift opens the gift code dialog, whose code also arrives
        // asynchronously and must start with "NEWBIE".
        gifts.performItemClick(null, 0, 0);
        GrGetGiftCodeDialog gift = GrOwn.dialog(GrGetGiftCodeDialog.class);
        Wait.until(() -> GrOwn.text(gift, GrR.id.gr_giftcode).startsWith("NEWBIE"));
        String code = GrOwn.text(gift, GrR.id.gr_giftcode);
        // Copying puts the shown code on the clipboard, shows "礼包码已复制" and closes the dialog.
        GrOwn.click(gift, GrR.id.gr_getgiftcode_copy);
        ClipboardManager clipboard = (ClipboardManager) game.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("礼包码已复制", ShadowToast.getTextOfLatestToast());
        assertFalse(gift.isShowing());

        GrConnectSDK.getInstance().grShowCustomerDialog(game.activity);
        GrKeFuDialog kefu = GrOwn.dialog(GrKeFuDialog.class);
        assertEquals("客服电话：400-800-1001", GrOwn.text(kefu, GrR.id.gr_kefu_phone));
        assertEquals(View.VISIBLE, GrOwn.find(kefu, GrR.id.gr_kefu_qq).getVisibility());
        // Tapping the phone number starts an ACTION_DIAL intent with a tel: URI instead of calling
        // directly.
        GrOwn.click(kefu, GrR.id.gr_kefu_phone);
        Intent dial = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1001", dial.getDataString());
        // The online service entry starts GrOnlineServiceActivity.
        GrOwn.click(kefu, GrR.id.gr_kefu_online);
        assertEquals(GrOnlineServiceActivity.class.getName(), shadowOf(game.activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A gift the server answers with no code for: its screen says so and closes. */
    @Test
    public void giftWithoutCodeClosesItsScreen() {
        GrGame game = GrOwn.session();
        // The gift is built from JSON with only hd and name, so it carries no code.
        GiftBean.GiftDatas gift = new Gson().fromJson("{\"hd\":\"spring\",\"name\":\"春节礼包\"}", GiftBean.GiftDatas.class);
        // The dialog is built directly instead of from the account centre list; showing it fails
        // the claim with a toast and closes it.
        GrGetGiftCodeDialog dialog = new GrGetGiftCodeDialog(game.activity, gift);
        dialog.show();
        Wait.toast("领取失败！");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logoutFromTheAccountCentreReachesTheGame() {
        GrGame game = GrOwn.session();
        // Logouts recorded before this point are skipped, so only those caused by the account
        // centre's logout are compared.
        int before = game.logouts.size();
        GrConnectSDK.getInstance().grShowAccountDialog(game.activity);
        GrHomeDialog home = GrOwn.dialog(GrHomeDialog.class);
        GrOwn.click(home, GrR.id.gr_home_logout);
        Wait.until(() -> game.logouts.size() > before);
        // Exactly one logout result, -981, reaches the game, the account centre closes and the
        // user is no longer logged in.
        assertEquals(List.of(-981), game.logouts.subList(before, game.logouts.size()));
        assertFalse(home.isShowing());
        assertFalse(GrControlCenter.getInstance().isLogin());
        // A fresh login still succeeds after that logout.
        assertTrue(GrOwn.login(game).isSuc());
    }

    /** Cancel only closes the exit screen; confirming tells the game to exit and drops the user. */
    @Test
    public void exitScreenConfirmReportsExit() {
        GrGame game = GrOwn.session();
        int exits = game.exits;
        GrAPI.getInstance().grExit(game.activity);
        GrExitDialog exit = GrOwn.dialog(GrExitDialog.class);
        // The exit screen's "more" view is hidden (GONE) here.
        assertEquals(View.GONE, GrOwn.find(exit, GrR.id.gr_exit_more).getVisibility());
        // Cancel closes the screen without an exit callback and keeps the user logged in.
        GrOwn.click(exit, GrR.id.gr_exit_cancel);
        Wait.until(() -> !exit.isShowing());
        assertEquals(exits, game.exits);
        assertTrue(GrControlCenter.getInstance().isLogin());

        GrAPI.getInstance().grExit(game.activity);
        // Confirming raises the game's exit count by one and leaves GrSDK without a successful
        // user token.
        GrOwn.click(GrOwn.dialog(GrExitDialog.class), GrR.id.gr_exit_ok);
        Wait.until(() -> game.exits == exits + 1);
        assertFalse(GrSDK.getInstance().getUToken().isSuc());
    }
}
