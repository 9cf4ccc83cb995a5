package com.callevo.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.callevo.http2.JsonParser;
import com.callevo.http2.ResponseCallback;
import com.callevo.model.LoginResult;
import com.callevo.ui.UiHelper;
import com.callevo.utils.PreferenceHelper;

/**
 * 客户退出
 */
public class Loginout {

    /**
     * obtainMessage takes a Message from the handler's pool and sendToTarget posts it to that
     * handler's thread.
     */
    private static void sendMessage(int msgId, Object obj, Handler handler) {
        Message message = handler.obtainMessage();
        message.what = msgId;
        message.obj = obj;
        message.sendToTarget();
    }

    /**
     * 退出登录，成功时清除本地保存的sessid和token，
     * 结果以消息11（成功）或20（失败）发给handler
     */
    public static void ExitLoginout(final Context context, final Handler handler) {
        // Built before the request so the callback can clear the saved session values.
        final PreferenceHelper prefs = new PreferenceHelper(context);
        // If token is empty, fetchConfig returns without calling this callback, and the
        // handler never receives 11 or 20.
        SdkRequests.getInstance().fetchConfig(context, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // A null response is reported as failure 20 with a text message.
                if (null != response) {
                    try {
                        // parseResult is cast to LoginResult; any other type throws and is caught
                        // below.
                        LoginResult loginResult = (LoginResult) JsonParser.parseSimpleResult(response);
                        // Code "0" means success. Any other code sends 20 with the server message.
                        if (TextUtils.equals(loginResult.getCode(), "0")) {
                            prefs.putStringPref("game", "sessid", "");
                            prefs.putStringPref("game", "token", "");
                            // context must be an Activity here. Otherwise the cast throws after
                            // sessid and token are already cleared, and failure 20 is sent.
                            UiHelper.checkPermissions((Activity) context);
                            sendMessage(11, loginResult, handler);
                        } else {
                            sendMessage(20, loginResult.getMessage(), handler);
                        }
                    } catch (Exception e) {
                        // Any exception here is reported as failure 20.
                        e.printStackTrace();
                        sendMessage(20, "登出失败，response解析失败!", handler);
                    }
                } else {
                    sendMessage(20, "登出失败，response为null!", handler);
                }
            }

            @Override
            public void onFailure(int errorCode, String content) {
                // Network failure sends 20 with the error code appended to the text.
                sendMessage(20, "登出失败，onFailure!" + errorCode, handler);
            }
        });
    }

}
