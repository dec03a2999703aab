// Stand-in for the fusion platform SDK that loads AfterEightFivePlugins (not available here).
package com.hzwx.fx.sdk.core.entity;

public class FxAuthInfo {
    public final String uid, userId, token;
    public String appKey, extInfo, channel, gameId, gameSecret;

    public FxAuthInfo(String uid, String userId, String token) {
        this.uid = uid;
        this.userId = userId;
        this.token = token;
    }

    public void setAppKey(String appKey) { this.appKey = appKey; }
    public void setExtInfo(String extInfo) { this.extInfo = extInfo; }
    public void setChannel(String channel) { this.channel = channel; }
    public void setGameId(String gameId) { this.gameId = gameId; }
    public void setGameSecret(String gameSecret) { this.gameSecret = gameSecret; }
}
