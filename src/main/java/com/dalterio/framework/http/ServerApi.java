/*
 * Sends the SDK's startup requests (API list, server time and agreement) and probes which host
 * answers, all through HttpHelper. Each fetch picks the main or backup host from the API type
 * stored in SdkConfig. On failure it hands off to a retry method that counts down attempts on the
 * first server, flips the stored API type, and tries the second server twice before reporting
 * failure. switchServer probes a host with HEAD and, through checkServerRetry, moves from host 1
 * to host 2 and then waits on RetryUtils before starting over. serverType and count steer only
 * this retry flow; the URL itself always comes from SdkConfig.
 */
package com.dalterio.framework.http;

import android.content.Context;
import android.text.TextUtils;

import com.dalterio.framework.callback.RSHttpCallback;
import com.dalterio.framework.callback.RSHttpHeadCallback;
import com.dalterio.framework.config.SdkConfig;
import com.dalterio.framework.config.SdkUrls;
import com.dalterio.framework.core.AppKeyProvider;
import com.dalterio.framework.core.DeviceIdHelper;
import com.dalterio.framework.utils.RandomUtils;
import com.dalterio.framework.utils.RetryUtils;
import com.dalterio.framework.utils.TimeUtils;
import com.dalterio.module.apilist.bean.ApiListBean;
import com.dalterio.module.common.callback.RetryCallback;
import com.dalterio.module.datacollect.model.ResponseInfo;
import com.dalterio.module.report.EventReporter;
import com.dalterio.msdk.callback.SdkCallbacks.SwitchCallback;
import com.dalterio.msdk.parser.ResponseParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器请求封装
 */
public class ServerApi {

    /**
     * Creates the shared instance on first use; createInstance repeats the null check under the
     * class lock before constructing.
     */
    public static ServerApi getInstance() {
        if (instance == null) {
            instance = createInstance();
        }
        return instance;
    }

    private ServerApi() {
    }

    private static ServerApi instance;

    private static ServerApi createInstance() {
        synchronized (ServerApi.class) {
            if (instance == null) {
                instance = new ServerApi();
            }
        }
        return instance;
    }

