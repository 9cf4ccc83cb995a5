/*
 * Holds the login result as plain String fields, each with a getter and setter and no checks, so a
 * field that is never set reads as null.
 */
package com.callevo.model;

/**
 * The login result handed to the game: result "success" or "fail", with the account.
 */
public class LoginMessageinfo {
    /**
     * Stored exactly as it is set; nothing here compares it with "success" or "fail".
     */
    private String result;
    private String msg;
    private String uid;
    /**
     * The time is kept as text and never parsed here.
     */
    private String time;
    private String gametoken;
    private String auth;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGametoken() {
        return gametoken;
    }

    public void setGametoken(String gametoken) {
        this.gametoken = gametoken;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }
}
