/*
 * Builds full-screen loading dialogs from the yx_dialog_loading layout and puts a message into its
 * tv_loadview_msg text view. The static overloads share one static mLoadingDialog, which
 * cancelDialogForLoading cancels. Instance methods keep their own mCustomLoadingDialog, which
 * cancelCustomDialogForLoading cancels. Each show call builds a new Dialog and overwrites the
 * field, so a cancel reaches only the most recent dialog of that kind. The overloads differ in
 * resource lookup (Utils.addRInfo with or without a context), message text, whether back can
 * cancel, and an optional dismiss listener.
 */
package com.yx.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.gamesdk.utils.Utils;

/** 全局耗时Loading */
public class LoadingDialog {
	
	/**
	 * Shared by every static show call; a second show before a cancel leaves the first dialog open
	 * with no reference here.
	 */
	private static Dialog mLoadingDialog;
	private Dialog mCustomLoadingDialog;

	/**
	 * Resource ids come from Utils.addRInfo with the given context. Back can cancel the dialog
	 * only when isCancelable is true; touches outside never cancel it.
	 */
	public static Dialog showDialogForLoading(Activity context, String msg, boolean isCancelable) {
		View loadingView = LayoutInflater.from(context).inflate(Utils.addRInfo(context, "layout", "yx_dialog_loading"), null);// 得到加载view
		TextView tv_loadview_msg = (TextView) loadingView.findViewById(Utils.addRInfo(context, "id", "tv_loadview_msg"));
		
		tv_loadview_msg.setText(msg);
		
		// 创建自定义样式
		mLoadingDialog = new Dialog(context, Utils.addRInfo(context, "style", "_CustomDialog"));
		mLoadingDialog.setCancelable(isCancelable);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setContentView(loadingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		mLoadingDialog.show();
		return mLoadingDialog;
	}

	/**
	 * Same as the three-argument overload, with the listener set after show(). Android's cancel()
	 * leads to a dismiss, so the listener also fires through cancelDialogForLoading.
	 */
	public static Dialog showDialogForLoading(Activity context, String msg, boolean isCancelable, DialogInterface.OnDismissListener onDismiss) {
		View loadingView = LayoutInflater.from(context).inflate(Utils.addRInfo(context, "layout", "yx_dialog_loading"), null);// 得到加载view
		TextView tv_loadview_msg = (TextView) loadingView.findViewById(Utils.addRInfo(context, "id", "tv_loadview_msg"));

		tv_loadview_msg.setText(msg);

		// 创建自定义样式
		mLoadingDialog = new Dialog(context, Utils.addRInfo(context, "style", "_CustomDialog"));
		mLoadingDialog.setCancelable(isCancelable);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setContentView(loadingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		mLoadingDialog.show();
		mLoadingDialog.setOnDismissListener(onDismiss);
		return mLoadingDialog;
	}

	/**
	 * Uses the fixed text 加载中... and is always cancelable by back. Ids come from the addRInfo
	 * overload that takes no context.
	 */
	public static Dialog showDialogForLoading(final Activity context) {
		// 得到加载view
		View loadingView = LayoutInflater.from(context).inflate(Utils.addRInfo("layout", "yx_dialog_loading"), null);
		TextView tv_loadview_msg=(TextView) loadingView.findViewById(Utils.addRInfo("id", "tv_loadview_msg"));
		tv_loadview_msg.setText("加载中...");
		// 创建自定义样式
		mLoadingDialog = new Dialog(context, Utils.addRInfo("style", "_CustomDialog"));
		mLoadingDialog.setCancelable(true);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setContentView(loadingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		mLoadingDialog.show();
		return mLoadingDialog;
	}

	/**
	 * Same as the one-argument overload, but with the caller's message.
	 */
	public static Dialog showDialogForLoading(Activity context, String msg) {
		View loadingView = LayoutInflater.from(context).inflate(Utils.addRInfo("layout", "yx_dialog_loading"), null);// 得到加载view
		TextView tv_loadview_msg=(TextView) loadingView.findViewById(Utils.addRInfo("id", "tv_loadview_msg"));
		tv_loadview_msg.setText(msg);
		mLoadingDialog = new Dialog(context, Utils.addRInfo("style", "_CustomDialog"));
		mLoadingDialog.setCancelable(true);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setContentView(loadingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		mLoadingDialog.show();
		return mLoadingDialog;
	}

	/** 取消Loading提示对话框 */
	public static void cancelDialogForLoading() {
		// Before the first show the field is null and nothing happens.
		if(mLoadingDialog != null)
			mLoadingDialog.cancel();
	}

	/** 让Loading提示显示在WebView最上层 */
	public Dialog showCustomDialogForLoading(final Activity context) {
		initCustomDiaLoading(context, "加载中...") ;
		// Returns the dialog just shown, so the caller can hold it or add listeners.
		return mCustomLoadingDialog;
	}

	/** 让Loading提示显示在WebView最上层 */
	public Dialog showCustomDialogForLoading(final Activity context,
			String msg) {
		initCustomDiaLoading(context, msg) ;
		return mCustomLoadingDialog;
	}

	/**
	 * Differs from the static builders only in setting the window type before show(), and in
	 * storing the dialog on this instance.
	 */
	private void initCustomDiaLoading(final Activity context, String msg) {
		// 得到加载view
		View loadingView = LayoutInflater.from(context).inflate(Utils.addRInfo("layout", "yx_dialog_loading"), null);
		TextView tv_loadview_msg = (TextView) loadingView.findViewById(Utils.addRInfo("id", "tv_loadview_msg"));
		tv_loadview_msg.setText(msg);

		// 创建自定义样式
		mCustomLoadingDialog = new Dialog(context, Utils.addRInfo("style", "_CustomDialog"));
		mCustomLoadingDialog.setCancelable(true);
		mCustomLoadingDialog.setCanceledOnTouchOutside(false);
		// The window type has to be set before show(); an application window of the activity
		// already sits above its content such as a WebView, and needs no overlay permission.
		mCustomLoadingDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		mCustomLoadingDialog.setContentView(loadingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mCustomLoadingDialog.show();
	}

	/** 取消Loading提示对话框 */
	public void cancelCustomDialogForLoading() {
		// Stays null until a showCustomDialogForLoading call on this same instance.
		if (null != mCustomLoadingDialog) {
			mCustomLoadingDialog.cancel();

		}
	}


}
