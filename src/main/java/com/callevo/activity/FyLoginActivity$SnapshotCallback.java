package com.callevo.activity;

import com.callevo.common.ApiListenerInfo;
import com.callevo.model.LoginMessage;

// 快照回调
class FyLoginActivity$SnapshotCallback extends ApiListenerInfo {
    final FyLoginActivity$ScreenshotRunnable runnable;

    FyLoginActivity$SnapshotCallback(FyLoginActivity$ScreenshotRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onSuccess(Object object) {
        // 保存快照成功后登录
        final FyLoginActivity$LoginRunnable loginRunnable = runnable.outer;
        final FyLoginActivity owner = loginRunnable.handler.owner;
        final LoginMessage account = loginRunnable.account;
        owner.login("user", account.getUname(), runnable.outer.account.getPwd(), "", "");
    }

}
