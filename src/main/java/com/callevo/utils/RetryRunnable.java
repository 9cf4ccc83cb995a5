package com.callevo.utils;

import com.callevo.sdk.SdkRequests;

class RetryRunnable implements Runnable {
    final ReportTask reportTask;

    RetryRunnable(ReportTask reportTask) {
        this.reportTask = reportTask;
    }

    @Override
    public void run() {
        // At most 3 confirm requests per order, 8 s apart; a retry of an earlier order stops.
        if (OrderReporter.retryRunnable == reportTask && OrderReporter.retryCount < 3) {
            SdkRequests.getInstance().confirmOrder(reportTask.context, reportTask.orderId, "", new OrderReportCallback(this));
            OrderReporter.retryCount++;
            // Posts the ReportTask again, which queues a new RetryRunnable.
            OrderReporter.handler.postDelayed(OrderReporter.retryRunnable, 8000);
        }
    }
}
