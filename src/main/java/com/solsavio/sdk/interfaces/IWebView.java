package com.solsavio.sdk.interfaces;

/**
 * WebView插件提供的WebView（X5或系统WebView）
 */
public interface IWebView {
}
