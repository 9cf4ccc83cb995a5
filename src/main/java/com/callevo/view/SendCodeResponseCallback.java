/*
 * Interprets the verification-code request's result for the dialog. Code "0" posts message 3
 * carrying the whole CodeResponse, whose message the handler then shows. Transport failures, null
 * or unparsable bodies and other codes post tip message 20. Nothing here starts the resend
 * countdown or sends reports.
 */
package com.callevo.view;

import android.text.TextUtils;

import com.callevo.http2.JsonParser;
import com.callevo.http2.ResponseCallback;
import com.callevo.model.CodeResponse;
import com.callevo.utils.Utils;

import org.json.JSONException;

class SendCodeResponseCallback extends ResponseCallback {
    final FyFindpwdDialog dialog;

    SendCodeResponseCallback(FyFindpwdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int code, String errorMessage) {
        // The failure code and errorMessage are dropped; the tip text is fixed.
        Utils.sendData(20, "获取验证码失败，onFailure!",
                FyFindpwdDialog.getHandler(this.dialog));
    }

    @Override
    public void onResponse(String response) {
        if (response != null) {
            try {
                // 解析响应数据
                CodeResponse codeResponse = (CodeResponse) JsonParser.parseLoginTypeResult(response);
                if (TextUtils.equals(codeResponse.getCode(), "0")) {
                    Utils.sendData(3, codeResponse,
                            FyFindpwdDialog.getHandler(this.dialog));
                } else {
                    // For nonzero codes, the server's own message is the tip shown to the user.
                    Utils.sendData(20, codeResponse.getMessage(),
                            FyFindpwdDialog.getHandler(this.dialog));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Utils.sendData(20, "获取验证码失败，response解析失败!",
                        FyFindpwdDialog.getHandler(this.dialog));
            }
        } else {
            Utils.sendData(20, "获取验证码失败，response为null!",
                    FyFindpwdDialog.getHandler(this.dialog));
        }
    }

}
