/*
 * Pays through a separately installed plugin app and gets the result back by broadcast. startPay
 * parses the order's pay data as JSON. If the named plugin package with the given plug code is
 * installed, it launches that package's PayActivity. Otherwise it downloads the plugin APK,
 * installs it and closes the payment page. The static instance field links the receiver to the
 * most recently created presenter; it is set on construction and cleared once a result is
 * delivered.
 */
package com.tallerel.sdk.common.pay.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.tallerel.framework.debug.LogUtil;
import com.tallerel.framework.download.core.DownloadFile;
import com.tallerel.framework.download.core.IProgressListener;
import com.tallerel.framework.utils.FileUtil;
import com.tallerel.sdk.common.download.DownloadManager;
import com.tallerel.sdk.data.remote.model.PayOrderInfo;
import com.tallerel.sdk.internal.manager.ApkInstaller;
import com.tallerel.sdk.internal.util.FolderUtil;
import com.tallerel.sdk.internal.util.OrderCacheUtil;
import com.tallerel.sdk.internal.util.SdkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinPluginPresenter extends BasePayPresenter<BasePayPresenter.PayView> {
    public static WeiXinPluginPresenter instance;
    public WeiXinPluginPresenter(PayView view, Activity activity, PayOrderInfo orderInfo) {
        super(view, activity, orderInfo);
        instance = this;
    }

    @Override
    public void startPay() {
        // On the installed-plugin path loading is not hidden here and stays visible while the
        // plugin runs.
        mView.showLoading();

        String payData = payInfo.getPayData();
        int payType = payInfo.getPayType();

        LogUtil.d("weixin plugin pay payData=" + payData);

        try{
            JSONObject jPayinfo = new JSONObject(payData);
            // optString and optInt return an empty string and 0 for missing keys, so only
            // malformed JSON reaches the catch. A missing plugurl leads to the download-failed
            // message.
            String pluginPackage = jPayinfo.optString("plugpackage");
            String pluginUrl = jPayinfo.optString("plugurl");
            int pluginCode = jPayinfo.optInt("plugcode");
            if(SdkUtil.isPluginInstalled(pluginPackage, pluginCode)){
                launchPlugin(pluginPackage, payType,payData);
            }else{
                if(TextUtils.isEmpty(pluginUrl)){
                    mView.onPayFailed("下载支付插件失败");
                }else{
                    final String fileName = FileUtil.getFileName(pluginUrl);
                    // The APK is saved under FolderUtil.downloadDir using the file name taken from
                    // the URL.
                    DownloadManager.download(pluginUrl, FolderUtil.downloadDir + fileName, new IProgressListener() {
                        @Override
                        public void onError(DownloadFile df, int code) {
                            mView.onPayFailed("下载支付插件失败");
                        }

                        @Override
                        public void onProgressChanged(DownloadFile df, int progress) {
                            //5: 下载完成
                            if(progress == 5){
                                // Loading is hidden, the installer starts on the saved file, and
                                // the page closes with result 4, so this attempt reports neither
                                // success nor failure.
                                mView.hideLoading();

                                ApkInstaller.getInstance().install(FolderUtil.downloadDir + fileName);
                                mView.onPayPageClosed();
                            }
                        }
                    });
                }
            }
        }catch(JSONException je){
            je.printStackTrace();
            mView.onPayFailed("支付失败(error:001)");
        }
    }

    private void launchPlugin(String pluginPackage, int payType, String payinfo) {
        // Without an activity nothing is launched and the view receives no callback.
        if(activity == null){
            return;
        }
        // Pay type 16 selects actionWeixin; every other type, including 20, uses the mini-program
        // action.
        String weixinAction = PayKeys.actionMiniProgram;
        if(payType == 16){
            weixinAction = PayKeys.actionWeixin;
        }

        // The target is an explicit component named after the package plus .PayActivity; package
        // a.b, for example, gives a.b.PayActivity. The whole pay data string travels in the
        // payinfo extra.
        ComponentName cname = new ComponentName(pluginPackage, pluginPackage + ".PayActivity");
        Intent intent = new Intent();
        intent.setAction(weixinAction);
        intent.putExtra(PayKeys.extraPayInfo, payinfo);
        intent.setPackage(activity.getPackageName());
        intent.setComponent(cname);

        activity.startActivity(intent);
        LogUtil.d("weixin plugin pay called plugin");
    }

    public static class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(instance == null){
                return;
            }

            String action = intent.getAction();
            if(TextUtils.equals(action, "pay.weixin.plugin.payresult")){
                // A missing resultCode defaults to -3 and lands in the failure branch; 0 is
                // success and -2 is cancel.
                int resultCode = intent.getIntExtra("resultCode", -3);
                String resultMsg = intent.getStringExtra("resultMsg");
                LogUtil.d("weixin plugin pay onReceive resultCode=" + resultCode + " resultMsg=" + resultMsg);
                if(resultCode == 0){
                    instance.mView.onPaySuccess();
                }else if(resultCode == -2){
                    instance.mView.onPayCancel();
                }else{
                    instance.mView.onPayFailed("支付失败");
                }

                // Clearing instance makes any later broadcast return at the null check.
                instance = null;
            }else if(TextUtils.equals(action, "pay.weixin.ipaynow.miniprogram.plugin.payresult")){
                final String respCode = intent.getStringExtra("respCode");
                String errorCode = intent.getStringExtra("errorCode");
                String errorMsg = intent.getStringExtra("errorMsg");
                LogUtil.d("cysdk", "weixin miniprogram pay onReceive respCode=" + respCode + " errorCode=" + errorCode + " errorMsg=" + errorMsg);

                // The paying activity is brought back to the front before the result is reported.
                OrderCacheUtil.bringToFront(instance.activity);
                //稍作延迟后再回调支付结果
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 500 ms after the broadcast, on the thread that received it.
                        // respCode 00 is success and 02 is cancel; anything else, null included,
                        // is a failure.
                        if (TextUtils.equals(respCode, "00")) {
                            instance.mView.onPaySuccess();
                        } else if (TextUtils.equals(respCode, "02")) {
                            instance.mView.onPayCancel();
                        } else {
                            instance.mView.onPayFailed("支付失败");
                        }

                        instance = null;
                    }
                }, 500);
            }
        }
    }

    public static class PayKeys {
        /**
         * Extra and action names used by launchPlugin when building the intent for the plugin app.
         */
        public static String extraPayInfo = "payinfo";

        public static String actionWeixin = "paytype.wx";
        public static String actionMiniProgram = "paytype.wx.ipaynow.miniprogram";
    }
}
