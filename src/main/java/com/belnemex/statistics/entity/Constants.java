package com.belnemex.statistics.entity;

/**
 * 设备检测结果（SafeVerifyCallback 写入），随 ZT 会话请求上报。
 */
public class Constants {

    // 模拟器标识
    public static String virtual;

    public static boolean root;

    public static String cpu;
}
