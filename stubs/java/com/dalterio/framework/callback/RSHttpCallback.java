/* Stand-in for the host platform framework (com.dalterio.framework): an HTTP result with its body, or a code and a message. */
package com.dalterio.framework.callback;

public interface RSHttpCallback {
    void onSuccess(String response);

    void onFail(int code, String msg);
}
