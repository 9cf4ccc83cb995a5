/*
 * Runs on the given looper and turns the numbered messages from the login callbacks into screen
 * changes. Code sent (3) starts a resend countdown that a pool thread drives with tick messages
 * (19). A registered visitor (4) shows the new account and hands off to a pool task that saves a
 * picture of it and then logs in. Login success (5) closes the screen. Failures (24, 25, 20)
 * dismiss the loading dialog and show the text, and message 2 places the account popup below the
 * user-name row. The countdown state (flag, countdownTicks) lives on the owner and is shared with
 * the ticking thread and the phone watcher.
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

// 登录界面消息处理
class FyLoginMessageHandler extends Handler {
    final FyLoginActivity owner;

    FyLoginMessageHandler(FyLoginActivity owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    CodeResponse codeResponse = (CodeResponse) msg.obj;
                    DialogManager.dismissLoadingDialog();
                    owner.showMsg(codeResponse.getMessage(),false);
                    // The reply's token is kept in Login_type, and case 5 later reads it to choose
                    // the "mobile" report.
                    owner.Login_type = codeResponse.getToken();
                    owner.flag = true;
                    owner.fy_bt_getphonecode.setClickable(false);
                    owner.fy_bt_getphonecode.setText("60秒");
                    // The pool thread posts a tick every 900 ms until flag turns false, either in
                    // the tick case below or in the phone watcher. It only sends messages; all
                    // view changes happen on the handler's looper.
                    ThreadPoolManager.getInstance().executeConcurrent(() -> {
                        while (owner.flag) {
                            owner.handler.sendEmptyMessage(19);
                            try {
                                Thread.sleep(900L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case 19:
                    // Worked example: the first tick has countdownTicks 0 and shows 60 again. At
                    // countdownTicks 59 the label reads 1, and the tick with countdownTicks 60
                    // gives second 0 and resets the button. That is 61 ticks, about 55 s at 900 ms
                    // each.
                    int second = 60 - owner.countdownTicks;
                    if (second <= 0) {
                        owner.fy_bt_getphonecode.setClickable(true);
                        owner.flag = false;
                        owner.fy_bt_getphonecode.setText("获取验证码");
                        owner.countdownTicks = 0;
                    } else {
                        owner.fy_bt_getphonecode.setText((60 - owner.countdownTicks) + "秒");
                        owner.countdownTicks++;
                    }
                    break;
                case 4:
                    // Visitor registration succeeded. The account and password are shown in place
                    // of the login types, and the saving and login are left to FyLoginRunnable.
                    ReportHelper.report(owner, "regsuc_visitor");
                    DialogManager.dismissLoadingDialog();
                    LoginMessage visitorMsg = (LoginMessage)msg.obj;
                    if (TextUtils.equals(visitorMsg.getIs_reg_user(),"1")) {
                        UiHelper.logMessage("visitor");
                    }
                    owner.fy_tv_visitor_account.setText(visitorMsg.getUname());
                    owner.fy_tv_visitor_pwd.setText(visitorMsg.getPwd());
                    owner.fy_ll_logintype_view.setVisibility(View.GONE);
                    owner.fy_ll_visitor_account_view.setVisibility(View.VISIBLE);
                    owner.fy_ll_accountview.setVisibility(View.GONE);
                    Logger.i("callevo.activity.FyLoginActivity","注册成功："+visitorMsg.getUname());
                    // 截图
                    ReportHelper.report(owner, "saveAccoutPic");
                    // The runnable receives this handler and reaches the screen through its owner.
                    ThreadPoolManager.getInstance().executeConcurrent(new FyLoginRunnable(this, visitorMsg));
                    break;
                case 5:
                    Logger.i("callevo.activity.FyLoginActivity","登录成功");
                    // 先按登录方式上报 regsuc_phone
                    if (owner.isPhoneLogin) {
                        // The "mobile" event and regsuc_phone are reported only for a phone login
                        // whose stored token is "1".
                        if (TextUtils.equals(owner.Login_type, "1")) {
                            UiHelper.logMessage("mobile");
                            ReportHelper.report(owner, "regsuc_phone");
                        }
                    }
                    DialogManager.dismissLoadingDialog();
                    owner.finish();
                    break;
                case 24:
                    DialogManager.dismissLoadingDialog();
                    owner.showMsg((String)msg.obj,false);
                    if (owner.isPhoneLogin) {
                        // After a login failure, the screen returns to tab 1 for a phone login and
                        // to tab 3 for any other login.
                        owner.selectTab(owner, 1);
                    } else {
                        owner.selectTab(owner, 3);
                    }
                    ReportHelper.report(owner, "popup");
                    Logger.e("callevo.activity.FyLoginActivity",(String)msg.obj);
                    break;
                // Registration failures only dismiss the dialog and show the text; the tab is left
                // unchanged.
                case 25:
                    DialogManager.dismissLoadingDialog();
                    owner.showMsg((String)msg.obj,false);
                    Logger.e("callevo.activity.FyLoginActivity",(String)msg.obj);
                    break;
                case 20:
                    DialogManager.dismissLoadingDialog();
                    String toastMessage = (String)msg.obj;
                    Logger.e("callevo.activity.FyLoginActivity",toastMessage);
                    owner.showMsg(toastMessage,false);
                    break;
                case 2:

                    FyLoginActivity.fy_rl_username.getGlobalVisibleRect(owner.mRectSrc);

                    // These give the rect's left and bottom edges. With left 100, right 500, top
                    // 200 and bottom 280, x = 300 - 200 = 100 and y = 240 + 40 = 280, so the popup
                    // opens just under the row.
                    int xOffset = owner.mRectSrc.centerX()-owner.mRectSrc.width()/2;
                    int yOffset = owner.mRectSrc.centerY()+owner.mRectSrc.height()/2;
                    owner.popupWindow.showAtLocation(owner.fy_ll_accountview, Gravity.NO_GRAVITY, xOffset, yOffset);
                    break;
            }
        }
    }
