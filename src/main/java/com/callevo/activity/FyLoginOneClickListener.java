/*
 * Receives the result of the one-key login token request. With both an access code and a token
 * message it sends them as JSON to the owner's login. If either is empty, or on an error or a
 * cancel, it falls back to the manual login tabs: tab 4 when AppConfig.reg_quickly is "1", else
 * tab 1.
 */
package com.callevo.activity;

import android.text.TextUtils;
import android.view.View;

import com.callevo.config.AppConfig;
import com.callevo.utils.Logger;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import org.json.JSONException;
import org.json.JSONObject;

// 一键登录监听器
class FyLoginOneClickListener extends QuickLoginTokenListener {
    final FyLoginActivity owner;

    FyLoginOneClickListener(FyLoginActivity owner) {
        this.owner = owner;
    }

        @Override
        public void onGetTokenSuccess(String accessCode, String message) {

            Logger.w("callevo.activity.FyLoginActivity", "一键登录成功--onGetTokenSuccess--");
            // Both values are needed for the JSON below. If either is empty, the tab is chosen but
            // the login view is not made visible, unlike in the error and cancel paths.
            if (TextUtils.isEmpty(accessCode) || TextUtils.isEmpty(message)) {
                if ("1".equals(AppConfig.reg_quickly)) {
                    owner.selectTab(owner, 4);
                } else {
                    owner.selectTab(owner, 1);
                }
                return;
            }
            try {
                // For example, code "a" and message "b" give
                // {"oneclickToken":"a","oneclickAccessToken":"b"}.
                JSONObject obj = new JSONObject();
                obj.put("oneclickToken", accessCode);
                obj.put("oneclickAccessToken", message);
                owner.login(obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onGetTokenError(String accessCode, String message) {
            Logger.w("callevo.activity.FyLoginActivity", "一键登录失败：" + accessCode + ", " + message);
            //显示登录界面
            FyLoginActivity.fy_rl_loginview.setVisibility(View.VISIBLE);
            if ("1".equals(AppConfig.reg_quickly)) {
                owner.selectTab(owner, 4);
            } else {
                owner.selectTab(owner, 1);
            }
        }

        @Override
        public void onCancelGetToken() {
            Logger.w("callevo.activity.FyLoginActivity", "一键登录失败：用户取消登录（%s）");
            //显示登录界面
            FyLoginActivity.fy_rl_loginview.setVisibility(View.VISIBLE);
            if ("1".equals(AppConfig.reg_quickly)) {
                owner.selectTab(owner, 4);
            } else {
                owner.selectTab(owner, 1);
            }
        }
    }
