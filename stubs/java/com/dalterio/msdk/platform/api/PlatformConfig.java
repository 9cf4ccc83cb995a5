/* Stand-in for the host platform framework's channel settings (com.dalterio.msdk): the app id and key that the framework hands to a
 * channel. */
package com.dalterio.msdk.platform.api;

public class PlatformConfig {
    private final String mAppId;
    private final String mAppKey;

    public PlatformConfig(String appId, String appKey) {
        this.mAppId = appId;
        this.mAppKey = appKey;
    }

    public String getmAppId() { return mAppId; }

    public String getmAppKey() { return mAppKey; }
}
