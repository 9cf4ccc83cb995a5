/*
 * Finishes the screenshot step. When the gallery save succeeds it logs in as "user" with the
 * registered name and password. onFail is not overridden, so a failed save falls back to
 * ApiListenerInfo's empty method.
 */
package com.callevo.activity;

import com.callevo.common.ApiListenerInfo;
import com.callevo.model.LoginMessage;

// 快照回调
class FyLoginSnapshotCallback extends ApiListenerInfo {
    final FyLoginScreenshotRunnable runnable;

    FyLoginSnapshotCallback(FyLoginScreenshotRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onSuccess(Object object) {
        // 保存快照成功后登录
        final FyLoginRunnable loginRunnable = runnable.outer;
        final FyLoginActivity owner = loginRunnable.handler.owner;
        final LoginMessage account = loginRunnable.account;
        // The password is read through runnable.outer, which is the same object as loginRunnable,
        // so it matches account.getPwd().
        owner.login("user", account.getUname(), runnable.outer.account.getPwd(), "", "");
    }

}
