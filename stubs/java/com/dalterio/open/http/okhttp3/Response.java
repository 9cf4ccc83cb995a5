/* Stand-in for the host platform framework's relocated HTTP library (com.dalterio.open.http): a reply's status, over OkHttp. */
package com.dalterio.open.http.okhttp3;

public class Response {
    private final int code;
    private final String message;

    public Response(okhttp3.Response response) {
        this.code = response.code();
        this.message = response.message();
    }

    public int code() { return code; }

    public String message() { return message; }
}
