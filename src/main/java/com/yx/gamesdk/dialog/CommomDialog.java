/*
 * Generic message dialog, configured by chained setters and laid out from yx_dialog_commom. The
 * fields hold the texts, whether the right button shows, and the two click listeners until
 * initView copies them onto the views. AccountUpgradeHintDialog and RegisterQuickDialog fill it
 * through the same setters.
 */
package com.yx.gamesdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.yx.gamesdk.utils.Utils;

/**
 * 通用提示框：标题、内容和一个或两个按钮，按钮的处理由调用方设置。
 * Setters store the values and initView applies them, so they must be called before show.
 */
public class CommomDialog extends BaseDialogFragment {
    /**
     * Created on first use and never reset, so values one caller sets on it remain for the next
     * caller of getDefault unless they are overwritten.
     */
    private static CommomDialog mDefault;

    private String title = "温馨提示";
    private String content;
    private String leftText = "取消";
    private String rightText = "确定";
    private boolean showOneBtn;
    /**
     * Either listener may be left null. The button then gets no handler, and tapping it does not
     * close the dialog.
     */
    private View.OnClickListener liftClickListener;
    private View.OnClickListener rightClickListener;

    /**
     * One shared instance, so a button's handler can dismiss the dialog it belongs to.
     */
    public static CommomDialog getDefault() {
        if (mDefault == null) {
            mDefault = new CommomDialog();
        }
        return mDefault;
    }

    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommomDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CommomDialog setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public CommomDialog setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    /**
     * Only the left button is shown.
     */
    public CommomDialog setShowOneBtn(boolean showOneBtn) {
        this.showOneBtn = showOneBtn;
        return this;
    }

    /**
     * false: back does not close the dialog.
     */
    public CommomDialog setDiaCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public CommomDialog setLiftClickListener(View.OnClickListener liftClickListener) {
        this.liftClickListener = liftClickListener;
        return this;
    }

    public CommomDialog setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    @Override
    public String getLayoutId() {
        return "yx_dialog_commom";
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"))).setText(title);
        ((TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_dialog_content"))).setText(content);
        TextView left = view.findViewById(Utils.addRInfo("id", "yx_tv_dialog_lift"));
        left.setText(leftText);
        left.setOnClickListener(liftClickListener);
        TextView right = view.findViewById(Utils.addRInfo("id", "yx_tv_dialog_right"));
        right.setText(rightText);
        right.setOnClickListener(rightClickListener);
        // With showOneBtn set, the right button is GONE, so its text and listener are applied but
        // never seen.
        right.setVisibility(showOneBtn ? View.GONE : View.VISIBLE);
        // Touches outside never close this dialog. Whether back closes it is set separately
        // through setDiaCancelable.
        getDialog().setCanceledOnTouchOutside(false);
    }
}
