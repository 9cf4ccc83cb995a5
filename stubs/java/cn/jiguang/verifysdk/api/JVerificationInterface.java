/*
 * Stand-in for the carrier one-key login SDK (cn.jiguang.verifysdk). It opens no carrier page:
 * asked to log in, it answers on the main thread with a token made from the app and the request.
 */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {
    private static int requests;
    private static JVerifyUIConfig uiConfig;

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        final String token = "jv-" + context.getPackageName() + "-" + (++requests);
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(6000, token, "CM"));
    }

    public static void dismissLoginAuthActivity() {
        uiConfig = null;
    }
}
