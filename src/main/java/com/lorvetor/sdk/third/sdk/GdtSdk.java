package com.lorvetor.sdk.third.sdk;

import android.app.Application;

import com.lorvetor.sdk.third.base.BaseReportSdk;
import com.qq.gdt.action.GDTAction;

import org.json.JSONObject;

public class GdtSdk extends BaseReportSdk {

    public GdtSdk(Application app, String appId, String appKey, String channelId) {
        super(app, appId, appKey, channelId);
    }

    @Override
    public void init() {
        GDTAction.init(app, appId, appKey);
    }

    @Override
    protected void send(String event, JSONObject params) {
        GDTAction.logAction(event, params);
    }

    public void gdtStartAppLog(boolean secondDay) {
        send("start_app", params("second_day", secondDay));
    }
}
