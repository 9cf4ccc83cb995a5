/* Stand-in for the host platform framework's device id (com.dalterio.framework): the Android id. */
package com.dalterio.framework.core;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdHelper {
    private static final DeviceIdHelper INSTANCE = new DeviceIdHelper();

    public static DeviceIdHelper getInstance() { return INSTANCE; }

    public String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
