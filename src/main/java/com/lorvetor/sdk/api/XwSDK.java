package com.lorvetor.sdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lorvetor.sdk.bridge.AbsSDKPlugin;

import org.json.JSONObject;

/**
 * Static facade over the one plug-in named by pluginClass in xw_sdk_params.cfg.
 */
public class XwSDK {

    static AbsSDKPlugin plugin;

    static void init(Application app) {
        try {
            plugin = (AbsSDKPlugin) Class.forName(new JSONObject(AbsSDKPlugin.readSdkParams(app))
                    .getString("pluginClass")).getConstructor(Context.class).newInstance(app);
        } catch (Exception e) {
            throw new IllegalStateException("xw_sdk_params.cfg: no usable pluginClass", e);
        }
        plugin.onApplicationCreate(app);
        plugin.onUSDKInit();
    }

    public static void setOnSdkLogoutListener(OnLogoutListener listener) {
        plugin.setOnSdkLogoutListener(listener);
    }

    public static boolean isLogin() {
        return plugin.getCurrentUser() != null;
    }

    public static void login(Activity activity, OnLoginListener listener) {
        plugin.setOnLoginListener(listener);
        plugin.login(activity);
    }

    public static void logout(Activity activity) {
        plugin.logout(activity);
    }

    public static void pay(Activity activity, PayInfo payInfo, OnPayListener listener) {
        plugin.setOnPayListener(payInfo, listener);
        plugin.pay(activity, payInfo);
    }

    public static void onRoleInfoChange(RoleInfo roleInfo) {
        plugin.onRoleInfoChange(roleInfo);
    }

    public static void onEnterGame(RoleInfo roleInfo) {
        plugin.onEnterGame(roleInfo);
    }

    public static void onRoleCreate(RoleInfo roleInfo) {
        plugin.onRoleCreate(roleInfo);
    }

    public static void exitSdk(Activity activity, RoleInfo roleInfo, OnExitListener listener) {
        plugin.exit(activity, roleInfo, listener);
        listener.onSdkExit();
    }

    /** Remembers the agreement; the plug-in learns whether this is the first one. */
    public static void agreePrivacy() {
        boolean isFirstInvoke = !plugin.isAgreePrivacy();
        plugin.putLongToSp(AbsSDKPlugin.SP_AGREE_PRIVACY, 1);
        plugin.onAgreePrivacy(isFirstInvoke);
    }

    public static void onCreate(Activity activity) {
        plugin.onCreate(activity);
    }

    public static void onStart(Activity activity) {
        plugin.onStart(activity);
    }

    public static void onResume(Activity activity) {
        plugin.onResume(activity);
    }

    public static void onPause(Activity activity) {
        plugin.onPause(activity);
    }

    public static void onStop(Activity activity) {
        plugin.onStop(activity);
    }

    public static void onRestart(Activity activity) {
        plugin.onRestart(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        plugin.onNewIntent(activity, intent);
    }

    public static void onDestroy(Activity activity) {
        plugin.onDestroy(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        plugin.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onBackPressed(Activity activity) {
        plugin.onBackPressed(activity);
    }
}
