/*
 * Quick-registration form prefilled with a random account and password that the player may edit. A
 * click runs the shared consent check, shows a loading dialog and posts the trimmed fields. On
 * success it reports the registration and hands the same account and password to
 * ControlCenter.registerSuccess; failures close the dialog and toast through CallBackAdapter.
 */
package com.yx.gamesdk.login;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.ControlCenter;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.logreport.LogReportUtils;

import java.security.SecureRandom;

/**
 * 快速注册：预填随机账号密码（可修改），do=reg 成功后自动登录并展示账号密码
 */
public class RegisterQuickView extends FrameLayout implements View.OnClickListener {

	/**
	 * 32 symbols: lowercase letters without l and o, plus digits 2 to 9, so 0, 1, l and o never
	 * appear; 8 picks give 32^8 = 2^40 possible passwords.
	 */
	private static final String CHARS = "abcdefghijkmnpqrstuvwxyz23456789";
	private final SecureRandom mRandom = new SecureRandom();
	private Activity mActivity;
	private EditText mET_Account, mET_PassWord;
	private Button mRegister;

	public RegisterQuickView(Activity context) {
		super(context);
		mActivity = context;
		View view = inflate(context, Utils.addRInfo("layout", "yx_login_register"), this);
		mET_Account = (EditText) view.findViewById(Utils.addRInfo("id", "yx_register_account"));
		mET_PassWord = (EditText) view.findViewById(Utils.addRInfo("id", "yx_register_password"));
		mRegister = (Button) view.findViewById(Utils.addRInfo("id", "yx_btn_register"));
		// nextInt(90000000) yields 0 to 89999999, so the number spans 10000000 to 99999999 and
		// always has 8 digits, e.g. yx10000000.
		mET_Account.setText("yx" + (10000000 + mRandom.nextInt(90000000)));
		StringBuilder psd = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			psd.append(CHARS.charAt(mRandom.nextInt(CHARS.length())));
		}
		mET_PassWord.setText(psd);
		mRegister.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (!LoginByPhoneNunView.isAgreed(mActivity)) {
			return;
		}
		LoadingDialog.showDialogForLoading(mActivity, "注册中...", true);
		// Read at click time, so edits the player made to the prefilled values are what gets
		// registered.
		final String uname = mET_Account.getText().toString().trim();
		final String psd = mET_PassWord.getText().toString().trim();
		SDKHttpUtils.getInstance().postBASE_URL().addDo("reg")
				.addParams("uname", uname).addParams("pwd", psd)
				.build()
				.execute(new CallBackAdapter<BaseData>(BaseData.class) {
					@Override
					protected void onNext(BaseData t) {
						LogReportUtils.getDefault().onRegisterSuccReport(mActivity);
						// 自动登录，成功后显示浮标并弹出账号密码
						ControlCenter.getInstance().registerSuccess(mActivity, uname, psd, true, "1");
					}
				});
	}
}
