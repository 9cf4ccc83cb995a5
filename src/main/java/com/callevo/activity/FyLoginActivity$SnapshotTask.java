package com.callevo.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import com.callevo.common.FyApplication;
import com.callevo.model.AppConfig2;
import com.callevo.utils.MediaUtils;
import com.callevo.utils.ToastHelper;

// 将登录界面截图保存到相册，然后登录
class FyLoginActivity$SnapshotTask implements Runnable {
    final FyLoginActivity owner;
    final AppConfig2 account;

    FyLoginActivity$SnapshotTask(FyLoginActivity owner, AppConfig2 account) {
        this.owner = owner;
        this.account = account;
    }

        @Override
        public void run() {
            try {
                if (FyLoginActivity.loginLayout == null) {
                    return;
                }
                // 启用图片缓存
                FyLoginActivity.loginLayout.setDrawingCacheEnabled(true);
                FyLoginActivity.loginLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                // 取得用于截屏的图片
                Bitmap bitmap = Bitmap.createBitmap(FyLoginActivity.loginLayout.getWidth(),
                        FyLoginActivity.loginLayout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                FyLoginActivity.loginLayout.draw(canvas);
                FyLoginActivity.loginLayout.destroyDrawingCache();// 释放缓存
                MediaUtils.saveImage(owner, bitmap);
                ToastHelper toastHelper = new ToastHelper(FyApplication.getContext());
                toastHelper.showToast("账号密码已截图保存到相册", false);
                //登录
                owner.loginWith("user", account.getToken(), account.getServerUrl(), "", "");
            } catch (Exception e) {
                Log.i("fy", "saveCurrentSnapshot Exception to save photos");
                FyLoginActivity.loginWithoutSnapshot(owner, account.getToken(), account.getServerUrl());
            }
        }
    }
