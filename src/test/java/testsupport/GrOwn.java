package testsupport;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.dialog.GrLoginDialog;

import org.robolectric.shadows.ShadowDialog;

import stubserver.GrBackend;

/**
 * The Gr own-platform screens in a test: the Gr stand-in told login platform "1" and given an own
 * account, the game of {@link GrGame} started; dialogs found among those shown, their views by GrR id.
 */
public final class GrOwn {
    public static final String ACCOUNT = "player01", PASSWORD = "pass123", PHONE = "13800138000";
    private static boolean accountAdded;

    private GrOwn() {
    }

    /** Platform "1" and the account, then this JVM's game (grInitSDK done once). */
    public static GrGame game() {
        GrBackend.setLoginPlatform("1");
        if (!accountAdded) {
            GrBackend.addAccount(ACCOUNT, PASSWORD, PHONE);
            accountAdded = true;
        }
        return GrGame.started();
    }

    /** game(), signed in (again after a logout or an exit): login() unless the Gr layer has a user. */
    public static GrGame session() {
        GrGame game = game();
        if (!GrControlCenter.getInstance().isLogin()) {
            login(game);
        }
        return game;
    }

    /** grLogin; on the login screen (unless the saved login goes in by itself) the account's login; waits for the token. */
    public static GrTokenBean login(GrGame game) {
        int before = game.logins.size();
        GrAPI.getInstance().grLogin(game.activity);
        Wait.until(() -> game.logins.size() > before || showing(GrLoginDialog.class) != null);
        if (game.logins.size() == before) {
            Dialog login = dialog(GrLoginDialog.class);
            type(login, GrR.id.gr_login_account, ACCOUNT);
            type(login, GrR.id.gr_login_password, PASSWORD);
            click(login, GrR.id.gr_login_button);
        }
        return nextLogin(game, before);
    }

    /** The newest shown dialog of this class while it is showing, else null. */
    public static <T extends Dialog> T showing(Class<T> type) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (type.isInstance(d)) {
                return d.isShowing() ? type.cast(d) : null;
            }
        }
        return null;
    }

    /** The dialog of this class once it shows. */
    public static <T extends Dialog> T dialog(Class<T> type) {
        Wait.until(() -> showing(type) != null);
        return showing(type);
    }

    public static <T extends View> T find(Dialog dialog, int id) {
        T view = dialog.findViewById(id);
        assertNotNull(view);
        return view;
    }

    public static void click(Dialog dialog, int id) {
        find(dialog, id).performClick();
    }

    public static void type(Dialog dialog, int id, String text) {
        ((TextView) find(dialog, id)).setText(text);
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) find(dialog, id)).getText().toString();
    }

    /** The token of the game's newest login result, once one more than {@code before} arrived. */
    public static GrTokenBean nextLogin(GrGame game, int before) {
        Wait.until(() -> game.logins.size() > before);
        return game.logins.get(before);
    }
}
