/*
 * Static wrappers that send GET, POST and HEAD requests and report each result to the caller's
 * callback, as a response body or as an integer code with a message. get2 and post2 go through
 * OpenHttpUtils. The WithHeaders methods and headWithRetry build OkGo requests that use one
 * timeout for connect, read and write, with the library's own retry turned off. Every request
 * method first rejects an empty URL or null params by calling onFail synchronously, without
 * sending anything. userSdkTag, debugEnabled and the HEAD retry counter are static state shared by
 * all callers.
 */
package com.dalterio.framework.http;

import android.text.TextUtils;

import com.dalterio.framework.callback.RSHttpCallback;
import com.dalterio.framework.callback.RSHttpHeadCallback;
import com.dalterio.framework.log.Logger2;
import com.dalterio.open.http.okgo.OkGo;
import com.dalterio.open.http.okgo.callback.StringCallback;
import com.dalterio.open.http.okgo.model.HttpHeaders;
import com.dalterio.open.http.okgo.model.HttpParams;
import com.dalterio.open.http.okhttp3.Call;
import com.dalterio.open.http.okhttp3.Response;
import com.dalterio.open.main.OpenHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpHelper {

    /**
     * Code 0 marks a call that produced no HTTP status. ServerApi.checkServerRetry compares
     * against it to tell "no response" apart from a real HTTP error.
     */
    public static final String DEFAULT_ERROR_MSG = "Http Error!";
    public static final String NOT_HTTP_EXCEPTION_MSG = "Request Fail:Not HttpException!";
    public static final int DEFAULT_ERROR_CODE = 0;
    private static final String PARAM_EMPTY_ERROR = "请求参数不能为空";

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    /**
     * Empty means no header is added. When set, get2, post2 and ServerApi's requests send it as
     * "user-sdk-tag".
     */
    public static String userSdkTag = "";

    /**
     * Milliseconds, passed unchanged to OkGo's connect, read and write timeouts.
     */
    public static final int SHORT_TIMEOUT_MS = 6 * 1000;
    public static final int DEFAULT_TIMEOUT_MS = 12 * 1000;
    public static final int DEFAULT_RETRY_COUNT = 1;

    /**
     * A single counter for every headWithRetry call in the process. Each call resets it to 0, so a
     * probe started while another is retrying also resets the count of the first.
     */
    private static int retryCount=0;

    /**
     * Used by the response callbacks; like printLog it writes nothing unless debugEnabled is true.
     */
    static void logInfo(String msg) {
        printLog(msg);
    }

    /**
     * On success the callback receives the raw body string. On failure it receives OpenHttpUtils's
     * code, with the message prefixed by a fixed network-failure text.
     */
    public static void get2(String url, HashMap<String, String> params, RSHttpCallback callback) {
        if (TextUtils.isEmpty(url) || params == null) {
            callback.onFail(DEFAULT_ERROR_CODE, PARAM_EMPTY_ERROR);
            return;
        }
        printLog(">>>>>>>>>>[GET]{Request}: > " + SignUtils.buildUrl(url, params));
        HashMap<String, String> map_headers = new HashMap<>();
        if (!TextUtils.isEmpty(userSdkTag)) {
            map_headers.put("user-sdk-tag", userSdkTag);
        }
        OpenHttpUtils.getInstance().get(url, params, map_headers,new OpenHttpUtils.OpenCallBack() {
            @Override
            public void onFail(int code, String msg) {
                logInfo("<<<<<<<<<<[GET]{Fail}: > " + url + "\n" + msg);
                callback.onFail(code, "网络请求失败:" + msg);
            }

            @Override
            public void onSuccess(String response) {
                logInfo("<<<<<<<<<<[GET]{Success}: > " + url + "\n" + response);
                callback.onSuccess(response);
            }
        });
    }

    /**
     * Same flow as get2 but as a POST. The request log shows params through HashMap.toString
     * rather than as a built URL.
     */
    public static void post2(String url, HashMap<String, String> params, RSHttpCallback callback) {
        if (TextUtils.isEmpty(url) || params == null) {
            callback.onFail(DEFAULT_ERROR_CODE, PARAM_EMPTY_ERROR);
            return;
        }
        printLog(">>>>>>>>>>[POST]{Request}: > " + url + "\n" + params.toString());

        HashMap<String, String> map_headers = new HashMap<>();
        if (!TextUtils.isEmpty(userSdkTag)) {
            map_headers.put("user-sdk-tag", userSdkTag);
        }
        OpenHttpUtils.getInstance().post(url, params, map_headers, new OpenHttpUtils.OpenCallBack() {
            @Override
            public void onFail(int code, String msg) {
                logInfo("<<<<<<<<<<[POST]{Fail}: > " + url + "\n" + msg);
                callback.onFail(code, "网络请求失败:" + msg);
            }

            @Override
            public void onSuccess(String response) {
                logInfo("<<<<<<<<<<[POST]{Success}: > " + url + "\n" + response);
                callback.onSuccess(response);
            }
        });
    }

    /**
     * Failures split on whether an HTTP response arrived. With one, the callback gets its status
     * and a message such as "Http Error!|message:Not Found |exception:x" for a 404 whose exception
     * message is x. Without one, it gets code 0 and NOT_HTTP_EXCEPTION_MSG plus any exception
     * message.
     */
    public static void postWithHeaders(String url, int timeout, final HashMap<String, String> params, Map<String, String> headers,
                                       final RSHttpCallback callback) {
        if (TextUtils.isEmpty(url) || params == null) {
            callback.onFail(DEFAULT_ERROR_CODE, PARAM_EMPTY_ERROR);
            return;
        }
        printLog(">>>>>>>>>>[POST]{Request}: > " + SignUtils.buildUrl(url, params));
        HttpParams httpParams = new HttpParams();
        if (!params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                httpParams.put(entry.getKey(), entry.getValue());
            }
        }
        final HttpHeaders httpHeaders = new HttpHeaders();
        // Null or empty headers add nothing. userSdkTag is not added here, so callers that want it
        // pass it in, as ServerApi does.
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                httpHeaders.put(entry.getKey(), entry.getValue());
            }
        }
        OkGo.post(url)
                .headers(httpHeaders)
                .connTimeOut(timeout)
                .readTimeOut(timeout)
                .writeTimeOut(timeout)
                .setRetryCount(0)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, Response rawResponse) {
                        logInfo("<<<<<<<<<<[POST]{Success}: > " + url + "\n" + response);
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Call call, Response rawResponse, Exception e) {
                        // The base StringCallback's onError runs before the caller is notified.
                        super.onError(call, rawResponse, e);
                        if (rawResponse != null) {
                            logInfo("<<<<<<<<<<[POST]{Fail}: > " + url + "\n" + rawResponse.message());
                            callback.onFail(rawResponse.code(), DEFAULT_ERROR_MSG
                                    + (!TextUtils.isEmpty(rawResponse.message()) ? "|message:" + rawResponse.message() : "")
                                    + (e != null ? " |exception:" + e.getMessage() : ""));
                        } else {
                            logInfo("<<<<<<<<<<[POST]{Fail}: > " + url + "\n" +
                                    NOT_HTTP_EXCEPTION_MSG + (e == null ? "" : " |exception:" + e.getMessage()));
                            callback.onFail(DEFAULT_ERROR_CODE, NOT_HTTP_EXCEPTION_MSG
                                    + (e != null ? " |exception:" + e.getMessage() : ""));
                        }
                    }
                });
    }

    /**
     * Retries only when no HTTP response arrived; any HTTP error status goes straight to onFail
     * with that code. With maxRetryCount 1, a first failure without a response finds retryCount 0
     * < 1 and resends. A second such failure finds 1 < 1 false and reports code 0 with
     * NOT_HTTP_EXCEPTION_MSG, so at most maxRetryCount + 1 requests go out.
     */
    public static void headWithRetry(String url, final int maxRetryCount, int timeout, HashMap<String, String> params, final RSHttpHeadCallback callback) {
        if (TextUtils.isEmpty(url) || params == null) {
            callback.onFail(DEFAULT_ERROR_CODE, PARAM_EMPTY_ERROR);
            return;
        }
        HttpParams httpParams = new HttpParams();
        if (!params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                httpParams.put(entry.getKey(), entry.getValue());
            }
        }
        final HttpHeaders httpHeaders = new HttpHeaders();
        // A fixed marker header is sent on every probe. userSdkTag is not added to HEAD requests.
        httpHeaders.put("Rastar-Client-Op", "detectionNetwork");
        retryCount = 0;
        OkGo.head(url).headers(httpHeaders)
                .connTimeOut(timeout)
                .readTimeOut(timeout)
                .writeTimeOut(timeout)
                .setRetryCount(0)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, Response rawResponse) {
                        // Success is forwarded only together with a raw response, so the caller
                        // always gets an HTTP status code with it.
                        if (rawResponse != null) {
                            callback.onSuccess(rawResponse.code(),response);
                        }
                    }

                    @Override
                    public void onError(Call call, Response rawResponse, Exception e) {
                        super.onError(call, rawResponse, e);
                        if (rawResponse != null) {
                            callback.onFail(rawResponse.code(), DEFAULT_ERROR_MSG + rawResponse.message());
                        } else {
                            if (retryCount < maxRetryCount) {
                                retryCount++;
                                // The resend rebuilds the request from the same URL, headers,
                                // timeout and params and passes this same callback object, so
                                // later failures continue the same count.
                                OkGo.head(url).headers(httpHeaders)
                                        .connTimeOut(timeout)
                                        .readTimeOut(timeout)
                                        .writeTimeOut(timeout)
                                        .setRetryCount(0)
                                        .params(httpParams)
                                        .execute(this);
                            } else {
                                callback.onFail(DEFAULT_ERROR_CODE, NOT_HTTP_EXCEPTION_MSG);
                            }
                        }
                    }
                });
    }

    /**
     * Same shape as postWithHeaders but a GET. Invalid input fails with code -1 here instead of
     * DEFAULT_ERROR_CODE, so it does not look like a "no response" failure to code that checks for
     * 0.
     */
    public static void getWithHeaders(String url, int timeout, final HashMap<String, String> params, Map<String, String> headers,
                                      final RSHttpCallback callback) {
        if (TextUtils.isEmpty(url) || params == null) {
            callback.onFail(-1, PARAM_EMPTY_ERROR);
            return;
        }

        printLog(">>>>>>>>>>[GET]{Request}: > " + SignUtils.buildUrl(url, params));
        HttpParams httpParams = new HttpParams();
        if (!params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                httpParams.put(entry.getKey(), entry.getValue());
            }
        }
        HttpHeaders httpHeaders = new HttpHeaders();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                httpHeaders.put(entry.getKey(), entry.getValue());
            }
        }
        OkGo.get(url)
                .headers(httpHeaders)
                .connTimeOut(timeout)
                .readTimeOut(timeout)
                .writeTimeOut(timeout)
                .setRetryCount(0)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, Response rawResponse) {
                        logInfo("<<<<<<<<<<[GET]{Success}: > " + url + "\n" + response);
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Call call, Response rawResponse, Exception e) {
                        super.onError(call, rawResponse, e);
                        if (rawResponse != null) {
                            logInfo("<<<<<<<<<<[GET]{Fail}: > " + url + "\n" + rawResponse.message());
                            callback.onFail(rawResponse.code(), DEFAULT_ERROR_MSG
                                    + (!TextUtils.isEmpty(rawResponse.message()) ? "|message:" + rawResponse.message() : "")
                                    + (e != null ? " |exception:" + e.getMessage() : ""));
                        } else {
                            // The log line omits the exception message, but the callback still
                            // receives it.
                            logInfo("<<<<<<<<<<[GET]{Fail}: > " + url + "\n" + NOT_HTTP_EXCEPTION_MSG);
                            callback.onFail(DEFAULT_ERROR_CODE, NOT_HTTP_EXCEPTION_MSG
                                    + (e != null ? " |exception:" + e.getMessage() : ""));
                        }
                    }
                });
    }


    /**
     * All request and response logging passes through here and is dropped unless
     * setDebugEnabled(true) was called earlier.
     */
    private static void printLog(String msg) {
        if (debugEnabled) {
            Logger2.log("Http", msg);
        }
    }

    /**
     * One static switch for the whole process; it changes logging for every later request from any
     * caller.
     */
    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    private static boolean debugEnabled = false;
}
