/* Stand-in for the host platform framework's relocated HTTP library (com.dalterio.open.http): a request in flight, over OkHttp. */
package com.dalterio.open.http.okhttp3;

public class Call {
    final okhttp3.Call call;

    public Call(okhttp3.Call call) {
        this.call = call;
    }

    public void cancel() {
        call.cancel();
    }
}
