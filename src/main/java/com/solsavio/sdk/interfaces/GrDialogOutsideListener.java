/*
 * A single callback for a touch outside a dialog's area.
 */
package com.solsavio.sdk.interfaces;

/**
 * 点击弹窗外部区域
 */
public interface GrDialogOutsideListener {
    void onTouchOutside();
}
