/* Stand-in for the host platform framework's plain HTTP helper (com.dalterio.open.main): GET and POST with headers, over the
 * relocated HTTP library. */
package com.dalterio.open.main;

import com.dalterio.open.http.okgo.OkGo;
import com.dalterio.open.http.okgo.callback.StringCallback;
import com.dalterio.open.http.okhttp3.Call;
import com.dalterio.open.http.okhttp3.Response;

import java.util.Map;

public class OpenHttpUtils {
    private static final OpenHttpUtils INSTANCE = new OpenHttpUtils();

    public interface OpenCallBack {
        void onFail(int code, String msg);

        void onSuccess(String response);
    }

    public static OpenHttpUtils getInstance() { return INSTANCE; }

    public void get(String url, Map<String, String> params, Map<String, String> headers, OpenCallBack callBack) {
        OkGo.get(url).headers(headers).params(params).execute(adapt(callBack));
    }

    public void post(String url, Map<String, String> params, Map<String, String> headers, OpenCallBack callBack) {
        OkGo.post(url).headers(headers).params(params).execute(adapt(callBack));
    }

    private static StringCallback adapt(OpenCallBack callBack) {
        return new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                callBack.onSuccess(body);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                callBack.onFail(response != null ? response.code() : 0, response != null ? response.message() : String.valueOf(e));
            }
        };
    }
}
