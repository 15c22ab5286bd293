/*
 * Shows a title-less exit confirmation dialog with two buttons. Confirming notifies the supplied
 * ExitListener and dismisses; the other button opens a web page in an external viewer and
 * dismisses. The listener is held from construction until a click. onCreateView wires both
 * buttons, and onStart sizes the window once the dialog exists.
 */
package com.yx.gamesdk.fragmentdialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.yx.gamesdk.utils.Utils;

public class ExitDiglogFragment extends DialogFragment {

	private Button mBtnExitSure;
	private Button mBtnExitCancel;
	private ExitListener mExitListener;

	/**
	 * Constructor for callers that need the exit callback; the no-argument constructor leaves
	 * mExitListener null, which the confirm handler tolerates.
	 */
	@SuppressLint("ValidFragment")
	public ExitDiglogFragment(
			ExitListener exitListener) {
		mExitListener = exitListener;
	}

	public ExitDiglogFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The no-title feature has to be requested before the layout is inflated into the dialog.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(Utils.addRInfo("layout", "yx_exit_fragment"), container);
		mBtnExitSure = (Button) view.findViewById(Utils.addRInfo("id", "yx_exit_sure"));
		mBtnExitSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener, confirming only closes the dialog.
				if (mExitListener != null) {
					mExitListener.exitSuccess();
				}
				dismiss();
				
			}
		});
		
		mBtnExitCancel = (Button) view.findViewById(Utils.addRInfo("id", "yx_exit_cencal"));
		mBtnExitCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转官网
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");   
		        Uri content_url = Uri.parse("http://m.gamesite.example/wap/");   
		        intent.setData(content_url);
		        startActivity(intent);
		        dismiss();
			}
		});
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		Dialog dialog = getDialog();
		if(dialog != null){
			Window window = dialog.getWindow();
			window.findViewById(android.R.id.content);
			// A transparent window background means only the inflated layout's own shape is
			// visible.
			window.setBackgroundDrawable(new ColorDrawable(0));
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Landscape takes 80% of what Utils.getScreenHeight reports, so a 1920x1080 display
			// gives a width of 864. Portrait takes 80% of the reported screen width. The height
			// always wraps the content.
			if (dm.widthPixels > dm.heightPixels) {//横屏
				getDialog().getWindow().setLayout((int) (Utils.getScreenHeight(getActivity()) * 0.8),  ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				getDialog().getWindow().setLayout((int) (Utils.getScreenWidth(getActivity()) * 0.8),  ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
	}

	public interface ExitListener {
		void exitSuccess();
	}
}
