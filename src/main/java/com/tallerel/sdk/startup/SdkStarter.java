/*
 * start requests app/config for SdkCore's app id and copies two parts of the reply's data object
 * into shared state: the pay-report flag into SdkCore and the contact into ServiceManager.
 */
package com.tallerel.sdk.startup;

import com.tallerel.framework.debug.LogUtil;
import com.tallerel.sdk.common.core.SdkCore;
import com.tallerel.sdk.common.core.ServiceManager;
import com.tallerel.sdk.common.entity.ServiceInfo;
import com.tallerel.server.GameServer;

import org.json.JSONException;
import org.json.JSONObject;

/** Fetches the app's config from the game server. */
public class SdkStarter {

    private static final SdkStarter instance = new SdkStarter();

    public static SdkStarter getInstance() {
        return instance;
    }

    public void start() {
        try {
            JSONObject config = new JSONObject(GameServer.request("app/config", "appid", SdkCore.getAppId()))
                    .getJSONObject("data");
            // optInt gives 0 when isPayReport is absent.
            SdkCore.setPayReport(config.optInt("isPayReport"));
            ServiceManager.getInstance().setServiceInfo(new ServiceInfo(config.optString("contactId"),
                    config.optString("contactExtra")));
        } catch (JSONException e) {
            LogUtil.d("app config failed: " + e.getMessage());
        }
    }
}
