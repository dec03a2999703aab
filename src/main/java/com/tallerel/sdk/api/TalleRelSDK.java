package com.tallerel.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tallerel.sdk.common.core.SdkCore;
import com.tallerel.sdk.common.pay.activity.PayOrderActivity;
import com.tallerel.sdk.internal.pay.state.PayManager;
import com.tallerel.sdk.internal.stat.StatReporter;
import com.tallerel.sdk.internal.util.AppSettings;
import com.tallerel.sdk.internal.util.FolderUtil;
import com.tallerel.sdk.widget.dialog.ConfirmDialog;
import com.tallerel.server.GameServer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game SDK's facade: sign-in at the game server, privacy, payment through PayOrderActivity.
 */
public class TalleRelSDK {

    public static final int REQUEST_PAY = 0x7a11;
    private static final String PERMISSION_PHONE = "android.permission.READ_PHONE_STATE";
    private static OnLogoutListener logoutListener;
    private static String userId, token;

    public static void init(Context context, SdkConfig config) {
        SdkCore.init(context, config);
    }

    public static String getUserId() {
        return userId;
    }

    public static String getToken() {
        return token;
    }

    public static void setOnLogoutListener(OnLogoutListener listener) {
        logoutListener = listener;
    }

    public static void logout() {
        userId = null;
        token = null;
        if (logoutListener != null) {
            logoutListener.onLogoutSuccess();
        }
    }

    /** Remembers the agreement, and makes the folders SdkCore put off until now. */
    public static void agreePrivacy() {
        AppSettings.getInstance().setPrivacyAgreed();
        if (SdkCore.isDelayInitFolder()) {
            FolderUtil.initFolders();
        }
    }

    public static void setOnPrivacyListener(OnPrivacyListener listener) {
        SdkCore.setPrivacyListener(listener);
    }

    /** isShowPrivacyDialog "1" asks for the agreement to userUrl and privateUrl first. */
    public static void login(final Activity activity, final OnLoginListener listener, String isShowPrivacyDialog,
                             String userUrl, String privateUrl) {
        SdkCore.setLoginListener(listener);
        if (!"1".equals(isShowPrivacyDialog) || AppSettings.getInstance().isPrivacyAgreed()) {
            signIn(activity);
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(activity, "请阅读并同意《用户协议》" + userUrl + " 和《隐私政策》" + privateUrl);
        dialog.setCancelClickListener("拒绝", v -> {
            privacyClicked(false);
            listener.onLoginFailed("未同意用户协议和隐私政策");
        });
        dialog.setConfirmClickListener("同意", v -> {
            agreePrivacy();
            privacyClicked(true);
            signIn(activity);
        });
        dialog.show();
    }

    private static void privacyClicked(boolean isAgree) {
        if (SdkCore.getPrivacyListener() != null) {
            SdkCore.getPrivacyListener().onPrivacyClick(isAgree);
        }
    }

    private static void signIn(Activity activity) {
        if (SdkCore.getIgnoreRequestPermission() != 1
                && activity.checkSelfPermission(PERMISSION_PHONE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{PERMISSION_PHONE}, 1);
        }
        SdkConfig config = SdkCore.getSdkConfig();
        OnLoginListener listener = SdkCore.getLoginListener();
        try {
            JSONObject resp = new JSONObject(GameServer.request("user/login",
                    "type", config.isLoginOnlyWechat() ? "wechat_" + config.getWxAppId() : "guest",
                    "account", AppSettings.getInstance().getDeviceId(), "appid", config.getAppId()));
            JSONObject data = resp.optJSONObject("data");
            if (data == null) {
                listener.onLoginFailed(resp.optString("msg"));
                return;
            }
            userId = data.getString("userid");
            token = data.getString("token");
            listener.onLoginSuccess(userId, token, data.optInt("isNewUser"));
        } catch (JSONException e) {
            listener.onLoginFailed("登录失败:" + e.getMessage());
        }
    }

    /** Signs in the account the game server gave another login, once the server knows the pair. */
    public static boolean silentLogin(String userName, String userToken, String uid) {
        try {
            if (new JSONObject(GameServer.request("user/check", "username", userName, "token", userToken,
                    "userid", uid)).optInt("code", -1) == 0) {
                userId = uid;
                token = userToken;
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void pay(Activity activity, PayInfo payInfo, OnPayListener listener) {
        SdkCore.setPayListener(listener);
        PayManager.setPayInfo(payInfo);
        activity.startActivityForResult(new Intent(activity, PayOrderActivity.class), REQUEST_PAY);
    }

    /** Hands PayOrderActivity's result to the pay listener. */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        OnPayListener listener = SdkCore.getPayListener();
        if (requestCode != REQUEST_PAY || data == null || listener == null) {
            return;
        }
        switch (data.getIntExtra("pay_result", 0)) {
            case 1:
                listener.onPaySuccess(data.getStringExtra("pay_outorderid"));
                break;
            case 2:
                listener.onPayFailed(data.getStringExtra("pay_msg"));
                break;
            default:
                listener.onPayCancel();
        }
    }

    public static void setRoleInfo(RoleInfo roleInfo) {
        SdkCore.setRoleInfo(roleInfo);
    }

    public static void exit(Activity activity, RoleInfo roleInfo) {
        StatReporter.report("exit", "userid", userId, "roleId", roleInfo.getRoleId(),
                "roleLevel", roleInfo.getRoleLevel(), "serverId", roleInfo.getServerId());
    }

    /** A small labelled view over the game, shown once per activity. */
    public static void showFloatView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content.findViewWithTag("tallerel_float") == null) {
            TextView floatView = new TextView(activity);
            floatView.setText("TalleRel");
            floatView.setTag("tallerel_float");
            content.addView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public static Bundle getBundleCache() {
        return SdkCore.getExtras();
    }

    public static SdkConfig getSdkConfig() {
        return SdkCore.getSdkConfig();
    }

    public static void reportSemInfo(String packageName, int amount, String activityType) {
        StatReporter.report("sem", "package", packageName, "amount", amount, "type", activityType);
    }
}
