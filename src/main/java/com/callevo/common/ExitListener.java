/*
 * Callback pair for exit results, each carrying a message string.
 */
package com.callevo.common;

public interface ExitListener {
    void ExitSuccess(String msg);

    void fail(String msg);
}
