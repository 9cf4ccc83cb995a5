package com.callevo.model;

/**
 * The reply to a verification code request: code "0" on success, the message, and the login type
 * (login_type: "1" the phone is new and registers, "2" it is registered and logs in).
 */
public class CodeResponse {
    private String code;
    private String msg;
    private String loginType;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public String getCodeType() {
        return loginType;
    }

    public String getToken() {
        return loginType;
    }
}
