package com.yx.gamesdk.net.http;

/**
 * SDKHttpUtils.get() 返回的 GET 请求构建器；目前没有调用方设置参数或发出请求
 */
public class GetBuilder {
}
