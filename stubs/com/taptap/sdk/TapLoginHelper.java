// Stand-in for the TapTap sign-in SDK (a sign-in service, not rebuilt).
// Each login issues a fresh token for the one TapTap account of this device; the channel-server
// stand-in checks tokens with accountOf. A test may set outcome to "cancel", "error", "null"
// (no token) or "expired" (a token already revoked).
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TapLoginHelper {
    public static String outcome;
    private static final Map<String, String> tokens = new HashMap<>();
    private static String clientId;

    public interface LoginCallback {
        void onLoginSuccess(AccessToken token);
        void onLoginCancel();
        void onLoginError(AccountGlobalError error);
    }

    public static void init(Context context, String tapClientId) {
        clientId = tapClientId;
    }

    public static void startTapLogin(Activity activity, LoginCallback callback) {
        if ("cancel".equals(outcome)) {
            callback.onLoginCancel();
        } else if ("error".equals(outcome) || clientId == null || clientId.isEmpty()) {
            callback.onLoginError(new AccountGlobalError("clientId=" + clientId));
        } else if ("null".equals(outcome)) {
            callback.onLoginSuccess(null);
        } else {
            AccessToken token = new AccessToken();
            token.access_token = UUID.randomUUID().toString();
            token.mac_key = UUID.randomUUID().toString();
            if (!"expired".equals(outcome)) {
                tokens.put(token.access_token + token.mac_key, clientId + "_" + activity.getPackageName());
            }
            callback.onLoginSuccess(token);
        }
    }

    /** The TapTap account behind a valid token, or null. */
    public static String accountOf(String accessToken, String macKey) {
        return tokens.get(accessToken + macKey);
    }

    public static void logout() {
        tokens.clear();
    }
}
