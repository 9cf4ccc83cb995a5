/* Stand-in for the host platform framework's relocated HTTP library (com.dalterio.open.http): the reply as text, on the main thread;
 * a status outside 2xx or no reply at all goes to onError. */
package com.dalterio.open.http.okgo.callback;

import com.dalterio.open.http.okhttp3.Call;
import com.dalterio.open.http.okhttp3.Response;

public abstract class StringCallback {
    public abstract void onSuccess(String body, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }
}
