/*
 * Checks what appears after an own-platform login: the float button and the update offer that
 * follows verification. The float button is found by searching the windows added through the
 * window manager; it disappears while the account centre is open and returns once that closes.
 * GrBackend's latest version is set before the game opens, so the check after login sees it. A
 * normal offer opens the download address in a browser intent, and a forced one can't be
 * dismissed.
 */
package com.solsavio.sdk.floatView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.dialog.GrHomeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.GrBackend;
import testsupport.GrGame;
import testsupport.GrOwn;
import testsupport.Wait;

/** After an own-platform login: the float button (opens the account centre) and the update check after verification. */
@RunWith(RobolectricTestRunner.class)
public class GrFloatViewTest {
    private static final String APK = "https://gr.sdk.example/download/app.apk";

    private static View floatButton(GrGame game) {
        // Returns the first added window holding the float button, or null when none does.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(game.activity.getWindowManager())).getViews()) {
            View button = window.findViewById(GrR.id.gr_float_button);
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    private static AlertDialog updateOffer(GrGame game, String version) {
        // Waits for a showing dialog whose title names this version, because the check runs
        // asynchronously after login.
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().equals("发现新版本 " + version));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void floatButtonOpensTheAccountCentreAndAnUpdateIsOffered() {
        // The last argument is false here and true in the forced test, which is the only
        // difference between the two offers.
        GrBackend.setLatestVersion(2, "1.1.0", APK, false);
        GrGame game = GrOwn.game();
        GrOwn.login(game);
        View button = floatButton(game);
        assertNotNull(button);
        button.performClick();
        GrHomeDialog home = GrOwn.dialog(GrHomeDialog.class);
        // The button is gone while the home dialog shows and is awaited again after it closes.
        assertNull(floatButton(game));
        GrOwn.click(home, GrR.id.gr_dialog_title_bar_button_right);
        Wait.until(() -> floatButton(game) != null);

        AlertDialog offer = updateOffer(game, "1.1.0");
        assertEquals("新版本已发布，请更新", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work so the download intent has started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(APK, download.getDataString());
    }

    /** A forced update can't be put off: no second button and no cancel. */
    @Test
    public void forcedUpdateCannotBePutOff() {
        GrBackend.setLatestVersion(3, "2.0.0", APK, true);
        GrGame game = GrOwn.game();
        GrOwn.login(game);
        AlertDialog offer = updateOffer(game, "2.0.0");
        // A forced offer hides the negative button and can't be cancelled, leaving only the
        // positive one.
        assertEquals(View.GONE, offer.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(offer).isCancelable());
        assertTrue(offer.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
    }
}
