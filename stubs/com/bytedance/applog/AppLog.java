// Stand-in for Toutiao's AppLog SDK (an ad service, not rebuilt): it records what it is sent.
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    public static final List<String> sent = new ArrayList<>();

    public static void init(Context context, String appId, String channel) {
        sent.add("init " + appId + " " + channel);
    }

    public static void onEventV3(String event, JSONObject params) {
        sent.add(event + " " + params);
    }

    public static void setOaid(String oaid) {
        sent.add("oaid " + oaid);
    }
}
