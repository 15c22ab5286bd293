/*
 * Static helpers: network state, values read from the manifest meta-data through PluginFactory,
 * channel ids, domain fallbacks, the device id and an anti-addiction play timer. The timer is the
 * part with state. beginTimer and stopTimer share one main-thread Handler and task, and each tick
 * adds a minute to a per-user, per-day count that addPlayMinutes keeps in SPUtils. When the count
 * reaches Constants.YX_MAXGAMETIME, forceAuthentication opens the real-name dialog through
 * ControlCenter; if authentication fails, it logs out through API.
 */
package com.yx.gamesdk.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.yx.gamesdk.API;
import com.yx.gamesdk.dialog.AuthenticationDialog;
import com.yx.gamesdk.net.service.BaseService;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.Constants;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.widget.ControlCenter;
import com.yx.gather.PluginFactory;
import com.yx.gather.SDK;
import com.yx.gather.connect.ConnectSDK;

import java.util.Calendar;

/**
 * 通用工具：网络、manifest meta-data、渠道参数、设备号、防沉迷计时
 */
public class CommonUtils {

    private static final long MINUTE = 60 * 1000;
    private static Handler mTimerHandler;
    private static Runnable mTimerTask;

    public static boolean isNetWorkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 未配置时为0
     */
    public static int getIntFromMateData(Context context, String key) {
        return PluginFactory.getInstance().getMetaData(context).getInt(key);
    }

    /**
     * 数字值也按字符串返回；未配置时为""
     */
    public static String getStringFromMateData(Context context, String key) {
        Object value = PluginFactory.getInstance().getMetaData(context).get(key);
        return value == null ? "" : value.toString();
    }

    public static boolean getBooleanFromMateData(Context context, String key) {
        return PluginFactory.getInstance().getMetaData(context).getBoolean(key);
    }

    public static String getAgentId(Context context) {
        return getStringFromMateData(context, "YX_AGENT_ID");
    }

    public static String getSiteId(Context context) {
        return getStringFromMateData(context, "YX_SITE_ID");
    }

    public static String getAdId(Context context) {
        return getStringFromMateData(context, "YX_AD_ID");
    }

    /**
     * 配置的备用域名（meta-data YX_APP_DOMAIN），未配置时保持当前值
     */
    public static String getAppDomain(Activity activity) {
        String domain = getStringFromMateData(activity, "YX_APP_DOMAIN");
        // An empty value counts as not configured, just like a missing one.
        return TextUtils.isEmpty(domain) ? BaseService.BACKUP_APP : domain;
    }

    public static String getTjDomain(Activity activity) {
        String domain = getStringFromMateData(activity, "YX_TJ_DOMAIN");
        return TextUtils.isEmpty(domain) ? BaseService.BACKUP_TJ : domain;
    }

    /**
     * 检查安装更新用的 FileProvider 是否已在 manifest 中注册
     */
    public static boolean getProviderReg(Activity activity) {
        // The authority looked up is the package name plus ".yxgames.fileProvider", so the
        // provider declared in the manifest must use exactly that authority.
        boolean registered = activity.getPackageManager()
                .resolveContentProvider(activity.getPackageName() + ".yxgames.fileProvider", 0) != null;
        if (!registered) {
            Log.e("yx", "manifest 缺少 YxFileProvider，无法安装更新包");
        }
        return registered;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that exception is the only path that returns false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 设备号：有电话权限时取IMEI，否则（或系统不再提供时）取ANDROID_ID
     */
    public static String getDeviceParams(Context context) {
        String id = null;
        // getDeviceId is called only when READ_PHONE_STATE is granted. If the system still refuses
        // it, the exception is caught and ANDROID_ID is used instead.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (Exception e) {
                Log.i("yx", "imei : " + e.getMessage());
            }
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never returns null: it returns "" when both sources are empty.
        return id == null ? "" : id;
    }

    /**
     * 未实名用户开始计时：每分钟把当天游戏时长（分钟）记到 SP 键 uname 下，日期记在 "yx_date"+uname；
     * 满 Constants.YX_MAXGAMETIME 分钟后停止计时并强制实名，未实名则注销；
     * 登录时当天时长已满的，登录停在强制实名处，认证成功后才继续
     */
    public static void beginTimer(final Context context) {
        // Stopping first means a second beginTimer call, for example on another login, replaces
        // the running task instead of adding a second one.
        stopTimer();
        // Adding 0 reads today's count without counting any play, and resets the count if the
        // stored date is from another day. A player already at the limit gets no timer, and login
        // waits on the authentication dialog.
        if (addPlayMinutes(context, 0) >= Constants.YX_MAXGAMETIME) {
            forceAuthentication(true);
            return;
        }
        // The Handler is bound to the main looper, so the ticks and any dialog they open run on
        // the UI thread, whichever thread calls beginTimer.
        mTimerHandler = new Handler(Looper.getMainLooper());
        mTimerTask = new Runnable() {
            @Override
            public void run() {
                // Each tick counts one minute, and the task reposts itself only while the count is
                // under the limit. Example: with a limit of 60 and a stored 59, the next tick
                // stores 60, stops the timer and opens the dialog.
                if (addPlayMinutes(context, 1) >= Constants.YX_MAXGAMETIME) {
                    stopTimer();
                    forceAuthentication(false);
                } else {
                    mTimerHandler.postDelayed(this, MINUTE);
                }
            }
        };
        mTimerHandler.postDelayed(mTimerTask, MINUTE);
    }

    public static void stopTimer() {
        if (mTimerHandler != null) {
            // Clearing mTimerHandler makes repeated stopTimer calls do nothing.
            mTimerHandler.removeCallbacks(mTimerTask);
            mTimerHandler = null;
        }
    }

    /**
     * 当天的游戏分钟数加 minutes 后返回；换日时从0算起
     */
    private static int addPlayMinutes(Context context, int minutes) {
        // The count is keyed by the session's user name, so each account on the device keeps its
        // own daily total.
        String uname = BaseInfo.gSessionObj.getUname();
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. The day string is built from the device's
        // local calendar.
        String today = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
        int played = 0;
        // A stored date that differs from today, or no stored date at all, means a new day or
        // first use, so counting restarts at 0.
        if (today.equals(SPUtils.get(context, "yx_date" + uname, ""))) {
            played = (int) SPUtils.get(context, uname, 0);
        }
        played += minutes;
        // Both values are written on every call, including when minutes is 0, so even a read moves
        // the stored date to today.
        SPUtils.put(context, "yx_date" + uname, today);
        SPUtils.put(context, uname, played);
        return played;
    }

    /**
     * continueLogin is true only from beginTimer's entry check. In that case a successful
     * authentication resumes the paused login through yxOnAuthResult. After the limit is reached
     * during play, success just closes the notice.
     */
    private static void forceAuthentication(final boolean continueLogin) {
        ControlCenter.getInstance().authentication(false, false, new AuthenticationDialog.AuthenticationListener() {
            @Override
            public void onSuccess() {
                ControlCenter.getInstance().closeAuthenticationNoticeDialog();
                if (continueLogin) {
                    ConnectSDK.getInstance().yxOnAuthResult();
                }
            }

            @Override
            public void onFail() {
                ControlCenter.getInstance().closeAuthenticationNoticeDialog();
                // Failing authentication logs the player out, using the context held by SDK rather
                // than an Activity.
                API.getInstance().logout(SDK.getInstance().getContext());
            }
        });
    }
}
