/* Stand-in for the channel SDK's OnTrumpetSwitchListener (com.jiaozi.sdk.union). */
package com.jiaozi.sdk.union.api;

import android.os.Bundle;

public interface OnTrumpetSwitchListener {
    void onTrumpetSwitch(Bundle bundle);
}
