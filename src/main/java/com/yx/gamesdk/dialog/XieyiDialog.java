/*
 * Shows the web page for a URL given at construction, in a dialog that fills the screen.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.yx.gamesdk.utils.Utils;

@SuppressLint("ValidFragment")
public class XieyiDialog extends BaseDialogFragment {


    private WebView yx_dialog_webview;
    private String url;

    /**
     * The URL is kept only in this field and is loaded in initView.
     */
    public XieyiDialog(String url) {
        this.url = url;
    }

    @Override
    public String getLayoutId() {
        return "yx_dialog_xieyi";
    }

    @Override
    public void initView(View view) {
        yx_dialog_webview = view.findViewById(Utils.addRInfo("id", "yx_dialog_webview"));
        Log.e("yx", "url:" + url);
        yx_dialog_webview.loadUrl(url);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizes the window to the full width and height of the activity's default display, for
        // example 1080 by 1920 on such a screen.
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        getDialog().getWindow().setLayout(dmDisplayMetrics.widthPixels, dmDisplayMetrics.heightPixels);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the WebView reference once the fragment is destroyed.
        yx_dialog_webview = null;
    }

}
