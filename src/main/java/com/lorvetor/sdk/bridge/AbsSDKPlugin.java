package com.lorvetor.sdk.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lorvetor.sdk.api.OnExitListener;
import com.lorvetor.sdk.api.OnLoginListener;
import com.lorvetor.sdk.api.OnLogoutListener;
import com.lorvetor.sdk.api.OnPayListener;
import com.lorvetor.sdk.api.PayInfo;
import com.lorvetor.sdk.api.RoleInfo;
import com.lorvetor.sdk.plugin.ResourceUtil;
import com.lorvetor.server.ChannelServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;

/**
 * Base of a channel plug-in: XwSDK hands it the game's calls through the hooks below; the
 * settings come from xw_sdk_params.cfg in the app's assets.
 */
public abstract class AbsSDKPlugin {

    public static final String SP_AGREE_PRIVACY = "xw_agree_privacy";
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String sdkParams;
    private final JSONObject params;
    private Activity currentActivity;
    private UserInfo currentUser;
    private OnLoginListener loginListener;
    private OnPayListener payListener;
    private PayInfo payInfo;
    private OnLogoutListener logoutListener;

    public AbsSDKPlugin(Context context) {
        this.context = context;
        sdkParams = readSdkParams(context);
        JSONObject json;
        try {
            json = new JSONObject(sdkParams);
        } catch (Exception e) {
            json = new JSONObject();
        }
        params = json;
    }

    public static String readSdkParams(Context context) {
        return ResourceUtil.getFileFromAssets(context, "xw_sdk_params.cfg");
    }

    public static void debug(String msg) {
        Log.d("XwSDK", msg);
    }

    public Context getContext() { return context; }
    public String getSDKParams() { return sdkParams; }
    public long getAppId() { return params.optLong("appId"); }
    public String getAppKey() { return params.optString("appKey"); }
    public int getOrientation() { return params.optInt("orientation"); }
    public int getIgnoreRequestPermission() { return params.optInt("ignoreRequestPermission"); }
    public String getChannelId() { return params.optString("channelId"); }
    public boolean isAgreePrivacy() { return getLongFromSp(SP_AGREE_PRIVACY, 0) == 1; }
    public Activity getCurrentActivity() { return currentActivity; }
    public UserInfo getCurrentUser() { return currentUser; }
    public void setCurrentUser(UserInfo user) { currentUser = user; }
    public OnLogoutListener getOnSdkLogoutListener() { return logoutListener; }
    public void setOnSdkLogoutListener(OnLogoutListener listener) { logoutListener = listener; }
    public void setOnLoginListener(OnLoginListener listener) { loginListener = listener; }

    public void setOnPayListener(PayInfo info, OnPayListener listener) {
        payInfo = info;
        payListener = listener;
    }

    // hooks a plug-in overrides
    public void onApplicationCreate(Application app) {}
    public void onUSDKInit() {}
    public void onAgreePrivacy(boolean isFirstInvoke) {}
    public void login(Activity activity) {}
    public void logout(Activity activity) { currentUser = null; }
    public void pay(Activity activity, PayInfo payInfo) {}
    public void onRoleCreate(RoleInfo roleInfo) {}
    public void onRoleInfoChange(RoleInfo roleInfo) {}
    public void onEnterGame(RoleInfo roleInfo) {}
    public void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener) {}
    public void onCreate(Activity activity) { currentActivity = activity; }
    public void onStart(Activity activity) { currentActivity = activity; }
    public void onRestart(Activity activity) { currentActivity = activity; }
    public void onResume(Activity activity) { currentActivity = activity; }
    public void onNewIntent(Activity activity, Intent intent) { currentActivity = activity; }
    public void onPause(Activity activity) {}
    public void onStop(Activity activity) {}
    public void onBackPressed(Activity activity) {}
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

    public void onDestroy(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public void notifyLoginSuccess(UserInfo user) {
        Bundle data = new Bundle();
        data.putString("key_user_id", user.getUserId());
        data.putString("key_token", user.getToken());
        loginListener.onLoginSuccess(data);
    }

    public void notifyLoginFailed(String reason) {
        loginListener.onLoginFailed(reason);
    }

    public void notifyPaySuccess() {
        Bundle data = new Bundle();
        data.putString("key_order_id", payInfo.getOrderId());
        payListener.onPaySuccess(data);
    }

    public void notifyPayFailed(String reason) {
        payListener.onPayFailed(reason);
    }

    public void notifyPayCancel() {
        payListener.onPayCancel();
    }

    public void runOnUiThread(Runnable runnable) {
        uiHandler.post(runnable);
    }

    public void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }

    public long getLongFromSp(String key, long defValue) {
        return context.getSharedPreferences("xw_sdk", 0).getLong(key, defValue);
    }

    public void putLongToSp(String key, long value) {
        context.getSharedPreferences("xw_sdk", 0).edit().putLong(key, value).apply();
    }

    public boolean checkPermission(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public String createUniqueKey(String uid) {
        return getAppId() + "_" + uid;
    }

    /** Asks the channel server to verify a third-party login; call it off the UI thread. */
    public TokenVerifyResponse tokenVerify(Activity activity, String userid, Hashtable<String, Object> extra)
            throws JSONException {
        JSONObject request = new JSONObject(extra).put("userid", userid).put("appId", getAppId())
                .put("channelId", getChannelId());
        JSONObject resp = new JSONObject(ChannelServer.tokenVerify(request.toString()));
        TokenVerifyResponse result = new TokenVerifyResponse();
        result.success = resp.optInt("code", -1) == 0;
        result.respMsg = resp.optString("msg");
        JSONObject data = resp.optJSONObject("data");
        if (data != null) {
            result.uSdkUniqueKey = data.optString("uniqueKey");
            result.uSdkToken = data.optString("token");
            result.uSdkNewUser = data.optBoolean("newUser");
            result.uSdkExt = data.optString("ext");
        }
        return result;
    }

    public static class TokenVerifyResponse {
        public String uSdkUniqueKey, uSdkToken, uSdkExt;
        public boolean uSdkNewUser;
        private boolean success;
        private String respMsg;

        public boolean isSuccess() { return success; }
        public String getRespMsg() { return respMsg; }
    }
}
