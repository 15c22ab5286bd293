/*
 * Puts a crash recorder in front of the previous default handler for the whole process. init
 * installs it and sets mContext, so it must run before a crash for anything to be recorded. On any
 * uncaught throwable it writes the stack trace to a file on external storage, stores the time in
 * preferences, and then passes the crash on.
 */
package com.yx.gather;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.yx.gamesdk.utils.CrashHandlerInfoUtils;
import com.yx.gamesdk.utils.SPUtils;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常堆栈写入 /sdcard/yx/包名/crash_log.ini、时间写入 SP 的 ERRORLOGTIME，
 * 下次初始化时由 ConnectSDK 上报；随后交还系统默认处理。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // The previous handler is kept so the crash still reaches it after saving; if there was
        // none, nothing runs after saveCrashInfo.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/yx/" + mContext.getPackageName());
        dir.mkdirs();
        // FileWriter truncates the file, so only the latest crash trace is kept. The file name is
        // the constant without its first character.
        try (FileWriter writer = new FileWriter(new File(dir, CrashHandlerInfoUtils.CrashHandlerInfoName.substring(1)))) {
            writer.write(Log.getStackTraceString(ex));
            // This sits inside the try, so the time is stored only if the trace write did not
            // throw.
            SPUtils.put(mContext, "ERRORLOGTIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        } catch (Exception e) {
            Log.e("yx", "crash_log.ini write failed: " + e);
        }
    }
}
