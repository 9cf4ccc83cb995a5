package com.dalterio.framework.http;

import com.dalterio.framework.callback.RSHttpCallback;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;

/**
 * Reads a framework server reply: code 200 goes to onResponse; another code, an unreadable reply
 * or a failed request goes to onError.
 */
public abstract class ApiCallback implements RSHttpCallback {

    public abstract void onResponse(ApiResponse response) throws JSONException, UnsupportedEncodingException;

    public abstract void onError(int errorCode, String errorMsg);

    @Override
    public void onSuccess(String body) {
        try {
            ApiResponse response = ApiResponse.parse(body);
            if (response.code == 200) {
                onResponse(response);
            } else {
                onError(response.code, response.msg);
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            onError(HttpHelper.DEFAULT_ERROR_CODE, e.getMessage());
        }
    }

    @Override
    public void onFail(int code, String msg) {
        onError(code, msg);
    }
}
