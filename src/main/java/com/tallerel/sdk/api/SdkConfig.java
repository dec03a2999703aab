package com.tallerel.sdk.api;

public class SdkConfig {
    private long appId;
    private String appKey, wxAppId, oaid, channelId;
    private int orientation, ignoreRequestPermission;
    private boolean isLoginOnlyWechat;

    public long getAppId() { return appId; }
    public void setAppId(long appId) { this.appId = appId; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public int getOrientation() { return orientation; }
    public void setOrientation(int orientation) { this.orientation = orientation; }
    public int getIgnoreRequestPermission() { return ignoreRequestPermission; }
    public void setIgnoreRequestPermission(int ignore) { this.ignoreRequestPermission = ignore; }
    public boolean isLoginOnlyWechat() { return isLoginOnlyWechat; }
    public void setIsLoginOnlyWechat(boolean isLoginOnlyWechat) { this.isLoginOnlyWechat = isLoginOnlyWechat; }
    public String getWxAppId() { return wxAppId; }
    public void setWxAppId(String wxAppId) { this.wxAppId = wxAppId; }
    public String getOaid() { return oaid; }
    public void setOaid(String oaid) { this.oaid = oaid; }
    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
}
