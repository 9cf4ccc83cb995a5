package com.dalsabex.util;

import org.json.JSONObject;

import java.util.Map;

/**
 * Writes a map of strings as a JSON object.
 */
public class HashmapToJson {

    public String toJson(Map<String, String> map) {
        return new JSONObject(map).toString();
    }
}
