/*
 * Receives either Success or fail, each with a message string.
 */
package com.callevo.common;

public interface InitListener {
    void Success(String msg);

    void fail(String msg);
}
