/*
 * Base of the request callbacks: the worker thread turns the response into T with onParseResponse,
 * then onResponse or onFailure runs on the main thread, followed by onFinally.
 */
package com.callevo.http2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

public abstract class ResponseCallback2<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract T onParseResponse(HttpResponse response);

    public abstract void onResponse(T response);

    public abstract void onFailure(int code, String errorMessage);

    public void onFinally() {
    }

    void deliverSuccess(HttpResponse response) {
        final T result = onParseResponse(response);
        MAIN.post(() -> {
            onResponse(result);
            onFinally();
        });
    }

    void deliverFailure(HttpResponse response) {
        final String message = response.exception != null ? response.exception.toString() : "HTTP " + response.responseCode;
        MAIN.post(() -> {
            onFailure(response.responseCode, message);
            onFinally();
        });
    }

    /**
     * Decodes the response as an image.
     */
    public abstract static class BitmapCallBack extends ResponseCallback2<Bitmap> {
        @Override
        public Bitmap onParseResponse(HttpResponse response) {
            return BitmapFactory.decodeStream(response.inputStream);
        }
    }
}
