/*
 * Connects a generic SDK plugin lifecycle to TalleRelSDK and forwards login, pay, exit, role and
 * activity lifecycle calls to it. Extra settings are read from an assets file when the application
 * is created, and the platform SDK is set up in onUSDKInit. A report SDK from ThirdSdkFactory is
 * built only after privacy is agreed, either at init or through onAgreePrivacy. It is kept in a
 * static field, and every forwarding path null-checks it, so events that happen before it exists
 * are not reported. Login goes either straight through TalleRelSDK or, in TapTap-only mode,
 * through TapTapLoginHelper, a server token check and TalleRelSDK.silentLogin. Both paths end in
 * the shared mOnLoginListener.
 */
package com.lorvetor.sdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismSDK;
import com.gism.sdk.GismSDKUtil;
import com.gism.sdk.callback.onOaidGetCallback;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.tallerel.sdk.api.OnLoginListener;
import com.tallerel.sdk.api.OnLogoutListener;
import com.tallerel.sdk.api.OnPayListener;
import com.tallerel.sdk.api.OnPrivacyListener;
import com.tallerel.sdk.api.SdkConfig;
import com.tallerel.sdk.api.TalleRelSDK;
import com.lorvetor.sdk.api.OnExitListener;
import com.lorvetor.sdk.api.PayInfo;
import com.lorvetor.sdk.api.RoleInfo;
import com.lorvetor.sdk.api.XwSDK;
import com.lorvetor.sdk.bridge.AbsSDKPlugin;
import com.lorvetor.sdk.bridge.UserInfo;
import com.lorvetor.sdk.third.ThirdSdkFactory;
import com.lorvetor.sdk.third.base.BaseReportSdk;
import com.lorvetor.sdk.third.helper.TapTapLoginHelper;
import com.lorvetor.sdk.third.sdk.BaiduSdk;
import com.lorvetor.sdk.third.sdk.GdtSdk;
import com.lorvetor.sdk.third.sdk.ToutiaoSdk;
import com.lorvetor.sdk.third.sdk.UcSdk;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges AbsSDKPlugin to TalleRelSDK, with optional TapTap-only login and a privacy-gated
 * third-party report SDK from ThirdSdkFactory.
 */
public class TalleRelSdkPlugin extends AbsSDKPlugin {

    /**
     * Set in onApplicationCreate and later handed to ThirdSdkFactory and the GismConfig builder,
     * so it stays null if those run before onApplicationCreate.
     */
    private Application app;
    private PayInfo mCurrPayInfo;
    private ProgressDialog mProgressDialog;

    /**
     * Recorded by login and read by mOnLoginListener for the Baidu permission check and for
     * showing the float view. It is null if login was never called on this instance.
     */
    private Activity mActivity;
    /**
     * goodsNum and currentPayMoney are written by pay and read by mOnPayListener when the result
     * arrives. A second pay started before the first callback overwrites both values.
     */
    private int goodsNum;
    private int currentPayMoney;
    /**
     * Starts at 1, so reporting is on until a TalleRelSDK bundle cache supplies another value.
     * Being a field, whatever value a callback writes is kept for every later pay callback.
     */
    private int mIsPayReport = 1;
    /**
     * These three are static and are passed as strings to TalleRelSDK.login. In a non-main process
     * they are never assigned and stay null.
     */
    private static String isShowPrivacyDialog;
    private static String userUrl;
    private static String privateUrl;
    private boolean isLoginOnlyWechat;//是否仅微信登录 1:是 0：否
    private String wxAppId;//微信appId
    private boolean isLoginOnlyTapTap;//是否仅taptap登录 1:是 0：否
    private String tapTapClientId;//仅用于taptap登录游戏

    /**
     * Static, so it is shared by all plugin instances. It stays null until privacy is agreed and
     * the factory returns an SDK.
     */
    private static BaseReportSdk mReportSdk;

    public TalleRelSdkPlugin(Context context) {
        super(context);
    }

