/* Stand-in for the channel SDK's OnLoginListener (com.jiaozi.sdk.union). */
package com.jiaozi.sdk.union.api;

import android.os.Bundle;

public interface OnLoginListener {
    void onLoginSuccess(Bundle bundle);

    void onLoginFailed(String message);
}
