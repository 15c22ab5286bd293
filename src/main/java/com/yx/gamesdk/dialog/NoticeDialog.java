/*
 * Shows a notice dialog with two radio tabs that switch between two child fragments in one frame:
 * a WebView with the newest notice and a list of all notices. onCreate creates the child
 * fragments, or recovers them by tag, and then initData asks the server for the current user's
 * notices with get_gg. The response loads the first notice's URL into the WebView and fills the
 * list adapter. Both of those fields are set on the dialog by the child fragments through
 * getParentFragment. Tapping a list item opens its page and reports it as read. On success, the
 * code posts a red point event and fetches the notices again.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yx.gamesdk.activity.CommonWebActivity;
import com.yx.gamesdk.adapter.CommonAdapter;
import com.yx.gamesdk.adapter.ViewHolder;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.model.NoticeBean;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.Utils;
import com.yx.mobile.eventbus.RedPointShowEvent;
import com.yx.mobile.eventbus.event.EventBus;

public class NoticeDialog extends BaseDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private RadioGroup yx_rg_notice;
	private RadioButton yx_rb_new_notice;
	private RadioButton yx_rb_select_history;
	private ImageView yx_iv_close_dia;
	private TextView yx_tv_top_title;

	/**
	 * Set by NewMessageFragment.initView, not by this dialog's own initView.
	 */
	private WebView yx_wv_notice;

	/**
	 * Set by NoticeListFragment.initView. onResume checks it for null.
	 */
	private CommonAdapter commonAdapter;

	private NewMessageFragment newMessageFragment;

	private NoticeListFragment noticeListFragment;

	private Fragment currentFragment;
	
	/**
	 * URL of the first notice. The WebView client keeps links that contain it inside the WebView.
	 */
	private String noticeUrl;
	
	@Override
	public String getLayoutId() {
		return "yx_dialog_notice";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate restores the child fragments that initFragment looks up.
		super.onCreate(savedInstanceState);
		initFragment(savedInstanceState);
	}

	private void initFragment(Bundle savedInstanceState) {
		FragmentTransaction mFragmentTransaction = getChildFragmentManager().beginTransaction();

		// After recreation, the fragments are found by the tags given below instead of being added
		// again, so the frame holds no duplicates. The transaction then commits empty.
		if (savedInstanceState != null) {
			noticeListFragment = (NoticeListFragment) getChildFragmentManager().findFragmentByTag("noticeListFragment");
			newMessageFragment = (NewMessageFragment) getChildFragmentManager().findFragmentByTag("newMessageFragment");
		} else {
			newMessageFragment = new NewMessageFragment();
			noticeListFragment = new NoticeListFragment();
			mFragmentTransaction.add(Utils.addRInfo("id", "yx_fl_notice"), newMessageFragment, "newMessageFragment");
			mFragmentTransaction.add(Utils.addRInfo("id", "yx_fl_notice"), noticeListFragment, "noticeListFragment");
		}
		mFragmentTransaction.commit();

		// initData is also called from NoticeListFragment.initView, so the request can run more
		// than once for each open.
		initData();

	}

	private void initData() {
		// Errors are ignored, so a failed request leaves the WebView and the list unchanged.
		SDKHttpUtils.getInstance().postBASE_URL().addDo("get_gg").addParams("type", "1").addParams("uname", BaseInfo.gSessionObj.getUname()).build().execute(new Callback<NoticeBean>(NoticeBean.class) {
			@Override
			protected void onError(int ret, String msg) {

			}

			@Override
			protected void onNext(NoticeBean t) {
				// An empty list leaves noticeUrl and the WebView untouched, but the empty list is
				// still passed to the adapter.
				if (t.getData().size() > 0) {
					noticeUrl = t.getData().get(0).getURL();
					yx_wv_notice.loadUrl(t.getData().get(0).getURL());
				}

				commonAdapter.setDatas(t.getData());
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction mFragmentTransaction = getChildFragmentManager().beginTransaction();
		// Hiding and showing, rather than replacing, keeps both fragments and their views alive.
		// commitAllowingStateLoss does not throw if the state was already saved.
		if (checkedId == yx_rb_new_notice.getId()) {
			mFragmentTransaction.hide(noticeListFragment);
			mFragmentTransaction.show(newMessageFragment);
			mFragmentTransaction.commitAllowingStateLoss();
			currentFragment = newMessageFragment;
		} else if (checkedId == yx_rb_select_history.getId()) {
			mFragmentTransaction.hide(newMessageFragment);
			mFragmentTransaction.show(noticeListFragment);
			mFragmentTransaction.commitAllowingStateLoss();
			currentFragment = noticeListFragment;
		}
	}

	@Override
	public void initView(View view) {
		yx_rg_notice = view.findViewById(Utils.addRInfo("id", "yx_rg_notice"));
		yx_rb_new_notice = view.findViewById(Utils.addRInfo("id", "yx_rb_new_notice"));
		yx_rb_select_history = view.findViewById(Utils.addRInfo("id", "yx_rb_select_history"));
		yx_rg_notice.setOnCheckedChangeListener(this);
		// The check is set after the listener, so the group's listener can show the newest notice
		// tab when this check changes.
		yx_rb_new_notice.setChecked(true);


		yx_iv_close_dia = view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
		yx_iv_close_dia.setOnClickListener(this);
		yx_tv_top_title = view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));
	}

	@Override
	public void onClick(View v) {
		if (yx_iv_close_dia == v) {
			dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (commonAdapter != null) {
			// Redraws the list when the dialog resumes, for example after returning from
			// CommonWebActivity.
			commonAdapter.notifyDataSetChanged();
		}
	}
	
	@SuppressLint("ValidFragment")
	public static class NewMessageFragment extends Fragment {

		public NewMessageFragment() {
		}

		private View mConvertView;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The view is inflated only once and then reused. It is detached from any old parent
			// before being returned, because a view can have only one parent. initView runs again
			// on every onCreateView.
			if (mConvertView == null) {
				mConvertView = inflater.inflate(Utils.addRInfo("layout", "yx_fragment_notice_newmessage"), null);
			}
			ViewGroup mViewGroup = (ViewGroup) mConvertView.getParent();
			if (mViewGroup != null) {
				mViewGroup.removeView(mConvertView);
			}
			initView(mConvertView);
			return mConvertView;
		}

		@SuppressLint("SetJavaScriptEnabled")
		private void initView(View view) {

			// The chained assignment publishes the WebView into the parent dialog, which requires
			// the parent fragment to be a NoticeDialog.
			WebView yx_wv_notice = ((NoticeDialog) getParentFragment()).yx_wv_notice = view.findViewById(Utils.addRInfo("id", "yx_wv_notice"));
			yx_wv_notice.getSettings().setJavaScriptEnabled(true);
			yx_wv_notice.getSettings().setSupportZoom(true);
			yx_wv_notice.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			yx_wv_notice.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

			yx_wv_notice.setWebViewClient(new NewWebViewClient());
			yx_wv_notice.getSettings().setBuiltInZoomControls(false);
			yx_wv_notice.getSettings().setUseWideViewPort(true);
			// Sets the initial zoom to 70 percent.
			yx_wv_notice.setInitialScale(70);
		}

		class NewWebViewClient extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A link that contains noticeUrl, such as that URL with a query string added,
				// loads in place. Any other link opens in CommonWebActivity. Returning true stops
				// the WebView's default handling in both cases.
				if (url.contains(((NoticeDialog) getParentFragment()).noticeUrl)) {
					view.loadUrl(url);
				}else {
					getActivity().startActivity(new Intent(getActivity(), CommonWebActivity.class).putExtra("url", url));
				}
				return true;
			}

		}

	}

	@SuppressLint("ValidFragment")
	public static class NoticeListFragment extends Fragment {

		private View mConvertView;

		public NoticeListFragment() {
		}

		private ListView listView;

		/**
		 * Read flag values from DataBean.getRead, used in convert to pick the text colors.
		 */
		private final int READ = 1;

		private final int NOREAD = 0;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			if (mConvertView == null) {
				mConvertView = inflater.inflate(Utils.addRInfo("layout", "yx_fragment_notice_list"), null);
			}
			ViewGroup mViewGroup = (ViewGroup) mConvertView.getParent();
			if (mViewGroup != null) {
				mViewGroup.removeView(mConvertView);
			}
			initView();
			return mConvertView;
		}

		private void initView() {
			listView = mConvertView.findViewById(Utils.addRInfo("id", "listView"));

			if (listView != null) {
				listView.setBackgroundColor(Color.WHITE);
				listView.setCacheColorHint(Color.WHITE);
				listView.setVerticalFadingEdgeEnabled(false);
				listView.setHorizontalFadingEdgeEnabled(false);
			}

			// Each row shows the time and the title. Unread rows get one text color and read rows
			// another, and any other flag value sets no color.
			final CommonAdapter<NoticeBean.DataBean> commonAdapter = new CommonAdapter<NoticeBean.DataBean>(getActivity(), Utils.addRInfo("layout", "yx_item_notice")) {

				@Override
				public void convert(ViewHolder holder, final NoticeBean.DataBean t, int position, View convertView) {
					holder.setText(Utils.addRInfo("id", "yx_tv_time"), t.getTdate());
					holder.setText(Utils.addRInfo("id", "yx_tv_title"), t.getTitle());

					if (t.getRead() == NOREAD) {
						Log.i("yx", "第" + position + "条消息未读");
						holder.setTextColor(Utils.addRInfo("id", "yx_tv_time"), 0xFFFF9A17);
						holder.setTextColor(Utils.addRInfo("id", "yx_tv_title"), 0xFFFF9A17);
					} else if (t.getRead() == READ) {
						Log.i("yx", "第" + position + "条消息已读");
						holder.setTextColor(Utils.addRInfo("id", "yx_tv_time"), 0xFF616161);
						holder.setTextColor(Utils.addRInfo("id", "yx_tv_title"), 0xFF616161);
					}
				}
			};
			((NoticeDialog) getParentFragment()).commonAdapter = commonAdapter;
			// The adapter is stored on the dialog before initData runs, so onNext can fill it.
			listView.setAdapter(commonAdapter);
			((NoticeDialog) getParentFragment()).initData();

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Takes the tapped notice from the adapter at the clicked position.
					final NoticeBean.DataBean dataBean = (NoticeBean.DataBean) parent.getAdapter().getItem(position);

					getActivity().startActivity(new Intent(getActivity(), CommonWebActivity.class).putExtra("url", dataBean.getURL()));
					// Opens the page first, then reports the notice_id as read. A failed report is
					// ignored.
					SDKHttpUtils.getInstance().postBASE_URL().addDo("notice_read").addParams("uname", BaseInfo.gSessionObj.getUname()).addParams("notice_id", dataBean.getNotice_id()).build().execute(new Callback<BaseData>(BaseData.class) {
						@Override
						protected void onError(int ret, String msg) {

						}

						@Override
						protected void onNext(BaseData t) {
							Log.i("yx", "已读消息上报成功 : " + dataBean.getNotice_id());
							// After a successful report, the code posts a red point event with "0"
							// and fetches the notices again so the list can show the new read
							// state.
							EventBus.getDefault().post(new RedPointShowEvent("0"));
							((NoticeDialog) getParentFragment()).initData();
							if (commonAdapter != null) {
								commonAdapter.notifyDataSetChanged();
							}
						}
					});
				}
			});

		}

	}

}
