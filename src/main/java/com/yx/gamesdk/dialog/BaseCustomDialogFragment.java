/*
 * Base for dialog fragments that name their layout by string. onCreateView resolves that name
 * through Utils.addRInfo and inflates it into a centered window with no title and a transparent
 * background, then hands the view to initView for the subclass to wire up. onAttach keeps the
 * activity in mContext for subclasses. onStart then sizes the window from the screen's shorter
 * side, 80% of it wide and 60% high, so a 1920x1080 screen gets 864x648 in either orientation.
 */
package com.yx.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.yx.gamesdk.utils.Utils;

public abstract class BaseCustomDialogFragment extends DialogFragment {

    protected static final float ALPHA = 1.0f;

    public Activity mContext;

    public abstract String getLayoutId();

    public abstract void initView(View view);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Window window = getDialog().getWindow();
        View view = inflater.inflate(Utils.addRInfo("layout", getLayoutId()), container);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        lp.gravity = Gravity.CENTER;
        lp.width = lp.height;
        window.setAttributes(lp);

        // initView runs inside onCreateView, so subclasses can reach getDialog() there, but the
        // final size is applied only later in onStart.
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //代码Dialog区分横竖屏
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
            getDialog().getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * 0.8), (int) (dmDisplayMetrics.heightPixels * 0.6));
        } else {
            getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.8), (int) (dmDisplayMetrics.widthPixels * 0.6));
        }
    }
}
