/*
 * Checks the own-platform login from both sides of the device's saved accounts. The saved list
 * fills the screen's history rows, and a typed login gives a token that GrBackend issued, which
 * also becomes the SDK's current token. The login then writes the account back into that list, and
 * the second grLogin relies on it to go in without a screen. Both grLogin calls share one game, so
 * their results are read at indexes 0 and 1.
 */
package com.solsavio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.dialog.GrLoginDialog;
import com.solsavio.sdk.utils.SPUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.GrBackend;
import testsupport.GrGame;
import testsupport.GrOwn;

/** Login platform "1": grLogin -> history (10) -> GrLoginDialog -> startLogin -> -995 -> verification -> the game's token. */
@RunWith(RobolectricTestRunner.class)
public class GrOwnLoginTest {
    @Test
    public void loginScreenGivesAVerifiedTokenAndTheSavedLoginGoesInByItself() {
        GrGame game = GrOwn.game();
        assertEquals(List.of(0), game.inits);
        assertEquals(List.of(34), game.userPlugins);
        // an account this device kept from an earlier run
        SPUtil.share(game.activity, "history_account", "saved001");
        GrAPI.getInstance().grLogin(game.activity);
        GrLoginDialog login = GrOwn.dialog(GrLoginDialog.class);
        ListView history = GrOwn.find(login, GrR.id.gr_login_history_list);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("saved001", history.getAdapter().getItem(0));
        GrOwn.type(login, GrR.id.gr_login_account, GrOwn.ACCOUNT);
        GrOwn.type(login, GrR.id.gr_login_password, GrOwn.PASSWORD);
        GrOwn.click(login, GrR.id.gr_login_button);

        GrTokenBean token = GrOwn.nextLogin(game, 0);
        assertTrue(token.isSuc());
        assertEquals(GrOwn.ACCOUNT, token.getUsername());
        assertTrue(GrBackend.isIssued(String.valueOf(token.getUserID()), token.getToken()));
        assertEquals(token, GrSDK.getInstance().getUToken());
        assertFalse(login.isShowing());
        // The account just used is put in front of the one already kept, joined by a comma.
        assertEquals("player01,saved001", SPUtil.getString(game.activity, "history_account"));

        // the next login shows no screen: the saved account goes in by itself
        GrAPI.getInstance().grLogin(game.activity);
        GrTokenBean again = GrOwn.nextLogin(game, 1);
        assertTrue(again.isSuc());
        // The same user id as the first login shows that the saved account was used.
        assertEquals(token.getUserID(), again.getUserID());
        assertNull(GrOwn.showing(GrLoginDialog.class));
    }
}
