/*
 * Stand-in for the NetEase one-key login SDK (com.netease.nis.quicklogin). It opens no carrier
 * page: the prefetch answers with a masked number and an access code, and onePass answers on the
 * main thread with a token made from the business id it was initialised with.
 */
package com.netease.nis.quicklogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {
    private static final QuickLogin INSTANCE = new QuickLogin();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String businessId;
    private int requests;

    public static QuickLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String businessId) {
        this.businessId = businessId;
    }

    public void setDebugMode(boolean debug) {
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        if (businessId == null) {
            main.post(() -> listener.onGetMobileNumberError(null, "not initialised"));
            return;
        }
        final String accessCode = "nis-" + businessId + "-" + (++requests);
        main.post(() -> listener.onGetMobileNumberSuccess("138****0000", accessCode));
    }

    public void onePass(QuickLoginTokenListener listener) {
        final String seq = businessId + "-" + (++requests);
        main.post(() -> listener.onGetTokenSuccess("nis-token-" + seq, "nis-access-" + seq));
    }

    public void quitActivity() {
    }
}
