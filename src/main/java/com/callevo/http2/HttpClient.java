/*
 * Static entry points that start asynchronous requests: each creates a RequestTask, whose
 * constructor queues the work, and results arrive only through the callback.
 */
package com.callevo.http2;

import android.content.Context;

import java.util.Map;

public class HttpClient {

    /**
     * get请求方式
     *
     * @param url    请求地址
     * @param params 请求表单参数
     */
    public static void get(final Context context, final String url, final Map<String, String> params, Map<String, String> headers, final ResponseCallback2 callBack) {
        // The new RequestTask is not kept, because its constructor has already queued the work.
        new RequestTask(context, "GET", url, params, headers, callBack);
    }

    /**
     * post请求方式
     *
     * @param context 因为post需要调用Sp数据，所以需要传上下文
     * @param url     URL
     * @param params  当前请求参数参杂表单数据和包含内容json的组拼
     *                假如params==null 则只把content内容上传
     * @param headers 为hear部需要添加的参数
     * @param callBack
     */
    public static void post(final Context context, final String url, final Map<String, String> params, final Map<String, String> headers, final ResponseCallback2 callBack) {
        // The Context is needed by HttpConnection.post to create its cookie preference store.
        new RequestTask(context, "POST", url, params, headers, callBack);
    }

    /**
     * post请求方式，不带header
     *
     * @param url    请求地址
     * @param params 请求表单参数
     */
    public static void getWithCallback(final Context context, final String url, final Map<String, String> params, final ResponseCallback2 callBack) {
        // Sends a POST request with no extra headers, through post.
        post(context, url, params, null, callBack);
    }

    /**
     * @param url 如ib/login
     */
    public static void getSimple(final Context context, final String url, final ResponseCallback2.BitmapCallBack callBack) {
        // With null params, buildGetUrl leaves the URL as given, so any query string must already
        // be part of it.
        getWithParams(context, url, null, callBack);
    }

    /**
     * @param url 如："ib/login＋？a=123＆124"
     */
    public static void getWithParams(final Context context, final String url, final Map<String, String> params, final ResponseCallback2.BitmapCallBack callBack) {
        get(context, url, params, null, callBack);
    }
}
