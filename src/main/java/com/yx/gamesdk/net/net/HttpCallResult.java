package com.yx.gamesdk.net.net;

/**
 * 异步请求任务的结果类型（RequestCall.postAsyncTask）
 */
public class HttpCallResult {
}
