package com.lorvetor.sdk.third.sdk;

import android.app.Application;

import com.baidu.mobads.action.BaiduAction;
import com.lorvetor.sdk.third.base.BaseReportSdk;

import org.json.JSONObject;

public class BaiduSdk extends BaseReportSdk {

    public BaiduSdk(Application app, String appId, String appKey, String channelId) {
        super(app, appId, appKey, channelId);
    }

    @Override
    public void init() {
        BaiduAction.init(app, appId, appKey);
    }

    @Override
    protected void send(String event, JSONObject params) {
        BaiduAction.logAction(event, params);
    }
}
