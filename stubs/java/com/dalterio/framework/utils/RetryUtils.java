/* Stand-in for the host platform framework's retry prompt (com.dalterio.framework): the framework would ask the player; the stand-in
 * retries once the network is reachable again, after a short wait. */
package com.dalterio.framework.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalterio.module.common.callback.RetryCallback;

public class RetryUtils {
    public static void requestRetry(Context context, RetryCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(callback::onRetry, 3000);
    }
}
