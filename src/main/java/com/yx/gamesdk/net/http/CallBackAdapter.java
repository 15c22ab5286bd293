/*
 * Base callback for requests whose failures need no custom handling: subclasses implement only
 * onNext, and any error closes the shared loading dialog and shows the server message as a toast.
 */
package com.yx.gamesdk.net.http;

import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.widget.LoadingDialog;

import java.lang.reflect.Type;

/**
 * Callback 的默认错误处理：关闭加载框并提示服务端的消息
 */
public abstract class CallBackAdapter<T extends BaseData> extends Callback<T> {

    public CallBackAdapter(Type mType) {
        super(mType);
    }

    @Override
    protected void onError(int errorCode, String msg) {
        LoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(BaseInfo.gApplicaitonContext, msg);
    }
}
