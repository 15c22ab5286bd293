package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.yx.gamesdk.API;
import com.yx.gamesdk.dialog.callback.LogOutListern;
import com.yx.gamesdk.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows a short countdown, then logs out through API and closes itself.
 */
public class LogoutAfterUpdataAccountDialog extends BaseDialogFragment {
	private TextView yx_tv_back_login;
	
	
	public LogoutAfterUpdataAccountDialog() {
	}
	
	@SuppressLint("ValidFragment")
	public LogoutAfterUpdataAccountDialog(LogOutListern logOutListern) {
	}
	
	private Timer timer = new Timer();
	
	private int cnt = 3;
	
	@Override
	public String getLayoutId() {
		return "yx_dialog_logout_afterupdataaccount";
	}
	
	@Override
	public void initView(View view) {
		yx_tv_back_login = view.findViewById(Utils.addRInfo("id", "yx_tv_back_login"));
		yx_tv_back_login.setText("即将回到登录界面(" + cnt + "s)");
		// Ticks every 1000 ms, starting at once, and the label counts 3, 2, 1, 0. cnt is read and
		// counted down on the timer thread only. Once it falls below zero, the timer is cancelled
		// and logout runs on the UI thread. dismissAllowingStateLoss avoids a throw if state was
		// already saved. onDestroyView cancels the timer of a dialog closed before the end.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				final int left = cnt--;
				yx_tv_back_login.post(new Runnable() {

					@Override
					public void run() {
						yx_tv_back_login.setText("即将回到登录界面(" + left + "s)");
					}
				});
				if (cnt < 0) {
					cnt = 3;
					timer.cancel();
					yx_tv_back_login.post(new Runnable() {

						@Override
						public void run() {
							API.getInstance().logout(getActivity());
							dismissAllowingStateLoss();
						}
					});
				}
			}
		}, 0, 1000);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		timer.cancel();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
		if (getDialog() != null && getDialog().getWindow() != null) {
			// Sized from the longer side. For example, a 1920x1080 landscape screen gives 864x672
			// pixels.
			if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
				getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.45), (int) (dmDisplayMetrics.widthPixels * 0.35));
			} else {
				getDialog().getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * 0.45), (int) (dmDisplayMetrics.heightPixels * 0.35));
			}
		}
	}
}
