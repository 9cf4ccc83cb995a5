/* Stand-in for the host platform framework's relocated HTTP library (com.dalterio.open.http.okgo): requests are built here and sent by
 * the served OkHttp; the result reaches the StringCallback on the main thread. */
package com.dalterio.open.http.okgo;

import android.os.Handler;
import android.os.Looper;

import com.dalterio.open.http.okgo.callback.StringCallback;
import com.dalterio.open.http.okhttp3.Call;
import com.dalterio.open.http.okhttp3.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Request get(String url) { return new Request("GET", url); }

    public static Request post(String url) { return new Request("POST", url); }

    public static Request head(String url) { return new Request("HEAD", url); }

    public static class Request {
        private final String method;
        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> params = new LinkedHashMap<>();
        private final OkHttpClient.Builder client = CLIENT.newBuilder();

        Request(String method, String url) {
            this.method = method;
            this.url = url;
        }

        public Request headers(Map<String, String> values) { headers.putAll(values); return this; }
        public Request params(Map<String, String> values) { params.putAll(values); return this; }
        public Request connTimeOut(int ms) { client.connectTimeout(ms, TimeUnit.MILLISECONDS); return this; }
        public Request readTimeOut(int ms) { client.readTimeout(ms, TimeUnit.MILLISECONDS); return this; }
        public Request writeTimeOut(int ms) { client.writeTimeout(ms, TimeUnit.MILLISECONDS); return this; }
        /**
         * Unlike OkGo, where the retry count sets how many times a failed request is tried again,
         * this stub keeps only whether the count is above zero and passes that to OkHttp's retry
         * on connection failure, so 1 and 5 behave alike.
         */
        public Request setRetryCount(int count) { client.retryOnConnectionFailure(count > 0); return this; }

        public void execute(final StringCallback callback) {
            okhttp3.Request.Builder request = new okhttp3.Request.Builder();
            headers.forEach(request::header);
            if ("POST".equals(method)) {
                FormBody.Builder form = new FormBody.Builder();
                params.forEach((k, v) -> form.add(k, v == null ? "" : v));
                request.url(url).post(form.build());
            } else {
                HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
                params.forEach(query::addQueryParameter);
                request.url(query.build()).method(method, null);
            }
            final okhttp3.Call raw = client.build().newCall(request.build());
            final Call call = new Call(raw);
            raw.enqueue(new Callback() {
                @Override
                public void onFailure(okhttp3.Call c, IOException e) {
                    MAIN.post(() -> callback.onError(call, null, e));
                }

                @Override
                public void onResponse(okhttp3.Call c, okhttp3.Response r) throws IOException {
                    final String body = r.body() != null ? r.body().string() : "";
                    final Response response = new Response(r);
                    r.close();
                    MAIN.post(() -> {
                        if (r.isSuccessful()) {
                            callback.onSuccess(body, call, response);
                        } else {
                            callback.onError(call, response, null);
                        }
                    });
                }
            });
        }
    }
}
