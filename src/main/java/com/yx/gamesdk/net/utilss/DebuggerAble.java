/*
 * Two log sinks, debug and info, each taking a message and a trace string.
 */
package com.yx.gamesdk.net.utilss;

public interface DebuggerAble {

    void writeDebugMsg(String msg, String trace);

    void writeInfoMsg(String msg, String trace);
}
