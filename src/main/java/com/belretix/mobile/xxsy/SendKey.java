package com.belretix.mobile.xxsy;

/**
 * 游戏与原生之间的消息名
 */
public class SendKey {
    public static String cache_setup = "cache_setup";
    public static String cache_change = "cache_change";
    public static String res_update = "res_update";
    public static String cache_save = "cache_save";
}
