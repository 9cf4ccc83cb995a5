/*
 * Receives one long value, such as an account's online time from DatabaseManager.
 */
package com.callevo.database;

public interface LongCallback {
    void onResult(long result);
}
