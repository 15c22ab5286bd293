/*
 * Reports whether this call came less than the given number of milliseconds after the previous
 * call. Every call, fast or not, resets the shared timestamp.
 */
package com.yx.gamesdk.utils;

public class IsFastClickUtils {
	private static long lastClickTime;
	public static boolean isFastClick(long min_click_delay_time) {
		long curClickTime = System.currentTimeMillis();
		boolean flag = (curClickTime - lastClickTime) < min_click_delay_time;
		lastClickTime = curClickTime;
		return flag;

	}

}
