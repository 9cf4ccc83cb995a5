package com.callevo.utils.crash;

import com.callevo.nativecrash.NativeCrashLayer;

/**
 * Catches native crashes: init registers a NativeCrashListener with the native layer, which tells
 * it of each native crash.
 */
public class NativeCrashHandler {

    public void init(CrashHandler crashHandler) {
        NativeCrashLayer.install(new NativeCrashListener(this, crashHandler));
    }

    /** Makes a native crash, to try the handler. */
    public static void nativeCrashCreate() {
        NativeCrashLayer.crash();
    }
}
