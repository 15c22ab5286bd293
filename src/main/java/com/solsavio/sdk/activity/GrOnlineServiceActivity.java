/*
 * Reads the service URL once in onCreate. If it is empty or absent, the page shows a toast,
 * finishes and returns before any layout is set. Otherwise it inflates gr_web_page, sets the
 * title, hides the right button and makes the left button close the page. It then loads the URL in
 * a WebView with JavaScript enabled.
 */
package com.solsavio.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;

/**
 * 在线客服页：打开服务端下发的客服地址（GrConnectSDK存的solsavio_kfaddress_url），没有地址时提示后关闭。
 */
public class GrOnlineServiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = SPUtil.getString(this, "solsavio_kfaddress_url");
        if (TextUtils.isEmpty(url)) {
            ToastUtils.toastShow(this, "暂无在线客服，请稍后再试");
            finish();
            return;
        }
        setContentView(GrR.layout.gr_web_page);
        ((TextView) findViewById(GrR.id.gr_dialog_title_bar)).setText("在线客服");
        findViewById(GrR.id.gr_dialog_title_bar_button_right).setVisibility(View.GONE);
        findViewById(GrR.id.gr_dialog_title_bar_button_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(GrR.id.gr_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
