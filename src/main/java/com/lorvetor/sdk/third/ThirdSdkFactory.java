package com.lorvetor.sdk.third;

import android.app.Application;
import android.text.TextUtils;

import com.lorvetor.sdk.third.base.BaseReportSdk;
import com.lorvetor.sdk.third.sdk.BaiduSdk;
import com.lorvetor.sdk.third.sdk.GdtSdk;
import com.lorvetor.sdk.third.sdk.ToutiaoSdk;
import com.lorvetor.sdk.third.sdk.UcSdk;

import org.json.JSONObject;

/**
 * Creates the report SDK that xw_sdk_params.cfg names in reportType (baidu, gdt, toutiao, uc),
 * with its reportAppId and reportAppKey.
 */
public class ThirdSdkFactory {

    private Application app;
    private String packageChannelId;

    public boolean isIncludeReportConfig(String params) {
        return !TextUtils.isEmpty(reportConfig(params).optString("reportType"));
    }

    public void setApp(Application app) {
        this.app = app;
    }

    public void setPackageChannelId(String packageChannelId) {
        this.packageChannelId = packageChannelId;
    }

    public BaseReportSdk createSdk(String params) {
        JSONObject config = reportConfig(params);
        String appId = config.optString("reportAppId");
        String appKey = config.optString("reportAppKey");
        switch (config.optString("reportType")) {
            case "baidu":
                return new BaiduSdk(app, appId, appKey, packageChannelId);
            case "gdt":
                return new GdtSdk(app, appId, appKey, packageChannelId);
            case "toutiao":
                return new ToutiaoSdk(app, appId, appKey, packageChannelId);
            case "uc":
                return new UcSdk(app, appId, appKey, packageChannelId);
            default:
                return null;
        }
    }

    private static JSONObject reportConfig(String params) {
        try {
            return new JSONObject(params);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
