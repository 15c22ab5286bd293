/*
 * User plugin that forwards login, logout, exit and role-data calls to the BelnemexSDK singleton.
 * It initializes that SDK as soon as it is constructed.
 */
package com.gr.sdk;

import android.app.Activity;

import com.solsavio.sdk.bean.GrAgentReportBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrUserAdapter;
import com.solsavio.sdk.utils.AppUtils;
import com.gr.sdk.control.BelnemexSDK;

/**
 * 用户操作实现类
 *
 */
public class SDKUser extends GrUserAdapter {
    private String[] methods = null;

    /**
     * Constructing this object calls initSDK with the parameters held by GrSDK, so SDK
     * initialization happens here and not on first login.
     */
    public SDKUser(Activity activity) {
        // These five names are the only ones isSupportMethod accepts, so the array must stay in
        // step with the overridden methods.
        methods = new String[5];
        methods[0] = "login";
        methods[1] = "logout";
        methods[2] = "exit";
        methods[3] = "submitExtraData";
        methods[4] = "reportAgent";
        // 初始化SDK
        BelnemexSDK.getInstance().initSDK(GrSDK.getInstance().getSDKParams());
    }

    @Override
    public void exit() {
        BelnemexSDK.getInstance().exitSDK();
    }

    /*登录*/
    @Override
    public void login() {
        BelnemexSDK.getInstance().loginSDK();
    }


    /*注销*/
    @Override
    public void logout() {
        BelnemexSDK.getInstance().logoutSDK();
    }

    /*上报角色信息*/
    @Override
    public void submitExtraData(GrUserExtraData grUserExtraData) {
        BelnemexSDK.getInstance().submitExtraDataSDK(grUserExtraData);
    }

    /*上报服务端角色信息*/
    @Override
    public void reportAgent(GrAgentReportBean reportBean) {
        BelnemexSDK.getInstance().reportAgentSDK(reportBean);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Answers by looking the name up in the methods array.
        return AppUtils.contain(methods, methodName);
    }


}
