package com.dalterio.framework.http;

import android.content.Context;

import com.callevo.utils.SecurityUtils;
import com.dalterio.framework.config.SdkConfig;
import com.dalterio.framework.core.AppKeyProvider;
import com.dalterio.framework.utils.RandomUtils;
import com.dalterio.framework.utils.TimeUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the framework server's requests: sign = MD5 of the parameters sorted by name as
 * "name=value" joined by "&", followed by "&key=" and the app key.
 */
public class SignUtils {

    public static String sign(Map<String, String> params, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return SecurityUtils.getMD5Str(text.append("key=").append(key).toString());
    }

    /** The common parameters (time, app, nonce) and the sign, added to the given ones. */
    public static <M extends Map<String, String>> M buildParams(Context context, M params) {
        params.put("tm", TimeUtils.getTimestamp() + "");
        params.put("app_id", SdkConfig.getAppId(context));
        params.put("nonce", RandomUtils.randomString(12));
        params.put("sign", sign(params, AppKeyProvider.getInstance().getAppKey(context)));
        return params;
    }

    /** The URL with its parameters as a query, for the log. */
    public static String buildUrl(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url).append('?');
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return sb.substring(0, sb.length() - 1);
    }
}
