/*
 * A plain holder for a user's uid and login token, set and read through bean properties without
 * checks.
 */
package com.dalsabex.model;

/**
 * The channel SDK's logged-in user.
 */
public class Rhuser {
    private String uid;
    private String token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
