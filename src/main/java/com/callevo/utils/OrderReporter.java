package com.callevo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OrderReporter {
   static Handler handler;
    static Runnable retryRunnable;
    /**
     * Not reset per order, so attempts are shared across orders.
     */
    static int retryCount;
    /**
     * Cancels any pending retry first, so only the latest order is polled. The first attempt runs
     * after 1 s.
     */
    public static void reportOrder(Context context, String orderId) {
        cancelRetry();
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
