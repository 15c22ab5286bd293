/*
 * Chat plugin contract with start and stop, a support check, and publish calls for login, message,
 * payment and registration events. Each publish call carries role or order details.
 */
package com.solsavio.sdk.pluginInterface;

/**
 * 即时聊天插件（类型10）
 */
public interface GRIM extends GRPlugin {
    boolean isSupported();

    void publishLogin(String roleID, String roleName, int enterServer);

    void publishMessage(String type, String content, int time);

    void publishPayFinish(String orderId, String currencyName, int price);

    void publishRegister(String roleID, String roleName, String duty, int time);

    void start();

    void stop();
}
