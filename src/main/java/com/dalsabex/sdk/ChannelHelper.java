/*
 * Reads an install-attribution row for this app's package from an app-market content provider. It
 * keeps the row's track id and the channel parsed from it in static caches, and pushes a differing
 * channel into AppConfig. getChannelId is the entry point: it answers from the cache or runs
 * getTrackId, which queries the provider and calls getChannelIdFromTrackId to parse and cache the
 * channel. A channel of "0" reaches callers as empty. Failures are only logged and yield empty
 * results, so a later call tries the provider again.
 */
package com.dalsabex.sdk;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.callevo.common.FyApplication;
import com.callevo.config.AppConfig;
import com.callevo.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelHelper {
    private static final int INDEX_ENTER_AG_TIME = 1;
    private static final int INDEX_INSTALLED_FINISH_TIME = 2;
    private static final int INDEX_START_DOWNLOAD_TIME = 3;
    private static final int INDEX_TRACKID = 4;
    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
    private static String TAG = "CALLEVO&HMS_SDK&ChannelHelper";
    /**
     * Shared by all three methods; getChannelIdFromTrackId overwrites it whenever the track id
     * parses as JSON, which can store "0" or "" when the JSON carries no usable channel.
     */
    private static String sChannelId = "";
    private static String sTrackId = "";

    public ChannelHelper() {
    }

    /**
     * Returns null, not "", when the application context is missing. On a cache miss both the
     * provider query and the parse below may refill sChannelId as a side effect.
     */
    public static String getChannelId() {
        if (!TextUtils.isEmpty(sChannelId)) {
            // A cached "0" counts as no channel, as getChannelIdFromTrackId returns it.
            return "0".equals(sChannelId) ? "" : sChannelId;
        } else {
            Context context = FyApplication.getContext();
            if (context == null) {
                Log.i(TAG, "ChannelHelper|getChannelId|context is null");
                return null;
            } else {
                String trackId = getTrackId(context.getPackageName());
                // getTrackId may return a cached track id without touching sChannelId, so the
                // channel is parsed again here rather than read from the cache.
                String channelId = getChannelIdFromTrackId(trackId);
                Log.i(TAG, String.format("ChannelHelper|getChannelId|channelId:%s", channelId));
                return channelId;
            }
        }
    }

    /**
     * Writes only when all three hold: a non-empty current agent, a non-empty cached channel, and
     * the two differ. For example, agent "a" with channel "b" stores "b", while an empty agent
     * leaves AppConfig untouched. The log reads the agent a second time after the write.
     */
    private static void tryUpdateChannelId() {
        String agent = Utils.getAgent(FyApplication.getContext());
        if (!TextUtils.isEmpty(agent) && !TextUtils.isEmpty(sChannelId) && !agent.equals(sChannelId)) {
            AppConfig.setChannelId(sChannelId);
            Log.i(TAG, String.format("ChannelHelper|tryUpdateChannelId|%s->%s", agent, Utils.getAgent(FyApplication.getContext())));
        }
    }

    /**
     * Queries the provider only until a non-empty track id is cached. An empty package name, a
     * missing context or a missing resolver returns "" without touching either cache.
     */
    public static String getTrackId(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            Log.i(TAG, "ChannelHelper|getTrackId|pkgName is empty");
            return "";
        } else if (!TextUtils.isEmpty(sTrackId)) {
            return sTrackId;
        } else {
            Context context = FyApplication.getContext();
            if (context == null) {
                Log.i(TAG, "ChannelHelper|getTrackId|context is null");
                return "";
            } else {
                ContentResolver resolver = context.getContentResolver();
                if (resolver == null) {
                    Log.i(TAG, "ChannelHelper|getTrackId|contentResolver is null");
                    return "";
                } else {
                    Cursor cursor = null;
                    Uri uri = Uri.parse(PROVIDER_URI);

                    try {
                        // The package name is the only selection argument, with null projection
                        // and selection, so matching is left to the provider.
                        cursor = resolver.query(uri, null, null, new String[]{pkgName}, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            // Index 4 must exist, so a row with four or fewer columns is treated
                            // as a provider without attribution support.
                            if (cursor.getColumnCount() > 4) {
                                Log.i(TAG, String.format("ChannelHelper|getTrackId|enter AppGallery time:%s", cursor.getString(1)));
                                Log.i(TAG, String.format("ChannelHelper|getTrackId|installed time:%s", cursor.getString(2)));
                                Log.i(TAG, String.format("ChannelHelper|getTrackId|download time:%s", cursor.getString(3)));
                                sTrackId = cursor.getString(4);
                                // Assigning the return value replaces a "0" stored by
                                // getChannelIdFromTrackId with "", so a "0" channel never reaches
                                // tryUpdateChannelId.
                                sChannelId = getChannelIdFromTrackId(sTrackId);
                                if (!TextUtils.isEmpty(sChannelId)) {
                                    tryUpdateChannelId();
                                }

                                Log.i(TAG, String.format("ChannelHelper|getTrackId|track id:%s", sTrackId));
                            } else {
                                Log.i(TAG, "ChannelHelper|getTrackId|AppGallery not support");
                            }
                        } else {
                            Log.i(TAG, "ChannelHelper|getTrackId|cursor is null");
                        }
                    } catch (Exception e) {
                        String message;
                        if (e.getCause() != null) {
                            message = e.getCause().getMessage();
                        } else {
                            message = e.getMessage();
                        }

                        Log.i(TAG, String.format("ChannelHelper|getTrackId|客户端归因查询catch:%s", message));
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }

                    }

                    return sTrackId;
                }
            }
        }
    }

    /**
     * optString turns a missing "channel" key into ""; the other fields are only logged. Example:
     * {"channel":"0"} stores "0" in sChannelId but returns "", and {"channel":"123"} stores and
     * returns "123".
     */
    public static String getChannelIdFromTrackId(String trackId) {
        if (TextUtils.isEmpty(trackId)) {
            Log.i(TAG, "ChannelHelper|getChannelIdFromTrackId|trackId is empty");
            return "";
        } else {
            try {
                JSONObject json = new JSONObject(trackId);
                sChannelId = json.optString("channel");
                Log.i(TAG, String.format("ChannelHelper|getChannelIdFromTrackId|channel id:%s", sChannelId));
                Log.i(TAG, String.format("ChannelHelper|getChannelIdFromTrackId|callback:%s", json.optString("callback")));
                Log.i(TAG, String.format("ChannelHelper|getChannelIdFromTrackId|taskid:%s", json.optString("taskid")));
                Log.i(TAG, String.format("ChannelHelper|getChannelIdFromTrackId|subTaskId:%s", json.optString("subTaskId")));
                Log.i(TAG, String.format("ChannelHelper|getChannelIdFromTrackId|RTAID:%s", json.optString("RTAID")));
            } catch (JSONException e) {
                String message;
                if (e.getCause() != null) {
                    message = e.getCause().getMessage();
                } else {
                    message = e.getMessage();
                }

                Log.i(TAG, String.format("ChannelHelper|getChannelIdFromTrackId|catch:%s", message));
            }

            if (!"0".equals(sChannelId)) {
                return sChannelId;
            } else {
                return "";
            }
        }
    }
}
