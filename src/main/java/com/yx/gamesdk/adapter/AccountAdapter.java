/*
 * Supplies the rows of a popup list of saved logins, one row per LoginInfo entry. Each row shows
 * the entry's user name, with a check mark only when that name equals the current text of the
 * account field. Tapping a row closes the popup, copies the name and password into the two form
 * fields and refreshes every row's check mark.
 */
package com.yx.gamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yx.gamesdk.net.model.LoginInfo;
import com.yx.gamesdk.utils.Utils;

import java.util.List;

public class AccountAdapter extends BaseAdapter {
	private TextView mAccount;
	private TextView mPassword;
	private String mCurrPassword;
	private boolean mIsShow;
	private LayoutInflater mInflater;
	private List<LoginInfo> mLoginInfoList;
	private Context mContext;
	protected PopupWindow mPop;

	/**
	 * The list is kept by reference and must be non-null, because getCount and getView read it
	 * directly.
	 */
	public AccountAdapter(Context context, List<LoginInfo> loginInfoList, TextView account, TextView password, PopupWindow pop, boolean isShow) {
		mContext = context;
		mAccount = account;
		mPassword = password;
		mPop = pop;
		mIsShow = isShow;
		mLoginInfoList = loginInfoList;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mLoginInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Read again on every bind, and the click listener below is replaced each time, so a
		// recycled row always fills in the values of its current position.
		final String name = mLoginInfoList.get(position).getU();
		final String password = mLoginInfoList.get(position).getP();

		// A view is inflated only when none is offered for reuse; its Holder is stored as the tag
		// so later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(Utils.addRInfo("layout", "yx_login_history_popup"), null);
			holder = new Holder();
			holder.view = (TextView) convertView.findViewById(Utils.addRInfo("id", "yx_history_account"));
			holder.image = (ImageView) convertView.findViewById(Utils.addRInfo("id", "yx_account_is_select"));
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (holder != null) {
			convertView.setId(position);
			holder.setId(position);
			holder.view.setText(name);
			// Example: with entries "a" and "b" and the account field showing "b", row 1 shows the
			// check and row 0 hides it; after a tap on row 0 the field reads "a" and the refresh
			// moves the check.
			if (name.equals(mAccount.getText().toString())) {
				holder.image.setVisibility(View.VISIBLE);
			} else {
				holder.image.setVisibility(View.GONE);
			}

			holder.view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPop.dismiss();
					mAccount.setText(name);
					mPassword.setText(password);
					mCurrPassword = password;
					mIsShow = false;
					notifyDataSetChanged();
				}
			});


		}
		return convertView;
	}

	class Holder {
		TextView view;
		ImageView image;

		void setId(int position) {
			view.setId(position);
			image.setId(position);
		}
	}
}
