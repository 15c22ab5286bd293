// Stand-in for the device-identifier (OAID) service: answers every request through the listener
// with this device's id (see JLibrary), or, once a test's own call sets supported to false, as a
// device without the service: not supported and no id supplier.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MdidSdkHelper {

    public static boolean supported = true;

    public static void InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (!supported) {
            listener.OnSupport(false, null);
            return;
        }
        final String oaid = JLibrary.oaid(context);
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
    }
}
