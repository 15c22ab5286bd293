/*
 * Collects the URL, headers and form fields for a POST, then packs them into a ParamsBean for
 * PostFormRequest. The first addParams or addDo call fills a sorted map of default fields: app id,
 * a time-based MD5 sign, channel and media ids, and, once a stored flag is set, device details.
 * build URL-encodes that map into one query string and appends the current session id. It then
 * hands the snapshot on, so fields should be added before build.
 */
package com.yx.gamesdk.net.http;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.service.BaseService;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.net.utilss.MD5;
import com.yx.gamesdk.okhttps.OkHttpManger;
import com.yx.gamesdk.utils.SPUtils;
import com.yx.gamesdk.utils.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PostFormBuilder extends HttpRequestBuilder {

    private List<FileInput> files = new ArrayList<>();
    private String mParameters;

    private String msg = "加载中...";
    private ParamsBean paramsBean;

    public PostFormBuilder(String url) {
        this.url = url;
    }

    public PostFormBuilder() {

    }

    @Override
    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Replaces the map wholesale. Defaults added earlier are lost, and later addParams calls write
     * into this map without adding defaults.
     */
    @Override
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public HttpRequestBuilder addDo(String doStr) {
        // A null or empty doStr still triggers the defaults but adds no do field.
        if (params == null) {
            initParams();
        }

        if (!TextUtils.isEmpty(doStr)) {
            params.put("do", doStr);
        }

        return this;
    }

    /**
     * Puts the defaults into a new TreeMap, so keys come out in sorted order. url must already be
     * set, because it is compared against BASE_PLATFORMSTATE.
     */
    private void initParams() {
        String appid = BaseInfo.gAppId;

        long time = System.currentTimeMillis();
        // The sign is the MD5 of gAppKey followed by the millisecond time: with key K and time 123
        // it hashes "K123". The platform-state URL hashes appid + time + gChannelId instead.
        String sign = MD5.getMD5String(BaseInfo.gAppKey + time);
        if (url.equals(BaseService.BASE_PLATFORMSTATE)) {
            sign = MD5.getMD5String(appid + time + BaseInfo.gChannelId);
        }

        params = new TreeMap<String, String>();

        params.put("site_id", CommonUtils.getSiteId(BaseInfo.gApplicaitonContext));
        params.put("agent_id", CommonUtils.getAgentId(BaseInfo.gApplicaitonContext));
        params.put("adid", CommonUtils.getAdId(BaseInfo.gApplicaitonContext));
        params.put("media_id", BaseInfo.gMediaId);
        params.put("media_id_version", BaseInfo.gMediaId_version);
        params.put("sign", sign);
        params.put("time", "" + time);
        params.put("appid", appid);
        params.put("sdkversion", "1.5.8");
        params.put("os", "android");
        params.put("mtype", BaseInfo.gChannelId);
        params.put("des_data", BaseInfo.gDes);
        // Device fields are added only when the stored IS_FIRST_REQ_PERMISSION flag is true. The
        // flag reads as false when it is absent.
        if ((Boolean) SPUtils.get(BaseInfo.gApplicaitonContext, "IS_FIRST_REQ_PERMISSION", false)) {
            params.put("oaid", BaseInfo.gOAId);
            params.put("devicebrand", SystemUtil.getDeviceBrand(BaseInfo.gApplicaitonContext));
            params.put("model", SystemUtil.getSystemModel(BaseInfo.gApplicaitonContext));
            params.put("systemversion", SystemUtil.getSystemVersion(BaseInfo.gApplicaitonContext));
            params.put("mnos", "" + SystemUtil.getNeordType(BaseInfo.gApplicaitonContext));
            params.put("imei", CommonUtils.getDeviceParams(BaseInfo.gApplicaitonContext));
        }
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (params == null) {
            initParams();
        }

        params.put(key, val);
        return this;
    }

    @Override
    public PostFormBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public PostFormBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            // IdentityHashMap compares keys by reference. Two distinct String objects with the
            // same text both stay, while repeated string literals share one instance and overwrite
            // each other.
            headers = new IdentityHashMap<String, String>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        if (this.params != null) {
            // mParameters stays null when no params were set; values are URL-encoded.
            mParameters = appendParams(url, this.params);
            if (BaseInfo.gSessionObj != null && BaseInfo.gSessionObj.getSessionid() != null) {
                // The session id is appended unencoded, and only when params exist.
                mParameters += ("&phpsessid=" + BaseInfo.gSessionObj.getSessionid());
            }
        }

        paramsBean = new ParamsBean();
        paramsBean.setUrl(url);
        paramsBean.setmActivity(mActivity);
        paramsBean.setTag(tag);
        paramsBean.setParams(this.params);
        paramsBean.setHeaders(this.headers);
        paramsBean.setmParameters(mParameters);
        paramsBean.setShowprogressDia(isShowprogressDia);
        paramsBean.setDiaMsg(msg);
        // The bean carries every setting gathered so far. PostFormRequest.build turns it, with the
        // POST method, into the RequestCall.
        return new PostFormRequest(paramsBean, files)
                .setMethod(OkHttpManger.PostMethod).build();
    }

    /**
     * For {a=1, b=x&y} this gives "a=1&b=x%26y"; a null or empty map gives "".
     */
    private String appendParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                sb.append(key).append("=").append(Uri.encode(params.get(key))).append("&");
            }
        }
        // drop the trailing '&'
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    @Override
    public HttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity activity) {
        // The flag and activity are only stored here. build passes them on through ParamsBean.
        this.isShowprogressDia = isShowprogressDia;
        this.mActivity = activity;
        return this;
    }

    @Override
    public HttpRequestBuilder isShowprogressDia(boolean isShowprogressDia, Activity activity, String msg) {
        this.isShowprogressDia = isShowprogressDia;
        this.mActivity = activity;
        this.msg = msg;
        return this;
    }

    /**
     * One file part. key takes the name argument.
     */
    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }
    }
}
