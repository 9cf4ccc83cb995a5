/* Stand-in for the channel SDK's OnLogoutListener (com.jiaozi.sdk.union). */
package com.jiaozi.sdk.union.api;

import android.os.Bundle;

public interface OnLogoutListener {
    void onLogout(Bundle bundle);
}
