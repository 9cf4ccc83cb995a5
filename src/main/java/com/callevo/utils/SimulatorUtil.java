package com.callevo.utils;

import android.content.Context;
import android.os.Build;

/**
 * Tells whether the app runs on an emulator, from the build's fingerprint, model and product.
 */
public class SimulatorUtil {

    public static boolean detectSimulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.PRODUCT.startsWith("sdk")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }
}
