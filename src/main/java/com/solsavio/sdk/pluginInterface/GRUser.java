/*
 * User plugin contract: login variants, logout, account switching, exit, account center, gift
 * codes, role data and agent reports. GrSimpleDefaultUser supplies a fallback.
 */
package com.solsavio.sdk.pluginInterface;

import com.solsavio.sdk.bean.GrAgentReportBean;
import com.solsavio.sdk.bean.GrUserExtraData;

/**
 * 用户插件（类型1）
 */
public interface GRUser extends GRPlugin {
    void login();

    void loginCustom(String params);

    void logout();

    void exit();

    void switchLogin();

    void showAccountCenter();

    void postGiftCode(String code);

    void submitExtraData(GrUserExtraData extraData);

    void reportAgent(GrAgentReportBean bean);
}
