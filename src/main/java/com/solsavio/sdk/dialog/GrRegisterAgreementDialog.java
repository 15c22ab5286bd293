/*
 * Shows an agreement page full screen for the given type. initView wires the title bar and web
 * view, updata sets the title and loads the page from the H5 domain, and the right title-bar
 * button closes it. Closing dismisses the dialog first and then passes the type to the optional
 * listener, so the caller learns which page was closed.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.SolsaVioCallBackListener;

/**
 * 协议页：type 1 用户协议，2 隐私协议，页面在平台H5域名下（域名配置DOMAIN_H5）。
 * 关闭时若有listener，回调callback(type)。
 */
public class GrRegisterAgreementDialog extends GrFullScreenDialog {
    /**
     * 1 selects the user agreement title and any other value selects the privacy title; the value
     * is sent unchanged as the type query parameter.
     */
    private final int type;
    private final SolsaVioCallBackListener.OnCallbackListener listener;
    private TextView title;
    private WebView webView;

    public GrRegisterAgreementDialog(Activity activity, int type, SolsaVioCallBackListener.OnCallbackListener listener) {
        super(activity);
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrR.layout.gr_web_page, null);
    }

    @Override
    protected void initView(View view) {
        title = (TextView) view.findViewById(GrR.id.gr_dialog_title_bar);
        // The left button is hidden, so the right button handled in onClick is the only control
        // that closes the page.
        view.findViewById(GrR.id.gr_dialog_title_bar_button_left).setVisibility(View.GONE);
        view.findViewById(GrR.id.gr_dialog_title_bar_button_right).setOnClickListener(this);
        webView = (WebView) view.findViewById(GrR.id.gr_web_view);
    }

    @Override
    protected void updata(View view) {
        title.setText(type == 1 ? "用户协议" : "隐私协议");
        // For example, type 2 loads the H5 domain followed by "/agreement.html?type=2".
        webView.loadUrl(GrSDK.getInstance().getDomainH5() + "/agreement.html?type=" + type);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.callback(type);
        }
    }
}
