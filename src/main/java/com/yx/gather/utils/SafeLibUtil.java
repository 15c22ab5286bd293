/*
 * Calls the static env methods of com.hardy.safeverify.SafeManager by reflection, so this class
 * needs no compile-time link to that library. Any failure is logged and swallowed.
 */
package com.yx.gather.utils;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONObject;

public final class SafeLibUtil {
	private static final String TAG = "yx";

	public static JSONObject env(Context context) {
		// Stays null if the class or method is missing or the call throws.
		JSONObject json = null;
		try {
			Class<?> cls = Class.forName("com.hardy.safeverify.SafeManager");
			Method envMtd = cls.getDeclaredMethod("env", Context.class);
			envMtd.setAccessible(true);
			json = (JSONObject) envMtd.invoke(null, context);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "env : " + e.getMessage());
		}
		return json;
	}

	public static void env(Context context, InvocationHandler invocationHandler, ClassLoader classLoader) {
		try {
			Class<?> safeClass = Class.forName("com.hardy.safeverify.SafeManager");
			Class<?> cbClass = Class.forName("com.hardy.safeverify.SafeManager$CallBack");
			Method envMtd = safeClass.getMethod("env", Context.class, cbClass);

			// The proxy implements the CallBack interface, which is loaded by name, and routes
			// every call on it to invocationHandler.
			Object cb = Proxy.newProxyInstance(classLoader, new Class<?>[]{cbClass}, invocationHandler);

			envMtd.invoke(null, context, cb);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "env : " + e.getMessage());
		}
	}
}
