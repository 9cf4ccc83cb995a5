package com.dalsabex.sdk;

import android.text.TextUtils;

import com.callevo.http2.ResponseCallback;
import com.callevo.http2.JsonParser;
import com.callevo.config.AppConfig;
import com.callevo.model.AppConfig2;

import org.json.JSONException;

class LoginCallback extends ResponseCallback {
    @Override
    public void onFailure(int code, String message) {
        Dalsabex.wrapaLoginInfo("fail", "", "", "", "", "");

    }

    @Override
    public void onResponse(String response) {
        if (response != null) {
            try {
                AppConfig2 config = (AppConfig2)JsonParser.parseUserInfo(response);
                // getAppId "0" marks success. The update check is queued on handlerl before the
                // login result is sent to CALLEVO.handler. The result's uid, time, token and auth
                // come from channel id, package name, sign and timestamp, in that order.
                if (TextUtils.equals(config.getAppId(), "0")) {
                    AppConfig.uid = config.getChannelId();
                    AppConfig.USERURL = config.getRoleId();
                    AppConfig.BIRTHDAY = config.getNonce();
                    Dalsabex.handlerl.sendEmptyMessage(Dalsabex.FUSION_UPDATE);
                    Dalsabex.wrapaLoginInfo("success", config.getAppKey(), config.getChannelId(),
                            config.getPackageName(), config.getSign(), config.getTimestamp());
                } else {
                    Dalsabex.wrapaLoginInfo("fail", config.getAppKey(), "", "", "", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Dalsabex.wrapaLoginInfo("fail", "", "", "", "", "");
        }
    }
}
