/*
 * Asks the Android media scanner to index one file and reports when it is done. The constructor
 * opens a MediaScannerConnection, the connected callback scans the file's absolute path, and
 * completion disconnects before calling ScanCallback.onScanFinished.
 */
package com.callevo.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class FileScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private ScanCallback callback;
    private MediaScannerConnection connection;
    private File file;

    FileScanner(Context context, File file, ScanCallback callback) {
        this.callback = callback;
        this.file = file;
        connection = new MediaScannerConnection(context, this);
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer the type from the file extension.
        connection.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        connection.disconnect();
        callback.onScanFinished();
    }

    public interface ScanCallback {
        /**
         * 完成扫描回调
         */
        void onScanFinished();
    }
}
