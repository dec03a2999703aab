// Stand-in for Baidu's ad conversion SDK (an ad service, not rebuilt): it records what it is sent.
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BaiduAction {
    public static final List<String> sent = new ArrayList<>();

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        sent.add("init " + userActionSetId);
    }

    public static void logAction(String actionType, JSONObject params) {
        sent.add(actionType + " " + params);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sent.add("permission " + permissions[0] + "=" + grantResults[0]);
    }
}
