/*
 * Handles the HTTP reply to the update check and posts the outcome to InitHandler. A parsed
 * ApiResult whose result is true goes out as message 32 with the whole object; a false result
 * sends its message text as 33, and network failure, a null body or a parse error also send 33
 * with a fixed text.
 */
package com.callevo.sdk;

import com.callevo.http2.JsonParser;
import com.callevo.http2.ResponseCallback;
import com.callevo.model.ApiResult;

import org.json.JSONException;

class UpdateCallback extends ResponseCallback {
    UpdateCallback(InitData data) {
        this.initData=data;
    }

    final InitData initData;
    @Override
    public void onFailure(int code, String errorMessage) {
        // The failure code is joined to the text, so code 500 posts "sdk更新失败，onFailure!500";
        // InitHandler only shows it as a toast.
        this.initData.sendMessage(33, "sdk更新失败，onFailure!" + code, initData.handler);
    }

    @Override
    public void onResponse(String response) {
        if (response != null) {
            try {
                // The cast requires parseUpdateInfo to return an ApiResult; InitHandler casts
                // msg.obj the same way for code 32.
                ApiResult apiResult = (ApiResult) JsonParser.parseUpdateInfo(response);
                // A null result unboxes and throws NullPointerException, which is caught below.
                if (apiResult.getResult()) {
                    initData.sendMessage(32, apiResult, initData.handler);
                } else {
                    initData.sendMessage(33, apiResult.getMessage(), initData.handler);
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
                initData.sendMessage(33, "sdk更新失败，response解析失败!", initData.handler);
            }
        } else {
            initData.sendMessage(33, "sdk更新失败，response为null!", initData.handler);
        }
    }
}
