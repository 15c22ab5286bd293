/*
 * Phone-number login form attached to this FrameLayout. The get-code button posts the trimmed
 * phone number and starts the button's countdown once the server answers. The login button first
 * runs isAgreed, then shows a loading dialog and posts phone and code. On success the LoginReturn
 * becomes BaseInfo.gSessionObj and goes to LoginControl and the login report. Failures in both
 * requests go through CallBackAdapter, which closes the loading dialog and toasts the server
 * message. RegisterQuickView reuses the static isAgreed check.
 */
package com.yx.gamesdk.login;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.yx.gamesdk.LoginControl;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.CountDownTimerButton;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.gather.connect.ConnectSDK;
import com.yx.logreport.LogReportUtils;

/**
 * 手机验证码登录（do=mobile_code 发送验证码，do=mobile_login 登录；新号码由服务端建号）
 */
public class LoginByPhoneNunView extends FrameLayout implements View.OnClickListener {

	private Activity mActivity;
	private EditText mET_Phone, mET_Code;
	private CountDownTimerButton mGetCode;
	private Button mLogin;

	public LoginByPhoneNunView(Activity context) {
		super(context);
		mActivity = context;
		View view = inflate(context, Utils.addRInfo("layout", "yx_login_phone"), this);
		mET_Phone = (EditText) view.findViewById(Utils.addRInfo("id", "yx_phone_login_phone"));
		mET_Code = (EditText) view.findViewById(Utils.addRInfo("id", "yx_phone_login_code"));
		mGetCode = (CountDownTimerButton) view.findViewById(Utils.addRInfo("id", "yx_btn_get_code"));
		mLogin = (Button) view.findViewById(Utils.addRInfo("id", "yx_btn_login_phone"));
		mGetCode.setOnClickListener(this);
		mLogin.setOnClickListener(this);
	}

	/**
	 * 需同意隐私协议时（getInit()==1），未勾选则提示并返回false
	 */
	static boolean isAgreed(Activity activity) {
		// Consent is required only when a police-check config exists and its init is 1; otherwise
		// the method returns true at once. The flag is read with a Boolean default, so get returns
		// a Boolean and the cast holds.
		if (ConnectSDK.getInstance().getPoliceCheck() != null && ConnectSDK.getInstance().getPoliceCheck().getInit() == 1
				&& !(Boolean) SPUtils.get(activity, "IS_AGREE_YINSIXIEYI", false)) {
			ToastUtils.toastShow(activity, "请先认真阅读并同意隐私协议");
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View view) {
		// Read once per click, trimmed, and used by both requests; an empty field is still sent.
		final String phone = mET_Phone.getText().toString().trim();
		if (view == mGetCode) {
			SDKHttpUtils.getInstance().postBASE_URL().addDo("mobile_code")
					.addParams("phone", phone)
					.isShowprogressDia(true, mActivity, "正在获取验证码...")
					.build()
					.execute(new CallBackAdapter<BaseData>(BaseData.class) {
						@Override
						protected void onNext(BaseData t) {
							ToastUtils.toastShow(mActivity, "验证码发送成功");
							// The countdown starts only after a successful response, so a failed
							// send leaves the button usable.
							mGetCode.startTimer();
						}
					});
		} else if (view == mLogin) {
			// The check runs before any dialog is shown, so a refusal leaves no loading dialog
			// open.
			if (!isAgreed(mActivity)) {
				return;
			}
			// Shown directly rather than through isShowprogressDia; CallBackAdapter.onError
			// cancels it on failure.
			LoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
			SDKHttpUtils.getInstance().postBASE_URL().addDo("mobile_login")
					.addParams("phone", phone)
					.addParams("code", mET_Code.getText().toString().trim())
					.build()
					.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
						@Override
						protected void onNext(LoginReturn results) {
							// Set first, so the session is in place before the float view service
							// starts and the report runs.
							BaseInfo.gSessionObj = results;
							// 验证码登录没有密码，不记入登录历史
							LoginControl.getInstance().startFloatViewService(mActivity, results.getUname(), "", "1");
							LogReportUtils.getDefault().onLoginReport(results);
						}
					});
		}
	}
}
