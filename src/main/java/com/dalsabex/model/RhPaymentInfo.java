package com.dalsabex.model;

import com.callevo.model.PaymentInfo;

/**
 * The game's order with the fusion order reply's notice and notice content.
 */
public class RhPaymentInfo extends PaymentInfo {
    private String notice;
    private String notice_content;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getNotice_content() {
        return notice_content;
    }

    public void setNotice_content(String notice_content) {
        this.notice_content = notice_content;
    }
}