    /**
     * count is the number of further attempts allowed on the current server and serverType is 1 or
     * 2; retryApiList shows how both change. On success the API list in the response data is
     * parsed. When that yields a bean, it is installed into SdkUrls before the caller's onResponse
     * runs; a null bean leaves SdkUrls unchanged but the response is still forwarded.
     */
    public void fetchApiList(final Context context, final int serverType, final int count, final int timeOut, final ApiCallback callback) {
        String url;
        if (SdkConfig.getApiType(context).equals("main")) {
            url = SdkUrls.HOST_MAIN + "/sdk/v1/hybrid/refresh-api-list";
        } else {
            url = SdkUrls.HOST_BACKUP + "/sdk/v1/hybrid/refresh-api-list";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("tm", TimeUtils.getTimestamp() + "");
        params.put("app_id", SdkConfig.getAppId(context));
        params.put("cch_id", SdkConfig.getChannelId(context));
        params.put("nonce", RandomUtils.randomString(12));
        params.put("version", "1.1");
        params.put("sdk_ver", SdkConfig.getSdkVersion(context));
        params.put("device_id", DeviceIdHelper.getInstance().getDeviceId(context));
        params.put("api_type", SdkConfig.getApiType(context));
        // The signature covers the eight fields above and is computed before "sign" is added, so
        // the sign field is not part of its own input. A field put into params after this line
        // would be sent without being signed.
        String sign = SignUtils.sign(params, AppKeyProvider.getInstance().getAppKey(context));
        params.put("sign", sign);
        HashMap<String, String> map_headers = new HashMap<>();
        if (!TextUtils.isEmpty(HttpHelper.userSdkTag)) {
            map_headers.put("user-sdk-tag", HttpHelper.userSdkTag);
        }
        HttpHelper.getWithHeaders(url, timeOut, params, map_headers, new ApiCallback() {
            @Override
            public void onResponse(ApiResponse response) throws JSONException, UnsupportedEncodingException {
                ApiListBean mBean = ResponseParser.parseApiList(response.data);
                if (mBean != null) {
                    SdkUrls.updateApiList(mBean);
                }
                callback.onResponse(response);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Every failure, HTTP or transport, goes into the retry path with its code. The
                // caller hears only the final outcome.
                retryApiList(context, serverType, count, timeOut,errorCode, callback);
            }
        });
    }

    /**
     * Requests the server time from the current domain.
     */
    public void fetchServerTime(final Context context, final int serverType, final int count, final int timeOut, final ApiCallback callback) {
        String url;
        if (SdkConfig.getApiType(context).equals("main")) {
            url = SdkUrls.URL_SERVER_TIME_MAIN;
        } else {
            url = SdkUrls.URL_SERVER_TIME_BACKUP;
        }
        HashMap<String, String> map_headers = new HashMap<>();
        if (!TextUtils.isEmpty(HttpHelper.userSdkTag)) {
            map_headers.put("user-sdk-tag", HttpHelper.userSdkTag);
        }
        // Sent with no query parameters and no signature, only the optional user-sdk-tag header.
        HttpHelper.getWithHeaders(url, timeOut, new HashMap<String, String>(), map_headers, new ApiCallback() {
            @Override
            public void onResponse(ApiResponse response) throws JSONException, UnsupportedEncodingException {
                callback.onResponse(response);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The error code is dropped here, so the final failure reported by retryServerTime
                // always carries code 0.
                retryServerTime(context, serverType, count, timeOut, callback);
            }
        });
    }

    /**
     * Non-official channels use the channel hosts instead of the main hosts; within each pair,
     * main or backup still follows the stored API type.
     */
    public void fetchAgreement(final Context context, final int serverType, final int count, final int timeOut, final RSHttpCallback callback) {
        String url;
        if (SdkConfig.isOfficialChannel(context)) {
            if (SdkConfig.getApiType(context).equals("main")) {
                url = SdkUrls.HOST_MAIN + "/sdk/v1/hybrid/agreement";
            } else {
                url = SdkUrls.HOST_BACKUP + "/sdk/v1/hybrid/agreement";
            }
        } else {
            if (SdkConfig.getApiType(context).equals("main")) {
                url = SdkUrls.CHANNEL_HOST_MAIN + "/sdk/v1/hybrid/agreement";
            } else {
                url = SdkUrls.CHANNEL_HOST_BACKUP + "/sdk/v1/hybrid/agreement";
            }
        }
        final HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> map_headers = new HashMap<>();
        if (!TextUtils.isEmpty(HttpHelper.userSdkTag)) {
            map_headers.put("user-sdk-tag", HttpHelper.userSdkTag);
        }
        // The parameters actually sent are whatever SignUtils.buildParams returns for this context
        // and the empty map.
        HttpHelper.getWithHeaders(url, timeOut, SignUtils.buildParams(context, params), map_headers, new RSHttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The caller receives the body before it is inspected, so a body whose "code" is
                // not 200 still counts as success for the caller and only leads to a report.
                callback.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt and getString throw when the body is not JSON or lacks "code" or
                    // "msg". The catch below only prints the stack trace, so no report is sent in
                    // that case.
                    int code = jsonObject.getInt("code");
                    if (code != 200) {
                        EventReporter.report(
                                context,
                                SdkConfig.getReportId(context),
                                "init",
                                "init",
                                "init-privacyPolicy-request",
                                "respdata-code-invalid",
                                new ResponseInfo().setCode(code).setResponse(response),
                                "",
                                SignUtils.buildUrl(url, params),
                                params,
                                false,
                                jsonObject.getString("msg")
                        );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int ErrorCode, String ErrorMsg) {
                // The error code and message are dropped; the final failure from retryAgreement
                // always carries code 0.
                retryAgreement(context, serverType, count, timeOut, callback);
            }
        });
    }

    /**
     * serverType 1 selects HOST_MAIN and any other value HOST_BACKUP. The matching API type is
     * saved before the probe, so requests made while the probe runs already use the host being
     * probed. The probe is a HEAD request with one resend when no response arrives, using the
     * default 12-second timeout.
     */
    public void switchServer(Context context, final int serverType, final SwitchCallback callback) {
        String url;
        if (1 == serverType) {
            url = SdkUrls.HOST_MAIN;
        } else {
            url = SdkUrls.HOST_BACKUP;
        }

        //Update domain name status
        if (serverType == 1) {
            SdkConfig.setApiType(context, "main");
        } else {
            SdkConfig.setApiType(context, "backup");
        }

        HttpHelper.headWithRetry(url, 1, HttpHelper.DEFAULT_TIMEOUT_MS, new HashMap<String, String>(), new RSHttpHeadCallback() {
            @Override
            public void onSuccess(int code, String response) {
                if (callback != null) callback.onComplete();
            }

            @Override
            public void onFail(int ErrorCode, String ErrorMsg) {
                checkServerRetry(context, serverType, ErrorCode, callback);
            }
        });
    }


