/*
 * Part of the stand-in server (see StubServer): the Dorratia game-login and order service
 * (login/index, pay/create, ext/getIsGamePay, production and dev hosts). Logins it accepts come from
 * the Gr stand-in's tokens; orders and the pay switch are kept in memory.
 */
package stubserver;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public final class DorratiaBackend implements StubServer.Backend {
    private static final Map<String, String> openIds = new HashMap<>();
    private static final Map<String, JSONObject> orders = new HashMap<>();
    private static final Map<String, Integer> gamePaySwitch = new HashMap<>();
    private static final AtomicInteger orderNumbers = new AtomicInteger(1000);
    private static final java.util.Set<String> closedZones = new java.util.HashSet<>();

    /** A test's own call: whether the zone takes logins (it does unless closed). */
    public static synchronized void setZoneOpen(String zoneKey, boolean open) {
        if (open) {
            closedZones.remove(zoneKey);
        } else {
            closedZones.add(zoneKey);
        }
    }

    /** A test's own call: what ext/getIsGamePay answers for a game (snKey/zoneKey/gameId). */
    public static synchronized void setGamePay(String snKey, String zoneKey, int gameId, int isGamePay) {
        gamePaySwitch.put(snKey + "/" + zoneKey + "/" + gameId, isGamePay);
    }

    private static Integer orderRefusal;

    /** A test's own call: pay/create answers every order with this code and no "msg" (null: orders are taken). */
    public static synchronized void setOrderRefusal(Integer code) {
        orderRefusal = code;
    }

    /** The orders created so far, by order number. */
    public static synchronized Map<String, JSONObject> orders() {
        return new HashMap<>(orders);
    }

    @Override
    public void handle(Request request) throws IOException {
        String[] segments = request.path.substring(1).split("/");
        String call = segments.length >= 2 ? segments[0] + "/" + segments[1] : request.path;
        try {
            JSONObject body = new JSONObject(new String(request.body, "UTF-8"));
            if (call.equals("login/index")) {
                request.json(login(body));
            } else if (call.equals("pay/create")) {
                request.json(createOrder(body));
            } else if (call.equals("ext/getIsGamePay")) {
                Integer isGamePay;
                synchronized (DorratiaBackend.class) {
                    isGamePay = gamePaySwitch.get(body.optString("snKey") + "/" + body.optString("zoneKey") + "/" + body.optString("gameId"));
                }
                request.json(answer(0, "ok").put("data", new JSONObject().put("isGamePay", isGamePay == null ? 0 : isGamePay)));
            } else {
                request.respond(404, "not served: " + request.path);
            }
        } catch (JSONException e) {
            request.respond(400, "bad request: " + e.getMessage());
        }
    }

    private static JSONObject answer(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static JSONObject login(JSONObject body) throws JSONException {
        String userID = body.optString("userID");
        if (!GrBackend.isIssued(userID, body.optString("token"))) {
            return answer(1, "token invalid");
        }
        synchronized (DorratiaBackend.class) {
            if (closedZones.contains(body.optString("zoneKey"))) {
                return answer(4, "zone closed");
            }
        }
        String openId = YxBackend.md5(body.optString("gameId") + ":" + userID);
        String snOpenId = YxBackend.md5(body.optString("snKey") + ":" + openId);
        synchronized (DorratiaBackend.class) {
            openIds.put(openId, snOpenId);
        }
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        return answer(0, "ok").put("data", new JSONObject().put("openId", openId).put("snOpenId", snOpenId)
                .put("timestamp", timestamp).put("sign", YxBackend.md5(openId + snOpenId + timestamp + body.optString("snKey"))));
    }

    private static JSONObject createOrder(JSONObject body) throws JSONException {
        String openId = body.optString("openId");
        synchronized (DorratiaBackend.class) {
            if (orderRefusal != null) {
                return new JSONObject().put("code", orderRefusal);
            }
            if (!body.optString("snOpenId").equals(openIds.get(openId))) {
                return answer(2, "not logged in");
            }
        }
        if (body.optInt("amount") <= 0 || body.optString("productId").isEmpty()) {
            return answer(3, "bad order");
        }
        String orderNo = "D" + orderNumbers.incrementAndGet();
        JSONObject data = new JSONObject()
                .put("orderNo", orderNo)
                .put("price", body.optInt("amount"))
                .put("buyNum", 1)
                .put("coinNum", body.optInt("amount") * 10)
                .put("extension", orderNo)
                .put("productId", body.optString("productId"))
                .put("productName", body.optString("productName"))
                .put("productDesc", body.optString("productDescribe"))
                .put("roleId", body.optString("roleId"))
                .put("roleLevel", body.optInt("roleLevel"))
                .put("roleName", body.optString("roleName"))
                .put("serverId", body.optString("areaId"))
                .put("serverName", body.optString("areaName"))
                .put("vip", body.optString("vipGrade", "0"));
        synchronized (DorratiaBackend.class) {
            orders.put(orderNo, data);
        }
        return answer(0, "ok").put("data", data);
    }
}
