package com.callevo.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

import com.callevo.config2.AppKeys;
import com.callevo.config2.HostConfig;

public class ConfigLoader {
    /**
     * Returns null when the asset is missing, unreadable or not valid JSON, and the caller then
     * keeps existing AppKeys and HostConfig values.
     */
    private static JSONObject readConfigJson(Context context) {
        Logger.d("callevo.utils.ConfigUtils", "正在读取config配置信息...");
        BufferedReader reader = null;
        StringBuilder jsonBuilder = new StringBuilder();

        JSONObject jsonObject;
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(context.getAssets().open("yytx_config.json"));
            reader = new BufferedReader(inputStreamReader);

            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without newlines; valid JSON is unaffected, since raw newlines
                // only appear as whitespace between tokens.
                jsonBuilder.append(line);
            }
        } catch (IOException e) {
            Logger.e("callevo.utils.ConfigUtils", "Error: " + e.getMessage());
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.e("callevo.utils.ConfigUtils", "Error: " + e.getMessage());
                }
            }
        }

        try {
            jsonObject = new JSONObject(jsonBuilder.toString());
        } catch (JSONException e) {
            Logger.e("callevo.utils.ConfigUtils", "Error: " + e.getMessage());
            return null;
        }

        return jsonObject;
    }

    public static void loadConfig(Context context) {
        JSONObject jsonObject = readConfigJson(context);

        if (jsonObject != null) {
            // optString returns "" for missing keys, so absent channel fields overwrite existing
            // values with empty strings.
            JSONObject channelObj = jsonObject.optJSONObject("channel");

            if (channelObj != null) {
                AppKeys.isTest = channelObj.optString("istest");
                AppKeys.isDalsaBex = channelObj.optString("isrhsdk");
                AppKeys.isBanshu = channelObj.optString("isbanshu");
                AppKeys.gameChannelId = channelObj.optString("gameChannelID");

                // A missing isopenguide falls back to "0" rather than "".
                if (TextUtils.isEmpty(channelObj.optString("isopenguide"))) {
                    AppKeys.isOpenGuide = "0";
                } else {
                    AppKeys.isOpenGuide = channelObj.optString("isopenguide");
                }

                AppKeys.isRequestPermission = channelObj.optString("isRequestPermission");
                AppKeys.businessId = channelObj.optString("bussinessid");
                AppKeys.gravityEngineAccessToken = channelObj.optString("gravityEngineAccessToken");
                AppKeys.appId = channelObj.optString("appid");
                AppKeys.appName = channelObj.optString("appname");
                AppKeys.adAppId = channelObj.optString("adappid");
                AppKeys.adCodeId = channelObj.optString("adcodeid");
            }

            // "sdk" is read after "channel" because the host fallback depends on isTest.
            JSONObject sdkObj = jsonObject.optJSONObject("sdk");

            if (sdkObj != null) {
                // An empty host switches to test hosts only when istest is "1"; otherwise apiHost
                // keeps its prior value.
                if (TextUtils.isEmpty(sdkObj.optString("host"))) {
                    if (TextUtils.equals(AppKeys.isTest, "1")) {
                        HostConfig.apiHost = HostConfig.testApiHost;
                        HostConfig.dataHost = HostConfig.testSdkHost;
                    }
                } else {
                    HostConfig.apiHost = sdkObj.optString("host");
                }

                // Any apiHost containing "test" replaces sdkAppKey with sdkAppId.
                if (HostConfig.apiHost.contains("test")) {
                    HostConfig.sdkAppKey = HostConfig.sdkAppId;
                }

                // Empty URLs fall back to getAgreementUrl, with 1 for agreement, 2 for privacy and
                // 3 for children.
                if (TextUtils.isEmpty(sdkObj.optString("agreement"))) {
                    AppKeys.agreementUrl = UiHelper.getAgreementUrl(1);
                } else {
                    AppKeys.agreementUrl = sdkObj.optString("agreement");
                }

                if (TextUtils.isEmpty(sdkObj.optString("privacy"))) {
                    AppKeys.privacyUrl = UiHelper.getAgreementUrl(2);
                } else {
                    AppKeys.privacyUrl = sdkObj.optString("privacy");
                }

                if (TextUtils.isEmpty(sdkObj.optString("children"))) {
                    AppKeys.childrenUrl = UiHelper.getAgreementUrl(3);
                } else {
                    AppKeys.childrenUrl = sdkObj.optString("children");
                }

                AppKeys.ver = sdkObj.optString("ver");
                AppKeys.version = sdkObj.optString("version");
            }
        }

        // Logged even when loading failed, showing whatever values were already set.
        Logger.d("callevo.utils.ConfigUtils", "------yytx_config--------:\n" +
                "--Dataconfig.appid--" + AppKeys.appId + "\n" +
                "--Dataconfig.appname--" + AppKeys.appName + "\n" +
                "--Dataconfig.ver--" + AppKeys.ver + "\n" +
                "--Dataconfig.version--" + AppKeys.version);
    }
}
