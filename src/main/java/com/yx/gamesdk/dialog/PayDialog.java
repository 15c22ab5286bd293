/*
 * Shows a modal payment dialog for the order held by ConnectSDK, lets the player pick one of three
 * payment routes, and reports the outcome through SDK.getInstance().onResult. initView loads the
 * PayParams and fills the order summary, and each route posts the order fields to the pay server.
 * The server's returned order id is copied back into mPayParams, and the route then opens
 * WebReActivity, hands a signed order string to MobileSecurePayer, or shows a QR image. After
 * WebReActivity returns, a one-shot timer sends a single status query, while the QR route polls
 * the same query on a repeating timer. Results also arrive through EventBus, and onDestroyView
 * unregisters and cancels both timers.
 */
package com.yx.gamesdk.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.alipay.MobileSecurePayer;
import com.yx.gamesdk.activity.WebReActivity;
import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.AliPayParams;
import com.yx.gamesdk.net.model.CommenHttpResult;
import com.yx.gamesdk.net.service.BaseService;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.net.utilss.MD5;
import com.yx.gamesdk.pay.PayType;
import com.yx.gamesdk.pay.WebPayUrlBean;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Constants;
import com.yx.gamesdk.utils.IsFastClickUtils;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.LoadingDialog;
import com.yx.gather.PayParams;
import com.yx.gather.SDK;
import com.yx.gather.connect.ConnectSDK;
import com.yx.logreport.LogReportUtils;
import com.yx.mobile.eventbus.PayResultEvent;
import com.yx.mobile.eventbus.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Constants.PAYDIALOGSHOWING tracks this dialog: any click sets it, and both dismiss and
 * onDestroyView clear it.
 */
