/* Stand-in for the host platform framework's signing (com.dalterio.msdk): sign = MD5 (lower-case hex) of the parameters sorted by name
 * as "name=value" joined by "&", followed by "&key=" and the framework's app key. */
package com.dalterio.msdk.platform.api;

import android.content.Context;

import com.dalterio.framework.core.AppKeyProvider;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class PlatformUtils {
    public static HashMap<String, String> addSignParams(Context context, HashMap<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        text.append("key=").append(AppKeyProvider.getInstance().getAppKey(context));
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            params.put("sign", String.format("%032x", new BigInteger(1, md5)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return params;
    }
}
