package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yx.gamesdk.API;
import com.yx.gamesdk.LoginControl;
import com.yx.gamesdk.activity.WebReActivity;
import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.dialog.CommomDialog;
import com.yx.gamesdk.dialog.LoginDialog;
import com.yx.gamesdk.dialog.PayDialog;
import com.yx.gamesdk.floatView.FloatView;
import com.yx.gamesdk.utils.Constants;
import com.yx.gamesdk.utils.IsFastClickUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.versionupdates.DownLoadUtils;
import com.yx.gamesdk.widget.ControlCenter;
import com.yx.gather.SDK;
import com.yx.gather.SDKCallBack;
import com.yx.gather.SDKUser;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;
import stubserver.YxBackend;

/**
 * The game's side of the YX SDK in a test: a plain game Activity, the SDKCallBack it hands to
 * API.initSDK (keeping every result), and the player's taps to get through init and the login form.
 * Usual start: {@code YxSession s = YxSession.start(); YxBackend.addAccount("abc123", "pwd123", ""); s.login("abc123", "pwd123");}
 */
public final class YxSession implements SDKCallBack {
    public final Activity activity;
    public volatile int initResult = -1, logoutResult = -1, payResult = -1;
    public volatile SDKUser user;
    public volatile Boolean exitResult;

    private YxSession(Activity activity) {
        this.activity = activity;
    }

