// Stand-in for the Gr share plugin (type 4), a third-party share SDK not available here:
// it hands the text to the system share sheet.
package com.gr.sdk.plugins;

import android.app.Activity;
import android.content.Intent;

import com.solsavio.sdk.bean.GrShareBean;
import com.solsavio.sdk.pluginInterface.GRShare;

public class SharePlugin implements GRShare {
    private final Activity activity;

    public SharePlugin(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return "share".equals(methodName);
    }

    @Override
    public void share(GrShareBean shareBean) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, shareBean.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, shareBean.getContent() + " " + shareBean.getUrl());
        activity.startActivity(Intent.createChooser(send, shareBean.getTitle()));
    }
}
