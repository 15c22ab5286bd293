/*
 * Exit confirmation dialog built on GrSmallDialog's bindLayout, initView, updata and onStart
 * hooks. initView hides the title bar's side buttons and makes this dialog the click listener for
 * ok, cancel and more; updata then shows the more button only when adType is nonzero. Ok and
 * cancel both close the dialog, but only ok sends message 100001.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.UiMessageUtils;

/**
 * 退出确认框：确认发UiMessage 100001（GrConnectSDK收尾后回调onExit），取消只关闭。
 * adType不为0时多一个“更多游戏”，打开平台H5站点（域名配置DOMAIN_H5）。
 */
public class GrExitDialog extends GrSmallDialog {
    private final int adType;
    private TextView okBtn, cancelBtn, moreBtn;

    public GrExitDialog(Activity activity) {
        // Default adType 0 keeps the more-games button hidden.
        this(activity, 0);
    }

    public GrExitDialog(Activity activity, int adType) {
        super(activity);
        this.adType = adType;
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrR.layout.gr_exit, null);
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(GrR.id.gr_dialog_title_bar)).setText("确定要退出游戏吗？");
        view.findViewById(GrR.id.gr_dialog_title_bar_button_left).setVisibility(View.GONE);
        view.findViewById(GrR.id.gr_dialog_title_bar_button_right).setVisibility(View.GONE);
        okBtn = (TextView) view.findViewById(GrR.id.gr_exit_ok);
        cancelBtn = (TextView) view.findViewById(GrR.id.gr_exit_cancel);
        moreBtn = (TextView) view.findViewById(GrR.id.gr_exit_more);
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
    }

    @Override
    protected void updata(View view) {
        moreBtn.setVisibility(adType != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        // Passes 0.4 and 0.6 to the base class sizing.
        onStart(0.4, 0.6);
    }

    @Override
    public void onClick(View v) {
        if (v == moreBtn) {
            // Opens the H5 domain from GrSDK in whatever app handles ACTION_VIEW for that URL.
            getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GrSDK.getInstance().getDomainH5())));
            // Returns before dismiss, so opening the site leaves this dialog showing.
            return;
        }
        // Reached by ok or cancel; both close, and only ok goes on to send the exit message.
        dismiss();
        if (v == okBtn) {
            UiMessageUtils.getInstance().send(100001);
        }
    }
}
