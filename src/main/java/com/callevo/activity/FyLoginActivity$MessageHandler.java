package com.callevo.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.callevo.model.AppConfig2;
import com.callevo.model.CodeResponse;
import com.callevo.ui.UiHelper;
import com.callevo.utils.DialogManager;
import com.callevo.utils.Logger;
import com.callevo.utils.ReportHelper;
import com.callevo.utils.ThreadPoolManager;

// 登录界面消息处理
class FyLoginActivity$MessageHandler extends Handler {
    final FyLoginActivity owner;

    FyLoginActivity$MessageHandler(FyLoginActivity owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    CodeResponse codeResponse = (CodeResponse) msg.obj;
                    DialogManager.dismissLoadingDialog();
                    owner.showLoginTip(codeResponse.getMessage(),false);
                    FyLoginActivity.setVerifyToken(owner,codeResponse.getToken());
                    FyLoginActivity.setCountingDown(owner,true);
                    FyLoginActivity.getCodeButton(owner).setClickable(false);
                    FyLoginActivity.getCodeButton(owner).setText("60秒");
                    ThreadPoolManager.getInstance().executeConcurrent(() -> {
                        while (FyLoginActivity.isCountingDown(owner)) {
                            FyLoginActivity.getHandler(owner).sendEmptyMessage(19);
                            try {
                                Thread.sleep(900L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case 19:
                    int second = 60 - FyLoginActivity.getCountdownTicks(owner);
                    if (second <= 0) {
                        FyLoginActivity.getCodeButton(owner).setClickable(true);
                        FyLoginActivity.setCountingDown(owner,false);
                        FyLoginActivity.getCodeButton(owner).setText("获取验证码");
                        FyLoginActivity.setCountdownTicks(owner, 0);
                    } else {
                        FyLoginActivity.getCodeButton(owner).setText((60 - FyLoginActivity.getCountdownTicks(owner)) + "秒");
                    }
                    FyLoginActivity.tickCountdown(owner);
                    break;
                case 4:
                    ReportHelper.report(owner, "regsuc_visitor");
                    DialogManager.dismissLoadingDialog();
                    AppConfig2 config2 = (AppConfig2)msg.obj;
                    if (TextUtils.equals(config2.getSdkSignature(),"1")) {
                        UiHelper.logMessage("visitor");
                    }
                    FyLoginActivity.getUserNameView(owner).setText(config2.getToken());
                    FyLoginActivity.getPasswordView(owner).setText(config2.getServerUrl());
                    FyLoginActivity.getRegisterForm(owner).setVisibility(View.GONE);
                    FyLoginActivity.getAccountForm(owner).setVisibility(View.VISIBLE);
                    FyLoginActivity.getPopupParent(owner).setVisibility(View.GONE);
                    Logger.i("callevo.activity.FyLoginActivity","注册成功："+config2.getToken());
                    // 截图
                    ReportHelper.report(owner, "saveAccoutPic");
                    ThreadPoolManager.getInstance().executeConcurrent(new FyLoginActivity$LoginRunnable(this, config2));
                    break;
                case 5:
                    Logger.i("callevo.activity.FyLoginActivity","登录成功");
                    // 先按登录方式上报 regsuc_phone
                    if (FyLoginActivity.isPhoneMode(owner)) {
                        if (TextUtils.equals(FyLoginActivity.getAccountType(owner), "1")) {
                            UiHelper.logMessage("mobile");
                            ReportHelper.report(owner, "regsuc_phone");
                        }
                    }
                    DialogManager.dismissLoadingDialog();
                    owner.finish();
                    break;
                case 24:
                    DialogManager.dismissLoadingDialog();
                    owner.showLoginTip((String)msg.obj,false);
                    if (FyLoginActivity.isPhoneMode(owner)) {
                        FyLoginActivity.goToStep(owner, owner,1);
                    } else {
                        FyLoginActivity.goToStep(owner, owner,3);
                    }
                    ReportHelper.report(owner, "popup");
                    Logger.e("callevo.activity.FyLoginActivity",(String)msg.obj);
                    break;
                case 25:
                    DialogManager.dismissLoadingDialog();
                    owner.showLoginTip((String)msg.obj,false);
                    Logger.e("callevo.activity.FyLoginActivity",(String)msg.obj);
                    break;
                case 20:
                    DialogManager.dismissLoadingDialog();
                    String toastMessage = (String)msg.obj;
                    Logger.e("callevo.activity.FyLoginActivity",toastMessage);
                    owner.showLoginTip(toastMessage,false);
                    break;
                case 2:

                    FyLoginActivity.anchorView.getGlobalVisibleRect(FyLoginActivity.getAnchorRect(owner));

                    int xOffset = FyLoginActivity.getAnchorRect(owner).centerX()-FyLoginActivity.getAnchorRect(owner).width()/2;
                    int yOffset = FyLoginActivity.getAnchorRect(owner).centerY()+FyLoginActivity.getAnchorRect(owner).height()/2;
                    FyLoginActivity.getPopupWindow(owner).showAtLocation(FyLoginActivity.getPopupParent(owner), Gravity.NO_GRAVITY, xOffset, yOffset);
                    break;
            }
        }
    }
