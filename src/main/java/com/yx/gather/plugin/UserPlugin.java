/*
 * A singleton wrapper that loads the user plugin through PluginFactory on init and forwards login,
 * logout, exit, capability checks and role data to it. Unlike PayPlugin, nothing reports back when
 * no plugin is loaded.
 */
package com.yx.gather.plugin;

import com.yx.gather.PluginFactory;
import com.yx.gather.UserExtraData;

/**
 * 用户插件：第三方渠道的登录、注销、退出与角色上报，插件类由 PluginFactory 按类型 1 加载
 */
public class UserPlugin {

    /**
     * 第三方渠道用户插件实现的接口，结果通过 SDK.getInstance().onResult 回传
     */
    public interface IUser {
        void login();

        void logout();

        void exit();

        boolean isSupportMethod(String method);

        void submitExtraData(UserExtraData data);
    }

    private static UserPlugin instance;

    private IUser userPlugin;

    private UserPlugin() {
    }

    public static UserPlugin getInstance() {
        if (instance == null) {
            instance = new UserPlugin();
        }
        return instance;
    }

    /**
     * 未配置用户插件时以下方法都不做任何事
     */
    public void init() {
        // A configured class that does not implement IUser makes this cast throw. init must run
        // before the forwarding methods do anything.
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_USER);
    }

    public boolean isSupport(String method) {
        // Returns false when no plugin is loaded, so callers can gate optional calls on it.
        return userPlugin != null && userPlugin.isSupportMethod(method);
    }

    public void login() {
        if (userPlugin != null) {
            userPlugin.login();
        }
    }

    public void logout() {
        if (userPlugin != null) {
            userPlugin.logout();
        }
    }

    public void exit() {
        if (userPlugin != null) {
            userPlugin.exit();
        }
    }

    public void submitExtraData(UserExtraData data) {
        if (userPlugin != null) {
            userPlugin.submitExtraData(data);
        }
    }
}
