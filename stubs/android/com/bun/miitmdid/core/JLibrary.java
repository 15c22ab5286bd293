// Stand-in for the device-identifier (OAID) service's library entry: it provisions this device's
// advertising id, kept in the app's preferences so it stays the same across starts.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JLibrary {

    public static void InitEntry(Context context) {
        oaid(context);
    }

    /** The device's id, created on first use. */
    static String oaid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("mdid", Context.MODE_PRIVATE);
        String oaid = sp.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            sp.edit().putString("oaid", oaid).apply();
        }
        return oaid;
    }
}
