/*
 * Shows a web page inside a dialog fragment with a title bar and two bottom buttons, sized to the
 * screen orientation. The two-argument constructor stores url and title in the arguments. initView
 * reads them back, measures the display to pick landscape or portrait heights for the three rows,
 * wires the caller's button listeners and blocks cancelling, then initWebView configures the
 * WebView and its clients. onStart sizes the window from the shorter screen side found in
 * initView, so initView must run first. After each page finishes loading, injected script lets
 * certain page buttons call the "jslistener" bridge, which makes the next navigation open in a
 * XieyiDialog instead of the WebView.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.gamesdk.utils.LogUtil;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.percent.PercentLayoutHelper;
import com.yx.gamesdk.widget.percent.PercentRelativeLayout;
import com.yx.gather.SDK;

/**
 * 屏幕旋转适配
 */
@SuppressLint("ValidFragment")
public class CommomWebViewDialog extends BaseDialogFragment {
    /**
     * When true, the next navigation is let through to the WebView once and the flag is cleared.
     */
    private boolean isWebViewGoBack;
    private WebView yx_dialog_webview;
    private TextView yx_tv_top_title;
    private TextView yx_tv_webdialog_lift, yx_tv_webdialog_right;

    private String url;

    /**
     * Shorter side of the display in pixels, set by getPingMuFangxiang and used by onStart as the
     * base for the window size.
     */
    private int pingmu;

    /**
     * Set by the JavaScript bridge and consumed by the next shouldOverrideUrlLoading call; bridge
     * methods run on a WebView thread, while the read happens on the UI thread.
     */
    private boolean isXieyi = false;

    /**
     * Attached only in initView, so they take effect only if set before the dialog's view is
     * created; a null listener leaves its button without a click handler.
     */
    private View.OnClickListener rightClickListener;
    private View.OnClickListener liftClickListener;

    private String title;
    private LinearLayout yx_ll_web;
    private LinearLayout yx_ll_btn;
    /**
     * True when the display is wider than tall; it chooses both the row heights and the window
     * proportions.
     */
    private boolean isHengping = false;

    /**
     * For the system, which restores the dialog from its arguments.
     */
    public CommomWebViewDialog() {
    }

    /**
     * url and title go into the fragment arguments, so a restored dialog keeps them; initView
     * reads them back into the fields.
     */
    public CommomWebViewDialog(String url, String title) {
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        arguments.putString("title", title);
        setArguments(arguments);
    }


    @Override
    public String getLayoutId() {
        return "yx_dialog_commom_webview";
    }

