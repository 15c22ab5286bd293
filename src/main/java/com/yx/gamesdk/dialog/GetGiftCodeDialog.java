/*
 * Shows a gift code passed to the constructor and lets the player copy it. The copy button and the
 * close icon share one click handler.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.utils.Utils;

/**
 * 显示礼包码，“复制”把它放进剪贴板后关闭。
 */
@SuppressLint("ValidFragment")
public class GetGiftCodeDialog extends BaseDialogFragment implements View.OnClickListener {
    private String code;
    private View yx_btn_copy;

    public GetGiftCodeDialog(String code) {
        this.code = code;
    }

    @Override
    public String getLayoutId() {
        return "yx_dialog_get_gift_code";
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_gift_code"))).setText(code);
        yx_btn_copy = view.findViewById(Utils.addRInfo("id", "yx_btn_copy"));
        yx_btn_copy.setOnClickListener(this);
        view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == yx_btn_copy) {
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip is plain text labelled "code" and holds the code exactly as it is shown.
            cmb.setPrimaryClip(ClipData.newPlainText("code", code));
            ToastUtils.toastShow(mContext, "礼包码已复制");
        }
        // This call is outside the if, so both the close icon and the copy button close the
        // dialog, the copy button after copying.
        dismiss();
    }
}
