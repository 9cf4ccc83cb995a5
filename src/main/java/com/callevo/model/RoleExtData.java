/*
 * Holds one role report from the game and turns it into JSON for the SDK's event reports. The game
 * sets each field through its setter, and toJsonString reads the fields directly, one JSON key for
 * each field under the same name. dataType is an int that defaults to 0; the other fields are
 * Strings that default to null.
 */
package com.callevo.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game role as the game reports it, with the data type of the report.
 */
public class RoleExtData {
    /**
     * The only numeric field, so it always shows up in the JSON, as 0 when it is never set.
     */
    private int dataType;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String vip;
    private String roleCTime;
    private String roleLevelMTime;
    private String charge;
    private String balance;
    private String partyName;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getRoleLevelMTime() {
        return roleLevelMTime;
    }

    public void setRoleLevelMTime(String roleLevelMTime) {
        this.roleLevelMTime = roleLevelMTime;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    /** The role as JSON, the extra text of the SDK's event reports. */
    public static String toJsonString(RoleExtData data) {
        // Reads the fields directly, so a null data argument throws NullPointerException before
        // any JSON is built.
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key whose value is null, so unset String fields are left out; for
            // example, dataType 2 with only roleId "1001" set gives
            // {"dataType":2,"roleId":"1001"}.
            json.put("dataType", data.dataType);
            json.put("roleId", data.roleId);
            json.put("roleName", data.roleName);
            json.put("roleLevel", data.roleLevel);
            json.put("serverId", data.serverId);
            json.put("serverName", data.serverName);
            json.put("vip", data.vip);
            json.put("roleCTime", data.roleCTime);
            json.put("roleLevelMTime", data.roleLevelMTime);
            json.put("charge", data.charge);
            json.put("balance", data.balance);
            json.put("partyName", data.partyName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The keys come out in the order JSONObject keeps them, not necessarily the order they
        // were put.
        return json.toString();
    }
}
