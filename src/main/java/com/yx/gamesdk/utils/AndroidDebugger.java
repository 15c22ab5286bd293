/*
 * Implements DebuggerAble by passing each message to Android Log, with msg used as the log tag and
 * trace as the logged text.
 */
package com.yx.gamesdk.utils;

import android.util.Log;

import com.yx.gamesdk.net.utilss.DebuggerAble;

public class AndroidDebugger implements DebuggerAble{
    public AndroidDebugger() {

    }
    public void writeDebugMsg(String msg,String trace) {
        Log.d(msg, trace);
    }

    public void writeInfoMsg(String msg,String trace) {
        Log.i(msg, trace);
    }
}
