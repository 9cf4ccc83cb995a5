/* Stand-in for the host platform framework's callbacks to the game (com.dalterio.msdk), which a channel calls with its results. */
package com.dalterio.msdk.platform.api;

import android.os.Bundle;

public interface PlatformCallBack {
    void onInitSuccess();
    void onInitFail(String msg);
    void onLoginSuccess(Bundle bundle);
    void onLoginFail(String msg);
    void onSwitchSuccess(Bundle bundle);
    void onSwitchFail(String msg);
    void onLogoutSuccess();
    void onPayFail(String msg);
    void onExitGameSuccess();
    void onExitGameFail();
}
