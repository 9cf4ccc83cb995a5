/*
 * Writes a bitmap as a full-quality JPEG into a subfolder of the shared Pictures directory,
 * creating that folder when it is absent, and returns the new file.
 */
package com.callevo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture as a JPEG file in the phone's Pictures folder (Pictures/yytxsdk).
 */
public class MediaUtils {

    public static File saveImage(Context context, Bitmap bitmap) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "yytxsdk");
        // mkdirs runs only when the folder is missing, and its failure becomes an IOException
        // before any file is opened.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, context.getPackageName() + "_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the stream even when compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }
}
