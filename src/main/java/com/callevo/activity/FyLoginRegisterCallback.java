/*
 * Turns the register endpoint's reply into handler messages, with type choosing between a visitor
 * account and any other kind. A visitor success saves the new account's record and sends message
 * 4, so the screen can show the account and later log in with it. Any other success stores the
 * login at once and sends message 5, which closes the screen. Code "-2" shows the emulator tip and
 * sends nothing, while every other failure sends message 25 with a text. Failures are reported as
 * register_error.
 */
package com.callevo.activity;

import android.text.TextUtils;

import com.callevo.common.FyApplication;
import com.callevo.http.JSONParse;
import com.callevo.http2.ResponseCallback;
import com.callevo.model.LoginMessage;
import com.callevo.utils.CountdownManager;
import com.callevo.utils.ReportHelper;
import com.callevo.utils.SavedAccounts;
import com.callevo.utils.Utils;

import org.json.JSONException;

// 注册接口回调
class FyLoginRegisterCallback extends ResponseCallback {
    final FyLoginActivity owner;
    /**
     * Only "visitor" changes behaviour; any other value takes the phone branches.
     */
    final String type;

    FyLoginRegisterCallback(FyLoginActivity owner, String type) {
        this.owner = owner;
        this.type = type;
    }
        @Override
        public void onFailure(int statusCode, String errorMessage) {
            // Message 25 carries a text that names visitor or phone registration, with the HTTP
            // status appended.
            if (TextUtils.equals(type, "visitor")) {
                owner.sendData(25, "游客注册失败，onFailure!" + statusCode, owner.handler);
            } else {
                owner.sendData(25, "手机注册登录失败，onFailure!" + statusCode, owner.handler);
            }
            ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error", "注册失败，接口请求失败，onFailure! code：" + statusCode + ",errorMessage：" + errorMessage);
        }

        @Override
        public void onResponse(String response) {
            if (response != null) {
                try {
                    LoginMessage account = (LoginMessage) JSONParse.parseRegister(response);
                    if (TextUtils.equals(type,"visitor")) {
                        if (TextUtils.equals(account.getCode(),"0")) {
                            ReportHelper.report(owner, "regsuc");
                            // The record keeps name, password, uid and time, and the last value is
                            // CountdownManager.elapsedSeconds as a string, for example 42 becomes
                            // "42".
                            SavedAccounts.accountStore.saveEventRecord(account.getUname(), account.getPwd(), account.getUid(), account.getTime(),""+CountdownManager.elapsedSeconds);
                            // No login is stored here. The handler's case 4 starts the saving
                            // task, and that task ends in a "user" login with these credentials.
                            owner.sendData(4, account, owner.handler);
                        } else if (TextUtils.equals(account.getCode(),"-2")) {
                            Utils.showSimulatorTip(owner,account.getSimulator());
                            ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error", "注册失败，接口请求成功，code：" +account.getCode()+",errorMessage："+account.getMsg());
                        } else {
                            owner.sendData(25, account.getMsg(), owner.handler);
                            ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error", "注册失败，接口请求成功，code：" +account.getCode()+",errorMessage："+account.getMsg());
                        }
                    } else {
                        if (TextUtils.equals(account.getCode(),"0")) {
                            ReportHelper.report(owner, "regsuc");
                            // As in the login callback, the account is stored before message 5 is
                            // queued, because message 5 finishes the screen.
                            Utils.setInitLogin(owner,account,SavedAccounts.accountStore);
                            owner.sendData(5, account, owner.handler);
                        } else if (TextUtils.equals(account.getCode(),"-2")) {
                            Utils.showSimulatorTip(owner,account.getSimulator());
                            ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error", "注册失败，接口请求成功，code：" +account.getCode()+",errorMessage："+account.getMsg());
                        } else {
                            owner.sendData(25, account.getMsg(), owner.handler);
                            ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error", "注册失败，接口请求成功，code：" +account.getCode()+",errorMessage："+account.getMsg());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that does not parse gives one message for both types, without a
                    // register_error report.
                    owner.sendData(25, "注册失败，response解析失败!", owner.handler);
                }
            } else {
                if (TextUtils.equals(type,"visitor")) {
                    owner.sendData(25, "游客注册失败，response为null!", owner.handler);
                } else {
                    owner.sendData(25, "手机注册登录失败，response为null!", owner.handler);
                }
                // A null body sends a text specific to the type and still reports register_error.
                ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error", "注册失败，接口请求成功，接口返回数据response为null");
            }
        }
    }
