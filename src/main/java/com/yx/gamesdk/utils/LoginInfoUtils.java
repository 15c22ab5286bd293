/*
 * Keeps the history of logged-in accounts in two stores: a JSON file under the app's files
 * directory, and a list stored through Utils under YX_LOGININFO. The last account and password are
 * kept separately under yx_ACCOUNT and yx_PASSWORD. The file holds a JSON array of one-entry
 * objects that map account to password. getStrFormSDCard and getLoginInfo read it; listToJSon and
 * addStrToSDCard write it back whole. File paths are resolved through
 * BaseInfo.gApplicaitonContext, so that context must be set first. addAppLoginInfoToSDCardList
 * merges the two stores.
 */
package com.yx.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.yx.gamesdk.net.model.LoginInfo;
import com.yx.gamesdk.net.status.BaseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于存储记录登录的用户信息
 *
 */
public class LoginInfoUtils {

    /**
     * Both paths are rebuilt on every call from the application context's files directory.
     */
    private static File getAccountDir() {
        return new File(BaseInfo.gApplicaitonContext.getFilesDir(), Constants.ACCOUNT_DIR_PATH);
    }

    private static File getAccountFile() {
        return new File(BaseInfo.gApplicaitonContext.getFilesDir(), Constants.ACCOUNT_FILE_PATH);
    }


    /**
     * 从应用私有目录的记录文件中取出登陆列表json串然后改成List<LoginInfo>
     *
     * @return
     */
    public static List<LoginInfo> getLoginInfoFormSDCard() {
        // If the file cannot be read, the string stays empty, and the method returns an empty list
        // rather than null.
        String str = "";
        // Creating the directory does not create the file, so the first read on a fresh install
        // drops into the catch below.
        if (!getAccountDir().exists()) {
            getAccountDir().mkdirs();
        }
        try {
            //将记录读出
            BufferedReader br = new BufferedReader(new FileReader(getAccountFile()));
            StringBuffer sb = new StringBuffer();
            String readline = "";
            while ((readline = br.readLine()) != null) {
                sb.append(readline);
            }
            str = sb.toString();

            br.close();
        } catch (Exception e) {
            Log.e("yx", e.getMessage().toString());
            Log.e("yx", Constants.ACCOUNT_FILE_PATH + " is not exists getLoginInfoFormSDCard()");
        }

        // For example, a file holding [{"a":"1"},{"b":"2"}] yields two LoginInfo entries, a/1 then
        // b/2, in file order.
        return !TextUtils.isEmpty(str) ? getLoginInfo(str) : new ArrayList<LoginInfo>();
    }

    /**
     * 把登陆信息写入到记录文件中
     * 账号或密码与本地保存的不同时，先保存到本地，再读取应用私有目录下yx/logininfo/logininfo.ini
     * 中的记录，移除同名账号的旧记录后添加到记录数组，最后以json串写回该文件
     *
     * @param context
     * @param account
     * @param password
     */
    public static void addLoginInfoToSDCard(Context context, String account,
                                            String password) {
        // Nothing is written when both values equal the saved ones, so repeating the same login
        // leaves the file untouched. A null account or password throws here.
        if (!account.equals(Utils.getStringKeyForValue(context, Constants.yx_ACCOUNT)) || !password.equals(Utils.getStringKeyForValue(context, Constants.yx_PASSWORD))) {
            Utils.setSharePreferences(context, Constants.yx_ACCOUNT, account);
            Utils.setSharePreferences(context, Constants.yx_PASSWORD, password);
            // An unreadable file gives an empty string, which getLoginInfo turns into an empty
            // list.
            String listStr = getStrFormSDCard();

            List<LoginInfo> savedList;

            if (listStr != null) {
                savedList = getLoginInfo(listStr);
            } else {
                savedList = new ArrayList<LoginInfo>();
            }

            List<LoginInfo> newList = new ArrayList<LoginInfo>();
            LoginInfo info = new LoginInfo();
            info.setU(account);
            info.setP(password);
            newList.add(info);

            // Old entries for this account are dropped before the new one is appended, so the
            // account moves to the end with its new password. For example, [a, b] after a login as
            // a becomes [b, a].
            for (int i = 0; i < savedList.size(); i++) {
                if (savedList.get(i).getU().equals(account)) {
                    savedList.remove(i);
                }
            }

            savedList.addAll(newList);
            String jsonStr = listToJSon(savedList);
            // The whole file is replaced, not appended to.
            addStrToSDCard(jsonStr);
        }
    }

