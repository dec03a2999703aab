package com.lorvetor.sdk.third.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.lorvetor.sdk.third.base.BaseReportSdk;

import org.json.JSONObject;

public class ToutiaoSdk extends BaseReportSdk {

    public ToutiaoSdk(Application app, String appId, String appKey, String channelId) {
        super(app, appId, appKey, channelId);
    }

    @Override
    public void init() {
        AppLog.init(app, appId, channelId);
    }

    @Override
    protected void send(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }

    /** Hands the latest OAID on to AppLog. */
    public void setOaid() {
        if (!TextUtils.isEmpty(oaid)) {
            AppLog.setOaid(oaid);
        }
    }
}
