/*
 * Captures the login screen showing the new visitor credentials and saves it to the gallery; the
 * save callback then logs in, and a failed capture falls back to the delayed login.
 */
package com.callevo.activity;

import android.graphics.Bitmap;
import android.util.Log;

import com.callevo.utils.SaveScreenshotUtils;

class ScreenshotTask implements Runnable {
    final ScreenshotPermissionTask permissionTask;

    ScreenshotTask(ScreenshotPermissionTask permissionTask) {
        this.permissionTask = permissionTask;
    }

    @Override
    public void run() {
        // Runs on the worker thread's looper, one second after ScreenshotPermissionTask queued it.
        Bitmap imageBitmap = SaveScreenshotUtils.captureScreen(permissionTask.handler.activity);
        if (imageBitmap!=null){
            SaveScreenshotUtils.saveImageToGallery(permissionTask.handler.activity, imageBitmap,
                    0, new ScreenshotSaveCallback(this));
        }else{
            Log.i("fy","Screenshot failed！imageBitmap is null");
            // Without an image there is no save callback to log in, so the timed login is used
            // instead.
            permissionTask.handler.activity.loginWithDelay(permissionTask.info.getUname(), permissionTask.info.getPwd());
        }
    }
}
