package com.callevo.model;

/**
 * The real-name check's reply: code "0" passes; otherwise the message and, in data, the URL of the
 * real-name page.
 */
public class RealNameResult {
    private String code;
    private String msg;
    private String data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public String getUrl() {
        return data;
    }
}
