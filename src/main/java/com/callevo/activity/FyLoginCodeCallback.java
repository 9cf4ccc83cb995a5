/*
 * Handles the reply to the verification-code request. Code "0" sends message 3 with the parsed
 * response, and the handler then shows its message, keeps its token and starts the resend
 * countdown. Every other outcome (transport failure, another code, a body that will not parse, a
 * null body) sends message 20 with a text that the handler shows as a tip.
 */
package com.callevo.activity;

import android.text.TextUtils;

import com.callevo.http2.JsonParser;
import com.callevo.http2.ResponseCallback;
import com.callevo.model.CodeResponse;

import org.json.JSONException;

// 获取验证码接口回调
class FyLoginCodeCallback extends ResponseCallback {
    final FyLoginActivity owner;

    FyLoginCodeCallback(FyLoginActivity owner) {
        this.owner = owner;
    }

        @Override
        public void onFailure(int statusCode, String errorMessage) {
            owner.sendData(20, "获取验证码失败，onFailure!", owner.handler);
        }

        @Override
        public void onResponse(String response) {
            if (response != null) {
                try {
                    // The body is parsed as a CodeResponse; getMessage supplies the tip on both
                    // branches.
                    CodeResponse codeResponse = (CodeResponse) JsonParser.parseLoginTypeResult(response);
                    if (TextUtils.equals(codeResponse.getCode(),"0")) {
                        owner.sendData(3, codeResponse, owner.handler);
                    } else {
                        owner.sendData(20, codeResponse.getMessage(), owner.handler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    owner.sendData(20, "获取验证码失败，response解析失败!", owner.handler);
                }
            } else {
                owner.sendData(20, "获取验证码失败，response为null!", owner.handler);
            }
        }
    }
