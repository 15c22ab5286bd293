/*
 * A dialog hosting a WebView. It loads a page whose base URL comes from the session, with app,
 * user, role, server and session values added as query parameters. After each page finishes
 * loading, injected scripts hook two page buttons to a JavaScript bridge named jslistener, whose
 * closeDialog dismisses the dialog. The back key steps back through the WebView history; with no
 * history it does nothing, because the dialog is not cancelable. The close icon also dismisses it.
 * onStart sizes the window to a share of the screen that depends on orientation.
 */
package com.yx.gamesdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.Utils;

public class HongbaoDialog extends BaseDialogFragment {
    private WebView yx_webview_hongbao;
    private ImageView yx_iv_close_dia;
    /**
     * Set just before a back navigation, so that the next shouldOverrideUrlLoading call only
     * clears it and does not load that URL itself.
     */
    private boolean isWebViewGoBack;

    @Override
    public String getLayoutId() {
        return "yx_dialog_hongbao";
    }

    @Override
    public void initView(View view) {
        yx_webview_hongbao = view.findViewById(Utils.addRInfo("id", "yx_webview_hongbao"));
        yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss does not throw when the host has already saved its
                // instance state.
                dismissAllowingStateLoss();
            }
        });
        yx_webview_hongbao.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);    //支持内容重新布局
        yx_webview_hongbao.getSettings().setJavaScriptEnabled(true); //支持js
        yx_webview_hongbao.getSettings().setSupportZoom(true);  //支持缩放
        yx_webview_hongbao.getSettings().setBuiltInZoomControls(true); //显示缩放按钮
        yx_webview_hongbao.getSettings().setUseWideViewPort(true);//扩大比例的缩放
        yx_webview_hongbao.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
        yx_webview_hongbao.getSettings().setLoadWithOverviewMode(true);
        yx_webview_hongbao.getSettings().setJavaScriptEnabled(true);
        yx_webview_hongbao.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // This last layout-algorithm call overrides the two SINGLE_COLUMN calls above, so
        // NARROW_COLUMNS is the one in effect.
        yx_webview_hongbao.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        yx_webview_hongbao.getSettings().setDomStorageEnabled(true);
        // Exposes closeDialog to page scripts as window.jslistener; the scripts injected by
        // jslistener() call it.
        yx_webview_hongbao.addJavascriptInterface(new JavascriptInterfaces(getActivity()), "jslistener");
        yx_webview_hongbao.setWebViewClient(new NewWebViewClient());
        // This chrome client is replaced further down by the one that logs alerts and confirms.
        yx_webview_hongbao.setWebChromeClient(new WebChromeClient());
        yx_webview_hongbao.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 on, an HTTPS page may not load HTTP subresources.
            yx_webview_hongbao.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Only the role and server values pass through Uri.encode; the app id, uid and session id
        // are added as they are. BaseInfo.extraData must be set before this runs.
        yx_webview_hongbao.loadUrl(BaseInfo.gSessionObj.getHdurl()
                + "?appid=" + BaseInfo.gAppId
                + "&uid=" + BaseInfo.gSessionObj.getUid()
                + "&role_id=" + Uri.encode(BaseInfo.extraData.getRoleID()) + "&role_name="
                + Uri.encode(BaseInfo.extraData.getRoleName()) + "&server_id=" + Uri.encode(BaseInfo.extraData.getServerID())
                + "&server_name=" + Uri.encode(BaseInfo.extraData.getServerName())
                + "&sessionid=" + BaseInfo.gSessionObj.getSessionid());
        yx_webview_hongbao.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                Log.i("www", "onJsAlert" + url + "---" + message + "---"
                        + result.toString());
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, JsResult result) {
                Log.i("www", "onJsConfirm" + url + "---" + message + "---"
                        + result.toString());
                return super.onJsConfirm(view, url, message, result);
            }
        });
        // Downloads are not handled inside the WebView. The URL is handed to whichever activity
        // handles ACTION_VIEW for it.
        yx_webview_hongbao.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Log.i("yx", "DownloadListener uri : " + uri);
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        yx_webview_hongbao.getSettings().setAllowUniversalAccessFromFileURLs(false);
        yx_webview_hongbao.getSettings().setAllowFileAccess(false);
        yx_webview_hongbao.getSettings().setAllowFileAccessFromFileURLs(false);
        // Because the dialog is not cancelable, back presses and outside touches do not dismiss
        // it. The key listener below is then the only back handling.
        setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {  //监听返回
                // Back is consumed only when the WebView has history. Otherwise, returning false
                // lets the dialog's default handling run, which does nothing because the dialog is
                // not cancelable.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("yx", "yx_webview_hongbao.canGoBack():" + yx_webview_hongbao.canGoBack());
                    if (yx_webview_hongbao.canGoBack() && yx_webview_hongbao != null) {
                        isWebViewGoBack = true;
                        yx_webview_hongbao.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Makes a click on the first element with class bnt-back or go-back call closeDialog. A
     * missing element raises an error in page JavaScript, which stops only that script. The two
     * scripts run separately, so a missing button does not block the other.
     */
    private void jslistener() {
        try {
            yx_webview_hongbao.loadUrl("javascript:(function(){"+
                    "var btnback=document.getElementsByClassName(\"bnt-back\")[0];"+
                    "btnback.onclick=function(){"+
                    "window.jslistener.closeDialog(); };})();");

            yx_webview_hongbao.loadUrl("javascript:(function(){"+
                    "var btnback=document.getElementsByClassName(\"go-back\")[0];"+
                    "btnback.onclick=function(){"+
                    "window.jslistener.closeDialog(); };})();");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("yx", e.getMessage().toString() + "---bnt-back is null");
        }
    }

    /**
     * Landscape (width greater than height) gets 80% of the width and 85% of the height; otherwise
     * the window gets the full width and 80% of the height. For example, a 1920x1080 screen gives
     * 1536x918.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.8), (int) (dmDisplayMetrics.heightPixels * 0.85));
            } else {
                getDialog().getWindow().setLayout(dmDisplayMetrics.widthPixels, (int) (dmDisplayMetrics.heightPixels * 0.8));
            }
        }
    }

    public class JavascriptInterfaces {

        public JavascriptInterfaces(Context context) {
        }

        @JavascriptInterface
        public void closeDialog() {
            Log.i("yx", "jslistener  dimissDialog");
            dismissAllowingStateLoss();
        }
    }

    class NewWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i("yx", "onPageFinished" + url);
            jslistener();
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isCanLoadUrl = false;
            Log.i("yx", "NewWebViewClient url : " + url);
            if (isWebViewGoBack){
                isWebViewGoBack = false;
            } else {
                if(Build.VERSION.SDK_INT < 26){
                    view.loadUrl(url);
                    isCanLoadUrl = true;
                }
            }
            return isCanLoadUrl;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }
}
