/*
 * Account-and-password login panel that prefills its fields from login history. Channels "1" and
 * "3" read that history locally, from external storage or the app's own list depending on storage
 * permissions; other channels fetch it from the server's getuuid call. mList holds the history and
 * is shared by the prefill, the drop-down PopupWindow and its adapter. Row and delete clicks in
 * the adapter rewrite the fields and, on local channels, the stored history. The login button
 * posts the credentials; on success it stores the session and hands off to LoginControl.
 */
package com.yx.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yx.gamesdk.LoginControl;
import com.yx.gamesdk.dialog.ForgetPsdDialog;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.GetUuidBean;
import com.yx.gamesdk.net.model.LoginInfo;
import com.yx.gamesdk.net.model.LoginReturn;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.LoginInfoUtils;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.logreport.LogReportUtils;

import java.util.Collections;
import java.util.List;

/**
 * 账号登录
 * 
 */

public class LoginByAccountView extends FrameLayout implements View.OnClickListener {

	private Activity mActivity;
	private EditText mET_Account, mET_PassWord;// 用户名密码输入框
	private Button mLogin;
	private ImageView mIV_DeleteAccount;// 账号删除按钮
	private ImageView mIV_DeletePassWord;
	private LinearLayout mLayout;

	private GetUuidBean getUuidBean;
	/**
	 * Login history shown in the drop-down, replaced by getHistroyAccount or by the getuuid
	 * response. It stays null until one of them runs.
	 */
	private List<LoginInfo> mList;
	private List<LoginInfo> mLoginInfoList;
	private View mView;
	private ImageView mIV_AccountMore;// 下拉框popupwindow
	/**
	 * Created lazily in clickLoginMore and reset to null by closePopWindow, so the next open
	 * builds a new window.
	 */
	private PopupWindow pop;
	private ListView mListView;
	private LoginHistoryAdapter mAdapter;
	private TextView yx_login_forget_password;

	public LoginByAccountView(Activity context, AttributeSet attrs) {
		super(context, attrs);
		mActivity = context;
		mView = inflate(context,
				Utils.addRInfo("layout", "yx_login_account"), null);
	}

	/**
	 * This constructor inflates the layout into this view and then runs initView. The lookups in
	 * initView depend on mView being inflated first.
	 */
	public LoginByAccountView(Activity context) {
		super(context);
		mActivity = context;
		mActivity = context;
		mView = inflate(context,
				Utils.addRInfo("layout", "yx_login_account"), this);
		initView();
	}

	/**
	 * 初始化控件
	 */

	private void initView() {
		initFindId();
		if (isOfficeWeb()) {
			LoginInfo ret = initsetAccount();
			// getHistroyAccount fills mList as a side effect, and the fields are prefilled only
			// when that history is non-empty.
			if (mList != null && mList.size() != 0) {
				mET_Account.setText(ret.getU());
				mET_PassWord.setText(ret.getP());
			}
		} else {
			// Server history arrives asynchronously, so the fields stay empty until onNext runs;
			// the first entry is used.
			initServerAccount();
		}
		initListern();
	}

