package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrSDKCallBack;
import com.yx.gamesdk.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/**
 * The game's side of the Gr layer in a test, as com.dorratia.Channel uses it: a plain game Activity and
 * the GrSDKCallBack handed to grInitSDK, keeping every result. One per test JVM: {@code GrGame.session()}.
 * Robolectric gives each test method a new Application, so the activity of an earlier method is stale there
 * (e.g. activities it starts are not seen by shadowOf): best one flow per test class.
 */
public final class GrGame extends GrSDKCallBack {
    private static GrGame started;
    public final Activity activity;
    public final List<Integer> inits = new ArrayList<>();
    public final List<Integer> userPlugins = new ArrayList<>();
    public final List<GrTokenBean> logins = new ArrayList<>();
    public final List<Integer> logouts = new ArrayList<>();
    public final List<Integer> pays = new ArrayList<>();
    public int exits, cancels;
    public boolean signedIn;

    private GrGame(Activity activity) {
        this.activity = activity;
    }

    /** The stand-in server, the SDK's permissions granted, a game Activity; grInitSDK not called yet. */
    public static GrGame open() {
        StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS);
        started = new GrGame(Robolectric.buildActivity(Activity.class).setup().get());
        return started;
    }

    /** This JVM's game, after grInitSDK and its onInitResult. */
    public static GrGame started() {
        if (started == null) {
            open().init();
        }
        return started;
    }

    /** started(), signed in (again after a logout). */
    public static GrGame session() {
        if (!started().signedIn) {
            started.login();
        }
        return started;
    }

    public GrGame init() {
        GrAPI.getInstance().grInitSDK(activity, this);
        Wait.until(() -> !inits.isEmpty());
        return this;
    }

    /** grLogin, then on the YX login screen: agreement ticked, the quick register form's new account sent. Waits for the Gr token. */
    public GrTokenBean login() {
        int before = logins.size();
        GrAPI.getInstance().grLogin(activity);
        YxSession.register(activity);
        Wait.until(() -> logins.size() > before);
        return logins.get(before);
    }

    /** The game reports entering it (data type 3) as role r1, 剑客 level 12 on server 7 七区. */
    public GrUserExtraData enterGame() {
        GrUserExtraData role = new GrUserExtraData();
        role.setDataType(3);
        role.setRoleID("r1");
        role.setRoleName("剑客");
        role.setRoleLevel("12");
        role.setServerID("7");
        role.setServerName("七区");
        GrAPI.getInstance().grSubmitExtendData(activity, role);
        return role;
    }

    /** Whether this message went to the log under this tag. */
    public static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
    }

    @Override
    public void onInitResult(int code) {
        inits.add(code);
    }

    @Override
    public void onInitUserPluginResult(int code) {
        userPlugins.add(code);
    }

    @Override
    public void onLoginResult(GrTokenBean token) {
        logins.add(token);
        signedIn = token.isSuc();
    }

    @Override
    public void onLoginCancel() {
        cancels++;
    }

    @Override
    public void onLogoutResult(int code) {
        logouts.add(code);
        signedIn = false;
    }

    @Override
    public void onPayResult(int code) {
        pays.add(code);
    }

    @Override
    public void onExit() {
        exits++;
    }

    @Override
    public void onPermissionsResult(int code) {
    }
}
