/*
 * Holds the fields of a fusion order reply as plain bean properties, with no checks.
 * notice_content is kept as sent, still encoded; SecurityUtils.decodeToString turns that kind of
 * server text into plain text.
 */
package com.dalsabex.model;

/**
 * The fusion order reply: notice "0" pays through the channel SDK, else notice_content is the encoded pay page URL.
 */
public class Rhpay {
    private String code;
    private String msg;
    private String notice;
    private String uid;
    /**
     * orderid and uid are returned exactly as the server wrote them, and nothing here compares
     * them with the request.
     */
    private String orderid;
    private String notice_content;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public void setNotice_content(String notice_content) {
        this.notice_content = notice_content;
    }
}
