/*
 * Runs on a thread-pool worker after a visitor registers. With storage permission it queues
 * ScreenshotTask one second later on this thread's own looper; without it, it asks the activity
 * for the delayed login with the new credentials.
 */
package com.callevo.activity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.callevo.common.FyApplication;
import com.callevo.model.LoginMessage;
import com.callevo.utils.Utils;

class ScreenshotPermissionTask implements Runnable{
    final LoginHandler handler;
    final LoginMessage info;

    ScreenshotPermissionTask(LoginHandler handler, LoginMessage info) {
        this.handler = handler;
        this.info = info;
    }

    @Override
    public void run() {
        // A Looper is prepared so the Handler below, and the one in loginWithDelay, can be created
        // on this worker thread.
        Looper.prepare();
        if (Utils.hasPermission(FyApplication.getContext())){
            //延迟截屏
            new Handler().postDelayed(new ScreenshotTask(this), 1000);
        }else{
            Log.i("fy","You don't have permission to save photos");
            handler.activity.loginWithDelay(info.getUname(), info.getPwd());
        }
        // Blocks this worker thread to deliver the delayed posts queued above.
        Looper.loop();//调用loop()方法
    }
}
