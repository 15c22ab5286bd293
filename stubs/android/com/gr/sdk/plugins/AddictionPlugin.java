// Stand-in for the Gr anti-addiction plugin (type 9), a real-name/anti-addiction service not available
// here: age tips as a toast, a play-time limit with a reminder dialog.
package com.gr.sdk.plugins;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.solsavio.sdk.pluginInterface.GRAddictionCheck;

public class AddictionPlugin implements GRAddictionCheck {
    /** play time allowed after start() before the reminder */
    static final long PLAY_LIMIT_MS = 90 * 60 * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Toast ageTips;
    private Runnable reminder;

    public AddictionPlugin(Activity activity) {
    }

    /**
     * type 0: the account is under anti-addiction rules; otherwise: the play time is used up.
     */
    @Override
    public void addictionShow(Activity activity, int type) {
        new AlertDialog.Builder(activity)
                .setTitle("防沉迷提示")
                .setMessage(type == 0 ? "您的账号已纳入防沉迷系统，请合理安排游戏时间。" : "您今日的游戏时间已用完，请注意休息。")
                .setPositiveButton("知道了", null)
                .show();
    }

    @Override
    public void ageWarnTipsShow(Activity activity) {
        ageTips = Toast.makeText(activity, "适龄提示：本游戏适合16岁以上玩家", Toast.LENGTH_LONG);
        ageTips.show();
    }

    @Override
    public void ageWarnTipsDismiss(Activity activity) {
        if (ageTips != null) {
            ageTips.cancel();
            ageTips = null;
        }
    }

    @Override
    public void pause() {
        handler.removeCallbacks(reminder);
    }

    @Override
    public boolean start(final Activity activity, final int type) {
        pause();
        reminder = new Runnable() {
            @Override
            public void run() {
                addictionShow(activity, 1);
            }
        };
        return handler.postDelayed(reminder, PLAY_LIMIT_MS);
    }
}
