package com.callevo.activity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.callevo.common.FyApplication;
import com.callevo.model.AppConfig2;
import com.callevo.utils.Utils;

class ScreenshotPermissionTask implements Runnable{
    final LoginHandler handler;
    final AppConfig2 info;

    ScreenshotPermissionTask(LoginHandler handler, AppConfig2 info) {
        this.handler = handler;
        this.info = info;
    }

    @Override
    public void run() {
        Looper.prepare();
        if (Utils.hasPermission(FyApplication.getContext())){
            //延迟截屏
            new Handler().postDelayed(new ScreenshotTask(this), 1000);
        }else{
            Log.i("fy","You don't have permission to save photos");
            handler.activity.loginWithDelay(info.getToken(), info.getServerUrl());
        }
        Looper.loop();//调用loop()方法
    }
}
