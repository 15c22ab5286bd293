/*
 * Customer-service dialog, one per activity through GrGUIConcrete. Each updata rereads the phone
 * number, online-service url and QQ url from SPUtil, hides any button whose stored value is empty,
 * and keeps phone and qqUrl in fields for onClick. A click starts a dialer,
 * GrOnlineServiceActivity or a view intent; the title bar's right button closes the dialog.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.base.GrGUIConcrete;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.floatView.GrFloatView;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;

/**
 * 客服框：电话、在线客服、QQ客服，取自GrConnectSDK存下的客服信息（solsavio_kfaddress_*），没有的项不显示。
 * fromFloat为true时（从悬浮按钮打开），关闭后悬浮按钮重新出现。
 */
public class GrKeFuDialog extends GrSmallDialog {
    private TextView phoneBtn, onlineBtn, qqBtn;
    private String phone, qqUrl;

    private GrKeFuDialog(Activity activity) {
        super(activity);
    }

    public static GrKeFuDialog getInstance(Activity activity, boolean fromFloat) {
        GrKeFuDialog dialog = (GrKeFuDialog) GrGUIConcrete.getObserver(GrKeFuDialog.class, activity);
        if (dialog == null) {
            dialog = GrGUIConcrete.addObserver(new GrKeFuDialog(activity), activity);
        }
        // Set on every call because the instance is reused: a non-float open must clear a listener
        // a float-opened call left behind.
        dialog.setOnDismissListener(fromFloat ? GrFloatView.getInstance() : null);
        return dialog;
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrR.layout.gr_kefu, null);
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(GrR.id.gr_dialog_title_bar)).setText("联系客服");
        view.findViewById(GrR.id.gr_dialog_title_bar_button_left).setVisibility(View.GONE);
        view.findViewById(GrR.id.gr_dialog_title_bar_button_right).setOnClickListener(this);
        phoneBtn = (TextView) view.findViewById(GrR.id.gr_kefu_phone);
        onlineBtn = (TextView) view.findViewById(GrR.id.gr_kefu_online);
        qqBtn = (TextView) view.findViewById(GrR.id.gr_kefu_qq);
        phoneBtn.setOnClickListener(this);
        onlineBtn.setOnClickListener(this);
        qqBtn.setOnClickListener(this);
    }

    @Override
    protected void updata(View view) {
        phone = SPUtil.getString(getActivity(), "solsavio_kfaddress_phonenum");
        qqUrl = SPUtil.getString(getActivity(), "solsavio_kfqqaddress_url");
        // Text is set even for an empty number, but the next line hides the button in that case.
        phoneBtn.setText("客服电话：" + phone);
        phoneBtn.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
        // The online url is checked only for presence; GrOnlineServiceActivity is started with no
        // extras.
        onlineBtn.setVisibility(TextUtils.isEmpty(SPUtil.getString(getActivity(), "solsavio_kfaddress_url")) ? View.GONE : View.VISIBLE);
        qqBtn.setVisibility(TextUtils.isEmpty(qqUrl) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStart() {
        onStart(0.45, 0.7);
    }

    @Override
    public void onClick(View v) {
        // Only ActivityNotFoundException is caught, thrown when no app handles the intent; it
        // becomes a toast instead of a crash.
        try {
            if (v == phoneBtn) {
                getActivity().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            } else if (v == onlineBtn) {
                getActivity().startActivity(new Intent(getActivity(), GrOnlineServiceActivity.class));
            } else if (v == qqBtn) {
                // Visible only when qqUrl is non-empty, so Uri.parse gets the stored value as is.
                getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
            } else {
                // Remaining listener is the title bar's close button.
                dismiss();
            }
        } catch (ActivityNotFoundException e) {
            ToastUtils.toastShow(getActivity(), "该设备暂不支持此功能");
        }
    }
}
