/*
 * Shows customer-service contact options in a dialog, each visible only when the server returns a
 * usable value for it. initView wires every button to onClick and calls initData, which posts the
 * "kf" request with the session uid. A successful reply is stored in getGameCssBean and sets each
 * option's visibility; an error shows the message and hides all four options. onClick then builds
 * an intent from the stored value behind the clicked option, so the options depend on the reply
 * having arrived.
 */
package com.yx.gamesdk.dialog;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yx.gamesdk.activity.CommonWebActivity;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.GetGameCssBean;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;

public class ContactCustomerServicesDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView yx_tv_call_phone;
    private TextView yx_tv_add_qq;
    private TextView yx_tvcontact_online;
    /**
     * Null until the "kf" request succeeds; onClick reads its data for every option except close.
     */
    private GetGameCssBean getGameCssBean;
    private TextView yx_tv_add_qq_group;
    private ImageView yx_iv_close_dia;
    private TextView yx_tv_top_title;
    @Override
    public String getLayoutId() {
        return "yx_dialog_contact_customer";
    }

    @Override
    public void initView(View view) {
        yx_iv_close_dia = (ImageView) view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_tv_call_phone = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_call_phone"));
        yx_tv_call_phone.setOnClickListener(this);
        yx_tv_add_qq = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_add_qq"));
        yx_tv_add_qq.setOnClickListener(this);
        yx_tvcontact_online = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tvcontact_online"));
        yx_tvcontact_online.setOnClickListener(this);

        yx_tv_add_qq_group = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_add_qq_group"));
        yx_tv_add_qq_group.setOnClickListener(this);
        yx_tv_top_title = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"));


        // Runs after all view lookups, so both callbacks can change the options' visibility.
        initData();
    }

    private void initData() {
        SDKHttpUtils.getInstance().postBASE_URL().addDo("kf").addParams("uid",BaseInfo.gSessionObj.getUid()).build().execute(new Callback<GetGameCssBean>(GetGameCssBean.class) {
            @Override
            protected void onError(int ret, String msg) {
                ToastUtils.toastShow(getActivity(), msg);
                noGameCss();
            }

            @Override
            protected void onNext(GetGameCssBean results) {
                initGetGameCss(results);
            }
        });
    }

    /**
     * An option is hidden when its value is empty or the string "0"; for example, kft of "0" hides
     * the phone option. The mapping is qun to the group option, kfq to yx_tv_add_qq, kft to the
     * phone option and url to the online option. t.getData() must not be null.
     */
    private void initGetGameCss(GetGameCssBean t) {
        getGameCssBean = t;
        if (TextUtils.isEmpty(t.getData().getQun()) || t.getData().getQun().equals("0")) {
            yx_tv_add_qq_group.setVisibility(View.GONE);
        } else {
            yx_tv_add_qq_group.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(t.getData().getKfq()) || t.getData().getKfq().equals("0")) {
            yx_tv_add_qq.setVisibility(View.GONE);
        } else {
            yx_tv_add_qq.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(t.getData().getKft()) || t.getData().getKft().equals("0")) {
            yx_tv_call_phone.setVisibility(View.GONE);
        } else {
            yx_tv_call_phone.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(t.getData().getUrl()) || t.getData().getUrl().equals("0")) {
            yx_tvcontact_online.setVisibility(View.GONE);
        } else {
            yx_tvcontact_online.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Views set to GONE receive no clicks, so after an error only the close icon can be used.
     */
    private void noGameCss() {
        yx_tvcontact_online.setVisibility(View.GONE);
        yx_tv_call_phone.setVisibility(View.GONE);
        yx_tv_add_qq.setVisibility(View.GONE);
        yx_tv_add_qq_group.setVisibility(View.GONE);
    }

    @Override

    public void onClick(View v) {

        // Options are told apart by reference, comparing against the fields set in initView.
        if (v == yx_tv_call_phone) {
            try {
                // ACTION_DIAL opens the dialer with the kft number filled in and places no call
                // itself, so it needs no call permission; a device without a dialer ends in the
                // catch and sees a toast.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + getGameCssBean.getData().getKft()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("yx","Intent.ACTION_DIAL:  "+e.getMessage().toString());
                ToastUtils.toastShow(mContext, "该设备暂不支持电话功能");
            }
        } else if (v == yx_tv_add_qq) {

            // The kfq value is appended as the uin query parameter of a fixed URI; if no installed
            // app handles it, startActivity throws and a toast is shown.
            String qqUrl = "mqqwpa://im/chat?chat_type=crm&uin=" + getGameCssBean.getData().getKfq() + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
            }

        } else if (v == yx_tvcontact_online) {
            // Opens CommonWebActivity with the url value as its "url" extra, started through
            // mContext rather than the fragment.
            mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", getGameCssBean.getData().getUrl()));
        } else if (v == yx_tv_add_qq_group) {
            initQqGroup();
        } else if (v == yx_iv_close_dia) {
            dismiss();
        }
    }

    /**
     * The qun value is appended to the end of an already percent-encoded URL inside the intent's
     * data and is not encoded here; a failure to start shows the same toast as the kfq option.
     */
    private void initQqGroup() {

        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + getGameCssBean.getData().getQun()));
        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
        }


    }
}
