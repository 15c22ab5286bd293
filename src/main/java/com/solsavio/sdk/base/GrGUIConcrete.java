/*
 * Keeps one static map from dialog class to the dialog last registered for it, so registering a
 * second dialog of the same class replaces the first. Lookups also compare the owner Activity.
 */
package com.solsavio.sdk.base;

import android.app.Activity;
import android.app.Dialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 弹窗登记：每个弹窗类只登记一个实例，同一Activity上getInstance取到的是已登记的那个；
 * 弹窗关闭时（GrFullScreenDialog.dismiss）注销，下次getInstance新建。
 */
public class GrGUIConcrete {
    private static final Map<Class<?>, Dialog> observers = new HashMap<>();

    /**
     * 登记的弹窗属于别的Activity时返回null
     */
    public static Dialog getObserver(Class<?> clazz, Activity activity) {
        Dialog dialog = observers.get(clazz);
        return dialog != null && dialog.getOwnerActivity() == activity ? dialog : null;
    }

    public static <T extends Dialog> T addObserver(T dialog, Activity activity) {
        dialog.setOwnerActivity(activity);
        // Keyed by runtime class, so a subclass is registered separately from its parent.
        observers.put(dialog.getClass(), dialog);
        return dialog;
    }

    public static void removeObserver(Class<?> clazz) {
        observers.remove(clazz);
    }
}
