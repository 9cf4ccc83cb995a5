/* Stand-in for the host platform framework's reply parser (com.dalterio.msdk): the api list is a JSON object of api names and URLs;
 * anything else gives null. */
package com.dalterio.msdk.parser;

import com.dalterio.module.apilist.bean.ApiListBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ResponseParser {
    public static ApiListBean parseApiList(String data) {
        try {
            JSONObject json = new JSONObject(data);
            Map<String, String> apis = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                apis.put(key, json.getString(key));
            }
            return new ApiListBean(apis);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
