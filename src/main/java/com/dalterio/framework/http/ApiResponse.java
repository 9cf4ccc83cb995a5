package com.dalterio.framework.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A framework server reply: {"code": 200, "msg": "...", "data": ...}; data is kept as its JSON text.
 */
public class ApiResponse {
    public int code;
    public String msg;
    public String data;

    static ApiResponse parse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        ApiResponse response = new ApiResponse();
        response.code = json.getInt("code");
        response.msg = json.optString("msg");
        response.data = json.optString("data");
        return response;
    }
}
