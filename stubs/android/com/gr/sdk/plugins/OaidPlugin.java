// Stand-in for the Gr OAID plugin (type 8), the device-id (MSA) service not available here:
// the ANDROID_ID serves as the device id.
package com.gr.sdk.plugins;

import android.content.Context;
import android.provider.Settings;

import com.solsavio.sdk.pluginInterface.GRMSAID;

public class OaidPlugin implements GRMSAID {
    private final String deviceId;

    public OaidPlugin(Context context) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return "isSupported".equals(methodName);
    }

    @Override
    public boolean isInited() {
        return deviceId != null;
    }

    @Override
    public boolean isSupported() {
        return deviceId != null;
    }
}
