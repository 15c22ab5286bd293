/*
 * Read-only dialog for one GiftDatas item passed to the constructor. initView writes its name as
 * the title, then the content, the remaining count and the end date. The close icon is the only
 * control, and it just dismisses.
 */
package com.yx.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.yx.gamesdk.net.model.GiftDatas;
import com.yx.gamesdk.utils.Utils;

/**
 * 礼包详情：名称、内容、剩余量和截止日期。
 */
@SuppressLint("ValidFragment")
public class GiftContentDialog extends BaseDialogFragment {
    private GiftDatas gift;

    public GiftContentDialog(GiftDatas gift) {
        this.gift = gift;
    }

    @Override
    public String getLayoutId() {
        return "yx_dialog_gift_content";
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_top_title"))).setText(gift.getName());
        ((TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_gift_content"))).setText(gift.getContent());
        ((TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_gift_surplus"))).setText("剩余量:" + gift.getNum());
        ((TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_gift_deadline"))).setText("截止日期:" + gift.getE_date());
        view.findViewById(Utils.addRInfo("id", "yx_iv_close_dia")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
