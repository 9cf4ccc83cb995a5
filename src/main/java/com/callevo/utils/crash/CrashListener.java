package com.callevo.utils.crash;

/**
 * Told of a crash that the native layer caught: its type and the crash as an Error whose message
 * holds the signal and the native stack.
 */
public interface CrashListener {
    void onCrash(String type, Error e);
}
