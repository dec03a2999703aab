/*
 * init caches the app and channel ids from SdkCore. Each report appends event, appid and channel
 * pairs to its own key-value list and sends the result to stat. init must run first, or appid and
 * channel are sent as null.
 */
package com.tallerel.sdk.internal.stat;

import android.content.Context;

import com.tallerel.sdk.common.core.SdkCore;
import com.tallerel.server.GameServer;

import java.util.Arrays;

/** Sends stat events to the game server. */
public class StatReporter {

    private static String appId, channelId;

    public static void init(Context context) {
        appId = String.valueOf(SdkCore.getAppId());
        channelId = SdkCore.getChannelId();
    }

    public static void reportPayResult(int payType, boolean success, int money) {
        report("pay_result", "payType", payType, "success", success, "money", money);
    }

    public static void reportOrderResult(boolean success, int money) {
        report("order_result", "success", success, "money", money);
    }

    /** kv holds the event's parameter names and values in turn. */
    public static void report(String event, Object... kv) {
        // Example: report("order_result", "success", true, "money", 600) grows four entries to
        // ten, ending with event, order_result, appid, the cached app id, channel and the cached
        // channel id.
        Object[] params = Arrays.copyOf(kv, kv.length + 6);
        params[kv.length] = "event";
        params[kv.length + 1] = event;
        params[kv.length + 2] = "appid";
        params[kv.length + 3] = appId;
        params[kv.length + 4] = "channel";
        params[kv.length + 5] = channelId;
        GameServer.request("stat", params);
    }
}
