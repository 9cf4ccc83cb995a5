/*
 * Loads the bundled asset yytx_config.json and copies its values into the static fields of
 * Dataconfig and WebApi. readConfigJson turns the asset into a JSONObject or null. loadConfig then
 * applies the "channel" section before the "sdk" section, because the host choice in the sdk
 * section reads Dataconfig.istest, which the channel section sets. A key missing from a section
 * that is present is written as an empty string, since optString returns "" for it. A missing
 * section or an unreadable file leaves earlier values in place.
 */
package com.callevo.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

import com.callevo.config.Dataconfig;
import com.callevo.config.WebApi;

public class ConfigLoader {
    /**
     * Returns null when the asset is missing, unreadable or not valid JSON, and the caller then
     * keeps existing Dataconfig and WebApi values.
     */
    private static JSONObject readConfigJson(Context context) {
        Logger.d("callevo.utils.ConfigUtils", "正在读取config配置信息...");
        BufferedReader reader = null;
        StringBuilder jsonBuilder = new StringBuilder();

        JSONObject jsonObject;
        try {
            // The asset is opened through the AssetManager, so a missing file raises an
            // IOException and the method returns null.
            InputStreamReader inputStreamReader = new InputStreamReader(context.getAssets().open("yytx_config.json"));
            reader = new BufferedReader(inputStreamReader);

            String line;
            // Lines are joined without separators, so line breaks are dropped, which JSON
            // tolerates between tokens.
            while ((line = reader.readLine()) != null) {
                jsonBuilder.append(line);
            }
        } catch (IOException e) {
            Logger.e("callevo.utils.ConfigUtils", "Error: " + e.getMessage());
            return null;
        } finally {
            // Closing in finally releases the reader on both the success path and the IOException
            // path; a failure to close is only logged.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.e("callevo.utils.ConfigUtils", "Error: " + e.getMessage());
                }
            }
        }

        try {
            // Parsing runs after the reader is closed; an empty asset gives "", for which
            // JSONObject throws, so the result is null.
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
            JSONObject channelObj = jsonObject.optJSONObject("channel");

            if (channelObj != null) {
                Dataconfig.istest = channelObj.optString("istest");
                Dataconfig.isrhsdk = channelObj.optString("isrhsdk");
                Dataconfig.isbanshu = channelObj.optString("isbanshu");
                Dataconfig.gameChannelID = channelObj.optString("gameChannelID");

                // isopenguide is the only channel key with a default: a missing or empty value
                // becomes "0".
                if (TextUtils.isEmpty(channelObj.optString("isopenguide"))) {
                    Dataconfig.isopenguide = "0";
                } else {
                    Dataconfig.isopenguide = channelObj.optString("isopenguide");
                }

                Dataconfig.isRequestPermission = channelObj.optString("isRequestPermission");
                Dataconfig.bussinessid = channelObj.optString("bussinessid");
                Dataconfig.gravityEngineAccessToken = channelObj.optString("gravityEngineAccessToken");
                Dataconfig.appid = channelObj.optString("appid");
                Dataconfig.appname = channelObj.optString("appname");
                Dataconfig.adappid = channelObj.optString("adappid");
                Dataconfig.adcodeid = channelObj.optString("adcodeid");
            }

            JSONObject sdkObj = jsonObject.optJSONObject("sdk");

            if (sdkObj != null) {
                WebApi.TEST_HOST = sdkObj.optString("testhost");
                WebApi.SDKKEY = sdkObj.optString("sdkkey");
                WebApi.TEST_SDKKEY = sdkObj.optString("testsdkkey");
                // With no host in the file, HOST switches to the test hosts only when istest is
                // "1"; otherwise HOST and DATA_HOST keep their earlier values. TEST_HOST was just
                // set from "testhost", so a missing testhost gives an empty HOST here.
                if (TextUtils.isEmpty(sdkObj.optString("host"))) {
                    if (TextUtils.equals(Dataconfig.istest, "1")) {
                        WebApi.HOST = WebApi.TEST_HOST;
                        WebApi.DATA_HOST = WebApi.TEST_DATA_HOST;
                    }
                } else {
                    WebApi.HOST = sdkObj.optString("host");
                }

                // The key swap follows the final HOST, so any host whose text contains "test"
                // selects TEST_SDKKEY, including one set explicitly through the "host" key.
                if (WebApi.HOST.contains("test")) {
                    WebApi.SDKKEY = WebApi.TEST_SDKKEY;
                }

                // Each of the three protocol URLs falls back to Utils.getProtocolUrl with its own
                // index when its key is missing or empty: 1 for agreement, 2 for privacy, 3 for
                // children.
                if (TextUtils.isEmpty(sdkObj.optString("agreement"))) {
                    Dataconfig.agreement = Utils.getProtocolUrl(1);
                } else {
                    Dataconfig.agreement = sdkObj.optString("agreement");
                }

                if (TextUtils.isEmpty(sdkObj.optString("privacy"))) {
                    Dataconfig.privacy = Utils.getProtocolUrl(2);
                } else {
                    Dataconfig.privacy = sdkObj.optString("privacy");
                }

                if (TextUtils.isEmpty(sdkObj.optString("children"))) {
                    Dataconfig.children = Utils.getProtocolUrl(3);
                } else {
                    Dataconfig.children = sdkObj.optString("children");
                }

                Dataconfig.ver = sdkObj.optString("ver");
                Dataconfig.version = sdkObj.optString("version");
            }
        }

        // The summary is logged even when the asset could not be read, and then it shows the
        // values left from before.
        Logger.d("callevo.utils.ConfigUtils", "------yytx_config--------:\n" +
                "--Dataconfig.appid--" + Dataconfig.appid + "\n" +
                "--Dataconfig.appname--" + Dataconfig.appname + "\n" +
                "--Dataconfig.ver--" + Dataconfig.ver + "\n" +
                "--Dataconfig.version--" + Dataconfig.version);
    }
}
