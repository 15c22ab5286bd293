/*
 * Shows the download tips layout; its confirm button only dismisses the dialog, allowing state
 * loss so the click still works after the activity has saved its state.
 */
package com.yx.gamesdk.versionupdates;

import android.view.View;
import android.widget.TextView;

import com.yx.gamesdk.dialog.BaseDialogFragment;
import com.yx.gamesdk.utils.Utils;

public class DownloadTipsDialog extends BaseDialogFragment {

    private TextView yx_tv_confirm;

    @Override
    public String getLayoutId() {
        return "yx_dialog_download_tips";
    }

    @Override
    public void initView(View view) {
        yx_tv_confirm = (TextView) view.findViewById(Utils.addRInfo("id", "yx_tv_confirm"));
        yx_tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }
}
