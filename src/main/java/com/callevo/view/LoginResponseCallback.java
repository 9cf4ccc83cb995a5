package com.callevo.view;

import android.text.TextUtils;

import com.callevo.net.JsonParser;
import com.callevo.net.ResponseCallback;
import com.callevo.common.FyApplication;
import com.callevo.model.AppConfig2;
import com.callevo.utils.ReportHelper;
import com.callevo.utils.SavedAccounts;
import com.callevo.utils.SdkUtils;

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
                AppConfig2 message = (AppConfig2) JsonParser.parseResponse(response);
                if (TextUtils.equals(message.getAppId(), "0")) {
                    ReportHelper.report(dialog.mContext, "loginsuc");
                    SdkUtils.onLoginSuccess(dialog.mContext, message, SavedAccounts.accountStore);
                    SdkUtils.sendHandlerMessage(5, message, dialog.handler);
                } else {
                    SdkUtils.sendHandlerMessage(24, message.getAppKey(), dialog.handler);
                    ReportHelper.reportWithExtra(FyApplication.getContext(), "login_error", "登录失败，接口请求成功，code：" + message.getAppId() + ",errorMessage："+message.getAppKey());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SdkUtils.notifyLoginResult("fail", "", "", "", "", "");
            SdkUtils.sendHandlerMessage(24, "登录失败，response为null!", dialog.handler);
            ReportHelper.reportWithExtra(FyApplication.getContext(), "login_error", "登录失败，接口请求成功，接口返回数据response为null");
        }
    }

    @Override
    public void onFailure(final int code, final String errorMessage) {
        SdkUtils.sendHandlerMessage(24, "登录失败，onFailure!"+code, dialog.handler);
        ReportHelper.reportWithExtra(FyApplication.getContext(), "login_error", "登录失败，接口请求失败，onFailure! code："+code+",errorMessage："+errorMessage);
    }
}
