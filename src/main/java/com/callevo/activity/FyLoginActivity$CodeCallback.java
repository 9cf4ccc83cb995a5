package com.callevo.activity;

import android.text.TextUtils;

import com.callevo.http2.JsonParser;
import com.callevo.http2.ResponseCallback;
import com.callevo.model.CodeResponse;

import org.json.JSONException;

// 获取验证码接口回调
class FyLoginActivity$CodeCallback extends ResponseCallback {
    final FyLoginActivity owner;

    FyLoginActivity$CodeCallback(FyLoginActivity owner) {
        this.owner = owner;
    }

        @Override
        public void onFailure(int statusCode, String errorMessage) {
            owner.dispatchMessage(20, "获取验证码失败，onFailure!", FyLoginActivity.getHandler(owner));
        }

        @Override
        public void onResponse(String response) {
            if (response != null) {
                try {
                    CodeResponse codeResponse = (CodeResponse) JsonParser.parseLoginTypeResult(response);
                    if (TextUtils.equals(codeResponse.getCode(),"0")) {
                        owner.dispatchMessage(3, codeResponse, FyLoginActivity.getHandler(owner));
                    } else {
                        owner.dispatchMessage(20, codeResponse.getMessage(), FyLoginActivity.getHandler(owner));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                owner.dispatchMessage(20, "获取验证码失败，response为null!", FyLoginActivity.getHandler(owner));
            }
        }
    }
