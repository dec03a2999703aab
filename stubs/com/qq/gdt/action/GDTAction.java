// Stand-in for Tencent GDT's ad conversion SDK (an ad service, not rebuilt): it records what it is sent.
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {
    public static final List<String> sent = new ArrayList<>();

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        sent.add("init " + userActionSetId);
    }

    public static void logAction(String actionType, JSONObject params) {
        sent.add(actionType + " " + params);
    }
}
