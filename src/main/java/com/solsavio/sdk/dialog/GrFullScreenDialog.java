/*
 * An abstract base for dialogs that fill the screen. onCreate sets fullscreen window flags and
 * attributes, then calls the subclass's bindLayout, initView and updata in that order, with the
 * inflated view as content. Once the window has been attached, every later show runs updata again,
 * so subclasses refresh their views there. setOnOutSideListener sends release touches beyond the
 * decor view plus the touch slop to onTouchOutside, which does nothing unless overridden. dismiss
 * does nothing when the dialog is not showing and otherwise unregisters the class from
 * GrGUIConcrete.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.solsavio.sdk.base.GrGUIConcrete;
import com.solsavio.sdk.interfaces.GrDialogOutsideListener;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.Util;

public abstract class GrFullScreenDialog extends Dialog implements View.OnClickListener,GrDialogOutsideListener {


    private Activity activity;
    private View currentView;
    /**
     * True until the first attach; show uses it to skip an extra updata on the first show, because
     * onCreate has already run it.
     */
    private boolean isInit = true;
    public GrFullScreenDialog(Activity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.activity = activity;
    }

    public GrFullScreenDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setFullScreen();
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        currentView = bindLayout(inflater, savedInstanceState);
        setContentView(currentView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initView(currentView);
        updata(currentView);
        Util.applyDialogCompat(GrFullScreenDialog.this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isInit = false;
    }

    @Override
    public void show() {
        super.show();
        if(!isInit){
            updata(currentView);
        }
    }

    @Override
    public void dismiss() {
        // Returning early makes repeated dismiss calls do nothing, and the observer removal is
        // skipped for a dialog that is not shown.
        if (!isShowing()) {
            LogUtil.i("isShowing():" + isShowing());
            return;
        }
        LogUtil.i("dismiss:" + getClass().getName());
        GrGUIConcrete.removeObserver(getClass());
        super.dismiss();
    }

    public GrFullScreenDialog setOnOutSideListener(){
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Every touch is consumed by returning true, but only an ACTION_UP outside the
                // bounds calls onTouchOutside.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isOutOfBounds(getContext(), event)) {
                        onTouchOutside();
                    }
                }
                return true;
            }
        });
        return this;
    }

    @Override
    public void onTouchOutside() {

    }



    /**
     * 校验坐标 是否在有效区域之外
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        // Coordinates are relative to the decor view. With a slop of 8 px and a view 1000 px wide,
        // x = -9 or x = 1009 counts as outside, while x = -8 or x = 1008 does not.
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * 布局
     */
    protected abstract View bindLayout(LayoutInflater inflater, Bundle savedInstanceState);

    /**
     * Called once from onCreate and again from show on each show after the first attach.
     */
    protected abstract void updata(View currentView);

    protected abstract void initView(View currentView);

    @Override
    public void onClick(View v) {

    }

    public Activity getActivity() {
        return activity;
    }
    public void setFullScreen(){
        Window window = getWindow();
        if (window != null) {

            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setPadding(0,0,0,0);
            window.getDecorView().setBackgroundColor(Color.WHITE);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            // On API 28 and later the window may lay out into the short-edge display cutout, and
            // content is laid out as if fullscreen.
            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // Applies the MATCH_PARENT width and height set above.
            window.setAttributes(attributes);
        }
    }
}
