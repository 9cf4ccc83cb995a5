/*
 * Routes each fusion message to the static Dalsabex step it starts. Init and pay replies go to
 * handleControl, a channel user to the server login, an update request and reply to the update
 * check and dialog, an error text to a long Toast, and exit to the game's ExitListener. It reads
 * only Dalsabex's static state, so every instance behaves alike.
 */
package com.dalsabex.sdk;

import com.dalsabex.model.Rhuser;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.callevo.model.ApiResult;

/**
 * Main-looper handler with the same dispatch as Dalsabex.handler. Each instance must be built with
 * the main looper so that the Toasts can show.
 */
class MessageHandler extends Handler {
    MessageHandler(Looper mainLooper){
        super(mainLooper);
    }

    @Override
    public void handleMessage(Message msg) {
        // Any exception in a step, such as a null exit listener or a message object of the wrong
        // type, is dropped and the message has no effect.
        try {
            switch (msg.what) {
                case Dalsabex.FUSIONINIT_SUCCESS:
                case Dalsabex.FUSIONPAY_SUCCESS:
                    Dalsabex.handleControl(msg.obj);
                    break;
                case Dalsabex.FUSIONLOGIN_SUCCESS:
                    Dalsabex.SendYsdkMessage(Dalsabex.mContext, (Rhuser)msg.obj);
                    break;
                case Dalsabex.FUSION_UPDATE:
                    Dalsabex.updateVersion();
                    break;
                case Dalsabex.FUSIONUPDATE_SUCCESS:
                    ApiResult updateApp = (ApiResult)msg.obj;
                    Dalsabex.contrastUpdate(updateApp.getIsNew(), updateApp.getToken(), updateApp.getUserId(), updateApp.getUsername());
                    break;
                case Dalsabex.FUSIONFLAG_FAIL:
                    Toast.makeText(Dalsabex.mContext, (String)msg.obj, Toast.LENGTH_LONG).show();
                    break;
                case Dalsabex.FUSIONLOGINOUT_SUCCESS:
                case Dalsabex.FUSIONLOGINOUT_FAIL:
                    Dalsabex.mexitlistener.ExitSuccess("exit");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }
}
