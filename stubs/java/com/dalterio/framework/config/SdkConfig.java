/* Stand-in for the host platform framework's SDK settings (com.dalterio.framework): the app and channel from the settings file, and the
 * api type ("main" or "backup") that the framework keeps in its preferences. */
package com.dalterio.framework.config;

import android.content.Context;

public class SdkConfig {
    public static String getAppId(Context context) { return FrameworkSettings.get(context, "app_id"); }
    public static String getChannelId(Context context) { return FrameworkSettings.get(context, "cch_id"); }
    public static String getSdkVersion(Context context) { return FrameworkSettings.get(context, "sdk_ver"); }
    public static String getReportId(Context context) { return FrameworkSettings.get(context, "report_id"); }
    public static boolean isOfficialChannel(Context context) { return "1".equals(FrameworkSettings.get(context, "official")); }

    public static String getApiType(Context context) {
        return context.getSharedPreferences("dalterio_sdk", Context.MODE_PRIVATE).getString("api_type", "main");
    }

    public static void setApiType(Context context, String apiType) {
        context.getSharedPreferences("dalterio_sdk", Context.MODE_PRIVATE).edit().putString("api_type", apiType).apply();
    }
}
