/*
 * Shows a payment-method chooser that fills its labels from the pay parameters, lets the user pick
 * WeChat or Alipay, and starts that method's upload through PayService with this dialog as the
 * HttpCallBack. updata copies price, server id and order id from the parameters into fields, and
 * onClick sends those fields with the request. A click sets isPaying, shows a progress dialog and
 * starts the upload. The reply code, 24 or 25, routes the answer to weChatResult or aliPayResult.
 * Those either open a GrWebReDialog with the returned pay URL or show a toast, and dismiss clears
 * isPaying so a new attempt can start.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.RechargeBean;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.PayService;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;

/**
 * 支付dialog弹窗
 */
public class GrPayDialog extends GrSmallDialog implements HttpCallBack {
    private ImageView closeBtn;    // 关闭按钮

    private ImageView backBtn;
    private RelativeLayout layoutWeicaht; // 微信支付
    private RelativeLayout layoutAlipay; // 支付宝支付

    private int payMoney;
    private String serverId;
    private String orderid;
    private TextView gameMoney; // 游戏金额
    private TextView gameName; // 游戏名称
    private TextView phoneText;
    private TextView versionText;
    private TextView alipayDiscountText;
    private TextView wechatDiscountText;
    private TextView roleName; // 角色名称
    private Context context;
    private GrUserExtraData extraData; // 扩展参数
    private GrPayParams payParams; // 支付参数
    private TextView titleText;
    /**
     * Blocks a second payment request while one is pending; it is set just before an upload starts
     * and cleared by dismiss or by a reply whose ret is neither 0 nor 1.
     */
    private boolean isPaying = false;

    /**
     * The Activity is kept as context because the not-installed popup casts it back to Activity
     * for its inflater and window manager.
     */
    public GrPayDialog(Activity context, GrPayParams payParams, GrUserExtraData extraData) {
        super(context, GrR.style.gr_PayDialog_vivo);
        this.context = context;
        this.payParams = payParams;
        this.extraData = extraData;
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        return inflater.inflate(GrR.layout.gr_pay_frame_solsavio, null);
    }

    @Override
    public void dismiss() {
        // Clearing the flag here lets a reused dialog accept payment clicks again.
        isPaying = false;
        super.dismiss();
    }

    @Override
    protected void initView(View view) {
        titleText = (TextView) view.findViewById(GrR.id.gr_dialog_title_bar);
        closeBtn = (ImageView) view.findViewById(GrR.id.gr_dialog_title_bar_button_right);
        closeBtn.setOnClickListener(this);
        backBtn = (ImageView) view.findViewById(GrR.id.gr_dialog_title_bar_button_left);
        backBtn.setOnClickListener(this);

        layoutWeicaht = (RelativeLayout) view.findViewById(GrR.id.gr_pay_solsavio_layout_wechat);
        layoutWeicaht.setOnClickListener(this);
        layoutAlipay = (RelativeLayout)view.findViewById(GrR.id.gr_pay_solsavio_layout_alipay);
        layoutAlipay.setOnClickListener(this);
        gameMoney = (TextView) view.findViewById(GrR.id.gr_pay_paymoney_solsavio);
        gameName = (TextView) view.findViewById(GrR.id.gr_pay_gamename_solsavio);
        roleName = (TextView) view.findViewById(GrR.id.gr_pay_rolename_solsavio);
        phoneText = (TextView) view.findViewById(GrR.id.gr_pay_solsavio_kf_phone);
        versionText = (TextView) view.findViewById(GrR.id.gr_pay_sdkversion);
        wechatDiscountText = (TextView) view.findViewById(GrR.id.gr_pay_solsavio_layout_wechat_discount);
        alipayDiscountText = (TextView) view.findViewById(GrR.id.gr_pay_solsavio_layout_alipay_discount);
    }

