/*
 * A dialog shows the code for one gift: the constructor copies the gift's code and hd values, and
 * updata shows any code it already has and then fetches a code for hd through SystemService. While
 * the code is null, a loading layout stands in for the title layout and the copy button. A fetch
 * with a non-empty code reveals them, while a failed request or an empty code dismisses the dialog
 * with a toast. The copy button puts giftCodeStr on the clipboard and closes the dialog.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.GiftBean;
import com.solsavio.sdk.bean.GiftCodeBean;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.ToastUtils;

public class GrGetGiftCodeDialog extends GrSmallDialog {

    /**
     * Set from the gift in the constructor and overwritten by each fetch result; the copy button
     * copies whatever it holds at click time.
     */
    private String giftCodeStr;
    private String giftHDStr;
    private TextView giftNameTv, giftCodeTv,title;
    private Button btnCopy;
    private RelativeLayout gettingCodeLayout;
    private RelativeLayout giftTitleLayout;
    private ImageView close;
    public GrGetGiftCodeDialog(Activity activity, GiftBean.GiftDatas gift) {
        super(activity);
        giftCodeStr = gift.getCode();
        giftHDStr = gift.getHd();
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(GrR.layout.gr_getgiftcode_pop, null);
    }

    @Override
    protected void initView(View currentView) {
        gettingCodeLayout = (RelativeLayout) currentView.findViewById(GrR.id.gr_relat_getgift_getting);
        giftTitleLayout = (RelativeLayout)currentView.findViewById(GrR.id.gr_relat_gifttitle);
        giftNameTv = (TextView) currentView.findViewById(GrR.id.gr_giftname_detail);

        giftCodeTv = (TextView) currentView.findViewById(GrR.id.gr_giftcode);
        btnCopy = (Button) currentView.findViewById(GrR.id.gr_getgiftcode_copy);
        title = (TextView)currentView.findViewById(GrR.id.gr_dialog_title_bar);
        close = (ImageView)currentView.findViewById(GrR.id.gr_dialog_title_bar_button_right);
        // With cancelling off, the back key and outside taps cannot close the dialog; only the
        // copy button or a failed fetch does.
        setCancelable(false);
    }

    @Override
    public void onStart() {
        // Passes 0.45 and 0.9 to the base onStart; unlike the forgot-password dialog, it registers
        // no outside-touch listener.
        onStart(0.45,0.9);
    }

    @Override
    protected void updata(View currentView) {
        title.setText("礼包");
        // The close icon is hidden, so no tap on the title bar can close the dialog.
        close.setVisibility(View.GONE);
        // Only null shows the loading state; an empty string leaves the layouts as inflated and
        // sets no code text.
        if (giftCodeStr == null) {
            gettingCodeLayout.setVisibility(View.VISIBLE);
            giftTitleLayout.setVisibility(View.GONE);
            btnCopy.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(giftCodeStr))
            giftCodeTv.setText(Html.fromHtml(giftCodeStr));
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(getActivity().getApplicationContext().CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("kkk", giftCodeStr);
                cmb.setPrimaryClip(mClipData);
                ToastUtils.toastShow(getActivity(),
                        GrRUtil.string(getActivity(), "gr_copy_code_success"));
                dismiss();
            }
        });
        // The fetch is issued on every updata, even when the gift already came with a code.
        SystemService.getInstance().getGiftCodeData(getActivity(), giftHDStr, new HttpCallBack(){
            @Override
            public void onFailure(int what, String err) {
                GrGetGiftCodeDialog.this.dismiss();
                ToastUtils.toastShow(getActivity(),
                        GrRUtil.string(getActivity(), "gr_network_error_get_fail"));
            }

            @Override
            public void onResponse(int what, Object result) {
                // The result is cast and used without a null check, so onResponse expects a
                // GiftCodeBean.
                GiftCodeBean bean = (GiftCodeBean) result;
                giftCodeStr = bean.getCode();
                // A non-empty code always reveals the code layout and copy button, even when ret
                // is not "1". In that case the shown code text is left as it was and only an error
                // toast appears, while giftCodeStr already holds the new code for copying.
                if (!TextUtils.isEmpty(giftCodeStr)) {
                    gettingCodeLayout.setVisibility(View.GONE);
                    giftTitleLayout.setVisibility(View.VISIBLE);
                    btnCopy.setVisibility(View.VISIBLE);
                    if (bean.getRet().equals("1")) {
                        giftCodeTv.setText(bean.getCode());
                    } else {
                        ToastUtils.toastShow(getActivity(),
                                GrRUtil.string(getActivity(), "gr_error_get_gift_fail"));
                    }
                } else {
                    // An empty code is a failed fetch: the dialog closes, then the toast is shown.
                    gettingCodeLayout.setVisibility(View.GONE);
                    GrGetGiftCodeDialog.this.dismiss();
                    ToastUtils.toastShow(getActivity(), "领取失败！");
                }
            }
        });
    }
}
