// Stand-in for the channel SDK's server (not rebuilt): verifies a TapTap token with the TapTap
// stand-in, keeps a unique key per TapTap account and signs that account in at the game-server
// stand-in, answering JSON text as the server would.
package com.lorvetor.server;

import com.taptap.sdk.TapLoginHelper;
import com.tallerel.server.GameServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class ChannelServer {
    private static final Set<String> knownKeys = new HashSet<>();

    public static synchronized String tokenVerify(String body) {
        try {
            JSONObject request = new JSONObject(body);
            String account = TapLoginHelper.accountOf(request.optString("access_token"), request.optString("mac_key"));
            if (account == null) {
                return new JSONObject().put("code", 1).put("msg", "TapTap授权已失效").toString();
            }
            String uniqueKey = request.optString("appId") + "_tap_" + account;
            JSONObject gameUser = new JSONObject(GameServer.request("user/login", "type", "taptap", "account", account))
                    .getJSONObject("data");
            JSONObject userInfo = new JSONObject().put("username", gameUser.get("username"))
                    .put("token", gameUser.get("token")).put("userid", gameUser.get("userid"));
            JSONObject data = new JSONObject().put("uniqueKey", uniqueKey)
                    .put("token", UUID.randomUUID().toString()).put("newUser", knownKeys.add(uniqueKey))
                    .put("ext", new JSONObject().put("userinfo", userInfo).toString());
            return new JSONObject().put("code", 0).put("msg", "ok").put("data", data).toString();
        } catch (JSONException e) {
            return "{\"code\":500,\"msg\":\"bad request\"}";
        }
    }
}
