/*
 * Part of the stand-in server (see StubServer): the ZT sign-in and order service (session/start, user/verify,
 * order/create). Sessions, ZT accounts, tokens and orders live in memory; answers carry suc and msg.
 */
package stubserver;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class ZtBackend implements StubServer.Backend {
    /** session id -> what the device sent with it (uuid, virtual, root, cpu) */
    private static final Map<String, Map<String, String>> sessions = new HashMap<>();
    /** appid:openid -> ZT user id */
    private static final Map<String, String> users = new HashMap<>();
    /** ZT token -> ZT user id */
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, Map<String, String>> orders = new HashMap<>();
    private static int seq;

    /** The orders created so far, by ZT order id (each as it was sent). */
    public static synchronized Map<String, Map<String, String>> orders() {
        return new HashMap<>(orders);
    }

    /** What the device sent with this session (uuid, virtual, root, cpu), or null. */
    public static synchronized Map<String, String> session(String sessionid) {
        return sessions.get(sessionid);
    }

    /** The ZT user id a live ZT token was issued to, or null (the Gr back end checks third-party tokens with it). */
    public static synchronized String tokenUser(String token) {
        return tokens.get(token);
    }

    @Override
    public void handle(Request request) throws IOException {
        JSONObject answer;
        try {
            synchronized (ZtBackend.class) {
                switch (request.path) {
                    case "/session/start":
                        answer = startSession(request);
                        break;
                    case "/user/verify":
                        answer = verify(request);
                        break;
                    case "/order/create":
                        answer = createOrder(request);
                        break;
                    default:
                        request.respond(404, "not served: " + request.path);
                        return;
                }
            }
        } catch (JSONException e) {
            request.respond(400, "bad request: " + e.getMessage());
            return;
        }
        request.json(answer);
    }

    private static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("suc", false).put("msg", msg);
    }

    private static JSONObject done() throws JSONException {
        return new JSONObject().put("suc", true).put("msg", "ok");
    }

    private static JSONObject startSession(Request r) throws JSONException {
        if (r.param("uuid", "").isEmpty()) {
            return fail("缺少设备标识");
        }
        String sessionid = UUID.randomUUID().toString();
        sessions.put(sessionid, new HashMap<>(r.params));
        return done().put("sessionid", sessionid);
    }

    /** The YX login the client hands up: known session from the same device, appid present, openid and token a live YX login. */
    private static JSONObject verify(Request r) throws JSONException {
        Map<String, String> session = sessions.get(r.param("sessionid", ""));
        if (session == null || !session.get("uuid").equals(r.param("uuid"))) {
            return fail("会话无效");
        }
        String appid = r.param("appid", "");
        String openid = r.param("openid", "");
        if (appid.isEmpty() || openid.isEmpty() || r.param("token", "").isEmpty()) {
            return fail("登录参数不全");
        }
        if (!openid.equals(YxBackend.sessionUid(r.param("token")))) {
            return fail("YX 登录无效");
        }
        String userID = users.get(appid + ":" + openid);
        if (userID == null) {
            userID = String.valueOf(200000 + ++seq);
            users.put(appid + ":" + openid, userID);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userID);
        return done().put("userID", userID).put("token", token);
    }

    /** An order for a signed-in ZT user in a known session; the price must be a positive whole number. */
    private static JSONObject createOrder(Request r) throws JSONException {
        if (!sessions.containsKey(r.param("sessionid", ""))) {
            return fail("会话无效");
        }
        String userID = tokens.get(r.param("token", ""));
        if (userID == null || !userID.equals(r.param("userID"))) {
            return fail("未登录");
        }
        if (!r.param("price", "").matches("[1-9][0-9]*") || r.param("productId", "").isEmpty()) {
            return fail("订单参数错误");
        }
        String orderID = "zt" + System.currentTimeMillis() + ++seq;
        orders.put(orderID, new HashMap<>(r.params));
        return done().put("orderID", orderID);
    }
}
