/*
 * Holds the server addresses, the sign keys and the endpoint paths, and sends requests through
 * HttpClient. The host and key fields are mutable statics, so a request uses whatever HOST holds
 * at the moment startThreadRequest runs. Each ACTION_ constant is a path beginning with "/", and
 * the request URL is built by joining HOST and that path, with no separator added.
 */
package com.callevo.config;

import android.content.Context;

import com.callevo.http2.HttpClient;
import com.callevo.http2.ResponseCallback;

import java.util.Map;

/**
 * The SDK server's endpoints. HOST and SDKKEY (the sign key) come from the settings file
 * (assets/yytx_config.json, read by ConfigLoader); every request is a form POST to HOST + path.
 */
public class WebApi {
    /**
     * HOST should not end with "/", or the joined URL gets a double slash; an empty HOST leaves
     * only the path.
     */
    public static String HOST = "";
    public static String TEST_HOST = "";
    public static String DATA_HOST = "";
    public static String TEST_DATA_HOST = "";
    public static String SDKKEY = "";
    public static String TEST_SDKKEY = "";

    /**
     * Each path starts with "/" because it is appended directly to HOST.
     */
    public static final String ACTION_INIT = "/api/game/init";
    public static final String ACTION_UPDATE = "/api/game/update";
    public static final String ACTION_REPORT = "/api/game/report";
    public static final String ACTION_GETSDKURL = "/api/game/sdkurl";
    public static final String ACTION_SMSSEND = "/api/member/smssend";
    public static final String ACTION_REGISTER = "/api/member/register";
    public static final String ACTION_LOGIN = "/api/member/login";
    public static final String ACTION_LOGINOUT = "/api/member/loginout";
    public static final String ACTION_ROLEINFO = "/api/member/roleinfo";
    public static final String ACTION_CHECKANTI = "/api/member/checkanti";
    public static final String ACTION_ONLINE = "/api/member/online";
    public static final String ACTION_SECRETMESSAGE = "/api/member/secretmessage";
    public static final String ACTION_GETORDER = "/api/pay/getorder";
    public static final String ACTION_PAY = "/api/pay/order";
    public static final String ACTION_VERINFOWX = "/api/pay/verinfo";

    /**
     * For example, HOST "H" and ACTION_LOGIN give "H/api/member/login". The map holds the form
     * fields, null goes as the fourth HttpClient.post argument, and the reply or failure reaches
     * callBack.
     */
    public static void startThreadRequest(Context context, String action, ResponseCallback callBack, Map<String, String> map) {
        HttpClient.post(context, HOST + action, map, null, callBack);
    }
}
