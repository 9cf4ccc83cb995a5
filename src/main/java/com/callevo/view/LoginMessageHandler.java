/*
 * Handles the same outcome codes as the dialog's own handler, 5 for success and 24 for an error
 * String, on whatever looper the caller supplies; on success it only closes the dialog and loading
 * indicator, without calling UiHelper.onLogin.
 */
package com.callevo.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.callevo.utils.DialogManager;
import com.callevo.utils.Utils;

class LoginMessageHandler extends Handler {
    final FyAccountListDialog dialog;

    LoginMessageHandler(FyAccountListDialog dialog, Looper looper) {
        super(looper);
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                dialog.dismiss();
                DialogManager.dismissLoadingDialog();
                break;
            case 24:
                DialogManager.dismissLoadingDialog();
                Utils.showMsg(dialog.mContext, (String) msg.obj, false);
                break;
        }
    }
}