	/**
	 * 官网以外获取
	 */
	private void initServerAccount() {
		SDKHttpUtils.getInstance().postBASE_URL().addDo("getuuid").build()
				.execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {
					
					@Override
					protected void onNext(GetUuidBean t) {
						// An empty or missing data list leaves mList unchanged and only logs.
						if (t.getData() != null && t.getData().size() > 0) {
							mList = t.getData();
							if (mList != null && mList.size() != 0) {
								mET_Account.setText(mList.get(0).getU());
								mET_PassWord.setText(mList.get(0).getP());
							}
						} else {
							Log.i("yx", "getuuid data size no data");
						}
					}
					
				});
	}

	/**
	 * find和id
	 */
	private void initFindId() {
		// account
		mET_Account = (EditText) mView
				.findViewById(Utils.addRInfo("id", "yx_account_login_account"));
		mET_PassWord = (EditText) mView
				.findViewById(Utils.addRInfo("id", "yx_account_login_password"));
		mLayout = (LinearLayout) mView
				.findViewById(Utils.addRInfo("id", "yx_linearlayout_account"));
		mLogin = (Button) mView
				.findViewById(Utils.addRInfo("id", "yx_btn_login_account"));
		mIV_DeleteAccount = (ImageView) mView
				.findViewById(Utils.addRInfo("id", "yx_login_del_account"));
		mIV_DeletePassWord = (ImageView) mView
				.findViewById(Utils.addRInfo("id", "yx_login_del_password"));
		// The password clear icon starts hidden; the text watcher below shows it once there is
		// text.
		mIV_DeletePassWord.setVisibility(View.GONE);
		mIV_AccountMore = (ImageView) mView
				.findViewById(Utils.addRInfo("id", "yx_account_login_more"));
		yx_login_forget_password = (TextView) mView
				.findViewById(Utils.addRInfo("id", "yx_login_forget_password"));
	}

	// 设置监听器
	private void initListern() {
		// account
		mLogin.setOnClickListener(this);
		mIV_DeleteAccount.setOnClickListener(this);
		mIV_DeletePassWord.setOnClickListener(this);
		mIV_AccountMore.setOnClickListener(this);
		yx_login_forget_password.setOnClickListener(this);
		mET_Account.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Any focus change closes the history popup. The account clear icon appears only
				// when the field gains focus while non-empty, and it hides whenever focus leaves.
				String str = mET_Account.getText().toString();
				closePopWindow();
				if (hasFocus) {
					if (str != null && !str.equals("")) {
						mIV_DeleteAccount.setVisibility(View.VISIBLE);
					}
				} else {
					mIV_DeleteAccount.setVisibility(View.GONE);
				}
			}
		});

		mET_PassWord.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String str = mET_PassWord.getText().toString();
				closePopWindow();
				if (hasFocus) {
					if (str != null && !str.equals("")) {
						mIV_DeletePassWord.setVisibility(View.VISIBLE);
					}
				} else {
					mIV_DeletePassWord.setVisibility(View.GONE);
				}
			}
		});
		// Keeps the password clear icon in step with the field's content on every edit, whatever
		// the focus.
		mET_PassWord.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {
					mIV_DeletePassWord.setVisibility(View.GONE);
				}else {
					mIV_DeletePassWord.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	// 设置账号密码
	private LoginInfo initsetAccount() {
		// 获取历史登陆账号
		LoginInfo ret = getHistroyAccount();
		Log.i("yx", "ret : " + ret);
		return ret;
	}

	private void closePopWindow() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			pop = null;
		}
	}

	/**
	 * 返回最后登录用户
	 */
	private LoginInfo getHistroyAccount() {
		// The app's internal list is used only when both read and write external-storage
		// permissions are denied. If either permission is granted, history comes from external
		// storage. The first time that happens, tracked by the YX_FIRST_ADD_ACC preference, the
		// internal list is copied there once.
		if (mActivity.checkPermission("android.permission.READ_EXTERNAL_STORAGE",
				android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED &&
				mActivity.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE",
						android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
			mList = LoginInfoUtils.getAppLoginInfoList(mActivity);
		} else {
			boolean isFirstAdd = (Boolean) SPUtils.get(mActivity, "YX_FIRST_ADD_ACC", true);
			if (isFirstAdd) {
				SPUtils.put(mActivity, "YX_FIRST_ADD_ACC", false);
				LoginInfoUtils.addAppLoginInfoToSDCardList(mActivity);
			}
			mList = LoginInfoUtils.getLoginInfoFormSDCard();
		}
		// mList is reversed in place before the last login is picked, so the drop-down lists
		// entries in reverse of their stored order.
		Collections.reverse(mList);
		return LoginInfoUtils.getLastLoginInfo(
				BaseInfo.gApplicaitonContext, mList);
	}

	/**
	 * 账号登陆按钮监听器
	 */
	@Override
	public void onClick(View view) {
		if (view == mLogin) {
			// Nothing happens until the agreement check in LoginByPhoneNunView passes.
			if (!LoginByPhoneNunView.isAgreed(mActivity)) {
				return;
			}
			// 加上转圈圈
			LoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
			final String uname = mET_Account.getText().toString();
			final String psd = mET_PassWord.getText().toString();
			int type = 1;// 类型：1=密码原文 2=密码密文（32位）
			// A 32-character password is sent as type 2 (ciphertext), anything else as type 1
			// (plain text). An 8-character password gives type 1, and any 32-character input
			// counts as ciphertext.
			if (psd.length() == 32) {
				type = 2;
			}

			SDKHttpUtils.getInstance().postBASE_URL().addDo("login")
					.addParams("uname", uname).addParams("pwd", psd)
					.addParams("type", type + "").build()
					.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

						@Override
						protected void onNext(LoginReturn results) {
							// On success the response becomes the global session. LoginControl
							// then starts the floating view with these credentials and login type
							// "1", and the login is reported.
							BaseInfo.gSessionObj = results;
							LoginControl.getInstance().startFloatViewService(mActivity, uname, psd, "1");
							LogReportUtils.getDefault().onLoginReport(results);
						}

						@Override
						protected void onError(int ret, String msg) {
							// On failure the loading dialog is closed and the server's message is
							// shown.
							LoadingDialog.cancelDialogForLoading();
							ToastUtils.toastShow(getContext(), msg);
						}
						
					});

		} else if (view == mIV_DeleteAccount) {
			// Clearing the account also clears the password.
			mET_Account.setText("");
			mET_PassWord.setText("");
			mIV_DeleteAccount.setVisibility(View.GONE);
		} else if (view == mIV_AccountMore) {
			clickLoginMore();
		} else if (view == mIV_DeletePassWord) {
			mET_PassWord.setText("");
			mIV_DeletePassWord.setVisibility(View.GONE);
		} else if (view == yx_login_forget_password) {
			//打开找回密码的dialog
			ForgetPsdDialog forgetPsdDialog = new ForgetPsdDialog();
			forgetPsdDialog.show(mActivity.getFragmentManager(),
					"ForgetPsdDialog");
		}

	}

	protected void clickLoginMore() {
		// Without any history the drop-down never opens.
		if (mList == null || mList.size() < 1) {
			return;
		}
		if (pop == null) {
			// The ListView and adapter are built once and reused by every new PopupWindow. The
			// empty header and footer views give dividers at both ends.
			if (mAdapter == null) {
				mAdapter = new LoginHistoryAdapter();
				mListView = new ListView(mActivity);
				mListView.setFooterDividersEnabled(true);
				mListView.setHeaderDividersEnabled(true);
				mListView.addHeaderView(new View(mActivity));
				mListView.addFooterView(new View(mActivity));
				mListView.setAdapter(mAdapter);
			}
			Log.i("yx", "pop == null");
			// The popup matches the account row's width and is 3.5 row heights tall: a 600x80 row
			// gives 600x280.
			pop = new PopupWindow(mListView, mLayout.getWidth(),
					(int) (mLayout.getHeight() * 3.5));
			pop.setOutsideTouchable(true);
			ColorDrawable drawble = new ColorDrawable(0);
			pop.setFocusable(true);
			pop.setBackgroundDrawable(drawble);
			pop.showAsDropDown(mLayout);
		} else if (pop.isShowing()) {
			Log.i("yx", "isShow");
			pop.dismiss();
		} else {
			Log.i("yx", "!isShow");
			pop.showAsDropDown(mLayout);
		}
	}

	/**
	 * Reads mList directly, so changes to that list appear after notifyDataSetChanged.
	 */
	class LoginHistoryAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public LoginHistoryAdapter() {
			mInflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			// When the list becomes empty, such as after the last delete, counting dismisses the
			// visible popup as a side effect.
			if (mList.size() == 0 && pop != null && pop.isShowing()) {
				pop.dismiss();
			}
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are never fetched by position; rows read mList themselves.
			return null;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// Name and password are captured at each bind, so the handlers set below act on the
			// account currently shown in this row.
			final String name = mList.get(position).getU();
			final String password = mList.get(position).getP();
			Holder holder = null;
			if (view == null) {
				view = mInflater.inflate(
						Utils.addRInfo("layout", "yx_login_history_popup"),
						null);
				holder = new Holder();
				holder.accountTextView = (TextView) view
						.findViewById(Utils.addRInfo("id", "yx_history_account"));
				holder.image = (ImageView) view
						.findViewById(Utils.addRInfo("id", "yx_account_is_select"));
				//删除账号按钮
				holder.iv_del_account = (ImageView) view
						.findViewById(Utils.addRInfo("id", "yx_iv_del_account"));
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			if (holder != null) {
				// The row and its child views take the position as their id.
				view.setId(position);
				holder.setId(position);
				Log.i("yx", "name : " + name);
				holder.accountTextView.setText(mList.get(position).getU());
				// The check mark appears only on the row whose account matches the account field's
				// current text.
				if (name.equals(mET_Account.getText().toString())) {
					holder.image.setVisibility(View.VISIBLE);
				} else {
					holder.image.setVisibility(View.GONE);
				}
				holder.accountTextView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						// Picking a row fills both fields. On local channels the account is
						// deleted and re-added on external storage, and initsetAccount reloads
						// mList before the adapter refreshes.
						pop.dismiss();
						mET_Account.setText(name);
						mET_PassWord.setText(password);
						if (isOfficeWeb()) {
							LoginInfoUtils.delAccountFormSDCard(name);
							LoginInfoUtils.addLoginInfoToSDCard(getContext(),
									name, password);
							initsetAccount();
						}
						mAdapter.notifyDataSetChanged();
					}
				});
				// Delete icons appear only on the channels that keep local history.
				if (isOfficeWeb()) {
					holder.iv_del_account.setVisibility(View.VISIBLE);
				}else {
					holder.iv_del_account.setVisibility(View.GONE);
				}
				holder.iv_del_account.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Local channels remove the account from external storage and from the app
						// list, then reload mList. If the deleted account is in the field, both
						// fields are cleared.
						if (isOfficeWeb()) {
							LoginInfoUtils.delAccountFormSDCard(name);
							// 无存储权限时登录历史取自app内的列表，两处都删除
							LoginInfoUtils.delAppLoginInfo(getContext(), new LoginInfo(name, password));
							initsetAccount();
						}
						if (name.equals(mET_Account.getText().toString().trim())) {
							mET_Account.setText("");
							mET_PassWord.setText("");
						}
						notifyDataSetChanged();
					}
				});
			}
			return view;
		}

		class Holder {
			TextView accountTextView;
			ImageView image;
			ImageView iv_del_account;

			void setId(int position) {
				accountTextView.setId(position);
				image.setId(position);
				iv_del_account.setId(position);

			}
		}
	}

	/**
	 * 官网
	 */
	private boolean isOfficeWeb() {
		// Channel ids "1" and "3" use locally stored history, and any other id uses the server
		// list. A null gChannelId makes this throw NullPointerException.
		return BaseInfo.gChannelId.equals("1") || BaseInfo.gChannelId.equals("3");
	}
}
