/*
 * Debug-gated wrappers around android.util.Log. Every method forwards to the matching level only
 * when a marker file at Constants.LOG_FILE exists, using either the caller's tag or the fixed tag
 * "yx".
 */
package com.yx.gamesdk.log;

import com.yx.gamesdk.utils.Constants;

import java.io.File;

public class Log {
	private static final String TAG = "yx";

	/**
	 * Exception variants append ":" and the exception's string form, so passing a null exception
	 * logs "message:null".
	 */
	public static void i(String tag, String message, Exception e) {
		if (isDEBUG()) {
			android.util.Log.i(tag, message + ":" + e);
		}
	}

	public static void i(String tag, String message) {
		if (isDEBUG()) {
			android.util.Log.i(tag, message);
		}
	}

	public static void i(String string) {
		if (isDEBUG()) {
			android.util.Log.i(TAG, string);
		}
	}

	public static void e(String tag, String message) {
		if (isDEBUG()) {
			android.util.Log.e(tag, message);
		}
	}

	public static void e(String string) {
		if (isDEBUG()) {
			android.util.Log.e(TAG, string);
		}
	}

	public static void e(String tag, String message, Exception e) {
		if (isDEBUG()) {
			android.util.Log.e(tag, message + ":" + e);
		}
	}

	public static void d(String string) {
		if (isDEBUG()) {
			android.util.Log.d(TAG, string);
		}
	}

	public static void d(String tag, String message) {
		if (isDEBUG()) {
			android.util.Log.d(tag, message);
		}
	}

	public static void d(String tag, String message, Exception e) {
		if (isDEBUG()) {
			android.util.Log.d(tag, message + ":" + e);
		}
	}

	public static void w(String string) {
		if (isDEBUG()) {
			android.util.Log.w(TAG, string);
		}
	}

	public static void w(String tag, String message) {
		if (isDEBUG()) {
			android.util.Log.w(tag, message);
		}
	}

	public static void w(String tag, String message, Exception e) {
		if (isDEBUG()) {
			android.util.Log.w(tag, message + ":" + e);
		}
	}

	/**
	 * 日志开关：日志文件存在时才输出日志
	 */
	private static boolean isDEBUG() {
		// The file is checked on every call, so creating or removing it switches logging on or off
		// without a restart.
		return new File(Constants.LOG_FILE).exists();
	}

}
