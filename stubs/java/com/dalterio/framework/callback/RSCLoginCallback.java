/* Stand-in for the host platform framework (com.dalterio.framework): the result of the framework's server login. */
package com.dalterio.framework.callback;

import android.os.Bundle;

public interface RSCLoginCallback {
    void onSuccess(Bundle bundle);

    void onFail(String msg);
}
