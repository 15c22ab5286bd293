package com.yx.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.mobile.eventbus.GetEventNotify;
import com.yx.mobile.eventbus.event.EventBus;

public class WebReActivity extends Activity {

	/**
	 * Intent extra key for the page URL to load.
	 */
	private final String PAY_URL = "pay_url";
	/**
	 * Intent extra key for the payment type, used for both the loading text and the background
	 * choice.
	 */
	private final String BACKGROUND = "bg";
	/**支付宝支付*/
	private final String BACKGROUND_ALIPAY = "alipay";
	private final String BACKGROUND_UPMP = "upmp";

	private final String PAY_WX = "weixin:";
	private final String PAY_AL = "alipays://";
    /**
     * Payload of the event posted on EventBus when the user backs out of the page.
     */
    private final String CLOSE = "close";
	private WebView mWeb_Recharge;
	private RelativeLayout mRelativeLayout;
	private String mPath = null;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(Utils.addRInfo("layout", "yx_web_recharge"));
		Intent intenet = getIntent();
		mPath = intenet.getStringExtra(PAY_URL);
//		加载提示中显示的支付方式名称
		String payType = intenet.getStringExtra(BACKGROUND);
		// "zfb" and "wei" are turned into display names for the loading text, and any other value
		// is shown as it is. The extra must be present, or equals throws.
		if(payType.equals("zfb")){
			payType = "支付宝";
		}else if(payType.equals("wei")){
			payType = "微信支付";
		}
		// Dismissing the loading dialog finishes the activity, so cancelling the loading also
		// closes the payment page.
		LoadingDialog.showDialogForLoading(this, "正在拉取"+payType, true, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		mWeb_Recharge = (WebView) findViewById(Utils.addRInfo("id","yx_web_recharge"));
		// 获取布局
		mRelativeLayout = (RelativeLayout) findViewById(Utils.addRInfo("id","yx_web_recharge_layout"));
		// 透明背景
		mWeb_Recharge.setBackgroundColor(0);
		// The extra is read again raw here, not the mapped payType. Only "alipay" and "upmp" get a
		// background drawable, and "zfb" or "wei" get none.
		if (intenet.getStringExtra(BACKGROUND).equals(BACKGROUND_ALIPAY)) { //支付宝支付
			Log.i("bg", "enter ");
			mWeb_Recharge.setBackgroundResource(Utils.addRInfo("drawable", "yx_alipay_port"));
			mWeb_Recharge.setVisibility(View.VISIBLE);
		} else if (intenet.getStringExtra(BACKGROUND).equals(BACKGROUND_UPMP)) {
			mWeb_Recharge.setBackgroundResource(Utils.addRInfo("drawable", "yx_pay_upmp_port"));
			mWeb_Recharge.setVisibility(View.VISIBLE);
		}

		WebSettings webSettings = mWeb_Recharge.getSettings();

		// JavaScript is needed for the injected click script and the bridge, and DOM storage for
		// the page's own scripts.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDomStorageEnabled(true);
		mWeb_Recharge.loadUrl(mPath);
		mWeb_Recharge
						.addJavascriptInterface(new JavascriptInterfaces(this),
								"imagelistner");
		mWeb_Recharge.setWebViewClient(new SampleWebViewClient());

	}


	// 注入js函数监听
	private void openImage() {
		// Sets the click handler of the first a element to call the bridge's openImage. A page
		// with no a element makes the script fail inside the page, and the bridge is then never
		// reached.
		mWeb_Recharge
				.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"a\");objs[0].onclick=function(){window.imagelistner.openImage(this.src);  }})()");
	}

	// js通信接口
	public class JavascriptInterfaces {
		public JavascriptInterfaces(Context context) {
		}

		/**
		 * From API 17 only methods with this annotation are reachable from JavaScript.
		 */
		@JavascriptInterface
		public void openImage(String img) {
			WebReActivity.this.finish();
		}

	}

	private class SampleWebViewClient extends WebViewClient {
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("yx", "url : " +url);
			// ACTION_VIEW lets whichever installed app owns the scheme open the link. The activity
			// finishes whether or not such an app was found.
			if(parseAlipayScheme(url)){
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					WebReActivity.this.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// The pay app is not installed: the page closes all the same and the order is
					// queried unpaid.
				}
				WebReActivity.this.finish();
			} else if (url.startsWith(PAY_WX)) {
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
				try {
					WebReActivity.this.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No WeChat installed: as above.
				}
				WebReActivity.this.finish();
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
			return true;
		}



		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after every page finishes, so each newly loaded page gets the click hook again.
			openImage();
		}

		/**
		 * SSL证书错误时取消加载
		 */
		@Override
		public void onReceivedSslError(WebView webView,
				SslErrorHandler sslErrorHandler, SslError sslError) {
			// Cancelling on any SSL error stops the load, so a page with a certificate problem
			// never shows.
			if (sslErrorHandler != null) {
				sslErrorHandler.cancel();
			}

		}
		private boolean parseAlipayScheme(String url){
			boolean isAlipay = false;
			if(url.startsWith(PAY_AL)){
				isAlipay = true;
			}else{
				Log.i("pay", "return fasle ");
			}
			return isAlipay;
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("yx", "OnKeyDown:" + keyCode);
		// The back key clears the background, finishes the screen and posts the close event.
		// Returning true consumes the key, so the superclass's default handling does not run for
		// this press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mWeb_Recharge.setBackground(null);
			finish();

            EventBus.getDefault().post(new GetEventNotify(CLOSE));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// setBackground needs API 16, hence the RequiresApi annotations. The close event tells
		// listeners the page was left by the user rather than through a pay-app redirect.
		mWeb_Recharge.setBackground(null);
		finish();
        EventBus.getDefault().post(new GetEventNotify(CLOSE));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        Log.d("yx", "onDestroy:");
	}
}
