/* Stand-in for the host platform framework's callbacks (com.dalterio.msdk). */
package com.dalterio.msdk.callback;

public class SdkCallbacks {
    public interface SwitchCallback {
        void onComplete();
    }
}
