/* Stand-in for the channel SDK's OnPayListener (com.jiaozi.sdk.union). */
package com.jiaozi.sdk.union.api;

import android.os.Bundle;

public interface OnPayListener {
    void onPaySuccess(Bundle bundle);

    void onPayFailed(String message);

    void onPayCancel();
}
