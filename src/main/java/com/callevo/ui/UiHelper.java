package com.callevo.ui;

import android.app.Activity;
import android.content.Context;

import com.callevo.model.RoleExtData;
import com.callevo.utils.Logger;

/**
 * The SDK's hooks for ad and attribution services: registration, login, role and lifecycle
 * events, permission results, and the paid-order notice. No such service is bundled with this SDK:
 * the paid-order notice is logged, and the other hooks do nothing.
 */
public class UiHelper {

    public static void requestPermissions(Activity act) {

    }

    public static void logMessage(String message) {
    }

    public static void showNoticeDialog(Context context, String title, String content, String ok, String cancel, String url, int popbutton, String createtime, String sdkversion, boolean isforced, int autopop) {
        Logger.i("callevo.ui.UiHelper", title + ": order " + content + ", " + ok + ", " + sdkversion + url + ", " + createtime);
    }

    public static void checkPermissions(Activity act){}
    public static void handlePermissionResult(String[] permissions, int[] grantResults) {}
    public static void onPermissionGranted(Activity act){}
    public static void onPermissionDenied(Activity act){}
    public static void onLogin(Activity act, String type) {}
    public static void onReportRole(Activity act, RoleExtData data) {}
    public static void onResume(Activity act) {}
    public static void onPause(Activity act) {}
    public static void onDestroy(Activity act) {}
}
