/*
 * Moves OkHttp's background callbacks onto the main thread: each outcome is packed into a Message,
 * and a Handler on the main Looper calls the abstract onResponse or onFail. arg1 carries the
 * status: 1 for success, 0 for a transport failure, 301 for a missing body, 303 for a read error,
 * otherwise the HTTP code. obj carries the body text or an error message.
 */
package com.yx.gamesdk.okhttps;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import com.commom.othernet.okhttp3.Call;
import com.commom.othernet.okhttp3.Callback;
import com.commom.othernet.okhttp3.Response;

import java.io.IOException;

public abstract class YXCallBack implements Callback  {

    public abstract void onFail(Exception fail);
    public abstract void onFail(Exception fail , int code);
    public abstract void onResponse(String result);

    /**
     * Built on the main Looper, so subclass callbacks run on the UI thread whichever thread
     * created this object.
     */
    private Handler handler  = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.arg1 == 1){
                onResponse((String)msg.obj);
            }else {
                // Both onFail overloads are called for each failure, so a subclass that handles
                // both receives every failure twice.
                onFail(new Exception((String)msg.obj));
                onFail(new Exception((String)msg.obj),msg.arg1);
            }
        }
    };

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        Message message = Message.obtain();
        message.obj = e.getMessage();
        message.arg1 = 0 ;
        handler.sendMessage(message);
    }


    /**
     * 将响应内容或错误描述转到主线程
     */
    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        Message message = Message.obtain();
        try {
            // Only exactly 200 counts as success; a 204, for example, has its body text delivered
            // as an error with arg1 set to 204.
            if(response.code() == 200) {
                if (response.body() != null && response.isSuccessful()) {
                    message.obj = response.body().string();
                    message.arg1 = 1 ;
                } else {
                    message.arg1 = 301 ;
                    message.obj = "response.body 异常" ;
                }
            }else {
                if (response!=null && response.body() != null) {
                    message.obj = response.body().string();
                }else {
                    message.obj = "网络异常";
                }
                message.arg1 = response.code();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("yx",e.getMessage());
            message.obj = e.getMessage();
            message.arg1 = 303 ;
        }
        handler.sendMessage(message);
    }
}
