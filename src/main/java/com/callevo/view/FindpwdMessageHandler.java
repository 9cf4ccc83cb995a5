/*
 * Handler on the given looper that turns the dialog's background results into UI changes. Message
 * 3 shows a sent-code response, 4 reports a successful registration and closes the screen, 19
 * advances the resend countdown, and 20 shows a plain tip. Messages 3, 4 and 20 first close the
 * loading dialog. The countdown state (seconds, counting flag and button) lives in the dialog, and
 * this handler reads and writes it through the dialog's static accessors.
 */
package com.callevo.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.callevo.model.CodeResponse;
import com.callevo.ui.UiHelper;
import com.callevo.utils.Callevo_DialogUtils;
import com.callevo.utils.ReportHelper;
import com.callevo.utils.Utils;

class FindpwdMessageHandler extends Handler {

    final FyFindpwdDialog dialog;

    FindpwdMessageHandler(FyFindpwdDialog dialog, Looper looper) {
        super(looper);
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                Callevo_DialogUtils.closeLoad();
                CodeResponse codeResponse = (CodeResponse) msg.obj;
                Utils.showMsg(FyFindpwdDialog.getContext(this.dialog),
                        codeResponse.getMessage(), false);
                break;
            case 4:
                // Types 2 and 3 pick the report event; any other type reports nothing but still
                // closes the screen.
                if (FyFindpwdDialog.getType(this.dialog) == 2) {
                    UiHelper.logMessage("user");
                    ReportHelper.report(FyFindpwdDialog.getContext(this.dialog), "regsuc_account");
                } else if (FyFindpwdDialog.getType(this.dialog) == 3) {
                    UiHelper.logMessage("mobile");
                    ReportHelper.report(FyFindpwdDialog.getContext(this.dialog), "regsuc_phone");
                }
                Callevo_DialogUtils.closeLoad();

                if (FyFindpwdDialog.getContext(this.dialog) != null) {
                    ((Activity) FyFindpwdDialog.getContext(this.dialog)).finish();
                }
                break;
            case 19:
                // One countdown tick: re-enable the button once 60 seconds have passed
                if (60 - FyFindpwdDialog.getSeconds(this.dialog) == 0) {
                    FyFindpwdDialog.getCountdownButton(this.dialog).setClickable(true);
                    FyFindpwdDialog.setCountingDown(this.dialog, false);
                    FyFindpwdDialog.getCountdownButton(this.dialog).setText("获取验证码");
                    FyFindpwdDialog.setSeconds(this.dialog, 0);
                } else {
                    FyFindpwdDialog.getCountdownButton(this.dialog)
                            .setText((60 - FyFindpwdDialog.getSeconds(this.dialog)) + "秒");
                }
                FyFindpwdDialog.incrementSeconds(this.dialog);
                break;
            case 20:
                Callevo_DialogUtils.closeLoad();
                String tip = (String) msg.obj;
                Utils.showMsg(FyFindpwdDialog.getContext(this.dialog), tip, false);
                break;
        }
    }
}
