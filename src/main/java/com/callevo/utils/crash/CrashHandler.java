/*
 * Records crash times in preferences, judges whether a crash comes too soon after earlier ones,
 * and formats stack traces for reports. The constructor loads stored limits and then registers the
 * Java and native handlers, which call checkCrashFrequency on each crash. Preferences hold one
 * time per crash name plus shared lastTime and secondLastTime entries.
 */
package com.callevo.utils.crash;

import android.content.Context;

import com.callevo.common.FyApplication;
import com.callevo.config.AppConfig;
import com.callevo.utils.Logger;
import com.callevo.utils.PreferenceHelper;

public class CrashHandler {
    private final PreferenceHelper store;

    public CrashHandler(Context context) {
        store = new PreferenceHelper(context);
        // A stored limit of zero keeps the AppConfig value; any other value replaces it.
        long twiceLimit = store.getLongPref("yytxsdk", "twiceCrashLimit");
        long thirdLimit = store.getLongPref("yytxsdk", "thirdCrashLimit");
        if(twiceLimit != 0) AppConfig.twiceCrashLimit = twiceLimit;
        if(thirdLimit != 0) AppConfig.thirdCrashLimit = thirdLimit;
        JavaCrashHandler.install(this);
        NativeCrashHandler nativeCrashHandler = new NativeCrashHandler();
        nativeCrashHandler.init(this);
    }

    // True when the same crash recurs within the first limit, or any two crashes ago lies within the second limit.
    public boolean checkCrashFrequency(String crashName, long timeInMillis) {
        // Both reads come before recordCrash, so secondLastTime is the crash before the previous
        // one. Example: crashes at 1000 and 2000, now 3000; the second test checks 3000 - 1000 =
        // 2000 against thirdCrashLimit.
        long lastTime = store.getLongPref("yytxsdk", crashName);
        long secondLastTime = store.getLongPref("yytxsdk", "secondLastTime");
        boolean frequently = timeInMillis - lastTime <= AppConfig.twiceCrashLimit
                || timeInMillis - secondLastTime <= AppConfig.thirdCrashLimit;
        recordCrash(crashName, timeInMillis);
        return frequently;
    }

    public void recordCrash(String crashName, long timeInMillis) {
        store.putLongPref("yytxsdk", crashName, timeInMillis);
        // The old lastTime must be copied before lastTime is overwritten, or the two-entry history
        // would lose it.
        store.putLongPref("yytxsdk", "secondLastTime", store.getLongPref("yytxsdk", "lastTime"));
        store.putLongPref("yytxsdk", "lastTime", timeInMillis);
    }

    // Returns the first 20 frames; the whole trace is logged.
    public static String formatStackTrace(StackTraceElement[] stackTraceElements) {
        Logger.e("yytxsdk.CrashHandler", "uid = " + AppConfig.uid);
        Logger.e("yytxsdk.CrashHandler", "appId = " + AppConfig.appid);
        Logger.e("yytxsdk.CrashHandler", "ver = " + AppConfig.ver_id);
        Logger.e("yytxsdk.CrashHandler", "oaid = " + FyApplication.oaid);
        String result = "";
        StringBuilder sb = new StringBuilder();
        if(stackTraceElements.length != 0) {
            int i = 0;
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                if(i != -1) {
                    ++i;
                }
                sb.append(stackTraceElement.toString()).append("\n");
                // After 20 frames, result keeps that snapshot and i stays at -1, so later frames
                // reach only the log; with fewer than 20 frames, result is still empty and takes
                // the whole trace below.
                if(i >= 20) {
                    result = sb.toString();
                    i = -1;
                }
            }
            if(result.isEmpty()) {
                result = sb.toString();
            }
            Logger.e("yytxsdk.CrashHandler", sb.toString());
        }
        return result;
    }

    // Keeps the first 10 and the last lines of the trace.
    public static String formatStackTrace(String[] stackTrackArr) {
        Logger.e("yytxsdk.CrashHandler", "uid = " + AppConfig.uid);
        Logger.e("yytxsdk.CrashHandler", "appId = " + AppConfig.appid);
        Logger.e("yytxsdk.CrashHandler", "ver = " + AppConfig.ver_id);
        Logger.e("yytxsdk.CrashHandler", "oaid = " + FyApplication.oaid);
        String result = "";
        StringBuilder sb = new StringBuilder();
        if(stackTrackArr.length != 0) {
            for (int i = 0; i < stackTrackArr.length; i++) {
                // With length 30 this keeps indices 0–9 and 11–29, dropping only index 10; arrays
                // of 29 lines or fewer are kept whole.
                if(i < 10 || i > stackTrackArr.length - 20) {
                    sb.append(stackTrackArr[i].trim()).append("\n");
                }
            }
            result = sb.toString();
        }
        return result;
    }
}
