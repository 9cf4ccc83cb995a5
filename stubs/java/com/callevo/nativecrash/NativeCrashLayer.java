/*
 * Stand-in for the native crash layer (a native library that installs signal handlers on the
 * device). It keeps the listener that the SDK registers and, when asked to crash, hands it a
 * native-style crash: the signal and a native stack, as the native layer reports them.
 */
package com.callevo.nativecrash;

import com.callevo.utils.crash.CrashListener;

public class NativeCrashLayer {
    private static CrashListener listener;

    public static void install(CrashListener crashListener) {
        listener = crashListener;
    }

    public static void crash() {
        if (listener == null) {
            throw new IllegalStateException("no native crash handler installed");
        }
        listener.onCrash("native", new Error("signal 11 (SIGSEGV), code 1 (SEGV_MAPERR), fault addr 0x0\n"
                + "backtrace:\n"
                + "    #00 pc 0000000000000a1c  libcallevo.so (nativeCrashCreate+28)\n"
                + "    #01 pc 00000000002d8c80  libart.so (art_quick_generic_jni_trampoline+144)"));
    }
}
