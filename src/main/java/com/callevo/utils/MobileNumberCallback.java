/*
 * Adapts the prefetch listener's two outcomes into a single onResult call, with a success flag and
 * an empty string wherever a value is absent.
 */
package com.callevo.utils;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;

public abstract class MobileNumberCallback extends QuickLoginPreMobileListener {

    @Override
    public void onGetMobileNumberSuccess(String maskedPhone, String accessCode) {
        onResult(true, maskedPhone, accessCode, "");
    }

    @Override
    public void onGetMobileNumberError(String accessCode, String fallbackData) {
        // On error the access code goes into the mobileNumber slot and fallbackData into message,
        // and onePass's waiters hand both on to the token listener.
        onResult(false, accessCode, "", fallbackData);
    }

    public abstract void onResult(boolean isSuccess, String mobileNumber, String token, String message);

}
