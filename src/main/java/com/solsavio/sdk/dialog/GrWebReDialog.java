/*
 * Hosts an H5 payment page in a web view and reports the outcome when the user closes it. updata
 * loads the page, adding a Referer header when one was given. URLs with the weixin: or alipays:
 * scheme are sent to the system as VIEW intents instead of being loaded. Closing asks PayService
 * for the order state; both callbacks then end in finish, which hides the progress dialog,
 * dismisses, and passes 10 or 11 to GrSDK.onResult.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.CommenHttpResult;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.PayService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.ToastUtils;

import java.util.Collections;

/**
 * H5支付页：加载下单返回的pay_url（微信H5支付带上referer_url作Referer），页面跳到weixin:/alipays:时交给
 * 对应App。关闭时向服务端查订单状态，以GrSDK.onResult(10 已支付 / 11 未支付)报出支付结果。
 */
public class GrWebReDialog extends GrFullScreenDialog implements HttpCallBack {
    private final String payUrl;
    private final String orderId;
    /**
     * Null means the page is loaded with no extra headers.
     */
    private final String refererUrl;
    /** "wei" 微信，"alipay" 支付宝 */
    private final String payTag;
    private WebView webView;
    private ImageView closeBtn;

    public GrWebReDialog(Activity activity, String payUrl, String orderId, String refererUrl, String payTag) {
        super(activity);
        this.payUrl = payUrl;
        this.orderId = orderId;
        this.refererUrl = refererUrl;
        this.payTag = payTag;
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrR.layout.gr_web_page, null);
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(GrR.id.gr_dialog_title_bar)).setText("wei".equals(payTag) ? "微信支付" : "支付宝支付");
        view.findViewById(GrR.id.gr_dialog_title_bar_button_left).setVisibility(View.GONE);
        closeBtn = (ImageView) view.findViewById(GrR.id.gr_dialog_title_bar_button_right);
        closeBtn.setOnClickListener(this);
        webView = (WebView) view.findViewById(GrR.id.gr_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any other scheme, such as http or https, returns false so the web view loads it
                // itself.
                if (!url.startsWith("weixin:") && !url.startsWith("alipays:")) {
                    return false;
                }
                try {
                    // Hands the URL to the app registered for the scheme. If no app handles it, an
                    // install message is shown, and true is still returned so the web view does
                    // not try to load the scheme URL.
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    ToastUtils.toastShow(getActivity(), "wei".equals(payTag) ? "您未安装微信，请安装后重试！" : "您未安装支付宝，请安装后重试！");
                }
                return true;
            }
        });
        // 支付结果要在关闭时查询，返回键不关闭
        setCancelable(false);
    }

    @Override
    protected void updata(View view) {
        if (refererUrl != null) {
            // loadUrl with a header map sends Referer along with the request for payUrl.
            webView.loadUrl(payUrl, Collections.singletonMap("Referer", refererUrl));
        } else {
            webView.loadUrl(payUrl);
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed later, in finish, once the order state arrives. 26 is the
        // request code, and neither callback checks it.
        if (v == closeBtn) {
            DialogHelper.showProgressDialog(getActivity(), GrR.style.gr_LoginDialog, "正在查询支付结果...");
            PayService.getInstance().getOrderState(getActivity(), 26, orderId, this);
        }
    }

    @Override
    public void onFailure(int requestCode, String msg) {
        // A failed state query is reported as 11, not paid, together with the failure message.
        finish(11, msg);
    }

    @Override
    public void onResponse(int requestCode, Object result) {
        CommenHttpResult bean = (CommenHttpResult) result;
        // ret 1 means paid and gives 10; any other ret gives 11. The server message is passed on
        // in both cases.
        finish(bean.getRet() == 1 ? 10 : 11, bean.getMsg());
    }

    /**
     * Every close ends here, in this order: hide the progress dialog, dismiss, then report the
     * result.
     */
    private void finish(int code, String msg) {
        DialogHelper.hideProgressDialog();
        dismiss();
        GrSDK.getInstance().onResult(code, msg);
    }
}
