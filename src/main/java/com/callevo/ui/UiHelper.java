package com.callevo.ui;

import android.app.Activity;
import android.content.Context;

public class UiHelper {

    public static void requestPermissions(Activity act) {

    }

    public static void logMessage(String message) {
    }

    public static void showNoticeDialog(Context context, String title, String content, String ok, String cancel, String url, int popbutton, String createtime, String sdkversion, boolean isforced, int autopop) {
    }

    public static void checkPermissions(Activity act){}
    public static void handlePermissionResult(String[] permissions, int[] grantResults) {}
    public static void onPermissionGranted(Activity act){}
    public static void onPermissionDenied(Activity act){}
}
