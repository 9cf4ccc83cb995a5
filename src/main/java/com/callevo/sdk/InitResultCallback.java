/*
 * Handles the HTTP reply to the init request and turns it into a message for InitHandler. A reply
 * parsed with code "0" becomes message 38 carrying the InitMsg; every other outcome (network
 * failure, null body, parse error, non-zero code) becomes message 20 with a text that InitHandler
 * shows and reports as failure.
 */
package com.callevo.sdk;

import android.text.TextUtils;

import com.callevo.http.JSONParse;
import com.callevo.http2.ResponseCallback;
import com.callevo.model.InitMsg;

import org.json.JSONException;

class InitResultCallback extends ResponseCallback {

    InitResultCallback(InitData data){
        this.initData=data;
    }

    final InitData initData;
    @Override
    public void onFailure(int code, String errorMessage) {
        // The HTTP failure code is appended to the text, so a failure with code 404 posts
        // "初始化失败，onFailure!404".
        initData.sendMessage(20, "初始化失败，onFailure!" + code, initData.handler);
    }

    @Override
    public void onResponse(String response) {
        if (response != null) {
            try {
                InitMsg msg = (InitMsg) JSONParse.parseInitMsg(response);
                // TextUtils.equals accepts null, so a reply without a code falls to the else
                // branch as a failure instead of throwing.
                if (TextUtils.equals(msg.getCode(), "0")) {
                    initData.sendMessage(38, msg, initData.handler);
                } else {
                    initData.sendMessage(20, msg.getMsg(), initData.handler);
                }
            } catch (JSONException e) {
                // A reply that cannot be parsed is still reported as message 20, so the listener
                // hears fail rather than the init simply stopping.
                e.printStackTrace();
                initData.sendMessage(20, "初始化失败，response解析失败!", initData.handler);
            }
        } else {
            initData.sendMessage(20, "初始化失败，response为null!", initData.handler);
        }
    }

}
