/* Stand-in for the ad SDK's mediation privacy settings (com.bytedance.sdk.openadsdk). */
package com.bytedance.sdk.openadsdk.mediation.init;

public interface IMediationPrivacyConfig {
    boolean isLimitPersonalAds();

    boolean isProgrammaticRecommend();
}
