/*
 * Tells the user that the user and privacy agreements were updated. Two underlined links open each
 * agreement in CommonWebActivity, and a confirm button closes the dialog. Confirming dismisses the
 * dialog and then calls onRightButtonClick on the listener, if one was set through
 * setOnButtonClickListener. The window size is taken from the shorter side of the display.
 */
package com.yx.gamesdk.dialog;

import android.content.Intent;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.yx.gamesdk.activity.CommonWebActivity;
import com.yx.gamesdk.utils.Utils;
import com.yx.gather.connect.ConnectSDK;

public class ZuixinXieyiDialog extends BaseDialogFragment implements View.OnClickListener {


    private TextView mTextViewRight, yx_tv_yonghuxieyi, yx_tv_yinsixieyi, yx_zhiyin_1;

    @Override
    public String getLayoutId() {
        return "yx_dialog_zuixin_xieyi";
    }


    @Override
    public void initView(View view) {
        mTextViewRight = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_dialog_right"));
        yx_tv_yonghuxieyi = view.findViewById(Utils.addRInfo("id", "yx_tv_yonghuxieyi"));
        yx_tv_yinsixieyi = view.findViewById(Utils.addRInfo("id", "yx_tv_yinsixieyi"));
        yx_zhiyin_1 = view.findViewById(Utils.addRInfo("id", "yx_zhiyin_1"));
        yx_zhiyin_1.setText("\t\t\t用户协议和隐私协议已更新至最新，请您务必仔细阅读：");
        // setFlags replaces all paint flags with the underline flag alone, which is why
        // anti-aliasing is turned on again in the next lines.
        yx_tv_yonghuxieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        yx_tv_yinsixieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        yx_tv_yonghuxieyi.getPaint().setAntiAlias(true);
        yx_tv_yinsixieyi.getPaint().setAntiAlias(true);

        yx_tv_yonghuxieyi.setOnClickListener(this);


        yx_tv_yinsixieyi.setOnClickListener(this);
        mTextViewRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mTextViewRight) {
            // Dismisses first and then notifies; with no listener set, the tap only closes the
            // dialog.
            dismiss();
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onRightButtonClick();
            }
        } else if (v == yx_tv_yonghuxieyi) {
            mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", "https://app.agreement.example/yonghu.html"));
        } else if (v == yx_tv_yinsixieyi) {
            // The privacy URL is read from ConnectSDK's police check data on each tap, unlike the
            // fixed user agreement link above.
            mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", ConnectSDK.getInstance().getPoliceCheck().getYsurl()));
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        // Returns without resizing when there is no dialog or no window yet.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }

        // Both branches scale the shorter side. A 1920x1080 landscape screen uses 1080, giving 864
        // wide by 896 high, the same as a 1080x1920 portrait screen.
        if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
            getDialog().getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * 0.8), (int) (dmDisplayMetrics.heightPixels * 0.83));
        } else {
            getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.8), (int) (dmDisplayMetrics.widthPixels * 0.83));
        }

    }


    /**
     * Optional; while it is null, confirming only dismisses the dialog.
     */
    private OnButtonClickListener mOnButtonClickListener;

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }

    public interface OnButtonClickListener {
        void onLeftButtonClick();

        void onRightButtonClick();
    }

}
