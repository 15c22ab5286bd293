/*
 * Holds the message names that the game page and native code exchange. These are cache and
 * resource-update messages, then SDK requests whose replies reuse the same name. Each value equals
 * its field name.
 */
package com.belretix.mobile.xxsy;

/**
 * 游戏与原生之间的消息名
 */
public class SendKey {
    public static String cache_setup = "cache_setup";
    public static String cache_change = "cache_change";
    public static String res_update = "res_update";
    public static String cache_save = "cache_save";
    // SDK: 页面发来的请求与回给页面的结果同名
    public static String sdk_init = "sdk_init";
    public static String sdk_login = "sdk_login";
    public static String sdk_pay = "sdk_pay";
    public static String sdk_report = "sdk_report";
    public static String sdk_logout = "sdk_logout";
    public static String sdk_exit = "sdk_exit";
    public static String sdk_game_pay = "sdk_game_pay";
}
