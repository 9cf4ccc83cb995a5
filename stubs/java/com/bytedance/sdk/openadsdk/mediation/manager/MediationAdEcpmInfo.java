/* Stand-in for the ad SDK's eCPM info of a shown ad (com.bytedance.sdk.openadsdk). */
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationAdEcpmInfo {
    private final String ecpm;
    private final String sdkName;
    private final String slotId;

    public MediationAdEcpmInfo(String ecpm, String sdkName, String slotId) {
        this.ecpm = ecpm;
        this.sdkName = sdkName;
        this.slotId = slotId;
    }

    public String getEcpm() { return ecpm; }
    public String getSdkName() { return sdkName; }
    public String getSlotId() { return slotId; }
}
