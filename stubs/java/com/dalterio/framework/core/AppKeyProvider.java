/* Stand-in for the host platform framework's app key (com.dalterio.framework), from the settings file. */
package com.dalterio.framework.core;

import android.content.Context;

import com.dalterio.framework.config.FrameworkSettings;

public class AppKeyProvider {
    private static final AppKeyProvider INSTANCE = new AppKeyProvider();

    public static AppKeyProvider getInstance() { return INSTANCE; }

    public String getAppKey(Context context) { return FrameworkSettings.get(context, "app_key"); }
}
