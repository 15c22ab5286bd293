/*
 * Singleton that builds the login dialog and runs login requests through LoginService, turning
 * each LoginReturn into an integer code for the caller's HttpCallBack, usually GrControlCenter.
 * Account history sits in the shared preference "history_account" as a comma-separated string with
 * the newest name first; saveHistoryAccount prepends to it and changeList merges it with the
 * server list, up to 14 entries. Both login methods save the account and password on success and
 * may start the float view; startLogin also sets or clears the auto-login flag that
 * GrControlCenter reads.
 */
package com.solsavio.sdk.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.LoginBean;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.dialog.GrLoginDialog;
import com.solsavio.sdk.floatView.GrFloatView;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 登录控制
 */

public class GrLoginControl {
    /**
     * Created on the first getInstance call.
     */
    private static GrLoginControl loginControl;

    private GrLoginControl() {
        super();
    }

    public static GrLoginControl getInstance() {
        if (loginControl == null) {
            synchronized (GrLoginControl.class) {
                loginControl = new GrLoginControl();
            }
        }
        return loginControl;
    }

    /***
     * 把用户历史登录的账号和当前返回的账号进行拼接
     */
    private List<LoginBean> changeList(Context context, List<LoginBean> list) {
        // For example, saved "a,b" gives the list [a, b], and a saved value without a comma
        // becomes a one-element list.
        String saved = SPUtil.getString(context, "history_account");
        List<LoginBean> merged = new ArrayList<>();
        if (!TextUtils.isEmpty(saved)){
            List<String> tempList = new ArrayList<>();
            if (saved.contains(",")) {
                tempList = Arrays.asList(saved.split(","));
            }else{
                tempList.add(saved);
            }

            // When the server list is null, each saved name becomes a LoginBean with only U set.
            if (list == null || list.size() < 0) { //接口返回为空
                for (String str : tempList) {
                    LoginBean loginBean = new LoginBean();
                    loginBean.setU(str);
                    merged.add(loginBean);
                }
            }else{ //接口返回不为空
                // Server entries come first, then saved names not already among them until there
                // are 14 entries; for example, server [x, y] with saved "y,z" gives [x, y, z]. A
                // server list of 14 or more entries gets no history added and is not trimmed.
                merged.addAll(list);
                if (list.size() < 14) {
                    List<String> currentU = new ArrayList<>();
                    for (LoginBean loginBean : list){
                        currentU.add(loginBean.getU());
                    }
                    for (String history : tempList){
                        if (!currentU.contains(history) && merged.size()<14){
                            LoginBean loginBean = new LoginBean();
                            loginBean.setU(history);
                            merged.add(loginBean);
                        }
                    }
                }
            }
        }else{ //历史账号没有，随机账号有从接口获取
            // With no saved history, the result is the server list, or an empty list when that is
            // null.
            if (list!=null)
                merged.addAll(list);
        }
        return merged;
    }

    /**
     * 创建登录对话框。同时需要获取到本地登录的历史账号信息
     */
    public void createLoginDialog(Activity activity, List<LoginBean> list) {
        GrLoginDialog loginDialog = GrLoginDialog.getInstance(activity);

        List<LoginBean> listTemp = changeList(activity, list);
        // The fields are filled from the first entry of the server list, not the merged one; with
        // a null or empty list, the values of an empty LoginBean are used.
        LoginBean loginBean = new LoginBean();
        if (list != null && list.size() > 0)
            loginBean = list.get(0);
        loginDialog.setAccountText(loginBean.getU());
        loginDialog.setPasswordText(loginBean.getP());

        loginDialog.setList(listTemp);
        loginDialog.show();
    }