public class PayDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView yx_iv_close_dia;
    private TextView yx_tv_service_name;
    private TextView yx_tv_game_name;
    private TextView yx_tv_price;
    private TextView yx_tv_game_hint;
    private LinearLayout yx_ll_wxpay;
    private LinearLayout yx_ll_zfbpay;
    private LinearLayout yx_ll_wx_ewm;
    private LinearLayout yx_ll_pay_type;
    private String payChannel = "";
    /**
     * One-shot timer for the status query after WebReActivity returns; created lazily in
     * onActivityResult and cancelled in onDestroyView.
     */
    private Timer timer;
    /**
     * Repeating poll timer for the QR route; it is nulled whenever polling stops so getEwmCallBack
     * builds a fresh one, because a cancelled java.util.Timer rejects new tasks.
     */
    private Timer ewmTimer;
    /**
     * Counts QR poll ticks and goes back to 0 when it reaches 60.
     */
    private int ewmCnt;
    private ImageView yx_iv_ewm;
    private TextView yx_tv_pay_select;
    private LinearLayout yx_ll_notify;
    private TextView yx_tv_notify_paomadeng;
    private ImageView yx_iv_pay_notify;
    private AnimationDrawable mFrameAnim;
    /**
     * Order being paid, filled by initData; each successful order request overwrites its order id,
     * so later status queries ask about the server's order.
     */
    private PayParams mPayParams;

    @Override
    public String getLayoutId() {
        return "yx_dialog_pay";
    }

    @Override
    public void initView(View rootView) {
        // Reset each time the view is built, before any payment starts.
        Constants.ISPAYCALLBACK = false;
        // Back reports code 33 with "pay cancel" and closes, and menu is swallowed; other keys
        // return false so the dialog handles them as usual.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {              //监控/拦截/屏蔽返回键
                    Log.i("yx", "onkeydown");
                    SDK.getInstance().onResult(33, "pay cancel");
                    dismiss();
                    handled = true;
                } else if (keyCode == android.view.KeyEvent.KEYCODE_MENU) {    //监控/拦截菜单键
                    handled = true;
                }
                return handled;
            }
        });
        // Subscribes onEventMainThread to PayResultEvent; onDestroyView holds the matching
        // unregister.
        EventBus.getDefault().register(this);
        // With outside touches ignored, the dialog closes only through back, the close icon or a
        // payment outcome.
        getDialog().setCanceledOnTouchOutside(false);
        // Must run before the summary texts below, which read mPayParams.
        initData();

        yx_iv_ewm = (ImageView) rootView.findViewById(Utils.addRInfo("id", "yx_iv_ewm"));
        // Starts hidden; showEwm reveals it and hideEwm hides it again.
        yx_iv_ewm.setVisibility(View.GONE);

        yx_tv_pay_select = (TextView) rootView.findViewById(Utils.addRInfo("id", "yx_tv_pay_select"));
        yx_ll_pay_type = (LinearLayout) rootView.findViewById(Utils.addRInfo("id", "yx_ll_pay_type"));
        //跑马灯
        yx_ll_notify = (LinearLayout) rootView.findViewById(Utils.addRInfo("id", "yx_ll_notify"));
        // INVISIBLE rather than GONE keeps the banner's space in the layout.
        yx_ll_notify.setVisibility(View.INVISIBLE);
        yx_tv_notify_paomadeng = (TextView) rootView.findViewById(Utils.addRInfo("id", "yx_tv_notify"));
        yx_iv_pay_notify = (ImageView) rootView.findViewById(Utils.addRInfo("id", "yx_iv_pay_notify"));
        mFrameAnim = (AnimationDrawable) this.getResources().getDrawable(Utils.addRInfo("drawable", "yx_pay_notify_anim"));
        //end跑马灯
        yx_iv_close_dia = (ImageView) rootView.findViewById(Utils.addRInfo("id", "yx_iv_close_dia"));
        yx_iv_close_dia.setOnClickListener(this);
        yx_tv_service_name = (TextView) rootView.findViewById(Utils.addRInfo("id", "yx_tv_service_name"));
        yx_tv_service_name.setOnClickListener(this);
        yx_tv_game_name = (TextView) rootView.findViewById(Utils.addRInfo("id", "yx_tv_game_name"));
        yx_tv_price = (TextView) rootView.findViewById(Utils.addRInfo("id", "yx_tv_price"));
        yx_tv_game_hint = (TextView) rootView.findViewById(Utils.addRInfo("id", "yx_tv_game_hint"));
        yx_ll_wxpay = (LinearLayout) rootView.findViewById(Utils.addRInfo("id", "yx_ll_wxpay"));
        yx_ll_wxpay.setOnClickListener(this);
        yx_ll_zfbpay = (LinearLayout) rootView.findViewById(Utils.addRInfo("id", "yx_ll_zfbpay"));
        yx_ll_zfbpay.setOnClickListener(this);
        yx_ll_wx_ewm = (LinearLayout) rootView.findViewById(Utils.addRInfo("id", "yx_ll_wx_ewm"));
        yx_ll_wx_ewm.setOnClickListener(this);
        // For example, a price of 6 shows as 金额：6元 and a server name S1 shows as 【S1】- .
        yx_tv_price.setText("金额：" + mPayParams.getPrice() + "元");
        yx_tv_service_name.setText("【" + mPayParams.getServerName() + "】" + "- ");
        yx_tv_game_hint.setText(mPayParams.getProductDesc());
        yx_tv_game_name.setText(mPayParams.getRoleName());
        // Hands the order and the activity to LogReportUtils as soon as the dialog is built,
        // before any route is chosen.
        LogReportUtils.getDefault().getOrederReport(mPayParams, getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizing is skipped when there is no dialog or no window.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if(window!=null){
                // Both sizes come from the shorter screen side, so the dialog fits either
                // orientation: 1920x1080 landscape and 1080x1920 portrait both use 1080 and give
                // 864 wide by 918 high.
                if (dm.widthPixels > dm.heightPixels) {
                    getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8), (int) (dm.heightPixels * 0.85));
                } else {
                    getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.widthPixels * 0.85));
                }
            }
        }
    }


    private void initData() {
        // The result is used without a null check, so ConnectSDK must hold the order before the
        // dialog is shown.
        mPayParams = ConnectSDK.getInstance().getPayParams();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after the base dismissal, so every exit that goes through dismiss resets the
        // flag.
        Constants.PAYDIALOGSHOWING = false;
    }

    @Override
    public void onClick(View v) {
        // Set on every click, close included; for close, dismiss clears it again right away.
        Constants.PAYDIALOGSHOWING = true;
        // Any click first returns the view to the method list, hiding a shown QR image.
        hideEwm();
        if (v == yx_iv_close_dia) {
            // Dismisses first, then reports code 33 with "pay cancel".
            dismiss();
            SDK.getInstance().onResult(33, "pay cancel");
        }
        if (v == yx_ll_wxpay) {
            payChannel = "wx";
            webWxPay();
        }
        if (v == yx_ll_zfbpay) {
            payChannel = "zfb";
            zfbPay();
        }
        if (v == yx_ll_wx_ewm) {
            payChannel = "exsm";
            exsmPay();
        }
    }

    /**
     * 查询支付宝支付方式 pay_do：ali_sdk sdk支付宝  ali_wap 网页支付宝
     */
    private void zfbPay() {
        // When isFastClick(500) returns true the tap is dropped before any loading dialog or
        // request.
        if (IsFastClickUtils.isFastClick(500)) {
            Log.e("yx", "onclick to fast");
            return;
        }
        LoadingDialog.showDialogForLoading(mContext, "支付请求中", true);
        // Asks the server which route to use: pay_do "ali_wap" goes to webZfbPay and "ali_sdk"
        // goes to zfbApp, while any other non-empty value starts nothing.
        SDKHttpUtils.getInstance().post().url(BaseService.PAY_WAY).addDo("ali_switch")
                .addParams("json", "1")
                .build()
                .execute(new CallBackAdapter<PayType>(PayType.class) {
                    @Override
                    protected void onNext(PayType t) {
                        // An empty pay_do is only logged and no payment starts.
                        if (TextUtils.isEmpty(t.getPay_do())) {
                            Log.e("yx", "get do way fail");
                        } else {
                            Log.i("yx", "支付方式：" + t.getPay_do());
                            if (t.getPay_do().equals("ali_wap")) {
                                webZfbPay();
                            } else if (t.getPay_do().equals("ali_sdk")) {
                                zfbApp();
                            }
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // If the route query fails, ConnectSDK.isOfficeWeb decides instead: true
                        // goes to zfbApp, false to the web route.
                        if (ConnectSDK.getInstance().isOfficeWeb()) {
                            zfbApp();
                        } else {
                            webZfbPay();
                        }
                    }
                });
    }

    private void webZfbPay() {
        // Checks that the wallet app's package is installed before creating any order; if it is
        // missing, only a toast is shown and nothing is sent.
        if (!CommonUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            ToastUtils.toastShow(getActivity(), "您的手机没有安装支付宝");
        } else {
            LoadingDialog.showDialogForLoading(mContext, "正在拉起支付宝", true);
            // The order fields go out under short keys: oi is the current order id, time is the
            // send time in milliseconds, and ratio comes from the YX_RATIO metadata entry.
            SDKHttpUtils
                    .getInstance()
                    .postBASE_PAY_URL()
                    .addDo("ali_wap")
                    .addParams("op", "")
                    .addParams("gmi", BaseInfo.gAppId)
                    .addParams("oiM", "" + mPayParams.getPrice())
                    .addParams("uri", "" + SDK.getInstance().getSDKUser().getUserID())
                    .addParams("urN", SDK.getInstance().getSDKUser().getUsername())
                    .addParams("oi", mPayParams.getOrderID())
                    .addParams("time", "" + System.currentTimeMillis())
                    .addParams("os", "android")
                    .addParams("rli", mPayParams.getRoleId())
                    .addParams("rlN", mPayParams.getRoleName())
                    .addParams("srvri", mPayParams.getServerId())
                    .addParams("srvrN", mPayParams.getServerName())
                    .addParams("ext", mPayParams.getExtension())
                    .addParams("prdti", mPayParams.getProductId())
                    .addParams("prdtN", mPayParams.getProductName())
                    .addParams("prdtD", mPayParams.getProductDesc())
                    .addParams("lyi", BaseInfo.gChannelId)
                    .addParams("lyUri", "" + SDK.getInstance().getSDKUser().getThirdUserID())
                    .addParams("ratio", "" + CommonUtils.getIntFromMateData(getActivity(), "YX_RATIO"))
                    .build()
                    .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {

                        @Override
                        protected void onNext(WebPayUrlBean info) {
                            // Keeps the server's order id so the query started from
                            // onActivityResult checks this order.
                            mPayParams.setOrderID(info.getOi());
                            Intent intent = new Intent(getActivity(), WebReActivity.class);
                            intent.putExtra("bg", "zfb");
                            intent.putExtra("pay_url", info.getData());
                            // Request code 123 returns control to onActivityResult, which starts
                            // the status check.
                            PayDialog.this.startActivityForResult(intent, 123);
                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            // Any failure of the order request ends the dialog with code 11.
                            payFailDeal(msg);
                        }
                    });
        }

    }

    private void webWxPay() {
        // Same 500 ms repeat-click guard as zfbPay.
        if (IsFastClickUtils.isFastClick(500)) {
            Log.e("yx", "onclick to fast");
            return;
        }
        LoadingDialog.showDialogForLoading(mContext, "正在拉起微信支付", true);
        // Sends the same field set as webZfbPay under do wx_wap, but this route has no
        // installed-app check.
        SDKHttpUtils
                .getInstance()
                .postBASE_PAY_URL()
                .addDo("wx_wap")
                .addParams("op", "")
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("oiM", "" + mPayParams.getPrice())
                .addParams("uri", "" + SDK.getInstance().getSDKUser().getUserID())
                .addParams("urN", SDK.getInstance().getSDKUser().getUsername())
                .addParams("oi", mPayParams.getOrderID())
                .addParams("time", "" + System.currentTimeMillis())
                .addParams("os", "android")
                .addParams("rli", mPayParams.getRoleId())
                .addParams("rlN", mPayParams.getRoleName())
                .addParams("srvri", mPayParams.getServerId())
                .addParams("srvrN", mPayParams.getServerName())
                .addParams("ext", mPayParams.getExtension())
                .addParams("prdti", mPayParams.getProductId())
                .addParams("prdtN", mPayParams.getProductName())
                .addParams("prdtD", mPayParams.getProductDesc())
                .addParams("lyi", BaseInfo.gChannelId)
                .addParams("lyUri", "" + SDK.getInstance().getSDKUser().getThirdUserID())
                .addParams("ratio", "" + CommonUtils.getIntFromMateData(getActivity(), "YX_RATIO"))
                .build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {

                    @Override
                    protected void onNext(WebPayUrlBean info) {
                        mPayParams.setOrderID(info.getOi());
                        Intent intent = new Intent(getActivity(), WebReActivity.class);
                        // bg tells WebReActivity which route opened it: "wei" here and "zfb" in
                        // webZfbPay.
                        intent.putExtra("bg", "wei");
                        intent.putExtra("pay_url", info.getData());
                        PayDialog.this.startActivityForResult(intent, 123);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        payFailDeal(msg);
                    }
                });
    }

    /**
     * 微信扫码支付
     */
    private void exsmPay() {
        // Same repeat-click guard as the other routes.
        if (IsFastClickUtils.isFastClick(500)) {
            Log.e("yx", "onclick to fast");
            return;
        }
        LoadingDialog.showDialogForLoading(mContext, "正在请求二维码", true);
        // Sends the same fields under do wx_qr; this reply's data is a Base64 image that showEwm
        // decodes, not a page URL.
        SDKHttpUtils
                .getInstance()
                .postBASE_PAY_URL()
                .addDo("wx_qr")
                .addParams("op", "")
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("oiM", "" + mPayParams.getPrice())
                .addParams("uri", "" + SDK.getInstance().getSDKUser().getUserID())
                .addParams("urN", SDK.getInstance().getSDKUser().getUsername())
                .addParams("oi", mPayParams.getOrderID())
                .addParams("time", "" + System.currentTimeMillis())
                .addParams("os", "android")
                .addParams("rli", mPayParams.getRoleId())
                .addParams("rlN", mPayParams.getRoleName())
                .addParams("srvri", mPayParams.getServerId())
                .addParams("srvrN", mPayParams.getServerName())
                .addParams("ext", mPayParams.getExtension())
                .addParams("prdti", mPayParams.getProductId())
                .addParams("prdtN", mPayParams.getProductName())
                .addParams("prdtD", mPayParams.getProductDesc())
                .addParams("lyi", BaseInfo.gChannelId)
                .addParams("lyUri", "" + SDK.getInstance().getSDKUser().getThirdUserID())
                .addParams("ratio", "" + CommonUtils.getIntFromMateData(getActivity(), "YX_RATIO"))
                .build()
                .execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {

                    @Override
                    protected void onNext(WebPayUrlBean info) {
                        // Every poll in getEwmCallBack queries the order id stored here.
                        mPayParams.setOrderID(info.getOi());
                        showEwm("请用微信扫码支付", info.getData());
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        payFailDeal(msg);
                    }
                });
    }

    /**
     * 展示二维码
     */
    private void showEwm(String payMsg, String bpUrl) {
        // Swaps the method list for the QR image and its prompt; hideEwm reverses these three
        // changes.
        yx_iv_ewm.setVisibility(View.VISIBLE);
        yx_tv_pay_select.setText(payMsg);
        yx_ll_pay_type.setVisibility(View.GONE);
        // 解析base64二维码
        byte[] decodedBytes = Base64.decode(bpUrl.split(",")[1], Base64.DEFAULT);
        // decodeByteArray returns null for bytes that are not an image, and the view then shows no
        // image.
        Bitmap ewmBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

        yx_iv_ewm.setImageBitmap(ewmBitmap);
        // Polling starts only after the image is on screen.
        getEwmCallBack();
    }

    /**
     * 隐藏二维码
     */
    private void hideEwm() {
        yx_iv_ewm.setVisibility(View.GONE);
        yx_tv_pay_select.setText("请选择支付方式");
        yx_ll_pay_type.setVisibility(View.VISIBLE);
    }

    /**
     * 定时获取二维码结果
     */
    private void getEwmCallBack() {
        // A timer left from an earlier QR request is reused, so a new request adds its task to
        // that timer.
        if (ewmTimer == null) {
            ewmTimer = new Timer();
        }
        // The first poll comes after 5 s and then one every 3 s. Tick 60 falls at 5 + 59 × 3 = 182
        // s; on that tick the counter resets, the timer is cancelled and nulled, failure is
        // reported, and that tick's query is sent as well.
        ewmTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ewmCnt++;
                if (ewmCnt == 60) {
                    ewmCnt = 0;
                    ewmTimer.cancel();
                    ewmTimer = null;
                    payFailDeal("二维码已失效，请重新下单");
                }
                // This runs on the Timer's background thread, not the main thread.
                getOrderResult("1");
            }
        }, 1000 * 5, 1000 * 3);
    }

    /**
     * 支付失败的处理
     */
    private void payFailDeal(String msg) {
        // Closes the loading dialog, reports code 11 with "pay fail" and then dismisses; the error
        // callbacks of the order requests and of the web status check all end here.
        LoadingDialog.cancelDialogForLoading();
        SDK.getInstance().onResult(11, "pay fail");
        dismiss();
    }

    /**
     * 支付宝下单sdk
     */
    private void zfbApp() {
        long time = System.currentTimeMillis();
        // The sign is the MD5 of the app key followed by the millisecond time, so key k and time
        // 1000 hash the text "k1000".
        String sign = MD5.getMD5String(BaseInfo.gAppKey + time);
        LoadingDialog.showDialogForLoading(mContext, "正在拉起支付宝", true);
        SDKHttpUtils
                .getInstance()
                .postBASE_PAY_URL()
                .addDo("ali_sdk")
                .addParams("op", "")
                .addParams("time", "" + System.currentTimeMillis())
                .addParams("os", "android")
                .addParams("gmi", BaseInfo.gAppId)
                .addParams("oiM", "" + mPayParams.getPrice())
                .addParams("uri", "" + SDK.getInstance().getSDKUser().getUserID())
                .addParams("urN", SDK.getInstance().getSDKUser().getUsername())
                .addParams("rli", mPayParams.getRoleId())
                .addParams("rlN", mPayParams.getRoleName())
                .addParams("srvri", mPayParams.getServerId())
                .addParams("srvrN", mPayParams.getServerName())
                .addParams("ext", mPayParams.getExtension())
                .addParams("prdti", mPayParams.getProductId())
                .addParams("prdtN", mPayParams.getProductName())
                .addParams("prdtD", mPayParams.getProductDesc())
                .addParams("lyi", BaseInfo.gChannelId)
                .addParams("lyUri", "" + SDK.getInstance().getSDKUser().getThirdUserID())
                .addParams("ratio", "" + CommonUtils.getIntFromMateData(getActivity(), "YX_RATIO"))
                .addParams("sign", sign)
                .build()
                .execute(new CallBackAdapter<AliPayParams>(AliPayParams.class) {

                    @Override
                    protected void onNext(AliPayParams t) {
                        // Loading closes before the payer starts.
                        LoadingDialog.cancelDialogForLoading();
                        // Locks on the application context held in BaseInfo, so this block never
                        // runs alongside other code that holds that lock.
                        synchronized (BaseInfo.gApplicaitonContext) {
                            /*
                             * 支付宝订单信息
                             */
                            final String payInfo = t.getData();
                            MobileSecurePayer msp = new MobileSecurePayer();
                            msp.pay(payInfo, getActivity());
                            // The dialog closes as soon as the payer starts, and this route sends
                            // no status query of its own.
                            dismiss();
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        LoadingDialog.cancelDialogForLoading();
                        payFailDeal(msg);
                    }
                });
    }

    /**
     * 支付结果回调
     *
     * @param event
     */
    public void onEventMainThread(PayResultEvent event) {
        // EventBus calls this while the dialog is registered. Codes 10, 11 and 33 pick a fixed
        // toast text. Constants.PAYRESULTEND replaces it with the event's own message, and because
        // that check comes last its message wins even if it shares a code with the others. Any
        // other code toasts an empty string.
        Log.i("yx", "onEventMainThread - PayResultEvent=" + event.getPayCode());
        String msg = "";
        if (event.getPayCode() == 10) {
            msg = "支付成功";
            dismiss();
        } else if (event.getPayCode() == 11) {
            msg = "支付失败";
        } else if (event.getPayCode() == 33) {
            msg = "支付取消";
        }
        if (event.getPayCode() == Constants.PAYRESULTEND) {
            msg = event.getMsg();
        }
        ToastUtils.toastShow(getActivity(), msg);
        // Every code closes the dialog after the toast.
        dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request or result code, so every return from WebReActivity triggers one
        // status check, even if the page was left without paying.
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("yx", "onActivityResult pay");
        LoadingDialog.showDialogForLoading(getActivity(), "支付结果查询中", true);
        if (timer == null) {
            timer = new Timer();
        }
        // One query of type "0", sent 1 s later, decides the outcome: ret 1 reports success, and
        // any other ret or a request error reports failure.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getOrderResult("0");
            }
        }, 1000);
    }

    @Override
    public void onDestroyView() {
        // Unregisters so events stop reaching a dialog whose view is gone, and cancels both timers
        // so no query fires afterwards; the flag is cleared here as well for exits that skip
        // dismiss.
        EventBus.getDefault().unregister(this);
        Constants.PAYDIALOGSHOWING = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (ewmTimer != null) {
            ewmTimer.cancel();
            ewmTimer = null;
        }
        super.onDestroyView();
    }

    /**
     * Queries the order id held in mPayParams and signs it with the MD5 of the app key plus the
     * same time that is sent as time. orderType "1" marks a QR poll and "0" the single check after
     * the web page.
     */
    private void getOrderResult(final String orderType) {
        long time = System.currentTimeMillis();
        SDKHttpUtils.getInstance().post().url(BaseService.PAYQUERY_URL).addDo("Payquery").addParams("time", "" + time)
                .addParams("gmi", BaseInfo.gAppId).addParams("oi", mPayParams.getOrderID())
                .addParams("sign", MD5.getMD5String(BaseInfo.gAppKey + time)).build()
                .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {

                    @Override
                    protected void onNext(CommenHttpResult t) {
                        // On a QR poll only ret 1 acts, stopping the polling and reporting
                        // success; any other ret leaves the timer to try again.
                        if (orderType.equals("1")) {
                            // 二维码
                            if (t.getRet() == 1) {
                                if (ewmTimer != null) {
                                    ewmTimer.cancel();
                                    ewmTimer = null;
                                }
                                LoadingDialog.cancelDialogForLoading();
                                SDK.getInstance().onResult(10, "pay success");
                                dismiss();
                            }
                        } else if (orderType.equals("0")) {
                            // 网页支付
                            if (t.getRet() == 1) {
                                LoadingDialog.cancelDialogForLoading();
                                SDK.getInstance().onResult(10, "pay success");
                                dismiss();
                            } else {
                                payFailDeal("支付未完成");
                            }
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // A failed QR poll is only logged so polling continues, while a failed web
                        // check ends in failure.
                        if (orderType.equals("0")) {
                            payFailDeal(msg);
                        } else if (orderType.equals("1")) {
                            Log.e("yx", "二维码支付，还没支付");
                        }
                    }
                });
    }
}
