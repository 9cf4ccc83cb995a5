package com.callevo.model;

/**
 * A reply that carries only a code ("0" on success) and a message, such as the logout reply.
 */
public class LoginResult {
    private String code;
    private String msg;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }
}
