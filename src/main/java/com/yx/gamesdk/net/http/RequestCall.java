/*
 * Sends a prepared HttpRequest through OkHttpManger and routes the outcome to a CommomCallBack.
 * execute stores the callback, then doGetData checks connectivity and posts the request's url and
 * encoded parameter string with the chosen method. A response goes to callback.onAfter as raw
 * text. A failure carrying a connection code goes to callback.onFailure. Both failure paths close
 * the loading dialog.
 */
package com.yx.gamesdk.net.http;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.net.HttpCallResult;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.okhttps.OkHttpManger;
import com.yx.gamesdk.okhttps.YXCallBack;
import com.yx.gamesdk.statistics.util.ToastUtils;
import com.yx.gamesdk.widget.LoadingDialog;

public class RequestCall implements DialogInterface.OnCancelListener {
    private HttpRequest httpRequest;
    private int method;
    private long readTimeOut;
    private long writeTimeOut;
    private long connTimeOut;

    private AsyncTask<String, Integer, HttpCallResult> postAsyncTask;

    private CommomCallBack callback;

    public void doGetData() {
        // Without a network it shows a toast and reports code 555, and no request is sent.
        if (!CommonUtils.isNetWorkAvailable(BaseInfo.gApplicaitonContext)) {
            ToastUtils.toastShow(BaseInfo.gApplicaitonContext, "网络错误");
            if (callback != null) {
                callback.onFailure(555, "网络异常");
            }
            return;
        }

        OkHttpManger.getInstance().postAsynBackString(httpRequest.url, method, httpRequest.mParameters, new YXCallBack() {
            @Override
            public void onResponse(String jsonStr) {
                if (callback != null) {
                    // Raw JSON goes to onAfter. With no callback the response is only logged.
                    callback.onAfter(jsonStr, httpRequest.url, httpRequest);
                }

                Log.i("yx", "" + httpRequest.url + "\n" + jsonStr);

            }

            @Override
            public void onFail(Exception e) {
                try {
                    Log.i("yx", "error url :" + httpRequest.url + "\n" + e.getMessage());
                    LoadingDialog.cancelDialogForLoading();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception e, int connectionErrorCode) {
                LoadingDialog.cancelDialogForLoading();
                if (callback != null) {
                    callback.onFailure(connectionErrorCode, e.getMessage());
                }
            }


        });
    }


    public RequestCall(HttpRequest request, int method) {
        this.httpRequest = request;
        this.method = method;
    }


    public void execute(CommomCallBack callback) {
        this.callback = callback;
        doGetData();
    }

    public void execute() {
        // Uses whatever callback an earlier execute(callback) stored. If none was set, results are
        // only logged.
        doGetData();
    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    public void setWriteTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
    }

    public long getConnTimeOut() {
        return connTimeOut;
    }

    public void setConnTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels only a task that is running and not already cancelled, then drops the reference
        // so a repeat cancel does nothing.
        if (postAsyncTask != null && !postAsyncTask.isCancelled()
                && postAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            postAsyncTask.cancel(true);
            postAsyncTask = null;
        }
    }


}
