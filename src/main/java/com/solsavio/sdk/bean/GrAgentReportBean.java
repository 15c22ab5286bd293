package com.solsavio.sdk.bean;

/**
 * 渠道上报数据
 */
public class GrAgentReportBean {
}