    @Override
    public void initView(View view) {
        // Requires arguments, which only the two-argument constructor sets; without them
        // getArguments() returns null and this line throws.
        url = getArguments().getString("url");
        title = getArguments().getString("title");
        yx_dialog_webview = (WebView) view.findViewById(Utils.addRInfo("id", "yx_dialog_webview"));
        yx_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
        yx_tv_webdialog_lift = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_webdialog_lift"));
        yx_tv_webdialog_right = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_webdialog_right"));

        yx_ll_web = (LinearLayout) view.findViewById(Utils.addRInfo("id", "yx_ll_web"));
        yx_ll_btn = (LinearLayout) view.findViewById(Utils.addRInfo("id", "yx_ll_btn"));
        // Must run before the branch below, since it sets isHengping; if the dialog or its window
        // is null it returns early and the portrait branch is taken.
        getPingMuFangxiang();

        // Landscape gives the rows 12%, 76% and 12% of the height; portrait gives 10%, 80% and
        // 10%; each triple sums to the whole.
        if (isHengping) {
            Log.e("yx", "横屏");
            setHeightPercent(yx_tv_top_title, 0.12f);
            setHeightPercent(yx_ll_web, 0.76f);
            setHeightPercent(yx_ll_btn, 0.12f);
        } else {
            Log.e("yx", "shu屏");
            setHeightPercent(yx_tv_top_title, 0.1f);
            setHeightPercent(yx_ll_web, 0.8f);
            setHeightPercent(yx_ll_btn, 0.1f);
        }

        yx_dialog_webview.loadUrl(url);
        yx_tv_top_title.setText(title);
        if (liftClickListener != null)
            yx_tv_webdialog_lift.setOnClickListener(liftClickListener);
        if (rightClickListener != null)
            yx_tv_webdialog_right.setOnClickListener(rightClickListener);
        // With the key listener below, the dialog is not closed by outside touches, the cancel
        // gesture or the back key.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the first back press (repeat count 0) so the dialog
                // stays open; held-down repeats and every other key are reported unhandled.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            }
        });
        initWebView();
    }

    private void initWebView() {
        yx_dialog_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        yx_dialog_webview.getSettings().setJavaScriptEnabled(true);
        //设置为可以缩放,支持缩放
        yx_dialog_webview.getSettings().setSupportZoom(true);
        //设置可以缩放
        yx_dialog_webview.getSettings().setBuiltInZoomControls(true);
        yx_dialog_webview.getSettings().setUseWideViewPort(true);//关键点--自适应分辨率
        yx_dialog_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//webview 自适应屏幕
        yx_dialog_webview.getSettings().setLoadWithOverviewMode(true);

        yx_dialog_webview.getSettings().setJavaScriptEnabled(true);
        yx_dialog_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//重要,js支持
        // Each setter replaces the earlier value, so NARROW_COLUMNS is the layout algorithm in
        // effect after this method.
        yx_dialog_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//适应内容大小

        yx_dialog_webview.getSettings().setDomStorageEnabled(true);


        // 绑定javascript
        yx_dialog_webview.addJavascriptInterface(new JavascriptInterfaces(getActivity()), "jslistener");
        // NewWebViewClient routes each navigation and reinstalls the script hooks after every
        // finished page.
        yx_dialog_webview.setWebViewClient(new NewWebViewClient());

        yx_dialog_webview.setWebChromeClient(new WebChromeClient());

            /*解决图片不显示*/
        yx_dialog_webview.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21; compatibility mode lets a secure page load
        // some insecure subresources such as images.
        if (Build.VERSION.SDK_INT >= 21) {
            yx_dialog_webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (!TextUtils.isEmpty(url)) {
            yx_dialog_webview.loadUrl(url);
        }

        // webview下载
        yx_dialog_webview.setDownloadListener(new DownloadListener() {

            // The WebView downloads nothing itself; the URL is handed to whatever app handles
            // ACTION_VIEW for it, and startActivity throws ActivityNotFoundException if none does.
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                Uri uri = Uri.parse(url);
                LogUtil.i("DownloadListener uri : " + uri);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // With these three settings, file URLs can still load, but a page loaded from a file URL
        // can read neither other file URLs nor content from any other origin.
        yx_dialog_webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        yx_dialog_webview.getSettings().setAllowFileAccess(true);
        yx_dialog_webview.getSettings().setAllowFileAccessFromFileURLs(false);
    }


    /**
     * Injects two scripts, one per class name, each setting the onclick property of the first
     * matching element so a click calls jslistener.xieyi. Each runs as its own loadUrl, so a page
     * lacking one class only fails that script inside the page; the catch sees Java-side
     * exceptions only.
     */
    private void clickXieyi() {
        try {
            yx_dialog_webview.loadUrl("javascript:(function(){" +
                    "var btnback=document.getElementsByClassName(\"bnt-back\")[0];" +
                    "btnback.onclick=function(){window.jslistener.xieyi(); };" +
                    "})();");
            yx_dialog_webview.loadUrl("javascript:(function(){" +
                    "var btnback=document.getElementsByClassName(\"goBack\")[0];" +
                    "btnback.onclick=function(){window.jslistener.xieyi(); };" +
                    "})();");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.getMessage().toString()+"---bnt-back is null");
        }

    }

    public class JavascriptInterfaces {

        public JavascriptInterfaces(Context ctx) {
        }

        @JavascriptInterface
        public void xieyi() {
            Log.e("yx", "点击了隐私协议");
            // Raised here and cleared in shouldOverrideUrlLoading, so a click redirects only the
            // one navigation that follows it.
            isXieyi = true;
        }

    }

    class NewWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.i("onPageFinished"+url);

            // A navigation may replace the page and its elements, so the hooks are installed again
            // after every finished load.
            clickXieyi();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the WebView does not load url itself. With isXieyi set, the url
            // goes to a new dialog and true is returned. With isWebViewGoBack set, the flag is
            // cleared and false lets the WebView load normally. Below API 26 the url is loaded
            // explicitly in this view and true is returned; otherwise false keeps it in this view
            // as well.
            boolean handled = true;
            Log.e("yx","url:"+url);
            if (isXieyi) {
                XieyiDialog xyDialog = new XieyiDialog(url);
                // Shown through the fragment manager of SDK.getInstance().getContext() rather than
                // this fragment's own.
                xyDialog.show(SDK.getInstance().getContext().getFragmentManager(), "温馨提示");
                isXieyi = false;
            } else {
                if (isWebViewGoBack) {
                    isWebViewGoBack = false;
                    handled = false;
                } else if (Build.VERSION.SDK_INT < 26) {
                    view.loadUrl(url);
                }else{
                    handled = false;
                }

            }
            return handled;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            handler.cancel(); // 证书错误时不继续加载
        }
    }

    /**
     * Stores the listener and returns this for chaining; the listener is attached only in
     * initView.
     */
    public CommomWebViewDialog setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;

        return this;
    }

    public CommomWebViewDialog setLiftClickListener(View.OnClickListener liftClickListener) {
        this.liftClickListener = liftClickListener;
        return this;
    }

    /**
     * The view's layout params must be PercentRelativeLayout.LayoutParams or the cast throws
     * ClassCastException; the percent info is changed in place, and requestLayout makes the parent
     * measure again with it.
     */
    private void setHeightPercent(View view, float percent) {
        PercentRelativeLayout.LayoutParams param = (PercentRelativeLayout.LayoutParams) view.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo info = param.getPercentLayoutInfo();
        info.heightPercent = percent;
        view.requestLayout();
    }

    /**
     * Uses the shorter side so the size base does not depend on rotation: 1920x1080 and 1080x1920
     * both give pingmu 1080.
     */
    private void getPingMuFangxiang() {
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        // Without a dialog window it returns before storing anything, leaving pingmu at 0 and
        // isHengping false unless they were set earlier.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        } else {
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                pingmu = dmDisplayMetrics.heightPixels;
                isHengping = true;

            } else {
                pingmu = dmDisplayMetrics.widthPixels;
                isHengping = false;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isHengping) {
            // Landscape, e.g. pingmu 1080: a window 1620 wide and 1058 high (1058.4 truncated by
            // the int cast).
            getDialog().getWindow().setLayout((int) (pingmu * 1.5), (int) (pingmu * 0.98));
        } else {
            // Portrait, e.g. pingmu 1080: a window 1026 wide and 1404 high.
            getDialog().getWindow().setLayout((int) (pingmu * 0.95), (int) (pingmu * 1.3));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops this fragment's reference to the WebView once the fragment is destroyed.
        yx_dialog_webview = null;
    }
}