    /** The stand-in server, SD card mounted, no saved logins, SDK singletons as a new process has them, and a game Activity. */
    public static YxSession open() {
        StubServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(RuntimeEnvironment.getApplication().getFilesDir(), Constants.ACCOUNT_FILE_PATH).delete();
        FloatView.getInstance().onDestroyFloatView();
        CommonUtils.stopTimer();
        SDK.getInstance().setUserNull();
        for (Class<?> c : new Class<?>[]{LoginControl.class, FloatView.class, ControlCenter.class, CommomDialog.class, DownLoadUtils.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    try {
                        f.setAccessible(true);
                        f.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        try {
            // the SDK's double-tap guard starts from nothing in a new process
            Field lastClick = IsFastClickUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return new YxSession(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** open() and init() */
    public static YxSession start() {
        return open().init();
    }

    /** start(), then the stand-in's account player01 / secret01 signed in. */
    public static YxSession signedIn() {
        YxSession session = start();
        YxBackend.addAccount("player01", "secret01", "");
        session.login("player01", "secret01");
        return session;
    }

    /** With the SDK's permissions granted: API.initSDK, the privacy notice agreed to, until onInitResult(1). */
    public YxSession init() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS);
        API.getInstance().initSDK(activity, this);
        click(view("温馨提示"), "yx_tv_webdialog_right");
        Wait.until(() -> initResult == 1);
        return this;
    }

    /** The SDK ignores a login, a pay call or a pay tap within 500 ms of the wall clock after its last one (IsFastClickUtils). */
    public static void pastTapGuard() {
        long since = System.currentTimeMillis();
        Wait.until(() -> System.currentTimeMillis() - since > 600);
    }

    /** API.login, past the SDK's tap guard. */
    public View openLogin() {
        pastTapGuard();
        API.getInstance().login(activity);
        return view("logindialog");
    }

    /** openLogin and signIn, until onLoginResult. */
    public SDKUser login(String uname, String pwd) {
        user = null;
        openLogin();
        signIn(uname, pwd);
        Wait.until(() -> user != null);
        // the login dialog is gone before the game goes on
        Wait.until(() -> {
            activity.getFragmentManager().executePendingTransactions();
            return activity.getFragmentManager().findFragmentByTag("logindialog") == null;
        });
        return user;
    }

    /** On the login dialog a login call opened: the account form, agreement ticked, name and password typed, login tapped. */
    public void signIn(String uname, String pwd) {
        View dialog = view("logindialog");
        click(dialog, "yx_tv_alreadyaccount");
        ((CheckBox) find(dialog, "yx_cb_accept_agreement")).setChecked(true);
        type(dialog, "yx_account_login_account", uname);
        type(dialog, "yx_account_login_password", pwd);
        click(dialog, "yx_btn_login_account");
    }

    /**
     * Taps the float button as a player does (a first tap only brings back a button that has shrunk
     * to the edge after 3 s) until the user centre opens; returns its view.
     */
    public View openUserCenter() {
        View button = find(FloatView.getInstance().getContentView(), "img_floaindows");
        for (int i = 0; i < 3 && activity.getFragmentManager().findFragmentByTag("UserCenterDialog") == null; i++) {
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent touch = MotionEvent.obtain(0, 0, action, 10, 10, 0);
                button.dispatchTouchEvent(touch);
                touch.recycle();
            }
            shadowOf(Looper.getMainLooper()).idle();
            activity.getFragmentManager().executePendingTransactions();
        }
        return view("UserCenterDialog");
    }

    /** The fragment added under this tag, once it is there. */
    public Fragment fragment(String tag) {
        Fragment[] found = new Fragment[1];
        Wait.until(() -> {
            activity.getFragmentManager().executePendingTransactions();
            found[0] = activity.getFragmentManager().findFragmentByTag(tag);
            return found[0] != null && found[0].getView() != null;
        });
        return found[0];
    }

    /** The view of the dialog fragment added under this tag, once it is there. */
    public View view(String tag) {
        return fragment(tag).getView();
    }

    /** The newest dialog fragment of this class added to the activity with its view, once it is there (several share tags). */
    public static <T extends Fragment> T shown(Activity activity, Class<T> type) {
        Object[] found = new Object[1];
        Wait.until(() -> {
            activity.getFragmentManager().executePendingTransactions();
            for (Fragment f : activity.getFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isAdded() && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Whether no fragment of this class is added once the main looper has run. */
    public static boolean gone(Activity activity, Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.getFragmentManager().executePendingTransactions();
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return false;
            }
        }
        return true;
    }

    /** On the login screen a login call opened: the quick register form, agreement ticked, its new account sent. */
    public static void register(Activity activity) {
        View dialog = shown(activity, LoginDialog.class).getView();
        click(dialog, "yx_tv_registeraccount");
        ((CheckBox) find(dialog, "yx_cb_accept_agreement")).setChecked(true);
        click(dialog, "yx_btn_register");
    }

    /** On the pay screen a pay call opened: this pay way tapped, its pay page opened; paid there (or not), the player comes back. */
    public static void payOnPage(Activity activity, String way, boolean paid) {
        View dialog = shown(activity, PayDialog.class).getView();
        pastTapGuard();
        click(dialog, way);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult[] page = new ShadowActivity.IntentForResult[1];
        Wait.until(() -> (page[0] = shadow.getNextStartedActivityForResult()) != null);
        assertEquals(WebReActivity.class.getName(), page[0].intent.getComponent().getClassName());
        if (paid) {
            assertTrue(YxBackend.markPaid(YxBackend.lastOrderId()));
        }
        shadow.receiveResult(page[0].intent, Activity.RESULT_OK, null);
    }

    public static <T extends View> T find(View root, String id) {
        T view = root.findViewById(Utils.addRInfo("id", id));
        assertNotNull(id, view);
        return view;
    }

    public static void click(View root, String id) {
        find(root, id).performClick();
    }

    public static void type(View root, String id, String text) {
        ((TextView) find(root, id)).setText(text);
    }

    public static String text(View root, String id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    @Override
    public void onInitResult(int code) {
        initResult = code;
    }

    @Override
    public void onLoginResult(SDKUser user) {
        this.user = user;
    }

    @Override
    public void onLogoutResult(int code) {
        logoutResult = code;
    }

    @Override
    public void onPayResult(int code) {
        payResult = code;
    }

    @Override
    public void onExitResult(boolean isShowSDK) {
        exitResult = isShowSDK;
    }
}
