/*
 * Account-center dialog, one per activity, obtained through GrGUIConcrete. Each updata shows the
 * current account and requests the gift list with request code 15, using this dialog as the
 * HttpCallBack. Success and failure both end in showGifts, which replaces gifts and rebuilds the
 * adapter so list positions match entries. Logout clears the dismiss listener, closes, then calls
 * GrControlCenter.logout, whose callback destroys the float view and forwards the code as a
 * UiMessage.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavio.sdk.base.GrGUIConcrete;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.GiftBean;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.floatView.GrFloatView;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.interfaces.SolsaVioCallBackListener;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.UiMessageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号中心：当前账号、可领礼包列表（点开GrGetGiftCodeDialog领取）、联系客服、退出登录。
 * 退出登录的结果（-981/-982）以UiMessage交给GrConnectSDK。fromFloat为true时（从悬浮按钮打开），
 * 关闭后悬浮按钮重新出现。
 */
public class GrHomeDialog extends GrSmallDialog implements HttpCallBack {
    private TextView accountText, kefuBtn, logoutBtn;
    private ListView giftList;
    private List<GiftBean.GiftDatas> gifts = new ArrayList<>();

    private GrHomeDialog(Activity activity) {
        super(activity);
    }

    public static GrHomeDialog getInstance(Activity activity, boolean fromFloat) {
        // Reuses the dialog already registered for this activity, so repeated opens share one
        // instance and its gift list.
        GrHomeDialog dialog = (GrHomeDialog) GrGUIConcrete.getObserver(GrHomeDialog.class, activity);
        if (dialog == null) {
            dialog = GrGUIConcrete.addObserver(new GrHomeDialog(activity), activity);
        }
        // Set on every call because the instance is reused: opening it outside the float view must
        // clear a listener left by an earlier float-opened call.
        dialog.setOnDismissListener(fromFloat ? GrFloatView.getInstance() : null);
        return dialog;
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrR.layout.gr_home, null);
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(GrR.id.gr_dialog_title_bar)).setText("账号中心");
        view.findViewById(GrR.id.gr_dialog_title_bar_button_left).setVisibility(View.GONE);
        view.findViewById(GrR.id.gr_dialog_title_bar_button_right).setOnClickListener(this);
        accountText = (TextView) view.findViewById(GrR.id.gr_home_account);
        kefuBtn = (TextView) view.findViewById(GrR.id.gr_home_kefu);
        logoutBtn = (TextView) view.findViewById(GrR.id.gr_home_logout);
        giftList = (ListView) view.findViewById(GrR.id.gr_home_gift_list);
        kefuBtn.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        giftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes gifts, which showGifts keeps in the same order as the adapter's
                // names.
                new GrGetGiftCodeDialog(getActivity(), gifts.get(position)).show();
            }
        });
    }

    @Override
    protected void updata(View view) {
        accountText.setText("当前账号：" + GrControlCenter.getInstance().getAccount(getActivity()));
        // Requests again on each updata, so the list reflects the latest server data; the reply
        // arrives in onResponse or onFailure.
        SystemService.getInstance().getGiftList(getActivity(), 15, this);
    }

    @Override
    public void onStart() {
        onStart(0.5, 0.9);
    }

    @Override
    public void onClick(View v) {
        if (v == kefuBtn) {
            GrKeFuDialog.getInstance(getActivity(), false).show();
        } else if (v == logoutBtn) {
            // Cleared before dismiss so closing does not bring the float button back; the logout
            // callback destroys it instead.
            setOnDismissListener(null);
            dismiss();
            GrControlCenter.getInstance().logout(getActivity(), new SolsaVioCallBackListener.OnCallbackListener() {
                @Override
                public void callback(int code) {
                    GrFloatView.getInstance().onDestroyFloatView();
                    UiMessageUtils.getInstance().send(code);
                }
            });
        } else {
            // The only other listener is the title bar's right button, which just closes.
            dismiss();
        }
    }

    @Override
    public void onFailure(int requestCode, String msg) {
        showGifts(null);
    }

    @Override
    public void onResponse(int requestCode, Object result) {
        GiftBean bean = (GiftBean) result;
        // Any ret other than 1 is handled like a failure: the list shows empty.
        showGifts(bean.getRet() == 1 ? bean.getData() : null);
    }

    private void showGifts(List<GiftBean.GiftDatas> data) {
        // Null becomes an empty list, so the loop below and later item clicks never see null.
        gifts = data != null ? data : new ArrayList<GiftBean.GiftDatas>();
        List<String> names = new ArrayList<>();
        for (GiftBean.GiftDatas gift : gifts) {
            names.add(gift.getName());
        }
        giftList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
    }
}
