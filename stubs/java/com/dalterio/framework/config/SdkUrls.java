/* Stand-in for the host platform framework's server addresses (com.dalterio.framework): the main and backup hosts, for the official and
 * the channel servers, from the settings file; and the api list the server last sent. */
package com.dalterio.framework.config;

import android.content.Context;

import com.dalterio.module.apilist.bean.ApiListBean;

public class SdkUrls {
    public static String HOST_MAIN = "";
    public static String HOST_BACKUP = "";
    public static String CHANNEL_HOST_MAIN = "";
    public static String CHANNEL_HOST_BACKUP = "";
    public static String URL_SERVER_TIME_MAIN = "";
    public static String URL_SERVER_TIME_BACKUP = "";
    public static ApiListBean apiList;

    public static void init(Context context) {
        HOST_MAIN = FrameworkSettings.get(context, "host_main");
        HOST_BACKUP = FrameworkSettings.get(context, "host_backup");
        CHANNEL_HOST_MAIN = FrameworkSettings.get(context, "channel_host_main");
        CHANNEL_HOST_BACKUP = FrameworkSettings.get(context, "channel_host_backup");
        URL_SERVER_TIME_MAIN = HOST_MAIN + "/sdk/v1/hybrid/server-time";
        URL_SERVER_TIME_BACKUP = HOST_BACKUP + "/sdk/v1/hybrid/server-time";
    }

    public static void updateApiList(ApiListBean bean) {
        apiList = bean;
    }
}
