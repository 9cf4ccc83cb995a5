package com.callevo.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import com.callevo.common.ApiListenerInfo;

import java.io.File;
import java.io.IOException;

/**
 * Takes a picture of the screen or of a web view and saves it to the gallery: the file is written
 * by MediaUtils, then the media scanner adds it, and the listener gets the file's path.
 */
public class SaveScreenshotUtils {

    public static Bitmap captureScreen(Activity activity) {
        return draw(activity.getWindow().getDecorView());
    }

    public static Bitmap captureWebView(Activity activity, WebView webView) {
        return draw(webView);
    }

    /**
     * type tells what is saved: 0 the account card shown after a visitor registration, 1 a page of
     * the float's web windows. Both are saved the same way.
     */
    public static void saveImageToGallery(Activity activity, Bitmap bitmap, int type, ApiListenerInfo listener) {
        try {
            final File saved = MediaUtils.saveImage(activity, bitmap);
            new FileScanner(activity, saved, () -> listener.onSuccess(saved.getAbsolutePath()));
        } catch (IOException e) {
            Logger.e("callevo.utils.SaveScreenshotUtils", "save failed: " + e.getMessage());
            listener.onFail(e.getMessage());
        }
    }

    private static Bitmap draw(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
