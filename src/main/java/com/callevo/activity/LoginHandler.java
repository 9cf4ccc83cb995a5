/*
 * Main-thread dispatcher for FyLoginActivityTwo. Network callbacks, the countdown loop and the
 * popup timer post numbered messages here. Case 5 finishes the activity, 4 shows new visitor
 * credentials and starts the screenshot-then-login chain, and 3 starts the code countdown that 19
 * ticks. Cases 20, 24 and 25 report errors, and 24 also reopens the panel the user was on. Case 2
 * shows the account popup. Each case reads and writes the activity's fields directly, so it holds
 * a strong reference to it.
 */
package com.callevo.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.callevo.model.LoginMessage;
import com.callevo.model.CodeResponse;
import com.callevo.ui.UiHelper;
import com.callevo.utils.DialogManager;
import com.callevo.utils.Logger;
import com.callevo.utils.ReportHelper;
import com.callevo.utils.ThreadPoolManager;

class LoginHandler extends Handler {
    final FyLoginActivityTwo activity;

    LoginHandler(FyLoginActivityTwo activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            //进游戏
            case 5: {
                Logger.i("callevo.activity.FyLoginActivity", "登录成功");
                // Phone registration is recognised as phone mode with codeType "1", the code type
                // the server returned for registration.
                if (activity.isPhoneLogin && TextUtils.equals(activity.codeType, "1")) {
                    UiHelper.logMessage("mobile");
                    ReportHelper.report(activity, "regsuc_phone");
                }

                DialogManager.dismissLoadingDialog();
                activity.finish();
                break;
            }
            // 游客登录
            case 4: {
                ReportHelper.report(activity, "regsuc_visitor");
                DialogManager.dismissLoadingDialog();

                // The new account is shown on the credentials panel, replacing the chooser and
                // account panels.
                LoginMessage info = (LoginMessage) msg.obj;
                if(TextUtils.equals(info.getIs_reg_user(),"1")){
                    UiHelper.logMessage("visitor");
                }
                activity.visitorAccountText.setText(info.getUname());
                activity.visitorPwdText.setText(info.getPwd());
                activity.loginTypeView.setVisibility(View.GONE);
                activity.visitorAccountView.setVisibility(View.VISIBLE);
                activity.accountView.setVisibility(View.GONE);

                Logger.i("callevo.activity.FyLoginActivity", "注册成功：" + info.getUname());
                ReportHelper.report(activity, "saveAccoutPic");
                // The screenshot and delayed-login chain runs off the main thread; it ends in a
                // login with these credentials.
                ThreadPoolManager.getInstance().executeConcurrent(new ScreenshotPermissionTask(this,info));
                break;
            }
            // 获取验证码
            case 3: {
                DialogManager.dismissLoadingDialog();

                CodeResponse info = (CodeResponse) msg.obj;
                activity.showToast(info.getMessage(), false);
                //是否是注册 1  普通验证码 2
                activity.codeType = info.getCodeType();
                // Set before the loop starts so the loop's first check passes.
                activity.codeCounting = true;
                // 验证码点击计时
                activity.getCodeButton.setClickable(false);
                activity.getCodeButton.setText("60秒");
                // Posts a tick every 900 ms until codeCounting turns false, so the visible 60
                // seconds last about 54 seconds.
                ThreadPoolManager.getInstance().executeConcurrent(() -> {
                    while (activity.codeCounting) {
                        activity.loginHandler.sendEmptyMessage(19);
                        try {
                            Thread.sleep(900);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            }
            // 获取验证码出错
            case 20: {
                DialogManager.dismissLoadingDialog();
                String errorMsg = (String) msg.obj;
                Logger.e("callevo.activity.FyLoginActivity", errorMsg);
                activity.showToast(errorMsg, false);

                break;
            }
            // 登录失败
            case 24: {
                DialogManager.dismissLoadingDialog();
                String errorMsg = (String) msg.obj;
                activity.showToast(errorMsg, false);

                // Returns to the panel the user was on; failed auto-logins and one-key logins,
                // where isPhoneLogin is false, land on the account panel.
                if (activity.isPhoneLogin) {
                    activity.switchLoginType(activity, 1);
                } else {
                    activity.switchLoginType(activity, 3);
                }
                ReportHelper.report(activity, "popup");
                Logger.e("callevo.activity.FyLoginActivity", errorMsg);
                break;
            }
            // 显示错误信息
            case 25: {
                DialogManager.dismissLoadingDialog();
                String errorMsg = (String) msg.obj;
                activity.showToast(errorMsg, false);
                Logger.e("callevo.activity.FyLoginActivity", errorMsg);
                break;
            }
            case 2: {
                FyLoginActivityTwo.usernameView.getGlobalVisibleRect(activity.anchorRect);
                // Left and bottom of the username field: with left 100, right 500, top 200, bottom
                // 280, centerX 300 - 200 gives x 100 and centerY 240 + 40 gives y 280, just below
                // the field.
                int popupWidth = activity.anchorRect.centerX() - activity.anchorRect.width() / 2;
                int popupHeith = activity.anchorRect.centerY() + activity.anchorRect.height() / 2;
                // 显示PopupdWindow窗口
                activity.accountListPopup.showAtLocation(activity.accountView, Gravity.NO_GRAVITY, popupWidth, popupHeith);
                break;
            }

            // 倒计时提示
            case 19: {
                // With countdownSeconds 0 the button reads "60秒"; each tick adds one, and at 60
                // the else branch re-enables the button and stops the loop.
                if (60 - activity.countdownSeconds > 0) {
                    activity.getCodeButton.setText((60 - activity.countdownSeconds) + "秒");
                } else {
                    activity.getCodeButton.setClickable(true);
                    activity.codeCounting = false;
                    activity.getCodeButton.setText("获取验证码");
                    activity.countdownSeconds = 0;
                }
                activity.countdownSeconds++;
            }
            default: {
                break;
            }
        }
    }
}
