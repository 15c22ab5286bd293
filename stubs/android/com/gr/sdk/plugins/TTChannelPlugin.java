// Stand-in for the Gr Toutiao channel plugin (type 12), the channel SDK not available here:
// the channel comes from the meta-data TT_CHANNEL, the version from the package.
package com.gr.sdk.plugins;

import android.content.Context;
import android.content.pm.PackageManager;

import com.solsavio.sdk.pluginInterface.GRTTChannel;
import com.solsavio.sdk.utils.AppUtils;

public class TTChannelPlugin implements GRTTChannel {
    private final Context context;

    public TTChannelPlugin(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return "getChannel".equals(methodName) || "getVersion".equals(methodName);
    }

    @Override
    public String getChannel() {
        return AppUtils.getMetaData(context).getString("TT_CHANNEL");
    }

    @Override
    public String getVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public boolean isSupported() {
        return getChannel() != null;
    }
}
