// Stand-in for the Gr IM plugin (type 10), a chat/event service not available here:
// while started it publishes each event to the log.
package com.gr.sdk.plugins;

import android.content.Context;
import android.util.Log;

import com.solsavio.sdk.pluginInterface.GRIM;

public class IMPlugin implements GRIM {
    private boolean started;

    public IMPlugin(Context context) {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return methodName != null && methodName.startsWith("publish");
    }

    @Override
    public boolean isSupported() {
        return started;
    }

    private void publish(String event) {
        if (started) {
            Log.i("GrIM", event);
        }
    }

    @Override
    public void publishLogin(String roleID, String roleName, int enterServer) {
        publish("login " + roleID + " " + roleName + " " + enterServer);
    }

    @Override
    public void publishMessage(String type, String content, int time) {
        publish("message " + type + " " + content + " " + time);
    }

    @Override
    public void publishPayFinish(String orderId, String currencyName, int price) {
        publish("pay " + orderId + " " + currencyName + " " + price);
    }

    @Override
    public void publishRegister(String roleID, String roleName, String duty, int time) {
        publish("register " + roleID + " " + roleName + " " + duty + " " + time);
    }

    @Override
    public void start() {
        started = true;
    }

    @Override
    public void stop() {
        started = false;
    }
}
