/*
 * Drives a third-party SDK through a fixed lifecycle: each public xxxSDK method logs and then
 * calls the matching abstract hook, which a subclass implements. One state field, ordered by the
 * SDKState enum, tracks progress from default through initialized to logged in. The checks compare
 * ordinals, so a later state implies the earlier ones. initSDK must run getParams before init, and
 * loginSDK falls back to init when it is called too early.
 */
package com.gr.sdk;

import com.solsavio.sdk.bean.GrAgentReportBean;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.pluginInterface.GRAddNewCallBack;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.NetWorkUtil;

/**
 * sdk抽象类
 *
 */
public abstract class BaseSDK {

    /*是否已经初始化*/
    private boolean isInited() {
        // This is an ordinal comparison, so StateInited, StateLogin and StateLogined all count as
        // initialized.
        return state.ordinal() >= SDKState.StateInited.ordinal();
    }

    /**
     * The field is protected so that subclass SDK callbacks can move it forward to StateLogined or
     * back to StateInited.
     */
    protected SDKState state = SDKState.StateDefault;


    /*初始化完成后是否登录*/
    private boolean loginAfterInit;

    /**
     * Declaration order matters, because isInited and isLogined compare ordinals.
     */
    public enum SDKState {
        StateDefault,
        StateIniting,
        StateInited,
        StateLogin,
        StateLogined;
    }

    /*是否已经登录*/
    public boolean isLogined() {
        return state.ordinal() >= SDKState.StateLogined.ordinal();
    }

    /*退出*/
    public void exitSDK() {
        LogUtil.i("f exit sdk");
        exit();
    }

    /***
     * 初始化
     * @param params
     */
    public void initSDK(GrSDKParams params) {
        // Parameters are stored first so that init() can use them.
        getParams(params);
        LogUtil.i("f init sdk");
        init();
        if (loginAfterInit) {
            loginSDK();
        }
    }

    /*登录*/
    public void loginSDK() {
        LogUtil.i("f login sdk");
        GrSDK.getInstance().setTokenCallBack(new GRAddNewCallBack.GetTokenData() {
            @Override
            public void onGetTokenData() {
                LogUtil.i("f gettoken success");
                getTokenSuccess();
            }
        });
        // Before initialization, a login request only sets loginAfterInit and starts init(). The
        // flag is read only by initSDK.
        if (!isInited()) {
            loginAfterInit = true;
            init();
            return;
        }
        // With no network the call returns silently, leaving state unchanged and reporting
        // nothing.
        if (!NetWorkUtil.isConnected(GrSDK.getInstance().getContext())) {
            return;
        }
        // The state is marked as pending before the subclass login runs, so it shows an attempt in
        // progress until a callback moves it on.
        state = SDKState.StateLogin;
        login();
    }

    /*注销*/
    public void logoutSDK() {
        LogUtil.i("f logout sdk");
        logout();
    }

    /*支付*/
    public void paySDK(GrPayParams params) {
        LogUtil.i("f pay sdk");
        pay(params);
    }

    public void submitExtraDataSDK(GrUserExtraData extraData) {
        LogUtil.i("f submitExtraData sdk");
        submitExtraData(extraData);
    }

    /*上报服务端角色信息*/
    public void reportAgentSDK(GrAgentReportBean bean) {
        LogUtil.i("f reportAgent sdk");
        reportAgent(bean);
    }

    protected abstract void init();

    protected abstract void login();

    protected abstract void logout();

    /***
     * 支付
     * @param params
     */
    protected abstract void pay(GrPayParams params);
    
    protected abstract void submitExtraData(GrUserExtraData grUserExtraData);

    /*上报服务端*/
    protected abstract void reportAgent(GrAgentReportBean bean);

    protected abstract void exit();

    protected abstract void getParams(GrSDKParams params);

    protected abstract void getTokenSuccess();

}
