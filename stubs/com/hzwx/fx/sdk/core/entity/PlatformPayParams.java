// Stand-in for the fusion platform SDK that loads AfterEightFivePlugins (not available here).
package com.hzwx.fx.sdk.core.entity;

/** Filled by the host through its public fields. */
public class PlatformPayParams {
    public int totalFee;
    public String cpTradeNo, serverId, serverName, appRoleId, appRoleName, appRoleLevel, tp;

    public int getTotalFee() { return totalFee; }
    public String getCpTradeNo() { return cpTradeNo; }
    public String getServerId() { return serverId; }
    public String getServerName() { return serverName; }
    public String getAppRoleId() { return appRoleId; }
    public String getAppRoleName() { return appRoleName; }
    public String getAppRoleLevel() { return appRoleLevel; }
    public String getTp() { return tp; }
}
