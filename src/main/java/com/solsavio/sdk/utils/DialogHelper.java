/*
 * Keeps at most one progress dialog in a static field. Each show dismisses the previous dialog
 * before showing a non-cancelable one, and hide dismisses the dialog and clears the field.
 */
package com.solsavio.sdk.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度弹窗，同一时间只保留一个
 */
public class DialogHelper {
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, String msg) {
        show(new ProgressDialog(context), msg);
    }

    public static void showProgressDialog(Context context, int theme, String msg) {
        show(new ProgressDialog(context, theme), msg);
    }

    private static void show(ProgressDialog dialog, String msg) {
        // Replacing a dialog hides the old one first, so it is not left on screen.
        hideProgressDialog();
        progressDialog = dialog;
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so no stale dialog is kept.
        progressDialog = null;
    }
}
