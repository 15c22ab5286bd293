/*
 * Tests GrPermissionDialog as the app's launcher activity. launch() starts the stub server, checks
 * that the launch intent resolves to this screen and builds it. Consent, or permissions already
 * granted, starts MainActivity and finishes the screen. Refusal ends the process, and ProcessExit
 * turns that into a returned status.
 */
package com.solsavio.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.belretix.mobile.xxsy.MainActivity;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import testsupport.GrOwn;
import testsupport.ProcessExit;

/** The consent screen, the app's launcher: agreement links, consent starts the game's MainActivity, refusal ends the app. */
@RunWith(RobolectricTestRunner.class)
public class GrPermissionDialogTest {
    private static GrPermissionDialog launch() {
        StubServer.start();
        // Resolves the package's launcher intent from the manifest and asserts that it names
        // GrPermissionDialog.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.belretix.mobile.xxsy");
        assertEquals(GrPermissionDialog.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(GrPermissionDialog.class, launcher).setup().get();
    }

    private static void assertStartsTheGame(GrPermissionDialog screen) {
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void linksOpenTheAgreementsAndConsentStartsTheGame() {
        GrPermissionDialog screen = launch();
        assertEquals("用户协议和隐私协议", ((TextView) screen.findViewById(GrR.id.gr_dialog_title_bar)).getText().toString());
        TextView links = screen.findViewById(GrR.id.gr_tv_login_agreement);
        Spanned text = (Spanned) links.getText();
        for (int type = 1; type <= 2; type++) {
            // The +1 places the offset inside the link's text, so exactly the span of that
            // agreement is found. Type 1 is "用户协议" and type 2 is "隐私协议"; the same number ends the
            // loaded address.
            int at = text.toString().indexOf(type == 1 ? "用户协议" : "隐私协议") + 1;
            text.getSpans(at, at, ClickableSpan.class)[0].onClick(links);
            GrRegisterAgreementDialog agreement = GrOwn.dialog(GrRegisterAgreementDialog.class);
            WebView page = GrOwn.find(agreement, GrR.id.gr_web_view);
            assertEquals("https://gr.sdk.example/h5/agreement.html?type=" + type, shadowOf(page).getLastLoadedUrl());
            // Closes the agreement so the next pass finds a fresh dialog.
            GrOwn.click(agreement, GrR.id.gr_dialog_title_bar_button_right);
        }
        screen.findViewById(GrR.id.gr_permission_ok).performClick();
        assertStartsTheGame(screen);
    }

    /** Permissions already granted: straight to the game. Refusing ends the process (System.exit(0)). */
    @Test
    public void grantedPermissionsSkipTheScreenAndRefusalExits() {
        GrPermissionDialog screen = launch();
        // The cancel button's System.exit(0) is caught and its status returned.
        assertEquals(0, ProcessExit.caught(() -> screen.findViewById(GrR.id.gr_permission_cancel).performClick()));

        // Launching again with every listed permission granted goes straight to the game.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.SOLSAVIO_PERMISSIONS);
        assertStartsTheGame(launch());
    }
}
