/* Stand-in for the host platform framework (com.dalterio.framework): the result of a HEAD probe. */
package com.dalterio.framework.callback;

public interface RSHttpHeadCallback {
    void onSuccess(int code, String response);

    void onFail(int code, String msg);
}
