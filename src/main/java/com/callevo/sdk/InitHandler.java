/*
 * Runs init and update results on the thread of the Looper passed to the constructor.
 * InitResultCallback posts code 38 with parsed settings or 20 with an error text, and
 * UpdateCallback posts 32 with an ApiResult or 33 with an error text. This handler turns each code
 * into a toast, a call on the shared InitData, or the listener's fail or Success callback. Codes
 * 34 and 35 start the update check and the init request.
 */
package com.callevo.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.callevo.model.ApiResult;
import com.callevo.model.InitMsg;
import com.callevo.utils.FloatManager;
import com.callevo.utils.Logger;
import com.callevo.utils.ReportHelper;
import com.callevo.utils.ToastHelper;

class InitHandler extends Handler {

    /**
     * Shared with both callbacks, which post their results through this object's handler field, so
     * all of them act on the same context and listener.
     */
    final InitData initData;
    InitHandler(InitData data,Looper looper){
        super(looper);
        this.initData=data;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // sdk update request succeeded
            case 32:
                // The cast depends on UpdateCallback having put an ApiResult into msg.obj for code
                // 32; any other sender must do the same.
                ApiResult result = (ApiResult) msg.obj;
                initData.onUpdateResult(result.getIsNew(), result.getToken(), result.getUserId(), result.getUsername());
                break;

            // sdk update request failed
            case 33:
                // Update failure only shows the text and does not call the listener, so
                // initialisation is not marked as failed here.
                new ToastHelper(initData.context).showToast((String) msg.obj, false);
                break;

            // init request failed
            case 20:
                // msg.obj is cast to String, matching the error texts InitResultCallback posts for
                // code 20.
                new ToastHelper(initData.context).showToast((String) msg.obj, false);
                Logger.e("callevo.sdk.InitData", msg.obj.toString());
                // Reports "fail" to the listener after the toast and log, which ends this init
                // attempt from the caller's point of view.
                initData.listener.fail("fail");
                break;

            // init settings received
            case 38:
                // Code 38 is posted only when the parsed reply code was "0", so applySettings
                // receives settings that were already accepted.
                InitMsg set = (InitMsg) msg.obj;
                initData.applySettings(set);
                break;

            case 34:
                initData.checkUpdate();
                break;

            case 35:
                initData.requestInit();
                break;

            // init finished
            case 103:
                // The float is set up before the listener hears Success, so the caller's success
                // code runs after it exists; recent events are loaded and the toast shown
                // afterwards.
                FloatManager.initFloat();
                initData.listener.Success("success");
                ReportHelper.loadRecentEvents();
                new ToastHelper(initData.context).showToast("初始化成功", true);
                break;

            default:
                break;
        }
    }
}