    /**
     * Code 0 means the probe got no HTTP response. From host 1 the check moves on to host 2; from
     * host 2 it asks RetryUtils and, when onRetry fires, starts over from host 1. Any real HTTP
     * status, even 404, means the host answered, so the callback completes and the API type saved
     * for that host is kept.
     */
    private void checkServerRetry(Context context, int serverType, int ErrorCode, SwitchCallback callback) {
        if (ErrorCode == HttpHelper.DEFAULT_ERROR_CODE && serverType == 1) {
            switchServer(context, serverType + 1, callback);
        } else if (ErrorCode == HttpHelper.DEFAULT_ERROR_CODE && serverType == 2) {
            RetryUtils.requestRetry(context, new RetryCallback() {
                @Override
                public void onRetry() {
                    switchServer(context, 1, callback);
                }
            });
        } else {
            if (callback != null) callback.onComplete();
        }
    }


    /**
     * With serverType 1, a count above 0 repeats on the same host with count − 1. At 0 the stored
     * API type flips and the request moves to serverType 2 with count 1, which allows two more
     * attempts before onFail(0, ...). For example, starting with serverType 1 and count 2 gives
     * three attempts on the first host and two on the other, five in all. A serverType other than
     * 1 or 2 neither retries nor calls the callback.
     */
    private void retryAgreement(Context context, int serverType, int count, int timeOut, RSHttpCallback callback) {
        if (serverType == 1) {
            if (count > 0) {
                fetchAgreement(context, serverType, count - 1, timeOut, callback);
            } else {
                if (SdkConfig.getApiType(context).equals("main")) {
                    SdkConfig.setApiType(context, "backup");
                } else {
                    SdkConfig.setApiType(context, "main");
                }
                fetchAgreement(context, 2, 1, timeOut, callback);
            }
        }
        // This check is separate from the one above, but serverType is a parameter that the calls
        // above cannot change, so only one of the two branches runs per call.
        if (serverType == 2) {
            if (count > 0) {
                fetchAgreement(context, serverType, count - 1, timeOut, callback);
            } else {
                callback.onFail(0, "网络错误！");
            }
        }
    }

    /**
     * Retries the server time request, switching to the other domain when retries run out.
     */
    private void retryServerTime(final Context context, int serverType, int count, int timeOut, final ApiCallback callback) {
        // Same countdown as retryAgreement. The final failure is also reported as an event, with
        // the URL picked from the API type in force at that moment.
        if (serverType == 1) {
            if (count > 0) {
                fetchServerTime(context, serverType, count - 1, timeOut, callback);
            } else {
                if (SdkConfig.getApiType(context).equals("main")) {
                    SdkConfig.setApiType(context, "backup");
                } else {
                    SdkConfig.setApiType(context, "main");
                }
                fetchServerTime(context, 2, 1, timeOut, callback);
            }
        }
        if (serverType == 2) {
            if (count > 0) {
                fetchServerTime(context, serverType, count - 1, timeOut, callback);
            } else {
                // The caller is told of the failure before the event is reported.
                callback.onFail(0, "网络错误！");
                EventReporter.report(
                        context.getApplicationContext(),
                        SdkConfig.getReportId(context),
                        "init",
                        "init",
                        "init-getServerTime",
                        "net-req-error",
                        null,
                        "",
                        SdkConfig.getApiType(context).equals("main") ? SdkUrls.URL_SERVER_TIME_MAIN : SdkUrls.URL_SERVER_TIME_BACKUP,
                        null,
                        false,
                        "网络错误！"
                );
            }
        }
    }


    /**
     * Same countdown as retryAgreement, except that the final onFail carries the error code of the
     * last failed attempt instead of 0.
     */
    private void retryApiList(Context context, int serverType, int count, int timeOut,int errorCode, ApiCallback callback) {
        if (serverType == 1) {
            if (count > 0) {
                fetchApiList(context, serverType, count - 1, timeOut, callback);
            } else {
                if (SdkConfig.getApiType(context).equals("main")) {
                    SdkConfig.setApiType(context, "backup");
                } else {
                    SdkConfig.setApiType(context, "main");
                }
                fetchApiList(context, 2, 1, timeOut, callback);
            }
        }
        if (serverType == 2) {
            if (count > 0) {
                fetchApiList(context, serverType, count - 1, timeOut, callback);
            } else {
                callback.onFail(errorCode, "网络错误！");
            }
        }
    }
}
