/*
 * A dialog with two radio tabs that swap one content area between a GiftBagFragment list and a
 * NumberCaseFrgment view. The first tab is checked, and its view is added as soon as initView
 * runs. Each tab click clears the content area and builds a fresh view, so nothing from the
 * previous tab is kept.
 */
package com.yx.gamesdk.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yx.gamesdk.utils.Utils;

public class GiftBagDialog extends BaseDialogFragment implements View.OnClickListener {

    private RadioGroup yx_rg_select_gift;
    private RadioButton yx_rb_select_gift;
    private RadioButton yx_rb_select_case_number;
    private ImageView yx_iv_close_dia;
    private LinearLayout yx_fl_gift_content;

    @Override
    public String getLayoutId() {
        return "yx_dialog_gift_bag";
    }

    @Override
    public void initView(View view) {
        yx_rg_select_gift = view.findViewById(Utils.addRInfo("id", "yx_rg_select_gift"));
        yx_rb_select_gift = view.findViewById(Utils.addRInfo("id", "yx_rb_select_gift"));
        yx_rb_select_case_number = view.findViewById(Utils.addRInfo("id", "yx_rb_select_case_number"));
        // setChecked does not call the click listener, so the initial content has to be added
        // explicitly by the showGiftBagDiag call at the end.
        yx_rb_select_gift.setChecked(true);
        yx_rb_select_gift.setOnClickListener(this);
        yx_rb_select_case_number.setOnClickListener(this);
        yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_fl_gift_content = view.findViewById(Utils.addRInfo("id", "yx_fl_gift_content"));
        showGiftBagDiag();
    }

    @Override
    public void onClick(View view) {
        if (view == yx_iv_close_dia) {
            dismiss();
        } else {
            // Clearing before adding keeps at most one child in the content area. A click on a tab
            // that is already checked still rebuilds its view; for the gift list, that means a new
            // server request.
            yx_fl_gift_content.removeAllViews();
            if (view == yx_rb_select_gift) {
                showGiftBagDiag();
            } else if (view == yx_rb_select_case_number) {
                showGiftBagNumberCase();
            }
        }
    }

    private void showGiftBagDiag() {
        View view = new GiftBagFragment(mContext);
        yx_fl_gift_content.addView(view, getChildViewParams());
    }

    private void showGiftBagNumberCase() {
        View view = new NumberCaseFrgment(mContext);
        yx_fl_gift_content.addView(view, getChildViewParams());
    }

    /**
     * Makes each tab view fill the LinearLayout in both width and height.
     */
    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
