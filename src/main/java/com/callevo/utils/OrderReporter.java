/*
 * Starts confirming a paid order. reportOrder replaces any pending attempt, resets retryCount and
 * posts a ReportTask on the main looper after 1 s. RetryRunnable then re-posts it every 8 s.
 */
package com.callevo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OrderReporter {
   static Handler handler;
    static Runnable retryRunnable;
    /**
     * Confirm attempts of the order being reported; reset for each new order.
     */
    static int retryCount;
    public static void reportOrder(Context context, String orderId) {
        cancelRetry();
        retryCount = 0;
        handler = new Handler(Looper.getMainLooper());
        retryRunnable = new ReportTask(context, orderId);
        handler.postDelayed(retryRunnable, 1000);
    }

    public static void cancelRetry() {
        if (handler != null && retryRunnable != null) {
            handler.removeCallbacks(retryRunnable);
        }
    }
}
