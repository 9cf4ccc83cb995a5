/* Stand-in for the channel SDK's RoleInfo (com.jiaozi.sdk.union). */
package com.jiaozi.sdk.union.api;

public class RoleInfo {
    private int type;
    private String roleId, roleName, roleLevel, serverId, serverName;

    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setType(int type) { this.type = type; }
}
