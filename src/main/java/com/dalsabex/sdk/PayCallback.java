/*
 * Turns a fusion order reply into the RhPaymentInfo that handleControl uses to start payment. The
 * order data comes from the PaymentInfo given at construction, and the server adds notice, uid,
 * order id and notice content. Success and failure both go to Dalsabex.handler, so all UI runs on
 * the main thread. Unlike RhPay, it shows no Toast of its own.
 */
package com.dalsabex.sdk;

import com.dalsabex.model.RhPaymentInfo;
import com.dalsabex.model.Rhpay;

import android.text.TextUtils;

import com.callevo.http2.ResponseCallback;
import com.callevo.http.JSONParse;
import com.callevo.model.PaymentInfo;

import org.json.JSONException;

class PayCallback extends ResponseCallback {
    final Dalsabex dalsabex;
    final PaymentInfo info;

    PayCallback(Dalsabex dalsabex, PaymentInfo info) {
        this.dalsabex = dalsabex;
        this.info = info;
    }

    @Override
    public void onFailure(int code, String message) {
        // A transport failure shows a long Toast with the numeric code, and the game's pay
        // listener is not told.
        Dalsabex.sendData(Dalsabex.FUSIONFLAG_FAIL, "融合支付失败，onFailure!" + code, Dalsabex.handler);
    }

    @Override
    public void onResponse(String response) {
        if (response != null) {
            try {
                Rhpay payResponse = (Rhpay)JSONParse.parseFusionpay(response);
                if (TextUtils.equals(payResponse.getCode(), "0")) {
                    RhPaymentInfo payNoticeInfo = new RhPaymentInfo();
                    payNoticeInfo.setNotice(payResponse.getNotice());
                    payNoticeInfo.setUid(payResponse.getUid());
                    // The server order id becomes the bill number that banmaPay sends to the
                    // channel as its order id.
                    payNoticeInfo.setBillno(payResponse.getOrderid());
                    payNoticeInfo.setAgent(info.getAgent());
                    payNoticeInfo.setAmount(info.getAmount());
                    payNoticeInfo.setExtrainfo(info.getExtrainfo());
                    payNoticeInfo.setIstest(info.getIstest());
                    payNoticeInfo.setRoleid(info.getRoleid());
                    payNoticeInfo.setRolelevel(info.getRolelevel());
                    payNoticeInfo.setRolename(info.getRolename());
                    payNoticeInfo.setServerid(info.getServerid());
                    payNoticeInfo.setSubject(info.getSubject());
                    payNoticeInfo.setSubjectid(info.getSubjectid());
                    payNoticeInfo.setNotice_content(payResponse.getNotice_content());
                    Dalsabex.sendData(Dalsabex.FUSIONPAY_SUCCESS, payNoticeInfo, Dalsabex.handler);
                } else {
                    // A non-zero code shows the server message as a long Toast through handler. A
                    // parse error is only logged and nothing is shown.
                    Dalsabex.sendData(Dalsabex.FUSIONFLAG_FAIL, payResponse.getMsg(), Dalsabex.handler);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Dalsabex.sendData(Dalsabex.FUSIONFLAG_FAIL, "融合支付失败，response null!", Dalsabex.handler);
        }
    }
}
