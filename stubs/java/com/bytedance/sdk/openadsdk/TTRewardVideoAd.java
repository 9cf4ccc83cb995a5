/* Stand-in for the ad SDK's reward video (com.bytedance.sdk.openadsdk): showing it plays the callbacks of a watched video. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public MediationBaseManager getMediationManager() {
        return new MediationBaseManager(new MediationAdEcpmInfo("0", "stand-in", slot.codeId));
    }

    /**
     * All callbacks fire at once with a valid reward, whereas the real SDK plays a video and calls
     * them as the player acts.
     */
    public void showRewardVideoAd(Activity activity) {
        if (listener == null) {
            return;
        }
        Bundle extra = new Bundle();
        if (slot.mediationAdSlot != null) {
            extra.putString("rewardName", slot.mediationAdSlot.rewardName);
            extra.putInt("rewardAmount", slot.mediationAdSlot.rewardAmount);
        }
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onRewardArrived(true, 0, extra);
        listener.onAdClose();
    }
}
