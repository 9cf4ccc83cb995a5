/*
 * Turns the login endpoint's reply into a handler message for the login screen. It sends message 5
 * with the parsed account on success and message 24 with a text on any other result, except code
 * "-2", which shows the emulator tip and sends no message. A non-empty source marks a login the
 * user started by tapping, and only then are the clicklogin_suc and clicklogin_fail events
 * reported. Failures are also reported as login_error with the code and the server's text.
 */
package com.callevo.activity;

import android.text.TextUtils;

import com.callevo.common.FyApplication;
import com.callevo.http.JSONParse;
import com.callevo.http2.ResponseCallback;
import com.callevo.model.LoginMessage;
import com.callevo.ui.UiHelper;
import com.callevo.utils.ReportHelper;
import com.callevo.utils.SavedAccounts;
import com.callevo.utils.Utils;

import org.json.JSONException;

// 登录接口回调
class FyLoginCallback extends ResponseCallback {
    final FyLoginActivity owner;
    /**
     * Null or empty means the login did not come from a tap, so the clicklogin_* events are
     * skipped.
     */
    final String source;

    FyLoginCallback(FyLoginActivity owner, String source) {
        this.owner = owner;
        this.source = source;
    }

        @Override
        public void onFailure(int statusCode, String errorMessage) {
            // A transport failure, for example status 500, reaches the screen as message 24 with
            // the text and 500 appended.
            if (source!=null && !source.isEmpty()) {
                ReportHelper.report(owner, "clicklogin_fail");
            }
            owner.sendData(24, "登录失败，onFailure!" + statusCode, owner.handler);
            ReportHelper.reportWithExtra(FyApplication.getContext(), "login_error", "登录失败，接口请求失败，onFailure! code：" + statusCode + ",errorMessage：" + errorMessage);
        }

        @Override
        public void onResponse(String response) {

            if (response != null) {
                try {
                    // Both the success and the failure branches read code and msg from the same
                    // parsed object. A malformed body throws JSONException and lands in the catch
                    // below.
                    LoginMessage account = (LoginMessage) JSONParse.parseRegister(response);
                    if (TextUtils.equals(account.getCode(), "0")) {
                            // An is_reg_user of "1" is logged as a "user" event before the success
                            // reports.
                            if(TextUtils.equals(account.getIs_reg_user(),"1")) {
                                UiHelper.logMessage("user");
                            }

                        ReportHelper.report(owner, "loginsuc");

                        if (source!=null && !source.isEmpty()) {
                            ReportHelper.report(owner, "clicklogin_suc");
                        }
                        // The account is stored with the shared account store before message 5 is
                        // queued, because the handler finishes the screen on that message.
                        Utils.setInitLogin(owner,account,SavedAccounts.accountStore);
                        owner.sendData(5, account, owner.handler);
                    } else if (TextUtils.equals(account.getCode(),"-2")) {
                        // Code "-2" shows the emulator tip built from the reply's simulator field
                        // and reports login_error, but queues no message.
                        Utils.showSimulatorTip(owner,account.getSimulator());
                        ReportHelper.reportWithExtra(FyApplication.getContext(), "login_error", "登录失败，接口请求成功，code：" +account.getCode()+",errorMessage："+account.getMsg());
                    } else {
                        if (source!=null && !source.isEmpty()) {
                            ReportHelper.report(owner, "clicklogin_fail");
                        }
                        owner.sendData(24, account.getMsg(), owner.handler);
                        ReportHelper.reportWithExtra(FyApplication.getContext(), "login_error", "登录失败，接口请求成功，code：" + account.getCode() + ",errorMessage：" + account.getMsg());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure records a "fail" login result with empty fields and sends
                    // message 24, without the login_error report.
                    Utils.wrapaLoginInfo("fail","","","","","");
                    owner.sendData(24, "登录失败，response解析失败!", owner.handler);
                }
            } else {
                // A null body is handled like a parse failure, and it also reports clicklogin_fail
                // and login_error.
                Utils.wrapaLoginInfo("fail","","","","","");
                if (source!=null && !source.isEmpty()) {
                    ReportHelper.report(owner, "clicklogin_fail");
                }
                owner.sendData(24, "登录失败，response为null!", owner.handler);
                ReportHelper.reportWithExtra(FyApplication.getContext(), "login_error", "登录失败，接口请求成功，接口返回数据response为null");
            }

        }
    }
