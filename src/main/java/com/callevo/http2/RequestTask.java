/*
 * Runs one HTTP request in the background and routes its outcome to a ResponseCallback2. The
 * constructor picks doGet or doPost by method name. Each builds a Runnable that logs the request,
 * calls HttpConnection, then calls deliverSuccess only for status 200 and deliverFailure
 * otherwise; the Runnable is queued with ThreadPoolManager.executeSerial. GET parameter values are
 * URL-encoded into the query string, while POST parameters are form-encoded into the body.
 */
package com.callevo.http2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.callevo.utils.Logger;
import com.callevo.utils.ThreadPoolManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

class RequestTask {

    RequestTask(final Context context, final String requestMethod, final String url, final Map<String, String> params, final Map<String, String> headers, final ResponseCallback2 callBack) {

        // Any method name other than "GET" or "POST" schedules nothing, and the callback is never
        // called.
        switch (requestMethod) {
            case "GET":
                doGet(url, params, headers, callBack);
                break;
            case "POST":
                // POST always passes null content, so the body comes only from params.
                doPost(context, url, params, null, headers, callBack);
                break;
            default:
                break;
        }
    }


    /**
     * 判断请求的内容类型，如果是json，设置
     */
    private String getContentType(Map<String, String> params, String content) {

        // Form parameters take precedence: with params the type stays null, and with neither
        // params nor content it is also null, so post sets no Content-Type header.
        if (params != null) {
            return null;
        }
        if (!TextUtils.isEmpty(content)) {
            return "application/json;charset=utf-8";
        }

        return null;
    }

    private void doGet(final String url, final Map<String, String> params, final Map<String, String> headers, final ResponseCallback2 callBack) {
        Runnable task = new Runnable() {

            @Override
            public void run() {
                Logger.i("callevo.http.RequestUtil", "GET URL => " + url);
                Logger.d("callevo.http.RequestUtil", "GET URL_PARAM => " + buildGetUrl(url, params));

                if (headers != null && !headers.isEmpty()) {
                    for (String key : headers.keySet()) {
                        Logger.d("callevo.http.RequestUtil", "GET headmap => " + "KEY = " + key + " VALUE = " + headers.get(key));
                    }
                }

                HttpConnection client = new HttpConnection();
                HttpResponse response = client.get(buildGetUrl(url, params), headers);

                Logger.d("callevo.http.RequestUtil", "GET URL => " + url + ", response code is " + response.responseCode);
                // A failed connection leaves responseCode at 0, so network errors and non-200
                // replies both go to deliverFailure.
                if (response.responseCode == 200) {
                    callBack.deliverSuccess(response);
                } else {
                    callBack.deliverFailure(response);
                }
            }
        };
        ThreadPoolManager.getInstance().executeSerial(task);
    }

    private void doPost(final Context context, final String url, final Map<String, String> params, final String content, final Map<String, String> headers, final ResponseCallback2 callBack) {
        Runnable task = new Runnable() {

            @Override
            public void run() {
                Logger.i("callevo.http.RequestUtil", "POST URL => " + url);
                // The body may carry credentials, so only the parameter names are logged
                Logger.d("callevo.http.RequestUtil", "POST body keys => " + (params != null ? params.keySet() : null));

                if (headers != null && !headers.isEmpty()) {
                    for (String key : headers.keySet()) {
                        Logger.d("callevo.http.RequestUtil", "POST headmap => " + "KEY = " + key + " VALUE = " + headers.get(key));
                    }
                }

                HttpConnection client = new HttpConnection();
                // A new connection object is used per request; the shared cookie lives in
                // HttpConnection's static field, not in this instance.
                HttpResponse response = client.post(context, url, buildBody(params, content), getContentType(params, content), headers);

                Logger.d("callevo.http.RequestUtil", "POST URL => " + url + ", response code is " + response.responseCode);
                if (response.responseCode == 200) {

                    callBack.deliverSuccess(response);
                } else {
                    callBack.deliverFailure(response);
                }
            }
        };
        ThreadPoolManager.getInstance().executeSerial(task);
    }

    /**
     * 对请求的url进行拼接
     */
    private String buildGetUrl(String url, Map<String, String> params) {
        // Appends key=value& for each entry in map iteration order, then drops the last character:
        // base "u" with {a=1, b=2} becomes "u?a=1&b=2", and an empty map leaves just "u" because
        // the trailing "?" is removed. Values are URL-encoded as UTF-8, keys are sent as given.
        if (params != null) {
            StringBuilder builder = new StringBuilder(url + "?");
            for (String key : params.keySet()) {
                builder.append(key).append("=").append(Uri.encode(params.get(key))).append("&");
            }
            String encodeParams = builder.toString();
            url = encodeParams.substring(0, encodeParams.length() - 1);
        }
        return url;
    }

    /**
     * 根据我们定义的请求去选择调用哪种请求参数组拼的方式
     */
    private String buildBody(Map<String, String> params, String content) {

        // With params the body is the encoded form; without params it is content, which doPost
        // always passes as null, so the body is null and nothing is written.
        if (params != null) {
            return encodeParams(params);
        }

        if (!TextUtils.isEmpty(content)) {
            return content;
        }

        return null;
    }

    /**
     * @param params 将map参数转化为string
     */
    private String encodeParams(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        try {
            boolean isFirst = true;
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    builder.append("&");
                }
                // Keys and values are URL-encoded as UTF-8, e.g. {a=b c} gives "a=b+c", and a null
                // or empty value gives "a="; only the loginInfo value is appended as given.
                builder.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                builder.append("=");
                if ("loginInfo".equals(param.getKey()))
                    builder.append(param.getValue());
                else
                    builder.append(URLEncoder.encode(TextUtils.isEmpty(param.getValue()) ? "" : param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException unSupportedException) {
            // If UTF-8 is rejected, the whole body becomes null and post sends no content.
            return null;
        }
        return builder.toString();
    }
}
