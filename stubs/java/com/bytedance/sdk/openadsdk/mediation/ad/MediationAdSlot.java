/* Stand-in for the ad SDK's mediation slot parameters (com.bytedance.sdk.openadsdk). */
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

public class MediationAdSlot {
    public String rewardName;
    public int rewardAmount;
    final Map<String, Object> extras = new HashMap<>();

    public static class Builder {
        private final MediationAdSlot slot = new MediationAdSlot();

        /**
         * The mute setting is dropped here; the real builder keeps it.
         */
        public Builder setMuted(boolean muted) { return this; }
        public Builder setExtraObject(String key, Object value) { slot.extras.put(key, value); return this; }
        public Builder setRewardName(String name) { slot.rewardName = name; return this; }
        public Builder setRewardAmount(int amount) { slot.rewardAmount = amount; return this; }

        public MediationAdSlot build() { return slot; }
    }
}
