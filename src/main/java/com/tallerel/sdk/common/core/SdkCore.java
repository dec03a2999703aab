/*
 * Holds the SDK's process-wide state in static fields and runs its one-time startup. init must run
 * before the getters return real values. It captures the application context and config, stamps
 * the channel id, and restores cached orders into ConfigStore. It then reads the folder-delay
 * manifest flag and starts OAID, downloads, the installer, stats and the starter, in that order.
 * Getters fall back to 0, null or a fixed channel when no config is present, and callers set role
 * info and listeners later.
 */
package com.tallerel.sdk.common.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tallerel.framework.FwManager;
import com.tallerel.sdk.api.OnLoginListener;
import com.tallerel.sdk.api.OnPayListener;
import com.tallerel.sdk.api.OnPrivacyListener;
import com.tallerel.sdk.api.RoleInfo;
import com.tallerel.sdk.api.SdkConfig;
import com.tallerel.sdk.common.download.DownloadManager;
import com.tallerel.sdk.internal.manager.ApkInstaller;
import com.tallerel.sdk.internal.manager.OaidManager;
import com.tallerel.sdk.internal.stat.StatReporter;
import com.tallerel.sdk.internal.util.AppSettings;
import com.tallerel.sdk.internal.util.ConfigStore;
import com.tallerel.sdk.internal.util.FolderUtil;
import com.tallerel.sdk.internal.util.OrderCacheUtil;
import com.tallerel.sdk.internal.util.SdkUtil;
import com.tallerel.sdk.startup.SdkStarter;

import java.util.List;

public class SdkCore {

    /**
     * Holds the application context rather than the caller's context, so this static field never
     * keeps an Activity alive.
     */
    private static Context appContext;
    private static SdkConfig sdkConfig;
    /**
     * Created fresh in init, and setPayReport writes into it, so init must have run before any pay
     * report flag is stored.
     */
    private static Bundle extras;
    private static RoleInfo roleInfo;

    private static OnLoginListener loginListener;
    private static OnPayListener payListener;
    private static OnPrivacyListener privacyListener;

    private static DownloadManager.DownloadHandle downloadHandle;
    /**
     * Read from manifest meta-data in init. It stays false when the key is absent, when metaData
     * is null, or when the package lookup throws.
     */
    private static boolean delayInitFolder;

    /**
     * Set only as the last step of init, so it stays false if any earlier step throws.
     */
    private static boolean initialized = false;
    public static void init(Context context, SdkConfig config){
        appContext = context.getApplicationContext();

        sdkConfig = config;
        // Replaces whatever channel id the caller put in the config with the one SdkUtil reports.
        sdkConfig.setChannelId(SdkUtil.getChannelId());
        extras = new Bundle();

        //恢复已缓存的订单
        ConfigStore.init(context);
        // ConfigStore is initialised just above so that each cached order string can be re-added
        // as a pending order; a null or empty cache adds nothing.
        List<String> orders= OrderCacheUtil.getCachedOrders(context);
        if(orders != null && orders.size() > 0){
            for(String orderStr : orders){
                ConfigStore.addPendingOrder(orderStr);
            }
        }

        FwManager.init(context);

        //读取是否延迟初始化系统目录的配置
        try{
            Bundle metaData = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            delayInitFolder = metaData != null && metaData.getBoolean("tallerel_init_system_folder_delay");
        }catch (PackageManager.NameNotFoundException nme){
            nme.printStackTrace();
        }
        // Folders are created now unless the manifest asks for a delay and privacy is not yet
        // agreed. For example, flag true and not agreed skips the call, while flag false always
        // creates them.
        if(!delayInitFolder || AppSettings.getInstance().isPrivacyAgreed()){
            FolderUtil.initFolders();
        }
        //oaid在其他SDK初始化前初始化好
        OaidManager.getInstance().init(context, null);
        // The download service is started here, before the installer and the stat reporter are set
        // up.
        initDownload();

        ApkInstaller.getInstance().init(appContext);

        StatReporter.init(context);
        SdkStarter.getInstance().start();
        initialized = true;
    }

    public static long getAppId() {
        return sdkConfig != null ? sdkConfig.getAppId() : 0;
    }

    public static String getAppKey() {
        return sdkConfig != null ? sdkConfig.getAppKey() : null;
    }

    public static Bundle getExtras() {
        return extras;
    }

    public static String getChannelId(){
        // This fallback channel is returned when init has not run.
        return sdkConfig != null ? sdkConfig.getChannelId() : "10000";
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getRoleId() {
        return roleInfo != null ? roleInfo.getRoleId() : null;
    }

    public static RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public static String getServerId() {
        return roleInfo != null ? roleInfo.getServerId() : null;
    }

    public static int getIgnoreRequestPermission(){
        return sdkConfig != null ? sdkConfig.getIgnoreRequestPermission() : 0;
    }

    public static boolean isDelayInitFolder(){
        return delayInitFolder;
    }

    /**
     * The caller blocks on the OaidManager monitor until the manager reports ready, and waking
     * depends on a notify on that same instance. When the manager's value is empty, the config's
     * OAID is used instead. If both are empty, an empty string is returned rather than null.
     */
    public static String getOaid(){
        synchronized (OaidManager.getInstance()){
            if(!OaidManager.getInstance().isReady()){
                try {
                    OaidManager.getInstance().wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        String oaid = OaidManager.getInstance().getOaid();
        if(TextUtils.isEmpty(oaid) && sdkConfig != null){
            oaid = sdkConfig.getOaid();
        }

        return TextUtils.isEmpty(oaid) ? "" : oaid;
    }

    public static OnLoginListener getLoginListener(){
        return loginListener;
    }

    public static OnPayListener getPayListener(){
        return payListener;
    }

    public static OnPrivacyListener getPrivacyListener(){
        return privacyListener;
    }

    public static int getOrientation(){
        return sdkConfig != null ? sdkConfig.getOrientation() : 0;
    }

    public static SdkConfig getSdkConfig(){
        return sdkConfig;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initDownload(){
        // A service is started only when none has been started or the previous one has stopped;
        // otherwise the existing handle is kept, so repeated calls never start a second one.
        if(downloadHandle == null || !DownloadManager.isRunning()){
            downloadHandle = DownloadManager.start(appContext, null);
        }
    }

    public static void setLoginListener(OnLoginListener listener){
        loginListener = listener;
    }

    public static void setPayListener(OnPayListener listener){
        payListener = listener;
    }

    public static void setPrivacyListener(OnPrivacyListener listener){
        privacyListener = listener;
    }
    /**
     * Stores the flag in extras under isPayReport; PayOrderActivity sets it to -1 on its
     * direct-order path.
     */
    public static void setPayReport(int isPayReport){
        extras.putInt("isPayReport", isPayReport);
    }
    public static void setRoleInfo(RoleInfo info) {
        roleInfo = info;
    }
}