    /**
     * 保存登录成功返回的用户昵称到用户登录历史中
     */
    public void saveHistoryAccount(Context context) {
        // Needs a stored session object, as set by a successful login, or getUname is called on
        // null.
        String uname = GrBaseInfo.getInstance().getSessionObj(context).getUname();
        String saved = SPUtil.getString(context, "history_account");

        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(uname)) {
            if (!TextUtils.isEmpty(saved)) {
                // For example, uname "c" with saved "a,b" stores "c,a,b"; a name already present
                // leaves the string and its order unchanged.
                if (!Arrays.asList(saved.split(",")).contains(uname))
                    SPUtil.share(context, "history_account", stringBuilder.append(uname).append(",").append(saved).toString());
            } else {
                SPUtil.share(context, "history_account", stringBuilder.append(uname).toString());
            }
        }
    }

    /**
     * 快速登录
     */
    public void startAutoLogin(final Context context, final int type, final String account, final String password, final HttpCallBack httpCallBack) {
        // The wrapper turns the LoginReturn into a code and passes it on under the same type.
        LoginService.getInstance().login(context, type, account, password, new HttpCallBack() {
            @Override
            public void onFailure(int type, String errorMsg) {
                httpCallBack.onFailure(type, errorMsg);
            }

            @Override
            public void onResponse(int type, Object object) {
                try {
                    LoginReturn result = (LoginReturn) object;
                    // The code stays -5 when the error is -5; it becomes -995 on success and -100
                    // for a null result or any other error.
                    int ret = -5;

                    if (result != null){
                        if (result.getRet() == 1) {
                            // The session is stored only on success here, unlike startLogin.
                            GrBaseInfo.getInstance().setSessionObj(context, result);//保存基础信息
                            ret = -995;
                            SPUtil.share(context, "solsavio_account", account);    // 保存用户名
                            SPUtil.share(context, "solsavio_password", password); //保存密码
                            // The float view is shown only when hidewindow is 0, which needs
                            // context to be an Activity.
                            if (result.getHidewindow() == 0)//不隐藏了就显示出来
                                GrFloatView.getInstance().startFloatView((Activity) context);
                        } else {
                            if (result.getError() != -5) {
                                ret = -100;
                            }
                        }
                    } else {
                        ret = -100;
                    }
                    httpCallBack.onResponse(type, ret);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while handling the response is passed on as a failure of the
                    // same type, which GrControlCenter turns into -100.
                    httpCallBack.onFailure(type, e.getMessage());
                }
            }
        });
    }

    public void startLogin(final Context context, final int type, final String account, final String password, final HttpCallBack httpCallBack) {
        LoginService.getInstance().login(context, type, account, password, new HttpCallBack() {
            @Override
            public void onFailure(int type, String errorMsg) {
                httpCallBack.onFailure(type, errorMsg);
            }

            @Override
            public void onResponse(int type, Object object) {
                try {
                    LoginReturn result = (LoginReturn) object;

                    // Stored before the result is checked, so a failed or null result replaces the
                    // previous session object.
                    GrBaseInfo.getInstance().setSessionObj(context, result);//保存基础信息

                    int ret;
                    // The codes are -999 for a null result, -995 for success, -997 for error -5,
                    // -996 for error -2 and -998 for any other error; every failure clears the
                    // auto-login flag.
                    if (result == null){
                        ret = -999;
                    }else if (result.getRet() == 1) {
                        // After the account and password are saved, the auto-login flag is set
                        // only when the SOLSAVIO_VERSION_TAG value is 1; otherwise the flag keeps
                        // its earlier value.
                        SPUtil.share(context, "solsavio_account", account);    // 保存用户名
                        SPUtil.share(context, "solsavio_password", password); //保存密码
                        // 版本标识为1时记录自动登录标识
                        if (Util.getIntFromMateData(context,"SOLSAVIO_VERSION_TAG") == 1)
                            SPUtil.share(context,"solsavio_login",true);
                        if (result.getHidewindow() == 0)//不隐藏了就显示出来
                            GrFloatView.getInstance().startFloatView((Activity) context);
                        ret = -995;
                    } else {
                        if (result.getError() == -5) {
                            ret = -997;
                            SPUtil.share(context,"solsavio_login",false);

                        } else if (result.getError() == -2) {
                            ret = -996;
                            SPUtil.share(context,"solsavio_login",false);
                        }
                        else{
                            ret = -998;
                            SPUtil.share(context,"solsavio_login",false);
                        }
                    }
                    // Passed on under the caller's type, so GrControlCenter sends type 11 codes to
                    // loginResult.
                    httpCallBack.onResponse(type, ret);
                } catch (Exception e) {
                    e.printStackTrace();
                    httpCallBack.onFailure(type, e.getMessage());
                }
            }
        });
    }
}
