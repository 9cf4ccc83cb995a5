/*
 * Performs blocking GET and POST calls through HttpURLConnection. Both open the connection with
 * openConnection2, add headers, connect and pass the connection to readResponse; any exception
 * goes to handleError instead, which disconnects and returns a response holding only the
 * exception, with responseCode 0. POST also sends the cookie held in the static field and replaces
 * it with any Set-Cookie the server returns.
 */
package com.callevo.http2;

import android.content.Context;
import android.text.TextUtils;

import com.callevo.utils.PreferenceHelper;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

class HttpConnection {

    /**
     * Static, so a cookie received by one instance is sent by the next, even though RequestTask
     * makes a new instance per request; the first POST sends it empty.
     */
    private static String cookie = "";
    private static final String uuid = UUID.randomUUID().toString();
    private PreferenceHelper cookieStore;

    HttpResponse get(String url, Map<String, String> headers) {
        HttpURLConnection urlConn = null;
        try {
            urlConn = openConnection2(url, "GET");
            urlConn.setDoInput(true);
            if (headers != null && headers.size() > 0)
                setHeaders(urlConn, headers);
            urlConn.connect();
            return readResponse(urlConn);
        } catch (Exception e) {
            return handleError(urlConn, e);
        }
    }

    /**
     * http Post请求
     *
     * @param context     上下文
     * @param url         请求地址
     * @param postContent 请求参数内容
     * @param contentType 内容类型
     * @return response
     */
    HttpResponse post(Context context, String url, String postContent, String contentType, Map<String, String> headers) {

        // Created lazily because the Context is only available in post; it persists each new
        // cookie under the "Cookie"/"cookie" preference.
        if (cookieStore == null) {
            cookieStore = new PreferenceHelper(context);
        }

        HttpURLConnection urlConn = null;

        try {
            urlConn = openConnection2(url, "POST");

            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            urlConn.setUseCaches(false);
            // Redirects are not followed, so a 3xx reply comes back with its own code and
            // RequestTask delivers it as a failure.
            urlConn.setInstanceFollowRedirects(false);

            if (!TextUtils.isEmpty(contentType)) {
                urlConn.setRequestProperty("Content-Type", contentType);
            }

            if (headers != null && headers.size() > 0) {
                setHeaders(urlConn, headers);
            }
            urlConn.setRequestProperty("Cookie", cookie);

            urlConn.connect();

            // The body is written only when it is non-empty; otherwise the request goes out with
            // no content.
            if (postContent != null && !TextUtils.isEmpty(postContent)) {
                OutputStream outputStream = urlConn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                writer.write(postContent);
                writer.close();
            }
            // The cookie is read after the body is written, once the response headers are
            // available.
            String newCookie = urlConn.getHeaderField("Set-Cookie");
            if (!TextUtils.isEmpty(newCookie)) {
                cookie = newCookie;
                cookieStore.putStringPref("Cookie", "cookie", newCookie);
            }

            return readResponse(urlConn);
        } catch (Exception e) {
            return handleError(urlConn, e);
        }
    }

    private HttpURLConnection openConnection2(String url, String method) throws IOException {

        try {
            // Every call installs a fresh TLSv1.2 socket factory as the process-wide
            // HttpsURLConnection default; if setup fails, the error is only printed and the
            // previous default stays.
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // Null trust managers keep the platform's certificate validation
            sslContext.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        URL urlObj = new URL(url);
        HttpURLConnection urlConn;

        urlConn = (HttpURLConnection) urlObj.openConnection();

        // Both times are in milliseconds: 10 s to connect, 15 s per read.
        urlConn.setConnectTimeout(10000);
        urlConn.setReadTimeout(15000);
        urlConn.setRequestMethod(method);

        return urlConn;
    }

    private void setHeaders(HttpURLConnection conn, Map<String, String> headers) {
        if (headers != null)
            for (String key : headers.keySet()) {
                conn.setRequestProperty(key, headers.get(key));
            }
    }

    private HttpResponse readResponse(HttpURLConnection conn) throws IOException {
        HttpResponse response = new HttpResponse();
        response.responseCode = conn.getResponseCode();
        response.contentLength = conn.getContentLength();
        // HttpURLConnection has no input stream for status 400 and above; such replies keep their
        // code and carry the error stream.
        response.inputStream = response.responseCode >= 400 ? null : conn.getInputStream();
        response.errorStream = conn.getErrorStream();

        return response;
    }

    private HttpResponse handleError(HttpURLConnection conn, Exception e) {
        if (conn != null)
            conn.disconnect();
        e.printStackTrace();
        HttpResponse response = new HttpResponse();
        response.exception = e;
        return response;
    }

}
