/*
 * Part of the stand-in server (see StubServer): the Gr back end (host gr.sdk.example): login platform,
 * own accounts with sessions and SMS codes, verification of own sessions and of ZT tokens into Gr tokens,
 * orders (unpaid until a test marks them paid), role and statistics uploads, customer service and gifts.
 * Everything lives in memory; answers are JSON built from what was sent.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GrBackend implements StubServer.Backend {
    static final String BASE = "https://gr.sdk.example";
    private static final SecureRandom random = new SecureRandom();

    /** A Gr user: an own account (phone may be null) or one bound to a third-party id ("channel:openid"). */
    private static final class User {
        final int uid;
        final String name;
        String password;
        final String phone;

        User(int uid, String name, String password, String phone) {
            this.uid = uid;
            this.name = name;
            this.password = password;
            this.phone = phone;
        }
    }

    private static String loginPlatform = "0";
    private static final Map<String, User> accounts = new HashMap<>();
    private static final Map<String, User> thirdParty = new HashMap<>();
    /** session id -> own-platform user */
    private static final Map<String, User> sessions = new HashMap<>();
    /** Gr token -> user */
    private static final Map<String, User> tokens = new HashMap<>();
    /** device uuid -> accounts that logged in there, newest first */
    private static final Map<String, List<User>> history = new HashMap<>();
    /** account name -> SMS code last sent for a password reset */
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Map<String, String> privateKeys = new HashMap<>();
    private static final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    private static final Map<String, Boolean> paid = new HashMap<>();
    private static final Map<String, JSONObject> roles = new HashMap<>();
    private static final List<String> behaviours = new ArrayList<>();
    /** gift hd -> name; (uid:hd) -> code handed out */
    private static final Map<String, String> gifts = new LinkedHashMap<>();
    private static final Map<String, String> giftCodes = new HashMap<>();
    private static int seq;

    static {
        gifts.put("newbie", "新手礼包");
    }

    /** A test's own call: the login platform the layer is told ("0" third party, "1" own accounts). */
    public static synchronized void setLoginPlatform(String platform) {
        loginPlatform = platform;
    }

    /** Newest app version offered by /sdk/update: {versionCode, name, url, force}; none until a test sets it. */
    private static Object[] latestVersion;

    /** What the own pay screen is told: the order's discount label ("" none) and the rows to hide; none until a test sets it. */
    private static String discount = "";
    private static int hideAlipay, hideWx;

    /** A test's own call: the discount label orders get and the pay rows /pay/platform hides. */
    public static synchronized void setPayOptions(String label, boolean alipayHidden, boolean wxHidden) {
        discount = label;
        hideAlipay = alipayHidden ? 1 : 0;
        hideWx = wxHidden ? 1 : 0;
    }

    /** A test's own call: a newer app version the update check offers. */
    public static synchronized void setLatestVersion(int versionCode, String name, String url, boolean force) {
        latestVersion = new Object[]{versionCode, name, url, force};
    }

    /** A test's own call: an own-platform account (phone may be null). */
    public static synchronized void addAccount(String name, String password, String phone) {
        accounts.put(name, new User(100000 + ++seq, name, password, phone));
    }

    /** The SMS code last sent to the phone of this account for a password reset, or null. */
    public static synchronized String smsCode(String account) {
        return smsCodes.get(account);
    }

    /** A test's own call: the order was paid. */
    public static synchronized void markPaid(String orderId) {
        paid.put(orderId, true);
    }

    /** The last order created, or null. */
    public static synchronized String lastOrderId() {
        String last = null;
        for (String id : orders.keySet()) {
            last = id;
        }
        return last;
    }

    /** The order as it was sent (the request's data), or null. */
    public static synchronized Map<String, String> order(String orderId) {
        return orders.get(orderId);
    }

    /** The role data last uploaded for this role id, or null. */
    public static synchronized JSONObject role(String roleId) {
        return roles.get(roleId);
    }

    /** Behaviour reports received, each "uuid:status". */
    public static synchronized List<String> behaviours() {
        return new ArrayList<>(behaviours);
    }

    /** Whether this Gr token was issued to this Gr user id (the Dorratia back end checks logins with it). */
    public static synchronized boolean isIssued(String userID, String token) {
        return user(userID, token) != null;
    }

    @Override
    public void handle(Request request) throws IOException {
        Object answer;
        try {
            synchronized (GrBackend.class) {
                answer = answer(request);
            }
        } catch (JSONException e) {
            request.respond(400, "bad request: " + e.getMessage());
            return;
        }
        if (answer == null) {
            request.respond(404, "not served: " + request.path);
        } else if (answer instanceof String) {
            request.respond(200, ((String) answer).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        } else {
            request.json((JSONObject) answer);
        }
    }

    private static Object answer(Request r) throws JSONException {
        if (r.param("appid", "").isEmpty() && !r.method.equals("GET")) {
            return ret(0, "缺少appid");
        }
        switch (r.path) {
            case "/sdk/platform":
                return ret(1, "ok").put("platform", loginPlatform);
            case "/sdk/key":
                return privateKey(r);
            case "/sdk/protocol":
            case "/sdk/bind_gift":
            case "/tj/activate":
                return ret(1, "ok");
            case "/sdk/kf":
                return ret(1, "ok").put("phonenum", "400-800-1001").put("contact_url", BASE + "/h5/kf?uid=" + r.param("uid", ""))
                        .put("qq_url", BASE + "/h5/qq").put("state", 0);
            case "/sdk/coin":
                return ret(1, "ok").put("name", "元宝").put("rate", 10);
            case "/sdk/history":
                return history(r);
            case "/sdk/register":
                return register(r);
            case "/sdk/login":
                return login(r);
            case "/sdk/logout":
                return sessions.remove(r.param("sessionid", "")) != null ? ret(1, "ok") : ret(0, "会话不存在");
            case "/sdk/pwd_code":
                return passwordCode(r);
            case "/sdk/pwd_check":
                return codeMatches(r) ? ret(1, "验证成功") : ret(0, "验证码错误");
            case "/sdk/pwd_reset":
                return passwordReset(r);
            case "/sdk/verify":
                return verify(new JSONObject(r.param("data", "{}")));
            case "/sdk/update":
                if (latestVersion == null || (int) latestVersion[0] <= Integer.parseInt(r.param("version_code", "0"))) {
                    return ret(0, "已是最新版本");
                }
                return ret(1, "新版本已发布，请更新").put("version", latestVersion[1]).put("url", latestVersion[2])
                        .put("force", (boolean) latestVersion[3] ? 1 : 0);
            case "/sdk/gifts":
                return giftList(r);
            case "/sdk/gift_code":
                return giftCode(r);
            case "/tj/behavior":
                behaviours.add(r.param("uuid") + ":" + r.param("status"));
                return ret(1, "ok");
            case "/tj/role":
                return role(r);
            case "/pay/order":
                return order(new JSONObject(r.param("data", "{}")));
            case "/pay/platform":
                boolean own = "1".equals(r.param("platform"));
                return new JSONObject().put("ret", own ? "1" : "0").put("hide_alipay", hideAlipay).put("hide_wx", hideWx)
                        .put("hide_union_pay", 1).put("alipay_way", 1);
            case "/pay/wechat":
                return h5Pay(r, "wx");
            case "/pay/alipay":
                return h5Pay(r, "alipay");
            case "/pay/state":
                return isPaid(r.param("orderid", "")) ? ret(1, "已支付") : ret(0, "未支付");
            case "/pay/h5":
                return payPage(r);
            case "/h5/agreement.html":
                return "<html><body><h3>" + ("1".equals(r.param("type")) ? "用户协议" : "隐私协议") + "</h3></body></html>";
            case "/h5/kf":
            case "/h5/qq":
                return "<html><body><h3>在线客服</h3><p>用户 " + r.param("uid", "") + "，请描述您的问题。</p></body></html>";
            default:
                return null;
        }
    }

    private static JSONObject ret(int ret, String msg) throws JSONException {
        return new JSONObject().put("ret", ret).put("msg", msg);
    }

    private static String randomDigits(int n) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < n; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static JSONObject privateKey(Request r) throws JSONException {
        String uuid = r.param("uuid", "");
        if (!privateKeys.containsKey(uuid)) {
            privateKeys.put(uuid, newToken());
        }
        return ret(1, "ok").put("pri_k2", privateKeys.get(uuid));
    }

    private static JSONObject history(Request r) throws JSONException {
        JSONArray data = new JSONArray();
        List<User> users = history.get(r.param("uuid", ""));
        if (users != null) {
            for (User user : users) {
                data.put(new JSONObject().put("u", user.name).put("p", user.password));
            }
        }
        return ret(1, "ok").put("data", data);
    }

    private static JSONObject register(Request r) throws JSONException {
        String name = r.param("uname", "");
        String password = r.param("pwd", "");
        if (name.length() < 6 || name.length() > 18 || password.length() < 6) {
            return ret(0, "账号需6-18位，密码至少6位");
        }
        if (accounts.containsKey(name)) {
            return ret(0, "账号已存在");
        }
        addAccount(name, password, r.param("phone"));
        return ret(1, "注册成功");
    }

    /** error -5: no such account, -2: wrong password. */
    private static JSONObject login(Request r) throws JSONException {
        User user = accounts.get(r.param("uname", ""));
        if (user == null) {
            return ret(0, "账号不存在").put("error", -5);
        }
        if (!user.password.equals(r.param("pwd"))) {
            return ret(0, "密码错误").put("error", -2);
        }
        String sessionid = newToken();
        sessions.put(sessionid, user);
        List<User> users = history.get(r.param("uuid", ""));
        if (users == null) {
            users = new ArrayList<>();
            history.put(r.param("uuid", ""), users);
        }
        users.remove(user);
        users.add(0, user);
        return ret(1, "登录成功").put("error", 0).put("uid", String.valueOf(user.uid)).put("uname", user.name)
                .put("sessionid", sessionid).put("fcm", "0").put("hidewindow", 0).put("check_verified", 0);
    }

    private static JSONObject passwordCode(Request r) throws JSONException {
        User user = accounts.get(r.param("uname", ""));
        if (user == null || user.phone == null || !user.phone.equals(r.param("phone"))) {
            return ret(0, "账号与手机号不匹配");
        }
        smsCodes.put(user.name, randomDigits(6));
        return ret(1, "验证码已发送");
    }

    private static boolean codeMatches(Request r) {
        User user = accounts.get(r.param("uname", ""));
        String code = smsCodes.get(r.param("uname", ""));
        return user != null && code != null && code.equals(r.param("code")) && user.phone.equals(r.param("phone"));
    }

    private static JSONObject passwordReset(Request r) throws JSONException {
        if (!codeMatches(r)) {
            return ret(0, "验证码错误");
        }
        if (r.param("pwd", "").length() < 6) {
            return ret(0, "密码至少6位");
        }
        accounts.get(r.param("uname")).password = r.param("pwd");
        smsCodes.remove(r.param("uname"));
        return ret(1, "密码已重置");
    }

    /** platflag "1": an own session; otherwise a ZT token (openid2 must be the ZT user it was issued to). */
    private static JSONObject verify(JSONObject data) throws JSONException {
        User user;
        String sdkUserID;
        int channel = 0;
        if ("1".equals(data.optString("platflag"))) {
            user = sessions.get(data.optString("sessionid"));
            if (user == null || !String.valueOf(user.uid).equals(data.optString("uid"))) {
                return new JSONObject().put("suc", false).put("msg", "登录已失效，请重新登录");
            }
            sdkUserID = String.valueOf(user.uid);
        } else {
            sdkUserID = data.optString("openid2");
            String ztUser = ZtBackend.tokenUser(data.optString("token"));
            if (ztUser == null || !ztUser.equals(sdkUserID)) {
                return new JSONObject().put("suc", false).put("msg", "第三方登录验证失败");
            }
            channel = data.optInt("platflag");
            String key = channel + ":" + sdkUserID;
            user = thirdParty.get(key);
            if (user == null) {
                user = new User(100000 + ++seq, "zt_" + sdkUserID, null, null);
                thirdParty.put(key, user);
            }
        }
        String token = newToken();
        tokens.put(token, user);
        return new JSONObject().put("suc", true).put("msg", "ok").put("userID", user.uid).put("username", user.name)
                .put("sdkUserID", sdkUserID).put("sdkUsername", user.name).put("token", token).put("channelID", channel)
                .put("verified_pop", 0);
    }

    /** The user a Gr token was issued to, when it matches the uid sent with it. */
    private static User user(String uid, String token) {
        User user = tokens.get(token);
        return user != null && String.valueOf(user.uid).equals(uid) ? user : null;
    }

    private static JSONObject giftList(Request r) throws JSONException {
        User user = user(r.param("uid"), r.param("token"));
        if (user == null) {
            return ret(0, "请先登录");
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, String> gift : gifts.entrySet()) {
            data.put(new JSONObject().put("hd", gift.getKey()).put("name", gift.getValue())
                    .put("code", giftCodes.get(user.uid + ":" + gift.getKey())));
        }
        return ret(1, "ok").put("data", data);
    }

    private static JSONObject giftCode(Request r) throws JSONException {
        User user = user(r.param("uid"), r.param("token"));
        String hd = r.param("hd", "");
        if (user == null || !gifts.containsKey(hd)) {
            return new JSONObject().put("ret", "0").put("code", "");
        }
        String key = user.uid + ":" + hd;
        if (!giftCodes.containsKey(key)) {
            giftCodes.put(key, hd.toUpperCase() + randomDigits(8));
        }
        return new JSONObject().put("ret", "1").put("code", giftCodes.get(key));
    }

    private static JSONObject role(Request r) throws JSONException {
        JSONObject role = new JSONObject(r.param("role", "{}"));
        if (role.optString("roleID").isEmpty()) {
            return ret(0, "缺少角色id");
        }
        roles.put(role.optString("roleID"), role.put("uid", r.param("uid", "")));
        return ret(1, "ok");
    }

    /** An order for a verified Gr user; the price must be positive. */
    private static JSONObject order(JSONObject data) throws JSONException {
        if (user(data.optString("uid"), data.optString("token")) == null) {
            return new JSONObject().put("ret", "0").put("msg", "请先登录").put("popup", 0);
        }
        int price = data.optInt("price");
        if (price <= 0) {
            return new JSONObject().put("ret", "-1").put("msg", "订单金额错误");
        }
        String orderId = "gr" + System.currentTimeMillis() + ++seq;
        Map<String, String> order = new HashMap<>();
        for (java.util.Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            order.put(key, data.optString(key));
        }
        orders.put(orderId, order);
        return new JSONObject().put("ret", "1").put("msg", "ok").put("orderId", orderId).put("extension", data.optString("extension"))
                .put("discount", discount).put("paidAmount", String.valueOf(price)).put("popup", 0);
    }

    private static boolean isPaid(String orderId) {
        return Boolean.TRUE.equals(paid.get(orderId));
    }

    private static JSONObject h5Pay(Request r, String way) throws JSONException {
        String orderId = r.param("orderid", "");
        Map<String, String> order = orders.get(orderId);
        if (order == null) {
            return ret(0, "订单不存在");
        }
        if (isPaid(orderId)) {
            return ret(2, "订单已支付").put("orderid", orderId).put("pay_url", BASE + "/pay/h5?orderid=" + orderId);
        }
        JSONObject answer = ret(1, "ok").put("orderid", orderId).put("pay_url", BASE + "/pay/h5?orderid=" + orderId + "&way=" + way);
        if (way.equals("wx")) {
            answer.put("pay_way", "weixin_h5").put("referer_url", BASE);
        } else {
            answer.put("pay_way", "alipay_h5");
        }
        return answer;
    }

    private static String payPage(Request r) {
        String orderId = r.param("orderid", "");
        Map<String, String> order = orders.get(orderId);
        if (order == null) {
            return "<html><body><p>订单不存在</p></body></html>";
        }
        return "<html><body><h3>" + order.get("product_name") + "</h3><p>订单 " + orderId + "，金额 " + order.get("price")
                + "</p><p>" + (isPaid(orderId) ? "已支付" : "待支付（" + r.param("way", "") + "）") + "</p></body></html>";
    }
}
