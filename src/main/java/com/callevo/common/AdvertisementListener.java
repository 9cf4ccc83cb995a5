/*
 * Callback interface for ad events: reward delivery, ad shown, ad closed, and errors with a code
 * and message.
 */
package com.callevo.common;

import android.os.Bundle;

public interface AdvertisementListener {
    void onRewardArrived(boolean isReward, int rewardType, Bundle extraInfo);

    void onAdShow();

    void onAdClose();

    void onError(int code, String msg);

}
