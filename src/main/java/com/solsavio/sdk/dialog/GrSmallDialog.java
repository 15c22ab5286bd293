/*
 * Base for dialogs sized as a fraction of the screen. Subclasses build their views through the
 * same bindLayout/initView/updata steps as GrFullScreenDialog and call onStart(long, short), as
 * GrSetPwdDialog does from onStart(), to size the window.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.solsavio.sdk.base.GrR;

/**
 * 小弹窗基类：与GrFullScreenDialog同一套bindLayout/initView/updata，窗口大小由onStart(double, double)
 * 按屏幕比例定。
 */
public abstract class GrSmallDialog extends GrFullScreenDialog {

    public GrSmallDialog(Activity activity) {
        this(activity, GrR.style.gr_LoginDialog);
    }

    public GrSmallDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    /**
     * longScale取屏幕长边的比例，shortScale取短边的比例，横竖屏下弹窗大小相同。
     * 例：1920x1080横屏下(0.45, 0.9)得864x972，竖屏得972x864。
     */
    public GrSmallDialog onStart(double longScale, double shortScale) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // A square screen counts as portrait, so on it longScale is applied to the height.
        boolean landscape = dm.widthPixels > dm.heightPixels;
        getWindow().setLayout((int) (dm.widthPixels * (landscape ? longScale : shortScale)),
                (int) (dm.heightPixels * (landscape ? shortScale : longScale)));
        // Returns this so the call can be chained.
        return this;
    }
}