    /**
     * Removes the first file entry for the account. If that account is the remembered last login,
     * its saved account and password are cleared too. The file is rewritten even when no entry
     * matched.
     */
    public static void delAccountFormSDCard(String account) {
        Log.i("yx", "account : " + account);
        List<LoginInfo> infoList = new ArrayList<LoginInfo>();
        String str = getStrFormSDCard();
        if (!TextUtils.isEmpty(str)) {
            infoList = getLoginInfo(str);
        }
        for (int i = 0; i < infoList.size(); i++) {
            if (infoList.get(i).getU().equals(account)) {
                // deleLastAccount runs only when a matching entry exists, so an account missing
                // from the file never clears the remembered login.
                Log.i("yx", "for account : " + account);
                //判断是否要删除本地yx_ACCOUNT 与 yx_PASSWORD
                deleLastAccount(account);
                infoList.remove(i);
                break;
            }
        }
        String jsonStr = listToJSon(infoList);
        addStrToSDCard(jsonStr);
    }

    /**
     * Reads the file fresh on each call. An unreadable file or invalid JSON gives false.
     */
    public static boolean isHaveAccountFormSDCard(String account) {
        Log.i("yx", "account : " + account);
        String str = getStrFormSDCard();
        if (!TextUtils.isEmpty(str)) {
            List<LoginInfo> infoList = getLoginInfo(str);
            for (int i = 0; i < infoList.size(); i++) {
                if (infoList.get(i).getU().equals(account)) {
                    Log.i("yx", "for account : " + account);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clearing sets both keys to empty strings. getLastLoginInfo treats empty strings as no
     * remembered login and falls back to the list.
     */
    private static void deleLastAccount(String account) {
        if (account.equals(Utils.getStringKeyForValue(BaseInfo.gApplicaitonContext, Constants.yx_ACCOUNT))) {
            Log.i("yx", "account.equals(yx_ACCOUNT)");
            Utils.setSharePreferences(BaseInfo.gApplicaitonContext, Constants.yx_ACCOUNT, "");
            Utils.setSharePreferences(BaseInfo.gApplicaitonContext, Constants.yx_PASSWORD, "");
        }
    }

    /**
     * 取出存储登陆信息的记录文件中的内容
     * 并返回
     *
     * @return
     */
    private static String getStrFormSDCard() {

        // Starts empty so that a missing file, the usual case before the first save, returns an
        // empty string instead of null.
        String str = "";
        try {
            //将记录读出
            BufferedReader br = new BufferedReader(new FileReader(getAccountFile()));
            StringBuffer sb = new StringBuffer();
            String readline = "";
            // Lines are joined with no separator. listToJSon writes a single line, so no content
            // is lost for files this class wrote.
            while ((readline = br.readLine()) != null) {
                sb.append(readline);
            }
            str = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.e("yx", e.getMessage().toString());
            Log.e("yx", Constants.ACCOUNT_FILE_PATH + " is not exists");
        }
        return str;
    }

    /**
     * 往记录文件中写入内容
     *
     * @param str
     */
    private static void addStrToSDCard(String str) {
        try {
            if (!getAccountDir().exists()) {
                getAccountDir().mkdirs();
            }
            //执行写方法
            FileOutputStream fos = new FileOutputStream(getAccountFile());
            // The FileOutputStream opened without append mode truncates the file, so each call
            // replaces the whole history with str. getBytes uses the platform default charset,
            // which FileReader also uses when reading back.
            fos.write(str.getBytes());

            fos.close();
        } catch (Exception e) {
            Log.e("yx", e.getMessage().toString());
            e.printStackTrace();
        }

    }

    /**
     * Turns every key/value pair of every object in the array into one LoginInfo, with the key as
     * account and the value as password, so an object with two keys yields two entries. On invalid
     * JSON the error is logged and the entries collected before the error are returned.
     */
    private static List<LoginInfo> getLoginInfo(String str) {
        LoginInfo info;
        List<LoginInfo> datas = new ArrayList<LoginInfo>();
        try {
            JSONArray array = new JSONArray(str);

            for (int i = 0; i < array.length(); i++) {
                info = null;
                JSONObject object = array.getJSONObject(i);
                JSONArray names = object.names();
                // names() is null for an empty object, so {} adds nothing.
                if (null != names) {
                    for (int j = 0; j < names.length(); j++) {
                        info = new LoginInfo();
                        String key = names.getString(j);
                        String value = object.getString(key);
                        info.setU(key);
                        info.setP(value);
                        datas.add(info);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("yx", e.getMessage().toString());
            Log.e("yx", "get infomap exception , e : " + e);
        }
        return datas;
    }

    /**
     * The inverse of getLoginInfo: each LoginInfo becomes its own one-key object, so a/1 and b/2
     * become [{"a":"1"},{"b":"2"}]. If put fails, an empty object is still added in that position.
     */
    private static String listToJSon(List<LoginInfo> datas) {
        JSONArray mJsonArray = new JSONArray();
        for (int i = 0; i < datas.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put(datas.get(i).getU(), datas.get(i).getP());
            } catch (JSONException e) {
                Log.e("yx", e.getMessage().toString());
                e.printStackTrace();
            }
            mJsonArray.put(object);
        }

        return mJsonArray.toString();
    }

    /**
     * 打开游戏先从本地中读取yx_ACCOUNT 与 yx_PASSWORD的值，
     * 如果有那么直接显示，如果么有那从最上面的list中找.
     *
     * @param context
     * @param list
     * @return
     */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> list) {
        // The saved account and password are used only when both are non-empty. Otherwise the
        // first list entry is used, and with an empty or null list a freshly constructed LoginInfo
        // is returned.
        LoginInfo mLoginInfo = new LoginInfo();
        String userName = Utils.getStringKeyForValue(context, Constants.yx_ACCOUNT);
        String password = Utils.getStringKeyForValue(context, Constants.yx_PASSWORD);
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            mLoginInfo.setU(userName);
            mLoginInfo.setP(password);
        } else if (list != null && list.size() > 0) {
            mLoginInfo = list.get(0);
        }

        return mLoginInfo;
    }

    /**
     * Adds or updates one account in the Utils-stored list. An entry with the same account gets
     * the new password; otherwise value is appended. The list is then saved back.
     */
    public static void addAppLoginInfo(Context context, LoginInfo value) {
        boolean isRepalce = false;
        List<LoginInfo> allList = getAppLoginInfoList(context);
        for (int i = 0; i < allList.size(); i++) {
            // Returns at once, without saving, when value is the very same object as a loaded
            // element. Entries that match only by account go on to the update below.
            if (value == allList.get(i)) {
                return;
            } else if (value.getU().equals(allList.get(i).getU())) {
                // The loop keeps going after a match, so every entry with this account gets the
                // new password.
                allList.get(i).setP(value.getP());
                isRepalce = true;
            }
        }
        if (!isRepalce) {
            allList.add(value);
        }
        Utils.putList(context, Constants.YX_LOGININFO, allList);
    }

    public static List<LoginInfo> getAppLoginInfoList(Context context) {
        return Utils.getList(context, Constants.YX_LOGININFO, LoginInfo.class);
    }

    /**
     * Matches entries by account with TextUtils.equals, so null accounts compare without throwing,
     * then saves the list.
     */
    public static void delAppLoginInfo(Context context, LoginInfo value) {
        List<LoginInfo> allList = getAppLoginInfoList(context);
        for (int i = 0; i < allList.size(); i++) {
            if (TextUtils.equals(value.getU(), allList.get(i).getU())) {
                allList.remove(i);
            }
        }
        Utils.putList(context, Constants.YX_LOGININFO, allList);
    }

    /**
     * 从记录文件中读取登录历史，与app中保存的记录合并，
     * 合并结果放回app并写回记录文件
     *
     * @param context
     */
    public static void addAppLoginInfoToSDCardList(Context context) {
        // The merged list is the file's entries first, then app entries whose account is not in
        // the file. For example, file [a, b] and app [b, c] give [a, b, c], with b keeping the
        // file's password.
        List<LoginInfo> appList = LoginInfoUtils.getAppLoginInfoList(context);
        List<LoginInfo> sdList = LoginInfoUtils.getLoginInfoFormSDCard();
        if (sdList != null && sdList.size() > 0) {
            for (int i = 0; i < sdList.size(); i++) {
                for (int j = 0; j < appList.size(); j++) {
                    if (sdList.get(i) == appList.get(j) || sdList.get(i).getU().equals(appList.get(j).getU())) {
                        appList.remove(j);
                    }
                }
            }
        }
        // sdList cannot be null here because getLoginInfoFormSDCard returns an empty list on
        // failure, so with an empty file the app list alone is kept.
        sdList.addAll(appList);
        //重新放回app
        Utils.putList(context,Constants.YX_LOGININFO,sdList);
        //添加合并的到记录文件中
        addStrToSDCard(LoginInfoUtils.listToJSon(sdList));
    }

}
