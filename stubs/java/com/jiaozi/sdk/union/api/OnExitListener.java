/* Stand-in for the channel SDK's OnExitListener (com.jiaozi.sdk.union). */
package com.jiaozi.sdk.union.api;

public interface OnExitListener {
    void onSdkExit();
}
