/*
 * A mutable holder for the order the game fills in before asking for payment; each field has a
 * plain getter and setter that doesn't check or convert anything. appid is the only int and starts
 * at 0; every other field is a String and starts at null.
 */
package com.callevo.model;

/**
 * An order the game asks the SDK to pay.
 */
public class PaymentInfo {
    /**
     * Defaults to 0 when the game never sets it, since an int field can't be null.
     */
    private int appid;
    /**
     * The amount stays as the text the game supplied; nothing here parses or rounds it.
     */
    private String amount;
    /**
     * The game's own bill number, passed on unchanged.
     */
    private String billno;
    private String extrainfo;
    private String subject;
    private String subjectid;
    /**
     * A String flag, not a boolean; nothing in this class interprets its value.
     */
    private String istest;
    /**
     * Currency text, passed on unchanged with no code check.
     */
    private String currency;
    private String roleid;
    private String rolename;
    private String rolelevel;
    private String serverid;
    private String servername;
    private String agent;
    /**
     * The user id is set like any other field; nothing here ties it to the logged-in account.
     */
    private String uid;

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getExtrainfo() {
        return extrainfo;
    }

    public void setExtrainfo(String extrainfo) {
        this.extrainfo = extrainfo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(String subjectid) {
        this.subjectid = subjectid;
    }

    public String getIstest() {
        return istest;
    }

    public void setIstest(String istest) {
        this.istest = istest;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
