package com.dalsabex.sdk;

import com.callevo.http2.ResponseCallback;
import com.callevo.http.JSONParse;
import com.callevo.common.InitListener;
import com.callevo.model.InitMsg;

import org.json.JSONException;

/**
 * Init response handler. On a parsed response it stores the listener before posting, so
 * Dalsabex.initsdk finds it on the main thread. A parse error is only logged.
 */
class InitCallback extends ResponseCallback {
    final Dalsabex dalsabex;
    final InitListener listener;

    InitCallback(Dalsabex dalsabex, InitListener listener) {
        this.dalsabex = dalsabex;
        this.listener = listener;
    }

    @Override
    public void onFailure(int code, String message) {
        Dalsabex.sendData(Dalsabex.FUSIONFLAG_FAIL, "融合初始化失败，onFailure!" + code, Dalsabex.handler);
    }

    @Override
    public void onResponse(String response) {
        if (response != null) {
            try {
                InitMsg init_msg = (InitMsg)JSONParse.parseInitMsg(response);
                Dalsabex.mInitlistener = listener;
                Dalsabex.sendData(Dalsabex.FUSIONINIT_SUCCESS, init_msg, Dalsabex.handler);
            } catch (JSONException e) {
                e.printStackTrace();
                Dalsabex.sendData(Dalsabex.FUSIONFLAG_FAIL, "融合初始化失败，response解析失败!", Dalsabex.handler);
            }
        } else {
            Dalsabex.sendData(Dalsabex.FUSIONFLAG_FAIL, "融合初始化失败，response null!", Dalsabex.handler);
        }
    }
}
