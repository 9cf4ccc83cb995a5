/*
 * Draws the login view into a bitmap and saves it to the gallery. It then shows a tip that the
 * account and password were saved and logs in as "user" with the new account. If the view is null
 * it returns without logging in. Any exception on the way, such as Bitmap.createBitmap rejecting a
 * view that is not laid out (width or height 0), falls back to the owner's visitorAutoLogin with
 * the same credentials.
 */
package com.callevo.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import com.callevo.common.FyApplication;
import com.callevo.model.LoginMessage;
import com.callevo.utils.MediaUtils;
import com.callevo.utils.ToastHelper;

// 将登录界面截图保存到相册，然后登录
class FyLoginSnapshotTask implements Runnable {
    final FyLoginActivity owner;
    final LoginMessage account;

    FyLoginSnapshotTask(FyLoginActivity owner, LoginMessage account) {
        this.owner = owner;
        this.account = account;
    }

        @Override
        public void run() {
            try {
                if (FyLoginActivity.fy_rl_loginview == null) {
                    return;
                }
                // 启用图片缓存
                FyLoginActivity.fy_rl_loginview.setDrawingCacheEnabled(true);
                FyLoginActivity.fy_rl_loginview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                // 取得用于截屏的图片
                Bitmap bitmap = Bitmap.createBitmap(FyLoginActivity.fy_rl_loginview.getWidth(),
                        FyLoginActivity.fy_rl_loginview.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // draw renders the view onto the canvas directly, so the image comes from this
                // bitmap and not from the drawing cache turned on above.
                FyLoginActivity.fy_rl_loginview.draw(canvas);
                FyLoginActivity.fy_rl_loginview.destroyDrawingCache();// 释放缓存
                MediaUtils.saveImage(owner, bitmap);
                ToastHelper toastHelper = new ToastHelper(FyApplication.getContext());
                toastHelper.showToast("账号密码已截图保存到相册", false);
                //登录
                owner.login("user", account.getUname(), account.getPwd(), "", "");
            } catch (Exception e) {
                Log.i("fy", "saveCurrentSnapshot Exception to save photos");
                // An exception after the save (the toast or the login) also lands here, so the
                // login can be tried a second time.
                owner.visitorAutoLogin(account.getUname(), account.getPwd());
            }
        }
    }
