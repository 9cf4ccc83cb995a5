package com.callevo.model;

/**
 * The order reply: code "0" on success, the user, the notice ("1" opens the pay page, "0" none),
 * the notice content (the encoded pay page URL, or the paid order's data when no page opens) and
 * the order id.
 */
public class OrderResult {
    private String code;
    private String msg;
    private String uid;
    private String notice;
    private String noticeContent;
    private String orderId;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public String getPayType() {
        return notice;
    }

    public String getPayUrl() {
        return noticeContent;
    }

    public String getPayData() {
        return noticeContent;
    }
}
