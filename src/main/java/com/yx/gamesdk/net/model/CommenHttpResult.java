package com.yx.gamesdk.net.model;

/**
 * 只带公共字段的响应
 */
public class CommenHttpResult extends BaseData {
}
