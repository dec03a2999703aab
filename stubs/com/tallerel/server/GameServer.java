// Stand-in for the TalleRel game server (a game's server, not rebuilt): answers JSON text as the
// server would, keeping users, tokens, control states and orders in memory.
package com.tallerel.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GameServer {
    /** The app's config as the operator set it; plugurl is where the WeChat pay plug-in is served. */
    public static final JSONObject appConfig = new JSONObject();
    public static final List<String> stats = new ArrayList<>();
    private static final Map<String, String> accounts = new HashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, Integer> controls = new HashMap<>();
    private static int lastUserId = 10000;
    private static int lastOrderId = 0;

    static {
        reset();
    }

    public static synchronized void reset() {
        try {
            appConfig.put("isPayReport", 1).put("payType", 2)
                    .put("contactId", "https://kefu.tallerel.example/chat").put("contactExtra", "")
                    .put("plugpackage", "com.tallerel.wxpay").put("plugcode", 3)
                    .put("plugurl", "http://localhost:8080/wxpay.apk");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        stats.clear();
        controls.clear();
    }

    /** 200017 risk, 200018 identity not verified, 200019 minor; 0 passes. */
    public static synchronized void setControl(String userId, int code) {
        controls.put(userId, code);
    }

    /** kv holds the request's parameter names and values in turn. */
    public static synchronized String request(String path, Object... kv) {
        Map<String, String> p = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            p.put(String.valueOf(kv[i]), String.valueOf(kv[i + 1]));
        }
        try {
            JSONObject data = new JSONObject();
            switch (path) {
                case "user/login":
                    String account = p.get("type") + ":" + p.get("account");
                    boolean isNew = !accounts.containsKey(account);
                    if (isNew) {
                        accounts.put(account, String.valueOf(++lastUserId));
                    }
                    String userId = accounts.get(account);
                    tokens.put(userId, UUID.randomUUID().toString().replace("-", ""));
                    return ok(data.put("userid", userId).put("username", "tr" + userId)
                            .put("token", tokens.get(userId)).put("isNewUser", isNew ? 1 : 0));
                case "user/check":
                    if (!signedIn(p) || !("tr" + p.get("userid")).equals(p.get("username"))) {
                        return error(1, "登录已失效");
                    }
                    return ok(data);
                case "app/config":
                    return ok(appConfig);
                case "user/identity":
                    String idNumber = p.get("idNumber");
                    if (!signedIn(p) || p.get("name").isEmpty() || !idNumber.matches("\\d{17}[\\dXx]")) {
                        return error(1, "实名信息有误");
                    }
                    controls.put(p.get("userid"), 0);
                    return ok(data);
                case "pay/control":
                    int control = controls.containsKey(p.get("userid")) ? controls.get(p.get("userid")) : 0;
                    if (control == 200017) {
                        return error(control, "您的账号存在支付风险，请联系客服");
                    } else if (control == 200018) {
                        return error(control, "根据国家规定，充值前请先完成实名认证");
                    } else if (control == 200019) {
                        return error(control, "未成年人充值受限");
                    }
                    // passes the control check: the order is created as below
                case "pay/order":
                    if (!signedIn(p)) {
                        return error(1, "登录已失效，请重新登录");
                    }
                    String orderId = "TR" + (++lastOrderId);
                    JSONObject payData = new JSONObject().put("orderId", orderId).put("money", p.get("money"))
                            .put("plugpackage", appConfig.get("plugpackage")).put("plugcode", appConfig.get("plugcode"))
                            .put("plugurl", appConfig.get("plugurl"));
                    return ok(data.put("orderId", orderId).put("realMoney", Integer.parseInt(p.get("money")))
                            .put("payType", appConfig.getInt("payType")).put("payData", payData.toString()));
                case "stat":
                    stats.add(new JSONObject(p).toString());
                    return ok(data);
                default:
                    return error(404, "unknown api " + path);
            }
        } catch (JSONException | RuntimeException e) {
            return error(500, String.valueOf(e));
        }
    }

    private static boolean signedIn(Map<String, String> p) {
        String token = tokens.get(p.get("userid"));
        return token != null && token.equals(p.get("token"));
    }

    private static String ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data).toString();
    }

    private static String error(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
