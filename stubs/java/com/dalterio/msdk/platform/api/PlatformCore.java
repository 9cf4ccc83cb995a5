/* Stand-in for the host platform framework's channel base (com.dalterio.msdk): the framework loads a channel, gives it its settings and
 * the game's callbacks, and calls its entry points; these base entry points do nothing. The
 * framework's server login is not rebuilt: the stand-in answers a login that carries the SDK's uid
 * and game token with a framework token signed from them. */
package com.dalterio.msdk.platform.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dalterio.framework.callback.RSCLoginCallback;

import java.util.HashMap;

public abstract class PlatformCore {
    protected Context mContext;
    private PlatformConfig platformConfig;
    private PlatformCallBack platformCallBack;

    public void setPlatformConfig(PlatformConfig config) { platformConfig = config; }
    public void setPlatformCallBack(PlatformCallBack callBack) { platformCallBack = callBack; }
    public PlatformConfig getPlatformConfig() { return platformConfig; }
    public PlatformCallBack getPlatformCallBack() { return platformCallBack; }

    public void mInit(Context context) { }
    public void mUserLogin(Context context) { }
    public void mUserSwitch(Context context) { }
    public void mLogout() { }
    public void mUserPay(Context context, HashMap<String, String> params) { }
    public void mExitGame(Context context) { }
    public void mRoleCreate(HashMap<String, String> roleData) { }
    public void mRoleEnterGame(HashMap<String, String> roleData) { }
    public void mRoleUpgrade(HashMap<String, String> roleData) { }
    public void mOnRestart() { }
    public void mOnStart() { }
    public void mOnResume() { }
    public void mOnPause() { }
    public void mOnStop() { }
    public void mOnNewIntent(Intent intent) { }
    public void mOnDestroy() { }
    public void mOnActivityResult(int requestCode, int resultCode, Intent data) { }

    protected void sendLog(String msg) {
        Log.i("PlatformCore", msg);
    }

    protected void loginToServer(HashMap<String, String> loginData, RSCLoginCallback callback) {
        if (TextUtils.isEmpty(loginData.get("uid")) || TextUtils.isEmpty(loginData.get("gametoken"))) {
            callback.onFail("login data lacks uid or gametoken");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("token", PlatformUtils.addSignParams(mContext, new HashMap<>(loginData)).get("sign"));
        callback.onSuccess(bundle);
    }

    protected void handleLoginAndSwitchCallbackBundle(boolean isSwitch, Bundle bundle) {
        if (isSwitch) platformCallBack.onSwitchSuccess(bundle); else platformCallBack.onLoginSuccess(bundle);
    }

    protected void handleLoginAndSwitchCallbackFail(boolean isSwitch, String msg) {
        if (isSwitch) platformCallBack.onSwitchFail(msg); else platformCallBack.onLoginFail(msg);
    }
}
