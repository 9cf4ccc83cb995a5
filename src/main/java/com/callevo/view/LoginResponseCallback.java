/*
 * Parses a login response and posts the outcome to the dialog's handler: message 5 with the
 * LoginMessage on success, message 24 with an error String otherwise, the same steps as the
 * callback built inside FyAccountListDialog.login. Failures are also reported with their code and
 * message.
 */
package com.callevo.view;

import android.text.TextUtils;

import com.callevo.http.JSONParse;
import com.callevo.http2.ResponseCallback;
import com.callevo.common.FyApplication;
import com.callevo.model.LoginMessage;
import com.callevo.utils.ReportHelper;
import com.callevo.utils.SavedAccounts;
import com.callevo.utils.Utils;

import org.json.JSONException;

class LoginResponseCallback extends ResponseCallback {
    final FyAccountListDialog dialog;

    LoginResponseCallback(FyAccountListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(String response) {
        if (response != null) {
            try {
                LoginMessage message = (LoginMessage) JSONParse.parseRegister(response);
                // Only code "0" counts as success; any other code, including null, takes the
                // failure branch.
                if (TextUtils.equals(message.getCode(), "0")) {
                    ReportHelper.report(dialog.mContext, "loginsuc");
                    Utils.setInitLogin(dialog.mContext, message, SavedAccounts.accountStore);
                    Utils.sendData(5, message, dialog.handler);
                } else {
                    Utils.sendData(24, message.getMsg(), dialog.handler);
                    ReportHelper.reportWithExtra(FyApplication.getContext(), "login_error", "登录失败，接口请求成功，code：" + message.getCode() + ",errorMessage："+message.getMsg());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure and a null response both record a failed login through
                // wrapaLoginInfo; onFailure does not.
                Utils.wrapaLoginInfo("fail", "", "", "", "", "");
                Utils.sendData(24, "登录失败，response解析失败!", dialog.handler);
            }
        } else {
            Utils.wrapaLoginInfo("fail", "", "", "", "", "");
            Utils.sendData(24, "登录失败，response为null!", dialog.handler);
            ReportHelper.reportWithExtra(FyApplication.getContext(), "login_error", "登录失败，接口请求成功，接口返回数据response为null");
        }
    }

    @Override
    public void onFailure(final int code, final String errorMessage) {
        // The shown text carries the code only, while the report also includes errorMessage.
        Utils.sendData(24, "登录失败，onFailure!"+code, dialog.handler);
        ReportHelper.reportWithExtra(FyApplication.getContext(), "login_error", "登录失败，接口请求失败，onFailure! code："+code+",errorMessage："+errorMessage);
    }
}
