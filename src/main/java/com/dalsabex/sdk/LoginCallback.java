package com.dalsabex.sdk;

import android.text.TextUtils;

import com.callevo.net.ResponseCallback;
import com.callevo.net.JsonParser;
import com.callevo.config2.SdkConfig;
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
                AppConfig2 config = (AppConfig2)JsonParser.parseAppConfig(response);
                // getAppId "0" marks success. The update check is queued on handlerl before the
                // login result is sent to CALLEVO.handler. The result's uid, time, token and auth
                // come from channel id, package name, sign and timestamp, in that order.
                if (TextUtils.equals(config.getAppId(), "0")) {
                    SdkConfig.channelId = config.getChannelId();
                    SdkConfig.productId = config.getRoleId();
                    SdkConfig.notifyUrl = config.getNonce();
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
