/*
 * Role and server details passed to submitExtraData, all held as text.
 */
package com.mg.gamesdk.bean;

public class UserExtraData {
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String updateTime;
}
