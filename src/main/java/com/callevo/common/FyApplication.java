package com.callevo.common;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: it holds the application context and the device's OAID for the SDK,
 * and starts the SDK's settings, crash handler and channel layer (CALLEVO.applicationInit).
 */
public class FyApplication extends Application {
    private static Context context;
    public static String oaid = "";
    private static boolean isSupportOaid;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        CALLEVO.applicationInit(this);
    }

    public static Context getContext() {
        return context;
    }

    public static String getOaid() {
        return oaid;
    }

    public static void setIsSupportOaid(boolean isSupport) {
        isSupportOaid = isSupport;
    }
}