    @Override
    public void onApplicationCreate(Application app) {
        // Config parsing and defaulting run only in the main process. Other processes keep the
        // field defaults: false flags and null strings.
        this.app = app;
        if (MainProcessUtil.isMainProcess(app)) {
            String sdkExtraParams = getSdkExtraParams(app);
            try {
                // If the assets text is not a JSON object, the constructor throws, the catch logs
                // the error, and every field keeps its default.
                JSONObject job = new JSONObject(sdkExtraParams);
                isShowPrivacyDialog = job.optString("isShowPrivacyDialog", "0");
                userUrl = job.optString("userUrl", "");
                privateUrl = job.optString("privateUrl", "");
                // Only the exact string "1" turns a login-mode flag on. "0", an empty string or
                // any other value leaves it false.
                isLoginOnlyWechat = job.optString("isLoginOnlyWechat", "0").equals("1");
                wxAppId = job.optString("wxAppId", "");
                isLoginOnlyTapTap = job.optString("isLoginOnlyTapTap", "0").equals("1");
                tapTapClientId = job.optString("tClientId", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The report-config check runs whether or not the extra params parsed, and it only
            // affects the privacy dialog flag and the user agreement URL.
            boolean isIncludeReportConfig = new ThirdSdkFactory().isIncludeReportConfig(getSDKParams());
            if (isIncludeReportConfig) {
                //有第三方渠道统计配置，判断如果isShowPrivacyDialog未配置或配置错，则默认
                if (TextUtils.isEmpty(isShowPrivacyDialog) || isShowPrivacyDialog.equals("0")) {
                    isShowPrivacyDialog = "1";
                }
                // Only the user agreement URL gets a default; an empty privateUrl is passed on
                // empty.
                if (TextUtils.isEmpty(userUrl)) {
                    userUrl = "https://h5.game-portal.example/static/privacy/user_agree.html";
                }
            }
        }
    }

    @Override
    public void logout(Activity activity) {
        // The base class runs first, then listener registration, then the TapTap helper logout,
        // and the platform logout comes last.
        super.logout(activity);
        if (getOnSdkLogoutListener() != null) {
            // Re-registered before TalleRelSDK.logout so the platform callback reaches the plugin's
            // logout listener as it is at callback time.
            TalleRelSDK.setOnLogoutListener(new OnLogoutListener() {
                @Override
                public void onLogoutSuccess() {
                    if (getOnSdkLogoutListener() != null) {
                        getOnSdkLogoutListener().onLogout(null);
                    }
                }
            });
        }
        // In TapTap-only mode the helper's session is ended as well, before TalleRelSDK.logout
        // runs.
        if (isLoginOnlyTapTap) {
            TapTapLoginHelper.getInstance().logout();
        }
        TalleRelSDK.logout();
    }

    @Override
    public void onUSDKInit() {
        super.onUSDKInit();
        // Routes TapTapLoginHelper's debug output to the plugin's own debug log. This is set only
        // in TapTap-only mode.
        if (isLoginOnlyTapTap) {
            TapTapLoginHelper.getInstance().setILog(new TapTapLoginHelper.ILog() {
                @Override
                public void debug(String tag, String msg) {
                    AbsSDKPlugin.debug(msg);
                }
            });
        }
        //init tallerel game sdk
        long appId = getAppId();
        String appKey = getAppKey();
        int orientation = getOrientation();
        // The config combines values from the base class getters with the login-mode settings
        // parsed in onApplicationCreate. If that parse failed, the TalleRel login-mode flag is
        // false and wxAppId is null.
        SdkConfig sdkConfig = new SdkConfig();
        sdkConfig.setAppId(appId);
        sdkConfig.setAppKey(appKey);
        sdkConfig.setOrientation(orientation);
        sdkConfig.setIgnoreRequestPermission(getIgnoreRequestPermission());
        sdkConfig.setIsLoginOnlyWechat(isLoginOnlyWechat);
        sdkConfig.setWxAppId(wxAppId);
        // init uses the application context and runs before the listener and privacy calls below,
        // which all talk to TalleRelSDK.
        TalleRelSDK.init(getContext().getApplicationContext(), sdkConfig);
        // A logout listener is registered only if the plugin already has one at init time. logout
        // registers it again before each platform logout.
        if (getOnSdkLogoutListener() != null) {
            TalleRelSDK.setOnLogoutListener(new OnLogoutListener() {
                @Override
                public void onLogoutSuccess() {
                    if (getOnSdkLogoutListener() != null) {
                        getOnSdkLogoutListener().onLogout(null);
                    }
                }
            });
        }
        //已同意隐私协议，则通知自有sdk并实例化第三方
        if (isAgreePrivacy()) {
            debug("通知自有sdk同意了用户协议");
            TalleRelSDK.agreePrivacy();
            //实例化第三方
            debug("获取第三方参数，并实例化第三方渠道sdk");
            String sdkParamsStr = getSDKParams();
            ThirdSdkFactory factory = new ThirdSdkFactory();
            factory.setApp(app);
            factory.setPackageChannelId(getChannelId());
            mReportSdk = factory.createSdk(sdkParamsStr);
            if (mReportSdk != null) {
                debug("有 第三方渠道统计");
                // The OAID fetch is started before init, but its result arrives through a callback
                // that sets it on both the report SDK and TalleRelSDK's config.
                getOaid();
                mReportSdk.init();
            } else {
                debug("无 第三方渠道统计");
            }
        } else {
            debug("未同意隐私协议弹窗，等待cp通知sdk同意隐私协议或自有sdk同意用户协议再读取第三方渠道统计配置");
            // No report SDK is built in this branch. When the user agrees in the platform dialog,
            // only XwSDK.agreePrivacy is called from here, and the report SDK is built only when
            // onAgreePrivacy runs with isFirstInvoke true.
            TalleRelSDK.setOnPrivacyListener(new OnPrivacyListener() {
                @Override
                public void onPrivacyClick(boolean isAgree) {
                    if (isAgree) {
                        debug("自有sdk在协议弹窗同意了用户协议");
                        //同意自有sdk用户协议，则同时通知渠道集成库
                        debug("通知融合层sdk同意了用户协议");
                        XwSDK.agreePrivacy();
                    }
                }
            });
        }
    }


    @Override
    public void onAgreePrivacy(boolean isFirstInvoke) {
        // Repeated calls only log, so an existing mReportSdk is not replaced by later calls.
        if (isFirstInvoke) {
            debug("首次调用了同意隐私协议（cp调用）");
            debug("通知自有sdk同意了用户协议");
            TalleRelSDK.agreePrivacy();
            //实例化第三方
            debug("获取第三方参数，并实例化第三方渠道sdk");
            String sdkParamsStr = getSDKParams();
            ThirdSdkFactory factory = new ThirdSdkFactory();
            factory.setApp(app);
            factory.setPackageChannelId(getChannelId());
            mReportSdk = factory.createSdk(sdkParamsStr);
            if (mReportSdk != null) {
                debug("有 第三方渠道统计");
                getOaid();
                mReportSdk.init();
            } else {
                debug("无 第三方渠道统计");
            }
        } else {
            debug("重复调用了同意隐私协议（cp调用）");
        }
    }

    @Override
    public void login(Activity activity) {
        this.mActivity = activity;
        // Toutiao receives the OAID again at each login, pay and resume, since the fetch in
        // getOaid may finish at any time.
        setTouTiaoOaid();
        if (isLoginOnlyTapTap) {
            // The helper is initialized with the configured client id on every login call, before
            // the login itself.
            TapTapLoginHelper.getInstance().init(activity, tapTapClientId);
            TapTapLoginHelper.getInstance().login(activity, new TapTapLoginHelper.OnTapTapLoginListener() {
                @Override
                public void onSuccess(AccessToken accessToken) {
                    if (accessToken != null) {
                        // The TapTap access token is used both as the uid and as the token,
                        // together with the mac key. tokenCheck finishes on a background thread
                        // and reports through mOnLoginListener.
                        tokenCheck(accessToken.access_token, accessToken.access_token, accessToken.mac_key);
                    } else {
                        // Every TapTap failure path goes through mOnLoginListener.onLoginFailed on
                        // the UI thread, which also logs the helper out.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mOnLoginListener != null) {
                                    mOnLoginListener.onLoginFailed("登录失败.accessToken is null");
                                }
                            }
                        });
                    }
                }

                @Override
                public void onCancel() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnLoginListener != null) {
                                mOnLoginListener.onLoginFailed("取消登录");
                            }
                        }
                    });
                }

                @Override
                public void onError(final AccountGlobalError accountGlobalError) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnLoginListener != null) {
                                mOnLoginListener.onLoginFailed(accountGlobalError != null ? ("登录失败." + accountGlobalError.getMessage()) : "登录失败");
                            }
                        }
                    });
                }
            });
        } else {
            // The privacy dialog flag and URLs parsed at application creation go to the platform
            // login, and its result comes back through mOnLoginListener.
            TalleRelSDK.login(activity, mOnLoginListener, isShowPrivacyDialog, userUrl, privateUrl);
        }
    }

    @Override
    public void pay(Activity activity, PayInfo pi) {
        setTouTiaoOaid();
        // payOrder is reported before the platform pay starts, whatever the outcome turns out to
        // be.
        if (mReportSdk != null) {
            mReportSdk.payOrder();
        }
        //平台支付信息
        com.tallerel.sdk.api.PayInfo payInfo = new com.tallerel.sdk.api.PayInfo();
        // Quantity and unit price are saved for mOnPayListener, which uses them in paySuccess and
        // payFailed reports.
        goodsNum = pi.getBuyNum();
        currentPayMoney = pi.getPrice();
        // TalleRelSDK receives the price times 100; a price of 6 is sent as 600.
        payInfo.setMoney(pi.getPrice() * 100);
        payInfo.setBuyNum(pi.getBuyNum());
        payInfo.setOrderId(pi.getOrderId());
        payInfo.setRoleId(pi.getRoleId());
        payInfo.setRoleName(pi.getRoleName());
        payInfo.setRoleLevel(pi.getRoleLevel());
        payInfo.setServerId(pi.getServerId());
        payInfo.setServerName(pi.getServerName());
        payInfo.setExt(pi.getExt());
        TalleRelSDK.pay(activity, payInfo, mOnPayListener);
    }

    /**
     * Role creation is only logged; neither the report SDK nor TalleRelSDK receives it.
     */
    @Override
    public void onRoleCreate(RoleInfo roleInfo) {
        debug("用户角色创建");
    }

    @Override
    public void onRoleInfoChange(RoleInfo roleInfo) {
        debug("用户信息变化统计");
        // The report SDK is told first, then TalleRelSDK. setRoleInfo dereferences the role, so a
        // null roleInfo throws here.
        if (mReportSdk != null) {
            mReportSdk.onRoleInfoChange(roleInfo);
        }
        setRoleInfo(roleInfo);
    }

    @Override
    public void exit(Activity activity, RoleInfo ri, OnExitListener listener) {
        // Reporting happens before the platform exit. The listener argument is not passed on from
        // here.
        if (mReportSdk != null) {
            mReportSdk.exit();
        }
        // A null role still sends an empty RoleInfo to TalleRelSDK.exit.
        com.tallerel.sdk.api.RoleInfo roleInfo = new com.tallerel.sdk.api.RoleInfo();
        if (ri != null) {
            roleInfo.setRoleId(ri.getRoleId());
            roleInfo.setRoleName(ri.getRoleName());
            roleInfo.setRoleLevel(ri.getRoleLevel());
            roleInfo.setServerId(ri.getServerId());
            roleInfo.setServerName(ri.getServerName());
        }
        TalleRelSDK.exit(activity, roleInfo);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // Runs after the base class. On a launch before privacy is agreed the report SDK is still
        // null and misses this call.
        if (mReportSdk != null) {
            mReportSdk.onCreate(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // On each resume: the Toutiao OAID is refreshed, the start is reported to GdtSdk when
        // applicable, and then the report SDK's own resume runs.
        setTouTiaoOaid();
        reportAppStart(activity);
        if (mReportSdk != null) {
            mReportSdk.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        if (mReportSdk != null) {
            mReportSdk.onPause(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Teardown runs in the reverse order of onCreate: the report SDK first, then the base
        // class.
        if (mReportSdk != null) {
            mReportSdk.onDestroy(activity);
        }
        super.onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Activity results go only to TalleRelSDK; neither the report SDK nor the base class sees
        // them.
        TalleRelSDK.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onEnterGame(RoleInfo ri) {
        // Entering the game pushes the role to TalleRelSDK only; the report SDK gets roles only
        // through onRoleInfoChange.
        setRoleInfo(ri);
    }

    private void setRoleInfo(RoleInfo ri) {
        // Copies five fields into the platform's own RoleInfo type, and ri must not be null.
        com.tallerel.sdk.api.RoleInfo roleInfo = new com.tallerel.sdk.api.RoleInfo();
        roleInfo.setRoleId(ri.getRoleId());
        roleInfo.setRoleName(ri.getRoleName());
        roleInfo.setRoleLevel(ri.getRoleLevel());
        roleInfo.setServerId(ri.getServerId());
        roleInfo.setServerName(ri.getServerName());
        TalleRelSDK.setRoleInfo(roleInfo);
    }

    private void reportAppStart(Activity activity) {
        boolean isSecondDateOpenApp = false;
        // The first-start time is written once and never updated, so only the calendar day right
        // after the first launch counts as the second day.
        long firstStartTime = getLongFromSp("xw_first_start", 0);
        if (firstStartTime == 0) {
            //首次启动不存在次日登入
            putLongToSp("xw_first_start", System.currentTimeMillis());
        } else {
            //次日登入逻辑
            Date firstDate = new Date(firstStartTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(firstDate);
            // Example: the first start is late on day D, so the target is day D+1. Every resume on
            // D+1 counts, at any hour, and a resume on D or on D+2 does not.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            Date secondDate = calendar.getTime();
            // Formatting to year-month-day in the default time zone drops the time of day, so the
            // string comparison matches whole calendar days.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String secondDateString = sdf.format(secondDate);
            Date currDate = new Date();
            String currDateString = sdf.format(currDate);
            if (secondDateString.equals(currDateString)) {
                isSecondDateOpenApp = true;
            }
        }
        // The GdtSdk start log runs only with READ_PHONE_STATE granted. On the very first launch
        // the flag is always false.
        if (checkPermission(activity, "android.permission.READ_PHONE_STATE")) {
            if (mReportSdk instanceof GdtSdk) {
                debug("==gdt: gdtStartAppLog");
                ((GdtSdk) mReportSdk).gdtStartAppLog(isSecondDateOpenApp);
            }
        } else {
            debug("==gdt: no permission");
        }
    }

    /**
     * Shared by the TalleRelSDK login path and the TapTap token-check path, and always invoked on
     * the UI thread in the TapTap path.
     */
    private OnLoginListener mOnLoginListener = new OnLoginListener() {
        @Override
        public void onLoginSuccess(final String userid, final String token, final int isNewUser) {
            UserInfo ui = new UserInfo();
            ui.setUserId(userid);
            ui.setToken(token);
            ui.setNewUser(isNewUser == 1);
            // The current user is stored before notifying, so listeners of the login result can
            // already read it, and the float view follows.
            setCurrentUser(ui);
            notifyLoginSuccess(ui);
            showFloatViewAfterLogin();

            // Baidu gets the current READ_PHONE_STATE state as if it were a permission request
            // result. This is skipped when no login activity was recorded.
            if (mReportSdk instanceof BaiduSdk) {
                debug("==>百度检查权限，接收回调");
                if (mActivity != null) {
                    String[] permission = {"android.permission.READ_PHONE_STATE"};
                    int[] grantResult;
                    if (checkPermission(mActivity, permission[0])) {
                        debug("==>百度检查权限，有手机权限");
                        grantResult = new int[]{PackageManager.PERMISSION_GRANTED};
                    } else {
                        debug("==>百度检查权限，无手机权限");
                        grantResult = new int[]{PackageManager.PERMISSION_DENIED};
                    }
                    // The permission check runs again at every successful login, not only once.
                    BaiduAction.onRequestPermissionsResult(1024, permission, grantResult);
                }
            }
            if (mReportSdk != null) {
                // New users are reported as registered first, then as logged in; returning users
                // get only loginSuccess.
                if (isNewUser == 1) {
                    mReportSdk.register(userid);
                }
                mReportSdk.loginSuccess(userid);
            }
            dismissProgressDialog();
        }

        @Override
        public void onLoginFailed(String errorMsg) {
            // In TapTap-only mode any failure, including a cancel, ends the helper session.
            if (isLoginOnlyTapTap) {
                TapTapLoginHelper.getInstance().logout();
            }
            notifyLoginFailed(errorMsg);
            if (mReportSdk != null) {
                mReportSdk.loginFailed();
            }
            dismissProgressDialog();
        }
    };

    private void dismissProgressDialog() {
        try {
            // The catch keeps a failed dismiss, for example when the dialog's window is gone, from
            // breaking the login callbacks.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFloatViewAfterLogin() {
        debug("网游登录成功");
        // If the login activity is gone or finishing, it waits 500 ms and uses the current
        // activity instead. It shows nothing if there is no usable activity.
        if (mActivity == null || mActivity.isFinishing()) {
            runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getCurrentActivity();
                    if (activity != null && !activity.isFinishing()) {
                        debug("showFloatView");
                        TalleRelSDK.showFloatView(activity);
                    }
                }
            }, 500);
        } else {
            debug("showFloatView");
            TalleRelSDK.showFloatView(mActivity);
        }
    }

    private OnPayListener mOnPayListener = new OnPayListener() {
        @Override
        public void onPaySuccess(final String orderId) {
            Log.d("tallerel", "支付成功----(订单号=" + orderId + ")");
            notifyPaySuccess();
            try {
                JSONObject actionParam = new JSONObject();
                actionParam.put("value", currentPayMoney * 100);
                // The cache is read on every result. Bundle.getInt returns 0 when the key is
                // absent, so a cache without isPayReport turns reporting off.
                Bundle bundle = TalleRelSDK.getBundleCache();
                if (bundle != null) {
                    mIsPayReport = bundle.getInt("isPayReport");
                }
                debug("支付成功----mIsPayReport=" + mIsPayReport);
                if (mIsPayReport == 1) {
                    debug("--pay report");
                    if (mReportSdk != null) {
                        // Sends the unit price, the price times 100 and the quantity. For example,
                        // price 6 and count 2 give paySuccess(6, 600, 2).
                        mReportSdk.paySuccess(currentPayMoney, currentPayMoney * 100, goodsNum);
                    }
                } else {
                    debug("--pay report cancel");
                }
            } catch (Exception e) {
                e.printStackTrace();
                debug("支付成功回调，json异常，e=" + e.getMessage());
            }
        }

        @Override
        public void onPayFailed(String errorMsg) {
            debug("支付失败, 错误内容=" + errorMsg);
            notifyPayFailed(errorMsg);
            // Uses the same reporting gate and values as onPaySuccess, but reports payFailed.
            Bundle bundle = TalleRelSDK.getBundleCache();
            if (bundle != null) {
                mIsPayReport = bundle.getInt("isPayReport");
            }
            if (mIsPayReport == 1 && mReportSdk != null) {
                mReportSdk.payFailed(currentPayMoney, currentPayMoney * 100, goodsNum);
            }
        }

        @Override
        public void onPayCancel() {
            // A cancel is passed on but never reported to the report SDK, and the bundle cache is
            // not read.
            debug("支付取消");
            notifyPayCancel();
        }
    };

    private void setTouTiaoOaid() {
        // Only a ToutiaoSdk report SDK gets the OAID pushed here; for any other type, or for null,
        // nothing happens.
        if (mReportSdk instanceof ToutiaoSdk) {
            ((ToutiaoSdk) mReportSdk).setOaid();
        }
    }

    private void getOaid() {
        // For any report SDK other than UcSdk, Gism is initialized here if it has not been
        // already. For UcSdk no initialization happens here, and the OAID is fetched only if Gism
        // already reports itself initialized.
        if (!(mReportSdk instanceof UcSdk)) {
            if (!GismSDKUtil.isInit()) {
                GismConfig config = GismConfig.newBuilder(app)
                        .appID("1000")
                        .appName("suibian")
                        .appChannel("10000")
                        .build();
                GismSDK.init(config);
            }
        }
        if (GismSDKUtil.isInit()) {
            GismSDK.getOaid(new onOaidGetCallback() {
                @Override
                public void onOaidGet(String oaid) {
                    // An empty result is only logged. A non-empty OAID goes to TalleRelSDK's
                    // config when one exists, and to the report SDK.
                    if (!TextUtils.isEmpty(oaid)) {
                        debug("用UcGism获取oaid成功，oaid = " + oaid);
                        SdkConfig tallerelSdkConfig = TalleRelSDK.getSdkConfig();
                        if (tallerelSdkConfig != null) {
                            tallerelSdkConfig.setOaid(oaid);
                        }
                        if (mReportSdk != null) {
                            mReportSdk.setOaid(oaid);
                        }
                    } else {
                        debug("UcGism获取oaid失败，oaid = " + oaid);
                    }
                }
            });
        }
    }

    private void reportSemInfo(String packageName, int amount, String activityType) {
        TalleRelSDK.reportSemInfo(packageName, amount, activityType);
    }

    private String getSdkExtraParams(Context context) {
        // Returns the raw text of the assets config that onApplicationCreate parses as JSON.
        return ResourceUtil.getFileFromAssets(context, "xw_sdk_extra_params.cfg");
    }

    private void tokenCheck(final String uid, final String accessToken, final String macKey) {
        // tokenVerify runs on a new thread, off the UI thread, and every outcome is sent back to
        // mOnLoginListener through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String userid = createUniqueKey("" + uid);
                    Hashtable<String, Object> params = new Hashtable<String, Object>();
                    // Null or empty credentials are sent as empty strings rather than left out of
                    // the request.
                    params.put("access_token", !TextUtils.isEmpty(accessToken) ? accessToken : "");
                    params.put("mac_key", !TextUtils.isEmpty(macKey) ? macKey : "");
                    final TokenVerifyResponse resp = tokenVerify(getCurrentActivity(), userid, params);
                    if (resp != null) {
                        if (resp.isSuccess()) {
                            String sdkUserName = null;
                            String sdkToken = null;
                            String sdkUserId = null;
                            try {
                                //使用服务器返回的sdkExt内容，通过key获取用户信息
                                JSONObject infoJsonObject = new JSONObject(resp.uSdkExt);
                                debug("infoJsonObject parsed");
                                JSONObject userInfoObject = new JSONObject(infoJsonObject.optString("userinfo"));
                                debug("userInfoObject parsed");
                                // optString returns an empty string for a missing key, so the user
                                // info fields may be empty rather than null.
                                sdkUserName = userInfoObject.optString("username");
                                sdkToken = userInfoObject.optString("token");
                                sdkUserId = userInfoObject.optString("userid");

                                debug("sdkUserId->" + sdkUserId);
                                debug("sdkUserName->" + sdkUserName);
                                debug("sdkToken->" + (TextUtils.isEmpty(sdkToken) ? "" : "***"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                debug("set userName catch->" + e.getMessage());
                            }
                            // When silentLogin succeeds, privacy is agreed through XwSDK before
                            // login success is reported with the server's unique key, token, and
                            // new-user flag as 1 or 0.
                            if (TalleRelSDK.silentLogin(sdkUserName, sdkToken, sdkUserId)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        XwSDK.agreePrivacy();
                                        if (mOnLoginListener != null) {
                                            mOnLoginListener.onLoginSuccess(resp.uSdkUniqueKey, resp.uSdkToken, resp.uSdkNewUser ? 1 : 0);
                                        }
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mOnLoginListener != null) {
                                            mOnLoginListener.onLoginFailed("登录失败（silentLogin）");
                                        }
                                    }
                                });
                            }
                        } else {
                            // The server's failure message is passed on as the login error.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mOnLoginListener != null) {
                                        mOnLoginListener.onLoginFailed(resp.getRespMsg());
                                    }
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mOnLoginListener != null) {
                                    mOnLoginListener.onLoginFailed("登录失败.");
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception on this thread ends in a generic login failure on the UI
                    // thread.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnLoginListener != null) {
                                mOnLoginListener.onLoginFailed("登录失败.");
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
