/*
 * Part of the stand-in server (see StubServer): the YX sign-in and billing service. Accounts, sessions, SMS
 * codes, orders, gifts, notices and reports live in memory and every answer comes from them; JSON answers
 * carry ret (1 = done) and msg. An order stays unpaid until a test's own call to markPaid.
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class YxBackend implements StubServer.Backend {

    private static final class Account {
        String uid, uname, pwd, phone = "", fcm = "0", session, device;
        int loginRule;
        long seen;
        final Map<String, String> giftCodes = new HashMap<>();
        final Set<String> read = new HashSet<>();
    }

    private static final class Order {
        String oi, way, price, product;
        long expires = Long.MAX_VALUE;
        boolean paid;
    }

    private static final long QR_LIFE = 3 * 60 * 1000;
    private static final Random random = new Random();
    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    /** password-reset ticket (sent back as sessionid with the SMS code) -> account */
    private static final Map<String, String> tickets = new HashMap<>();
    /** accounts whose reset SMS code was checked */
    private static final Set<String> resetChecked = new HashSet<>();
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    /** gift id (hd) -> {name, content, end date, codes left} */
    private static final Map<String, String[]> gifts = new LinkedHashMap<>();
    /** {id, title, url, date} */
    private static final List<String[]> notices = new ArrayList<>();
    private static final Map<String, List<Map<String, String>>> reports = new HashMap<>();
    private static String[] contacts;
    private static JSONObject update;
    private static byte[] apk;
    private static int realNameRule, seq;
    private static String aliPayWay, lastOrder;

    static {
        reset();
    }

    /** Forgets everything sent so far: no accounts or orders, no update, no real-name rule, H5 Alipay. */
    public static synchronized void reset() {
        accounts.clear();
        tickets.clear();
        resetChecked.clear();
        smsCodes.clear();
        orders.clear();
        gifts.clear();
        notices.clear();
        reports.clear();
        contacts = new String[]{"", "", "", ""};
        update = null;
        apk = null;
        realNameRule = 0;
        aliPayWay = "ali_wap";
        lastOrder = null;
    }

    /** The last SMS code sent to this phone and not used yet, or null. */
    public static synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The uid a live YX session belongs to, or null (the ZT back end checks the YX logins it is handed with it). */
    public static synchronized String sessionUid(String session) {
        Account a = bySession(session);
        return a == null ? null : a.uid;
    }

    /** An account registered earlier (phone "" = none bound), for a test that then signs in through the client. */
    public static synchronized void addAccount(String uname, String pwd, String phone) {
        create(uname, pwd, null).phone = phone;
    }

    public static synchronized String lastOrderId() {
        return lastOrder;
    }

    /** The pay platform's notice that the order was paid; false for an unknown order or an expired QR code. */
    public static synchronized boolean markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null || order.expires < System.currentTimeMillis()) {
            return false;
        }
        order.paid = true;
        return true;
    }

    /** Offers an update to every version check: type 1 optional, 2 forced; downType 1 = through the browser. */
    public static synchronized void setUpdate(int type, int downType, String text, byte[] apkFile) {
        update = obj("type", type, "down_type", downType, "text", text);
        apk = apkFile;
    }

    /** The real-name rule sent at login as on_auth: 0 none, 1 asked (may be put off), 2 required. */
    public static synchronized void setRealNameRule(int rule) {
        realNameRule = rule;
    }

    /** What ali_switch answers: "ali_wap" (H5) or "ali_sdk" (app). */
    public static synchronized void setAliPayWay(String payDo) {
        aliPayWay = payDo;
    }

    /** Adds a gift with this many codes to hand out; returns its id (hd). */
    public static synchronized String addGift(String name, String content, int codes, String endDate) {
        String hd = String.valueOf(gifts.size() + 1);
        gifts.put(hd, new String[]{name, content, endDate, String.valueOf(codes)});
        return hd;
    }

    /** Publishes a notice (newest first in get_gg); returns its notice_id. */
    public static synchronized String addNotice(String title, String url) {
        String id = String.valueOf(notices.size() + 1);
        notices.add(0, new String[]{id, title, url, new SimpleDateFormat("yyyy-MM-dd").format(new Date())});
        return id;
    }

    /** The customer-service contacts kf answers; an empty value is not offered. */
    public static synchronized void setContacts(String qqGroup, String qq, String phone, String url) {
        contacts = new String[]{qqGroup, qq, phone, url};
    }

    /** What was sent to total.php, sdkErrorLog.php or userinfo.php, oldest first. */
    public static synchronized List<Map<String, String>> reports(String file) {
        return new ArrayList<>(reports.getOrDefault(file, new ArrayList<>()));
    }

    @Override
    public void handle(Request r) throws IOException {
        String file = r.path.substring(r.path.lastIndexOf('/') + 1);
        String root = (r.host.startsWith("tj.") ? "http://" : "https://") + r.host;
        Object answer;
        synchronized (YxBackend.class) {
            answer = answer(r, file, root);
        }
        if (answer instanceof JSONObject) {
            r.json((JSONObject) answer);
        } else if (answer instanceof byte[]) {
            r.respond(200, (byte[]) answer, "application/vnd.android.package-archive");
        } else if (answer instanceof String) {
            r.respond(200, ("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                    + answer + "</body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        } else {
            r.respond(404, "not served: " + r.path);
        }
    }

    private static Object answer(Request r, String file, String root) throws IOException {
        String act = p(r, "do");
        String base = root + "/sdk/";
        switch (file) {
            case "backDomain.php":
                if (act.equals("tj")) {
                    return done("", "lists", new JSONArray().put(root));
                }
                return done("", "init", 1, "ystc", 1, "qx", 1, "zyurl", base + "xieyi.php?t=zy",
                        "ysurl", base + "xieyi.php?t=ys", "lists", new JSONArray().put(root),
                        "phonecontent", "读取设备信息用于识别设备、保障账号安全",
                        "storagecontent", "存储权限用于保存账号信息和下载更新");
            case "state.php":
                return act.equals("login") || act.equals("pay") ? done("", "platform", "1") : unknown(act);
            case "p_change.php":
                return act.equals("ali_switch") ? done("", "pay_do", aliPayWay) : unknown(act);
            case "total.php":
            case "sdkErrorLog.php":
            case "userinfo.php":
                reports.computeIfAbsent(file, k -> new ArrayList<>()).add(new LinkedHashMap<>(r.params));
                return done("已收到");
            case "pm.php":
                return pay(r, act.isEmpty() ? p(r, "op") : act, base);
            case "index.php":
                return user(r, act, base);
            case "update.apk":
                return apk;
            case "xieyi.php":
                return p(r, "t").equals("zy")
                        ? "<p>欢迎使用。请阅读并同意<a class=\"bnt-back\" href=\"" + base + "xieyi.php?t=ys\">《隐私政策》</a>后开始游戏。</p>"
                        : "<h3>隐私政策</h3><p>我们仅为登录、支付和账号安全收集必要的设备信息。</p>";
            case "hongbao.php": {
                Account a = bySession(p(r, "sessionid"));
                return a == null ? "<p>请先登录</p><button class=\"bnt-back\">返回</button>"
                        : "<h3>红包活动</h3><p>" + a.uname + "（" + p(r, "role_name") + "，" + p(r, "server_name")
                        + "）暂无可领红包</p><button class=\"bnt-back\">返回</button>";
            }
            case "cashier.php": {
                Order o = orders.get(p(r, "oi"));
                if (o == null) {
                    return "<p>订单不存在</p>";
                }
                String app = o.way.startsWith("wx") ? "weixin://wap/pay?oi=" : "alipays://platformapi/startapp?oi=";
                return "<p>" + o.product + "：" + o.price + "元</p><a href=\"" + app + o.oi + "\">去支付</a>";
            }
            default:
                return null;
        }
    }

    private static JSONObject user(Request r, String act, String base) {
        Account me = bySession(p(r, "phpsessid"));
        String uname = p(r, "uname");
        String phone = p(r, "phone");
        Account named = accounts.get(uname);
        switch (act) {
            case "login":
                if (named == null || named.pwd.isEmpty()) {
                    return fail(named == null ? "账号不存在" : "该账号请用手机验证码登录");
                }
                if (!pwdOk(named, p(r, "pwd"), p(r, "type").equals("2"))) {
                    return fail("密码错误");
                }
                return signIn(r, named, p(r, "pwd"), base);
            case "reg":
                if (!uname.matches("[A-Za-z0-9_]{6,20}")) {
                    return fail("账号须为6-20位字母、数字或下划线");
                }
                if (named != null) {
                    return fail("该账号已被注册");
                }
                if (p(r, "pwd").length() < 6 || p(r, "pwd").length() > 20) {
                    return fail("密码须为6-20位");
                }
                Account created = create(uname, p(r, "pwd"), r);
                return done("注册成功", "uid", created.uid, "uname", uname);
            case "getuuid": {
                List<Account> mine = new ArrayList<>();
                for (Account a : accounts.values()) {
                    if (a.device.equals(device(r)) && !a.pwd.isEmpty()) {
                        mine.add(a);
                    }
                }
                mine.sort((x, y) -> Long.compare(y.seen, x.seen));
                JSONArray list = new JSONArray();
                for (Account a : mine) {
                    list.put(obj("u", a.uname, "p", md5(a.pwd)));
                }
                return done("", "data", list);
            }
            case "mobile_code":
                return sendCode(phone);
            case "mobile_login": {
                if (!codeOk(r)) {
                    return fail("验证码错误");
                }
                Account a = byPhone(phone);
                if (a == null) {
                    a = create(phone, "", r);
                    a.phone = phone;
                }
                return signIn(r, a, "", base);
            }
            case "getpwd_mobile_code":
                if (named == null) {
                    return fail("账号不存在");
                }
                if (named.phone.isEmpty() || !named.phone.equals(phone)) {
                    return fail("该手机号不是此账号绑定的手机号");
                }
                JSONObject sent = sendCode(phone);
                if (sent.optInt("ret") == 1) {
                    String ticket = md5(uname + random.nextLong());
                    tickets.put(ticket, uname);
                    resetChecked.remove(uname);
                    put(sent, "sessionid", ticket);
                }
                return sent;
            case "getpwd_mobile_check":
                if (named == null || !named.phone.equals(phone) || !codeOk(r)) {
                    return fail("验证码错误");
                }
                resetChecked.add(uname);
                return done("验证成功");
            case "getpwd_mobile_reset": {
                String owner = tickets.get(p(r, "sessionid"));
                if (owner == null || !resetChecked.contains(owner) || (named != null && named != accounts.get(owner))) {
                    return fail("验证已失效，请重新获取验证码");
                }
                String fresh = p(r, "newpwd");
                if (fresh.length() < 6 || fresh.length() > 20) {
                    return fail("密码须为6-20位");
                }
                resetChecked.remove(owner);
                tickets.values().removeIf(owner::equals);
                accounts.get(owner).pwd = fresh;
                accounts.get(owner).session = null;
                return done("密码已重置");
            }
            case "heart": {
                if (named == null) {
                    return done("账号不存在，请重新登录", "data", obj("action", 2));
                }
                if (!p(r, "phpsessid").equals(named.session)) {
                    return done("您的账号已在别处登录或密码已修改，请重新登录", "data", obj("action", 2));
                }
                boolean verify = named.fcm.equals("0") && realNameRule != 0 && named.loginRule == 0;
                return done(verify ? "根据规定，需完成实名认证后继续游戏" : "", "data", obj("action", verify ? 1 : 0));
            }
            case "forcedUpdate":
                if (update == null) {
                    return done("已是最新版本", "data", obj("type", 0));
                }
                JSONObject data = obj("url", base + "update.apk");
                for (String key : new String[]{"type", "down_type", "text"}) {
                    put(data, key, update.opt(key));
                }
                return done("", "data", data);
            case "unlogin":
                if (me != null) {
                    me.session = null;
                }
                return done("已注销");
            default:
                break;
        }
        // the rest is for a signed-in player: the session must be live, and a name sent must be its own
        if (me == null) {
            return fail("登录已失效，请重新登录");
        }
        String asked = uname.isEmpty() ? p(r, "username") : uname;
        if (!asked.isEmpty() && !asked.equals(me.uname)) {
            return fail("账号与登录账号不一致");
        }
        switch (act) {
            case "setFcm":
                if (p(r, "truename").length() < 2 || !idCardOk(p(r, "idcard"))) {
                    return fail("姓名或身份证号码有误");
                }
                me.fcm = "1";
                return done("认证成功");
            case "dellUser":
                accounts.remove(me.uname);
                return done("账号已删除");
            case "checkBindPhones":
                return me.phone.isEmpty() ? done("账号未绑定手机，请升级账号", "code", -16) : done("已绑定手机", "code", 1);
            case "bind_mobile_code":
                if (!me.phone.isEmpty()) {
                    return fail("该账号已绑定手机");
                }
                return byPhone(phone) != null ? fail("该手机号已绑定其他账号") : sendCode(phone);
            case "bind_mobile":
                if (!codeOk(r)) {
                    return fail("验证码错误");
                }
                me.phone = phone;
                return done("绑定成功");
            case "modify_pwd": {
                String fresh = p(r, "newpwd");
                if (!pwdOk(me, p(r, "oldpwd"), p(r, "oldpwd").length() == 32)) {
                    return fail("原密码错误");
                }
                if (fresh.length() < 6 || fresh.length() > 20) {
                    return fail("密码须为6-20位");
                }
                me.pwd = fresh;
                return done("密码修改成功");
            }
            case "kf":
                return done("", "data", obj("qun", contacts[0], "kfq", contacts[1], "kft", contacts[2], "url", contacts[3]));
            case "gamecode": {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, String[]> gift : gifts.entrySet()) {
                    String[] g = gift.getValue();
                    String code = me.giftCodes.get(gift.getKey());
                    list.put(obj("hd", gift.getKey(), "name", g[0], "content", g[1], "e_date", g[2], "num", g[3],
                            "img", "", "had", code == null ? 0 : 1, "code", code == null ? "" : code));
                }
                return done("", "data", list);
            }
            case "get_gamecode": {
                String hd = p(r, "hd");
                String[] g = gifts.get(hd);
                if (g == null) {
                    return fail("礼包不存在");
                }
                if (me.giftCodes.containsKey(hd)) {
                    return fail("您已领取过该礼包");
                }
                if (g[3].equals("0")) {
                    return fail("礼包已领完");
                }
                g[3] = String.valueOf(Integer.parseInt(g[3]) - 1);
                String code = md5(hd + me.uid + random.nextLong()).substring(0, 12).toUpperCase();
                me.giftCodes.put(hd, code);
                return done("领取成功", "code", code);
            }
            case "get_gg": {
                JSONArray list = new JSONArray();
                for (String[] n : notices) {
                    list.put(obj("notice_id", n[0], "title", n[1], "URL", n[2], "tdate", n[3], "read", me.read.contains(n[0]) ? 1 : 0));
                }
                return done("", "data", list);
            }
            case "notice_read":
                for (String[] n : notices) {
                    if (n[0].equals(p(r, "notice_id"))) {
                        me.read.add(n[0]);
                        return done("");
                    }
                }
                return fail("公告不存在");
            default:
                return unknown(act);
        }
    }

    private static JSONObject pay(Request r, String act, String base) throws IOException {
        if (act.equals("Payquery")) {
            Order o = orders.get(p(r, "oi"));
            if (o == null) {
                return fail("订单不存在");
            }
            if (o.paid) {
                return done("支付成功");
            }
            return fail(o.expires < System.currentTimeMillis() ? "二维码已失效，请重新下单" : "订单未支付");
        }
        if (!act.matches("ali_wap|wx_wap|wx_qr|ali_sdk|lyOrder|w_ym|w_htm")) {
            return unknown(act);
        }
        Account me = bySession(p(r, "phpsessid"));
        if (me == null && !act.equals("lyOrder")) {
            return fail("登录已失效，请重新登录");
        }
        if (!p(r, "oiM").matches("\\d+(\\.\\d+)?") || Double.parseDouble(p(r, "oiM")) <= 0) {
            return fail("金额错误");
        }
        Order o = orders.get(p(r, "oi"));
        if (o == null || o.paid) {
            o = new Order();
            o.oi = String.format("YX%d%04d", System.currentTimeMillis(), ++seq % 10000);
            orders.put(o.oi, o);
        }
        o.way = act;
        o.price = p(r, "oiM");
        o.product = p(r, "prdtN");
        o.expires = act.equals("wx_qr") ? System.currentTimeMillis() + QR_LIFE : Long.MAX_VALUE;
        lastOrder = o.oi;
        String page = base + "cashier.php?oi=" + o.oi;
        switch (act) {
            case "lyOrder":
                return done("下单成功", "data", obj("orderid", o.oi));
            case "wx_qr":
                return done("", "oi", o.oi, "data", picture("weixin://wap/pay?oi=" + o.oi));
            case "ali_sdk":
                return done("", "data", "out_trade_no=\"" + o.oi + "\"&subject=\"" + o.product + "\"&body=\""
                        + p(r, "prdtD") + "\"&total_fee=\"" + o.price + "\"&notify_url=\"" + page + "\"");
            default:
                return done("", "oi", o.oi, "data", page);
        }
    }

    private static JSONObject signIn(Request r, Account a, String pwd, String base) {
        a.session = md5(a.uname + random.nextLong());
        a.loginRule = realNameRule;
        a.device = device(r);
        a.seen = ++seq;
        return done("登录成功", "uid", a.uid, "uname", a.uname, "sessionid", a.session, "fcm", a.fcm,
                "on_auth", realNameRule, "hdurl", base + "hongbao.php", "p", pwd);
    }

    /** The password as typed, or (hashed) its MD5 in hex, as the client sends a 32-character password. */
    private static boolean pwdOk(Account a, String sent, boolean hashed) {
        return hashed ? sent.equalsIgnoreCase(md5(a.pwd)) : sent.equals(a.pwd);
    }

    private static Account create(String uname, String pwd, Request r) {
        Account a = new Account();
        a.uid = String.valueOf(10000 + ++seq);
        a.uname = uname;
        a.pwd = pwd;
        a.device = r == null ? "" : device(r);
        accounts.put(uname, a);
        return a;
    }

    private static Account bySession(String session) {
        for (Account a : accounts.values()) {
            if (session.equals(a.session)) {
                return a;
            }
        }
        return null;
    }

    private static Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    private static String device(Request r) {
        return p(r, "imei").isEmpty() ? p(r, "des_data") : p(r, "imei");
    }

    private static JSONObject sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        // No text message goes out here: the six-digit code is only kept in memory, and a test
        // reads it back through smsCode, whereas a real SMS code service texts the code to the
        // phone and the player types it in.
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return done("验证码已发送");
    }

    /** The code sent must be the one last sent to the phone; a code is good once. */
    private static boolean codeOk(Request r) {
        String code = smsCodes.get(p(r, "phone"));
        return code != null && code.equals(p(r, "code")) && smsCodes.remove(p(r, "phone")) != null;
    }

    /** 18-digit resident ID: the last character is the ISO 7064 mod 11-2 check of the first 17. */
    private static boolean idCardOk(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** A picture standing for the order's QR code (a grid drawn from a digest of the pay link), as a data URI. */
    private static String picture(String link) throws IOException {
        byte[] bits = digest(link);
        BufferedImage image = new BufferedImage(88, 88, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 88; y++) {
            for (int x = 0; x < 88; x++) {
                int bit = y / 8 * 11 + x / 8;
                image.setRGB(x, y, (bits[bit / 8] >> (bit % 8) & 1) == 0 ? 0xFFFFFF : 0);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private static String p(Request r, String name) {
        return r.param(name, "");
    }

    private static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest(text)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject obj(Object... pairs) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            put(json, (String) pairs[i], pairs[i + 1]);
        }
        return json;
    }

    private static JSONObject done(String msg, Object... pairs) {
        JSONObject json = obj(pairs);
        put(json, "ret", 1);
        put(json, "msg", msg);
        return json;
    }

    private static JSONObject fail(String msg) {
        return obj("ret", 0, "msg", msg);
    }

    private static JSONObject unknown(String act) {
        return fail("不支持的操作：" + act);
    }
}
