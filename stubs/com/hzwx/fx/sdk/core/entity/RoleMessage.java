// Stand-in for the fusion platform SDK that loads AfterEightFivePlugins (not available here).
package com.hzwx.fx.sdk.core.entity;

/** Filled by the host through its public fields. */
public class RoleMessage {
    public String roleId, roleName, serverId, serverName;
    public int level;

    public String getRoleId() { return roleId; }
    public String getRoleName() { return roleName; }
    public int getLevel() { return level; }
    public String getServerId() { return serverId; }
    public String getServerName() { return serverName; }
}
