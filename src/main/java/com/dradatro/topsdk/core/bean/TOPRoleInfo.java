/*
 * The player's in-game role. buyProduct sends its three ids with the order, and a null role is
 * sent as three empty strings.
 */
package com.dradatro.topsdk.core.bean;

public class TOPRoleInfo {
    private final String roleId;
    private final String roleName;
    private final String serverId;

    public TOPRoleInfo(String roleId, String roleName, String serverId) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }
}
