// Stand-in for UC's Gism SDK (an ad service, not rebuilt): it records what it is sent and makes
// one OAID per install.
package com.gism.sdk;

import android.content.SharedPreferences;

import com.gism.sdk.callback.onOaidGetCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GismSDK {
    public static final List<String> sent = new ArrayList<>();
    static GismConfig config;

    public static void init(GismConfig gismConfig) {
        config = gismConfig;
        sent.add("init " + gismConfig.appId + " " + gismConfig.appName + " " + gismConfig.appChannel);
    }

    public static void onEvent(String event, JSONObject params) {
        sent.add(event + " " + params);
    }

    public static void getOaid(onOaidGetCallback callback) {
        SharedPreferences sp = config.app.getSharedPreferences("gism", 0);
        if (!sp.contains("oaid")) {
            sp.edit().putString("oaid", UUID.randomUUID().toString()).apply();
        }
        callback.onOaidGet(sp.getString("oaid", ""));
    }
}
