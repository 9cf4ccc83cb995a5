/*
 * Interprets the registration request's result and routes it to the dialog's handler. A transport
 * failure and a null or unparsable body become tip message 20. Code "0" saves the login and posts
 * message 4, "-2" opens the simulator tip, and any other code posts its msg as a tip. Reports
 * under "register_error" are sent for transport failures, null bodies and nonzero codes, but not
 * for parse failures.
 */
package com.callevo.view;

import android.text.TextUtils;

import com.callevo.http.JSONParse;
import com.callevo.http2.ResponseCallback;
import com.callevo.common.FyApplication;
import com.callevo.model.LoginMessage;
import com.callevo.utils.ReportHelper;
import com.callevo.utils.Utils;

import org.json.JSONException;

/**
 * Hands the registration outcome to the dialog's handler as message 4 (LoginMessage) or 20 (String
 * tip). Every failure is also reported as "register_error".
 */
class RegisterResponseCallback extends ResponseCallback {

    final FyFindpwdDialog dialog;

    RegisterResponseCallback(FyFindpwdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFailure(int code, String errorMessage) {
        // The HTTP failure code is appended to the tip, so code 500 yields "注册失败，onFailure!500";
        // errorMessage goes only to the report.
        Utils.sendData(20, "注册失败，onFailure!" + code,
                FyFindpwdDialog.getHandler(this.dialog));
        ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error", "注册失败，接口请求失败，onFailure!"
                + " code：" + code + ",errorMessage："
                + errorMessage);
    }

    @Override
    public void onResponse(String response) {
        if (response != null) {
            try {
                // 解析响应数据
                LoginMessage appConfig = (LoginMessage) JSONParse.parseRegister(response);
                if (TextUtils.equals(appConfig.getCode(), "0")) { // 0表示成功
                    ReportHelper.report(FyFindpwdDialog.getContext(this.dialog), "regsuc");
                    // 登录成功
                    Utils.setInitLogin(FyFindpwdDialog.getContext(this.dialog), appConfig,
                            this.dialog.autoLogin);
                    // 注册成功
                    Utils.sendData(4, appConfig,
                            FyFindpwdDialog.getHandler(this.dialog));

                } else if (TextUtils.equals(appConfig.getCode(), "-2")) {
                    // This code opens the simulator page instead of posting message 20, so no tip dialog is
                    // shown.
                    Utils.showSimulatorTip(FyFindpwdDialog.getContext(this.dialog), appConfig.getSimulator());
                    ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error", "注册失败，" +
                            "接口请求成功，code：" + appConfig.getCode() +
                            ",errorMessage：" + appConfig.getMsg());
                } else {
                    // For any other code, msg carries the message text shown to the user.
                    Utils.sendData(20, appConfig.getMsg(),
                            FyFindpwdDialog.getHandler(this.dialog));
                    ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error", "注册失败，" +
                            "接口请求成功，code：" + appConfig.getCode() +
                            ",errorMessage：" + appConfig.getMsg());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure posts a tip but sends no report, unlike the other failure paths.
                Utils.sendData(20, "注册失败，response解析失败!",
                        FyFindpwdDialog.getHandler(this.dialog));
            }
        } else {
            // A null body counts as a successful request with no data, so its report says the call
            // succeeded.
            Utils.sendData(20, "注册失败，response为null!",
                    FyFindpwdDialog.getHandler(this.dialog));
            ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error", "注册失败，" +
                    "接口请求成功，接口返回数据response为null");
        }
    }
}
