package com.callevo.utils;

import android.content.Context;
import android.util.Log;

/**
 * The SDK's log. init turns the debug levels (v, d, i) on or off; warnings and errors always show.
 */
public class Logger {
    private static boolean debug = true;

    public static void init(Context context, boolean isDebug) {
        debug = isDebug;
    }

    public static void v(String tag, String msg) {
        if (debug) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
