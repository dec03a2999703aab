package com.lorvetor.sdk.third.sdk;

import android.app.Application;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismSDK;
import com.lorvetor.sdk.third.base.BaseReportSdk;

import org.json.JSONObject;

public class UcSdk extends BaseReportSdk {

    public UcSdk(Application app, String appId, String appKey, String channelId) {
        super(app, appId, appKey, channelId);
    }

    @Override
    public void init() {
        GismSDK.init(GismConfig.newBuilder(app)
                .appID(appId)
                .appName(String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager())))
                .appChannel(channelId)
                .build());
    }

    @Override
    protected void send(String event, JSONObject params) {
        GismSDK.onEvent(event, params);
    }
}
