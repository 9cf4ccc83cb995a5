/* Stand-in for the host platform framework's retry callback (com.dalterio.module). */
package com.dalterio.module.common.callback;

public interface RetryCallback {
    void onRetry();
}
