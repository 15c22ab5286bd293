/*
 * Parses a JSON response into the Type given at construction and routes it to the abstract onNext
 * or onError. Success means the parsed ret equals 1. On success it also copies a non-empty session
 * id into the shared BaseInfo.gSessionObj, so later requests can send it. Transport failures
 * arriving through onFailure reach onError unchanged.
 */
package com.yx.gamesdk.net.http;

import android.text.TextUtils;

import com.yx.gamesdk.net.model.BaseData;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.JsonUtils;
import com.yx.gamesdk.utils.LogUtil;
import com.yx.gamesdk.widget.LoadingDialog;

import java.lang.reflect.Type;

public abstract class Callback<T extends BaseData> extends CommomCallBack {


    /**
     * Target type for JsonUtils.fromJson. The result is cast unchecked to T, so this must describe
     * T or a subtype.
     */
    private Type mType;

    public Type getmType() {
        return mType;
    }

    public Callback(Type mType) {
        this.mType = mType;
    }

    @Override
    public void onSucceed(String result, String url, HttpRequest httpRequest) {
        try {
            T baseData = (T) JsonUtils.fromJson(result, mType);
            // The loading dialog is closed before ret is checked, so it closes on both success and
            // server-side errors.
            LoadingDialog.cancelDialogForLoading();
            if (baseData != null) {
                if (baseData.getRet() == 1) {

                    if (BaseInfo.gSessionObj != null) {
                        if (!TextUtils.isEmpty(baseData.getSessionid())) {
                            BaseInfo.gSessionObj.setSessionid(baseData.getSessionid());
                        } else {
                            LogUtil.e("yx", "t.getSessionid()为空");
                        }
                    }

                    onNext(baseData);
                } else {
                    onError(baseData.getRet(), baseData.getMsg());
                }
            } else {
                // Code -101 means parsing gave null. Any exception thrown in this try block,
                // including one from onNext or onError, ends as onError(-100, ...).
                onError(-101, "数据解析异常：" + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(-100, "请求数据失败");
        }
    }

    public void inProgress(float progress) {

    }

    @Override
    public void onFailure(int errorCode, String msg) {
        onError(errorCode, msg);
    }

    protected abstract void onError(int errorCode, String msg);

    protected abstract void onNext(T t);
}
