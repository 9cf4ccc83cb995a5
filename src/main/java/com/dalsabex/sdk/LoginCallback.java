/*
 * Handles the fusion login reply without the loading dialog, Toasts, saved user or login-state
 * change that SendYsdkMessage adds. Every path ends in exactly one wrapaLoginInfo call, so the
 * game gets one login message on CALLEVO.handler.
 */
package com.dalsabex.sdk;

import android.text.TextUtils;

import com.callevo.http2.ResponseCallback;
import com.callevo.http.JSONParse;
import com.callevo.config.AppConfig;
import com.callevo.model.LoginMessage;

import org.json.JSONException;

class LoginCallback extends ResponseCallback {
    @Override
    public void onFailure(int code, String message) {
        // A transport failure gives the same empty failure as a null or unparsable reply, so the
        // game cannot tell them apart.
        Dalsabex.wrapaLoginInfo("fail", "", "", "", "", "");

    }

    @Override
    public void onResponse(String response) {
        if (response != null) {
            try {
                LoginMessage config = (LoginMessage)JSONParse.parseRegister(response);
                // Code "0" marks success. The update check is queued on handler before the
                // login result is sent to CALLEVO.handler.
                if (TextUtils.equals(config.getCode(), "0")) {
                    AppConfig.uid = config.getUid();
                    AppConfig.USERURL = config.getUserurl();
                    AppConfig.BIRTHDAY = config.getBirthday();
                    Dalsabex.handler.sendEmptyMessage(Dalsabex.FUSION_UPDATE);
                    Dalsabex.wrapaLoginInfo("success", config.getMsg(), config.getUid(),
                            config.getTime(), config.getGametoken(), config.getAuth());
                } else {
                    Dalsabex.wrapaLoginInfo("fail", config.getMsg(), "", "", "", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Dalsabex.wrapaLoginInfo("fail", "", "", "", "", "");
            }
        } else {
            Dalsabex.wrapaLoginInfo("fail", "", "", "", "", "");
        }
    }
}
