/*
 * Saves the new visitor account as a picture, on a pool thread that is turned into a looper
 * thread. With permission it schedules a screen capture after 1 s; without it, the owner's
 * saveCurrentImage is called directly. The delay gives the screen time to show the new account
 * before it is captured.
 */
package com.callevo.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.callevo.common.FyApplication;
import com.callevo.model.LoginMessage;
import com.callevo.utils.Utils;

// 注册成功后在后台线程截图保存账号并登录
class FyLoginRunnable implements Runnable {
    final FyLoginMessageHandler handler;
    final LoginMessage account;

    FyLoginRunnable(FyLoginMessageHandler handler, LoginMessage account) {
        this.handler = handler;
        this.account = account;
    }

    @Override
    public void run() {
        // Looper.prepare lets the plain Handler below bind to this pool thread instead of the main
        // thread.
        Looper.prepare();
        Context context = FyApplication.getContext();
        if (Utils.hasPermission(context)) {
            new Handler().postDelayed(new FyLoginScreenshotRunnable(this), 1000L);
        } else {
            handler.owner.saveCurrentImage(account);
        }
        // The loop is needed for the delayed post to run, and this call returns only if the looper
        // quits.
        Looper.loop();
    }
}
