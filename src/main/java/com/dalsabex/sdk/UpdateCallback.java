package com.dalsabex.sdk;

import com.callevo.http2.ResponseCallback;
import com.callevo.http.JSONParse;
import com.callevo.model.ApiResult;

import org.json.JSONException;

class UpdateCallback extends ResponseCallback  {
    @Override
    public void onFailure(int code, String message) {
        Dalsabex.sendData(Dalsabex.FUSIONFLAG_FAIL, "融合更新，onFailure!" + code, Dalsabex.handler);
    }

    @Override
    public void onResponse(String response) {
            if (response != null) {
                try {
                    ApiResult updateApp = (ApiResult)JSONParse.parseUpdateApp(response);
                    // Only a true result posts the update data. Otherwise the server message is
                    // shown as a long Toast through handler. A parse error is only logged.
                    if (updateApp.getResult()) {
                        Dalsabex.sendData(Dalsabex.FUSIONUPDATE_SUCCESS, updateApp, Dalsabex.handler);
                    } else {
                        Dalsabex.sendData(Dalsabex.FUSIONFLAG_FAIL, updateApp.getMessage(), Dalsabex.handler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Dalsabex.sendData(Dalsabex.FUSIONFLAG_FAIL, "融合更新，response null!", Dalsabex.handler);
            }
    }
}
