/*
 * Moves each confirm attempt for one order off the main thread by running a RetryRunnable on the
 * serial thread pool.
 */
package com.callevo.utils;

import android.content.Context;

class ReportTask implements Runnable {
    final Context context;
    final String orderId;

    ReportTask(Context context, String orderId) {
        this.context = context;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        ThreadPoolManager.getInstance().executeSerial(new RetryRunnable(this));
    }
}
