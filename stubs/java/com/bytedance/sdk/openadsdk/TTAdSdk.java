/*
 * Stand-in for the ad SDK (com.bytedance.sdk.openadsdk). No ad service is reached: start answers
 * through its callback, and the reward video "loads" and "shows" by calling the ad callbacks.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdSdk {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static TTAdConfig config;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        if (config == null || TextUtils.isEmpty(config.appId)) {
            MAIN.post(() -> callback.fail(4000, "app id is empty"));
        } else {
            MAIN.post(callback::success);
        }
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
