/*
 * Stand-in for the channel SDK (com.jiaozi.sdk.union). No channel service is reached: login answers
 * on the main thread with a user id and a token, pay answers unpaid, and exit and logout call their
 * listeners. The lifecycle calls have nothing to do here.
 */
package com.jiaozi.sdk.union.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.UUID;

public class JzUnionSDK {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OnLogoutListener logoutListener;
    private static OnTrumpetSwitchListener trumpetSwitchListener;
    private static boolean privacyAgreed;
    private static String userId;

    public static void agreePrivacy() { privacyAgreed = true; }
    public static void onCreate(Activity activity) { }
    public static void onStart(Activity activity) { }
    public static void onStop(Activity activity) { }
    public static void onDestroy(Activity activity) { }
    public static void onResume(Activity activity) { }
    public static void onPause(Activity activity) { }
    public static void onRestart(Activity activity) { }
    public static void onNewIntent(Activity activity, Intent intent) { }
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }

    public static void setOnSdkLogoutListener(OnLogoutListener listener) { logoutListener = listener; }

    public static void setOnTrumpetSwitchListener(OnTrumpetSwitchListener listener) { trumpetSwitchListener = listener; }

    public static void login(Activity activity, OnLoginListener listener) {
        MAIN.post(() -> {
            if (!privacyAgreed) {
                listener.onLoginFailed("privacy not agreed");
                return;
            }
            String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            userId = "jz" + Integer.toHexString((androidId + activity.getPackageName()).hashCode());
            Bundle bundle = new Bundle();
            bundle.putString("key_user_id", userId);
            bundle.putString("key_token", UUID.randomUUID().toString());
            listener.onLoginSuccess(bundle);
        });
    }

    public static void logout(Activity activity) {
        userId = null;
        if (logoutListener != null) {
            MAIN.post(() -> logoutListener.onLogout(new Bundle()));
        }
    }

    public static void pay(Activity activity, PayInfo payInfo, OnPayListener listener) {
        MAIN.post(() -> listener.onPayFailed(userId == null ? "not logged in" : "unpaid: " + payInfo.getOrderId()));
    }

    public static void exitSdk(Activity activity, RoleInfo roleInfo, OnExitListener listener) {
        MAIN.post(listener::onSdkExit);
    }

    public static void reportRoleInfo(RoleInfo roleInfo) { }
}
