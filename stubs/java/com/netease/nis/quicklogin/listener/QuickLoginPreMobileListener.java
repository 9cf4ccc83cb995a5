/* Stand-in for the NetEase one-key login SDK's number prefetch listener. */
package com.netease.nis.quicklogin.listener;

public abstract class QuickLoginPreMobileListener {
    public abstract void onGetMobileNumberSuccess(String maskedPhone, String accessCode);

    public abstract void onGetMobileNumberError(String accessCode, String msg);
}
