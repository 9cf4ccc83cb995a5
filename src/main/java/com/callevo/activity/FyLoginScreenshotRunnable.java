/*
 * Captures the owner's screen and saves it to the gallery. FyLoginSnapshotCallback then logs in
 * with the new account. If the capture gives no bitmap, the visitor is logged in automatically
 * with the registered name and password, so a missing picture never blocks the login.
 */
package com.callevo.activity;

import android.graphics.Bitmap;
import android.util.Log;

import com.callevo.utils.SaveScreenshotUtils;

// 截屏任务
class FyLoginScreenshotRunnable implements Runnable {
    final FyLoginRunnable outer;

    FyLoginScreenshotRunnable(FyLoginRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        Bitmap imageBitmap = SaveScreenshotUtils.captureScreen(outer.handler.owner);
        if (imageBitmap != null) {
            // The bitmap is passed with 0 as the third argument, and the callback gets this
            // runnable so it can reach the account.
            SaveScreenshotUtils.saveImageToGallery(outer.handler.owner, imageBitmap, 0, new FyLoginSnapshotCallback(this));
        } else {
            Log.i("fy", "Screenshot failed！imageBitmap is null");
            outer.handler.owner.visitorAutoLogin(outer.account.getUname(), outer.account.getPwd());
        }
    }
}