    @Override
    public void onClick(View v) {
        // The close button only dismisses; backBtn also has this listener but no branch here, so
        // its clicks do nothing.
        if (v == closeBtn) {
            this.dismiss();
        }
        // Both payment branches run the same steps in order: skip while a request is pending, stop
        // on missing parameters, default an empty server id to "1" and a null description, and
        // require the wallet app before isPaying is set.
        if (v == layoutWeicaht) {
            if (isPaying) {
                return;
            }
            if (payParams == null) {
                LogUtil.i("toPay WdToBuyInfo is null");
                return;
            }
            if (TextUtils.isEmpty(payParams.getServerId())) {
                payParams.setServerId("1");
            }
            if (payParams.getProductDesc() == null) {
                payParams.setProductDesc("商品");
            }
            // A missing app shows the popup and returns before isPaying is set, so the user can
            // retry or choose the other method.
            if (!AppUtils.isAppInstalled(context, "com.tencent.mm")) {
                dialog((Activity) context, "您未安装微信，请安装后重试！");
                return;
            }
            isPaying = true;
            DialogHelper.showProgressDialog(context, GrR.style.gr_LoginDialog, "加载中...");
            // Request code 24 comes back through onResponse or onFailure and selects weChatResult;
            // the price goes out as a decimal string, e.g. 600 becomes "600".
            PayService.getInstance().weChatUpload(context, 24, serverId, String.valueOf(payMoney), orderid,
                    extraData, payParams, this);
        }
        if (v == layoutAlipay) {
            if (isPaying) {
                return;
            }
            if (payParams == null) {
                LogUtil.i("toPay WdToBuyInfo is null");
                return;
            }
            if (TextUtils.isEmpty(payParams.getServerId())) {
                payParams.setServerId("1");
            }
            if (payParams.getProductDesc() == null) {
                payParams.setProductDesc("商品");
            }
            if (!AppUtils.isAppInstalled(context, "com.eg.android.AlipayGphone")) {
                dialog((Activity) context,"您未安装支付宝，请安装后重试！");
                return;
            }
            isPaying = true;
            DialogHelper.showProgressDialog(context, GrR.style.gr_LoginDialog, "加载中...");
            // Request code 25 routes the reply to aliPayResult.
            PayService.getInstance().aliPayUpload(context, 25, serverId, String.valueOf(payMoney), orderid, extraData, payParams,
                    this);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        switch (code) {
            case 24:
                weChatResult(null);
                break;
            case 25:
                aliPayResult(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(int code, Object response) {
        switch (code) {
            case 24:
                weChatResult((RechargeBean) response);
                break;
            case 25:
                aliPayResult((RechargeBean) response);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Passes the two size factors to the base class's sizing overload; setCancelable(false)
        // stops the back key from closing the dialog during payment.
        onStart(0.43, 0.9);
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void updata(View view) {
        if (payParams != null) {
            // The label shows paid_amount, while the amount sent with the request is read from
            // getPrice below.
            gameMoney.setText("" + payParams.getPaid_amount());
            roleName.setText("" + payParams.getRoleName());
            payMoney = payParams.getPrice();
            // String concatenation turns a null server id into the text "null" instead of leaving
            // the field null.
            serverId = payParams.getServerId() + "";
            orderid = payParams.getOrderID();
            // Only an empty string hides both discount labels; any other value, null included,
            // makes them visible with that value's text.
            if ("".equals(payParams.getDiscount())) {
                wechatDiscountText.setVisibility(View.GONE);
                alipayDiscountText.setVisibility(View.GONE);
            } else {
                wechatDiscountText.setVisibility(View.VISIBLE);
                alipayDiscountText.setVisibility(View.VISIBLE);
                wechatDiscountText.setText("" + payParams.getDiscount());
                alipayDiscountText.setText("" + payParams.getDiscount());
            }
        }
        backBtn.setVisibility(View.GONE);
        closeBtn.setVisibility(View.VISIBLE);
        versionText.setText("Y" + GrControlCenter.getInstance().getVersion());
        // The support number is read from shared preferences under this key.
        phoneText.setText("客服电话：" + SPUtil.getString(context, "solsavio_kfaddress_phonenum"));
        gameName.setText("" + AppUtils.getApplicationName(context));
        titleText.setText("支付中心");
        setCanceledOnTouchOutside(false);
        // A flag of 1 hides that payment option; any other value, or no pay parameters, keeps it visible.
        if (payParams != null && payParams.getHideAlipay() == 1){
            layoutAlipay.setVisibility(View.GONE);
        }
        if (payParams != null && payParams.getHideWx() == 1){
            layoutWeicaht.setVisibility(View.GONE);
        }
    }

    /**
     * 显示dialog
     */
    private void dialog(Activity activity, String msg) {
        // The popup size comes from the screen height in both orientations: a 1080x1920 portrait
        // screen gives 672x480, and a 1920x1080 landscape screen gives 702x486.
        final PopupWindow m_popupWindow = new PopupWindow(activity);
        View popupView = activity.getLayoutInflater().inflate(GrR.layout.gr_pay_intercept, null);
        m_popupWindow.setContentView(popupView);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (dm.widthPixels > dm.heightPixels) {
            m_popupWindow.setWidth((int) (dm.heightPixels * 0.65));
            m_popupWindow.setHeight((int) (dm.heightPixels * 0.45));
        } else {
            m_popupWindow.setWidth((int) (dm.heightPixels * 0.35));
            m_popupWindow.setHeight((int) (dm.heightPixels * 0.25));
        }
        // With outside touch enabled and a transparent background set, a tap outside closes the
        // popup; the OK button closes it explicitly.
        m_popupWindow.setOutsideTouchable(true);
        m_popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView text = (TextView) popupView.findViewById(GrR.id.gr_pay_intercept_msg);
        text.setText(msg);
        TextView ok = (TextView) popupView.findViewById(GrR.id.gr_pay_intercept_okButtom);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                m_popupWindow.dismiss();
            }
        });
        // Anchored to this dialog's decor view so the popup appears centred over the pay dialog.
        m_popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


    /**
     * 支付宝结果
     */
    private void aliPayResult(RechargeBean bean) {
        // A reply counts only with a non-null bean, non-null message and order id, a non-empty pay
        // URL and ret other than 0. Ret 1 opens the web pay dialog. Any other non-zero ret shows
        // the server message and re-enables clicks without closing. Everything else shows a
        // generic failure and dismisses.
        DialogHelper.hideProgressDialog();
        if (bean != null && bean.getMsg() != null && bean.getOrderid() != null && !TextUtils.isEmpty(bean.getPay_url())
                && bean.getRet() != 0) {
            if (bean.getRet() != 1) {
                isPaying = false;
                ToastUtils.toastShow(getContext(), bean.getMsg() + "");
                return;
            }
            // The web dialog takes the order id from payParams, not from the reply.
            new GrWebReDialog(getActivity(), bean.getPay_url(), payParams.getOrderID(), null, "alipay").show();
            dismiss();
        } else {
            ToastUtils.toastShow(getContext(), "提交数据失败，请重新下单");
            dismiss();
            LogUtil.i("alipay params null , return");
        }
    }

    /**
     * 微信支付结果
     */
    private void weChatResult(RechargeBean bean) {
        DialogHelper.hideProgressDialog();
        // Unlike the Alipay path, message and order id must be non-empty, not just non-null.
        if (bean != null && !TextUtils.isEmpty(bean.getMsg()) && !TextUtils.isEmpty(bean.getOrderid())
                && !TextUtils.isEmpty(bean.getPay_url()) && bean.getRet() != 0) {
            if (bean.getRet() != 1) {
                ToastUtils.toastShow(getContext(), bean.getMsg() + "");
                isPaying = false;
                return;
            }
            // Only an H5 pay way that comes with a referer URL passes that referer to the web
            // dialog; every other success passes null.
            if (bean.getPay_way() != null && bean.getPay_way().equals("weixin_h5") && bean.getReferer_url() != null) {
                new GrWebReDialog(getActivity(), bean.getPay_url(), payParams.getOrderID(), bean.getReferer_url(), "wei")
                        .show();
                dismiss();
            } else {
                new GrWebReDialog(getActivity(), bean.getPay_url(), payParams.getOrderID(), null, "wei").show();
                dismiss();
            }
        } else {
            ToastUtils.toastShow(getContext(), "提交数据失败，请重新下单");
            dismiss();
            LogUtil.i("wx params null , return");
        }
    }

}
