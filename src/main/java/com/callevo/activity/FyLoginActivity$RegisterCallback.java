package com.callevo.activity;

import android.text.TextUtils;

import com.callevo.common.FyApplication;
import com.callevo.http2.JsonParser;
import com.callevo.http2.ResponseCallback;
import com.callevo.model.AppConfig2;
import com.callevo.utils.CountdownManager;
import com.callevo.utils.ReportHelper;
import com.callevo.utils.SavedAccounts;
import com.callevo.utils.Utils;

import org.json.JSONException;

// 注册接口回调
class FyLoginActivity$RegisterCallback extends ResponseCallback {
    final FyLoginActivity owner;
    final String type;

    FyLoginActivity$RegisterCallback(FyLoginActivity owner, String type) {
        this.owner = owner;
        this.type = type;
    }
        @Override
        public void onFailure(int statusCode, String errorMessage) {
            if (TextUtils.equals(type, "visitor")) {
                owner.dispatchMessage(25, "游客注册失败，onFailure!" + statusCode, FyLoginActivity.getHandler(owner));
            } else {
                owner.dispatchMessage(25, "手机注册登录失败，onFailure!" + statusCode, FyLoginActivity.getHandler(owner));
            }
            ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error", "注册失败，接口请求失败，onFailure! code：" + statusCode + ",errorMessage：" + errorMessage);
        }

        @Override
        public void onResponse(String response) {
            if (response != null) {
                try {
                    AppConfig2 account = (AppConfig2) JsonParser.parseUserInfo(response);
                    if (TextUtils.equals(type,"visitor")) {
                        if (TextUtils.equals(account.getAppId(),"0")) {
                            ReportHelper.report(owner, "regsuc");
                            SavedAccounts.accountStore.saveEventRecord(account.getToken(), account.getServerUrl(), account.getChannelId(), account.getPackageName(),""+CountdownManager.deviceId);
                            owner.dispatchMessage(4, account, FyLoginActivity.getHandler(owner));
                        } else if (TextUtils.equals(account.getAppId(),"-2")) {
                            Utils.showSimulatorTip(owner,account.getNotifyUrl());
                            ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error", "注册失败，接口请求成功，code：" +account.getAppId()+",errorMessage："+account.getAppKey());
                        } else {
                            owner.dispatchMessage(25, account.getAppKey(), FyLoginActivity.getHandler(owner));
                            ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error", "注册失败，接口请求成功，code：" +account.getAppId()+",errorMessage："+account.getAppKey());
                        }
                    } else {
                        if (TextUtils.equals(account.getAppId(),"0")) {
                            ReportHelper.report(owner, "regsuc");
                            Utils.setInitLogin(owner,account,SavedAccounts.accountStore);
                            owner.dispatchMessage(5, account, FyLoginActivity.getHandler(owner));
                        } else if (TextUtils.equals(account.getAppId(),"-2")) {
                            Utils.showSimulatorTip(owner,account.getNotifyUrl());
                            ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error", "注册失败，接口请求成功，code：" +account.getAppId()+",errorMessage："+account.getAppKey());
                        } else {
                            owner.dispatchMessage(25, account.getAppKey(), FyLoginActivity.getHandler(owner));
                            ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error", "注册失败，接口请求成功，code：" +account.getAppId()+",errorMessage："+account.getAppKey());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (TextUtils.equals(type,"visitor")) {
                    owner.dispatchMessage(25, "游客注册失败，response为null!", FyLoginActivity.getHandler(owner));
                } else {
                    owner.dispatchMessage(25, "手机注册登录失败，response为null!", FyLoginActivity.getHandler(owner));
                }
                ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error", "注册失败，接口请求成功，接口返回数据response为null");
            }
        }
    }
