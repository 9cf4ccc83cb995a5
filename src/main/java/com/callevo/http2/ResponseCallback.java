/*
 * Turns an HTTP response into text for ResponseCallback2<String> subclasses: onParseResponse
 * passes the response's input stream to readStream, which decodes it as UTF-8 and logs only the
 * text length.
 */
package com.callevo.http2;

import com.callevo.utils.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class ResponseCallback extends ResponseCallback2<String> {

    private static final String TAG = "callevo.http.CallBackString";

    /**
     * Reads line by line and appends "\n" after each line, so "a\r\nb" becomes "a\nb\n"; any
     * exception is logged and null is returned instead of thrown.
     */
    private static String readStream(InputStream inputStream) {
        BufferedReader in;
        String line;
        StringBuilder buffer;
        try {
            in = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            buffer = new StringBuilder();
            while ((line = in.readLine()) != null) {
                buffer.append(line + "\n");
            }
            inputStream.close();
            line = buffer.toString();
            // The response may carry passwords and tokens, so only its size is logged
            Logger.d(TAG, "POST Response => " + line.length() + " chars");
            return line;
        } catch (Exception e) {
            Logger.w(TAG, "网络请求Response流转换失败：" + e.getMessage());
            return null;
        }
    }

    @Override
    public String onParseResponse(HttpResponse response) {
        try {
            // readStream catches its own failures, so a read error reaches the caller as null
            // content.
            String content = readStream(response.inputStream);
            return content;
        } catch (Exception e) {
            throw new RuntimeException("failure");
        }
    }


}
