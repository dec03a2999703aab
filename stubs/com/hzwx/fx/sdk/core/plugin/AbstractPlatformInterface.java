// Stand-in for the fusion platform SDK that loads AfterEightFivePlugins (not available here).
package com.hzwx.fx.sdk.core.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.hzwx.fx.sdk.core.entity.FxInitConfig;
import com.hzwx.fx.sdk.core.entity.PlatformPayParams;
import com.hzwx.fx.sdk.core.entity.Report;
import com.hzwx.fx.sdk.core.entity.RoleMessage;
import com.hzwx.fx.sdk.core.listener.InitCallback;
import com.hzwx.fx.sdk.core.listener.LoginCallback;
import com.hzwx.fx.sdk.core.listener.LogoutCallback;
import com.hzwx.fx.sdk.core.listener.PayResultListener;

/** The hooks a channel adapter overrides; the platform calls them. */
public abstract class AbstractPlatformInterface {
    public void initApplication(Application context) {}
    public void init(Activity context, FxInitConfig config, InitCallback callBack) {}
    public void setLoginCallback(LoginCallback callback) {}
    public void login(Activity activity) {}
    public void initUserInfo(Activity context, String roleId, String roleName, String gameServer) {}
    public void pay(Activity activity, PlatformPayParams payParams, PayResultListener listener) {}
    public void reportedData(Report reportType, RoleMessage role) {}
    public void exitApp(Activity activity) {}
    public void setLogoutCallback(LogoutCallback callBack) {}
    public void logout(boolean killProcess) {}
    public void switchingAccount(Activity activity) {}
    public void onCreate(Activity activity, Bundle savedInstanceState) {}
    public void onStart(Activity activity) {}
    public void onResume(Activity activity) {}
    public void onPause(Activity activity) {}
    public void onStop(Activity activity) {}
    public void onRestart(Activity activity) {}
    public void onNewIntent(Activity activity, Intent intent) {}
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {}
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {}
    public void onDestroy(Activity activity) {}
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {}
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
    public void onSaveInstanceState(Activity activity, Bundle outState) {}
    public void onBackPressed(Activity activity) {}
}
