/*
 * Keeps a draggable button above the game window in a PopupWindow, managed through one shared
 * instance. startFloatView replaces any existing popup and shows a new one at the saved position.
 * A tap removes the button and opens GrHomeDialog. onDismiss, when this object is set as a
 * dialog's dismiss listener, shows the button again only while GrControlCenter reports a login.
 * onTouch moves the popup once the finger passes the touch slop and stores the new position in x
 * and y.
 */
package com.solsavio.sdk.floatView;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.dialog.GrHomeDialog;

/**
 * 登录后浮在游戏界面上的按钮（PopupWindow），可拖动，点击打开账号中心GrHomeDialog；账号中心开着时按钮收起，
 * 关闭后（onDismiss）仍在登录状态就重新出现。
 */
public class GrFloatView implements View.OnTouchListener, View.OnClickListener, DialogInterface.OnDismissListener {
    private static GrFloatView instance;
    private PopupWindow popupWindow;
    private Activity activity;
    /** 按钮左上角在屏幕上的位置，拖动后保留，下次显示仍在原处 */
    private int x, y = -1;
    /**
     * Raw touch coordinates at ACTION_DOWN and the button position at that moment; a drag adds the
     * finger's travel to the start position.
     */
    private int downX, downY, startX, startY;
    /**
     * Becomes true once a drag passes the slop and stays true until the next ACTION_DOWN.
     */
    private boolean moved;

    public static GrFloatView getInstance() {
        if (instance == null) {
            instance = new GrFloatView();
        }
        return instance;
    }

    public void startFloatView(Activity activity) {
        // Dismissing first means repeated calls do not leave an older popup on screen.
        onDestroyFloatView();
        this.activity = activity;
        View view = activity.getLayoutInflater().inflate(GrR.layout.gr_float_view, null);
        View button = view.findViewById(GrR.id.gr_float_button);
        button.setOnTouchListener(this);
        button.setOnClickListener(this);
        // True before the first show, and also after the button was dragged above the top edge.
        // For example, a 1920-pixel-high screen gives y = 640.
        if (y < 0) {
            y = activity.getResources().getDisplayMetrics().heightPixels / 3;
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // LEFT|TOP gravity makes x and y offsets from the top-left corner.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, x, y);
    }

    public void onDestroyFloatView() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The button is removed while the account center is open.
        onDestroyFloatView();
        GrHomeDialog.getInstance(activity, true).show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The button reappears only while logged in, so after logout it stays hidden.
        if (GrControlCenter.getInstance().isLogin()) {
            startFloatView(activity);
        }
    }

    /**
     * 移动超过系统的触摸误差才算拖动，拖动结束时吞掉这次点击。
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                startX = x;
                startY = y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - downX;
                int dy = (int) event.getRawY() - downY;
                // The slop comes from ViewConfiguration and is scaled for screen density.
                int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
                // Once moved is set, every later move follows the finger, even within the slop, so
                // the button does not stick when the finger returns near its start point.
                if (moved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    moved = true;
                    // For example, a start position of (0, 640) and a finger travel of (+30, -50)
                    // give a new position of (30, 590).
                    x = startX + dx;
                    y = startY + dy;
                    // Passing -1 for width and height keeps the current size.
                    popupWindow.update(x, y, -1, -1);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    // Returning true consumes ACTION_UP, so the view does not fire its click.
                    // setPressed(false) clears the pressed state that the view would otherwise
                    // keep, since it never sees the UP.
                    v.setPressed(false);
                    return true;
                }
                break;
        }
        // Returning false lets the view handle the event itself, which produces the click on an UP
        // without a drag.
        return false;
    }
}
