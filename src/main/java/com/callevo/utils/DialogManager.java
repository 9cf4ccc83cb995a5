/*
 * Keeps one static reference for each kind of popup, so any part of the app can show or dismiss a
 * popup without holding the dialog itself. Show methods that take no Context do nothing but log
 * until the constructor has stored one. Each show method builds a fresh dialog, stores it in its
 * field, sets whether back press and outside touch close it, and shows it; several post this work
 * to the UI thread by casting the stored Context to Activity. Dismiss methods close the stored
 * dialog only when it is non-null and showing.
 */
package com.callevo.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.callevo.config.AppConfig;
import com.callevo.view.FyAccountListDialog;
import com.callevo.view.FyExitDialog;
import com.callevo.view.FyLoginTipDialog;
import com.callevo.view.FyTipDialog;
import com.callevo.view.FyWebViewDialog;
import com.callevo.view.LoadingDialog;
import com.callevo.view.LoginActivityDialog;
import com.callevo.view.LoginActivityWebDialog;
import com.callevo.view.RealNameDialog;
import com.callevo.view.TouristInstructionsDialog;
import com.callevo.view.UpdataDialog;
import com.callevo.view.UserInfoPopup;

public class DialogManager {
    private static final String TAG = "callevo：l";
    private static Context context;
    // 检测更新弹窗
    private static UpdataDialog updateDialog;
    // 检测公告弹窗
    private static UpdataDialog noticeDialog;
    // 防沉迷认证弹窗
    public static RealNameDialog authDialog;
    // 登录提示认证弹窗
    private static FyLoginTipDialog loginTipDialog;
    // push弹窗
    private static LoginActivityWebDialog pushDialog;
    // 公告弹窗
    private static LoginActivityWebDialog announceDialog;
    // 应用切出弹窗
    private static FyExitDialog exitDialog;
    // 客户端提示弹窗
    private static FyTipDialog tipDialog;
    // 常规文字弹窗
    public static LoginActivityDialog messageDialog;
    // web打开的网页弹窗
    private static FyWebViewDialog webViewDialog;

    // loading
    private static LoadingDialog loadingDialog;

    private static TouristInstructionsDialog authTipDialog;

    /**
     * The shared static field is assigned through an instance, so the most recently constructed
     * manager's Context serves every static method; it must be an Activity for the methods that
     * call runOnUiThread, or the cast throws ClassCastException.
     */
    public DialogManager(Context context) {
        this.context = context;
        new CountdownManager(context);
    }

    /**
     * 销毁游戏切出弹窗
     */
    public static void dismissExitDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    public static void dismissMessageDialog() {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
    }

    /**
     * Unlike the other dismiss methods, this one swallows exceptions from dismiss and always
     * clears the field, so the next showLoadingDialog builds a new dialog instead of returning
     * early.
     */
    public static void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {

        } finally {
            loadingDialog = null;
        }
    }

    /**
     * 销毁push弹窗
     */
    public static void dismissPushDialog() {
        if (pushDialog != null && pushDialog.isShowing()) {
            pushDialog.dismiss();
        }
    }

    /**
     * 销毁公告弹窗
     */
    public static void dismissAnnounceDialog() {
        if (announceDialog != null && announceDialog.isShowing()) {
            announceDialog.dismiss();
        }
    }

    /**
     * 销毁登录提示认证弹窗
     */
    public static void dismissLoginTipDialog() {
        if (loginTipDialog != null && loginTipDialog.isShowing()) {
            loginTipDialog.dismiss();
        }
    }

    public static void dismissAll() {
        dismissEverything();
    }

    public static void dismissAuthDialog() {
        if (authDialog != null && authDialog.isShowing()) {
            authDialog.dismiss();
        }
    }

    /**
     * Order matters here: the two assert checks run third and fourth, so a non-null update or
     * notice dialog throws before the auth, tourist, push, announce, exit, popup, message and tip
     * dialogs are dismissed. dismissAll simply delegates to this method.
     */
    public static void dismissEverything() {
        // 销毁登录提示认证弹窗
        dismissLoginTipDialog();
        // 检查更新弹窗
        assertNoUpdateDialog();
        // 检查公告弹窗
        assertNoNoticeDialog();
        // 销毁防沉迷弹窗
        dismissAuthDialog();
        // 销毁游客认证
        dismissAuthTipDialog();
        // 销毁push弹窗
        dismissPushDialog();
        // 销毁公告弹窗
        dismissAnnounceDialog();
        // 销毁游戏切出弹窗
        dismissExitDialog();
        // 销毁用户popup弹窗
        UserInfoPopup.dismissPopup();
        // 銷毀文本对话框
        dismissMessageDialog();

        dismissTipDialog();


    }

    /**
     * 更新弹窗非空时抛出 NullPointerException
     */
    public static void assertNoUpdateDialog() {
        if (updateDialog != null) {
            throw null;
        }
    }

    public static void dismissTipDialog() {

        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * 销毁认证提示弹窗
     */
    public static void dismissAuthTipDialog() {
        if (authTipDialog != null && authTipDialog.isShowing()) {
            authTipDialog.dismiss();
        }
    }

    /**
     * 公告弹窗非空时抛出 NullPointerException
     */
    public static void assertNoNoticeDialog() {
        if (noticeDialog != null) {
            throw null;
        }
    }

    /**
     * Runs on the caller's thread and keeps no reference to the dialog, so dismissEverything
     * cannot close the account list.
     */
    public static void showAccountList() {
        if (context != null) {
            FyAccountListDialog dialog = new FyAccountListDialog(context, AppConfig.resourceId(context, "callevo_MyDialog", "style"));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            // context is null on this branch, so the log line always reads "null".
            Log.i(TAG, "" + context);
        }

    }

    /**
     * Null or empty messages are ignored. Each call replaces the stored reference, so a dialog
     * from an earlier call that is still showing can no longer be closed through
     * dismissPushDialog.
     */
    public static void showPushDialog(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pushDialog = new LoginActivityWebDialog(context, AppConfig.resourceId(context, "callevo_MyDialog", "style"), message);
                    // A message that contains the text push_new_type=4 produces a dialog that
                    // neither back press nor an outside touch can close; any other message
                    // produces a closable one.
                    if(message.contains("push_new_type=4")){
                        pushDialog.setCancelable(false);
                        pushDialog.setCanceledOnTouchOutside(false);
                    }else{
                        pushDialog.setCancelable(true);
                        pushDialog.setCanceledOnTouchOutside(true);
                    }
                    pushDialog.show();
                }
            });
        } else {
            Log.i(TAG, "" + context);
        }
    }

    /**
     * Works like showPushDialog, except that the dialog is always closable by back press and by an
     * outside touch.
     */
    public static void showAnnounceDialog(final String message) {
        if (TextUtils.isEmpty(message))
            return;
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    announceDialog = new LoginActivityWebDialog(context, AppConfig.resourceId(context, "callevo_MyDialog", "style"), message);
                    announceDialog.setCancelable(true);
                    announceDialog.setCanceledOnTouchOutside(true);
                    announceDialog.show();
                }
            });
        } else {
            Log.i(TAG, "" + context);
        }
    }


    public static void showMessage(String message) {
        showMessageDialog(message, -1, -1);
    }

    /**
     * Package-private and run on the caller's thread; the dialog can be closed by back press but
     * not by an outside touch.
     */
    static void showLoginTipDialog(String message, FyLoginTipDialog.Closedialoglistener callback) {
        if (context != null) {
            loginTipDialog = new FyLoginTipDialog(context, message, callback);
            loginTipDialog.setCancelable(true);
            loginTipDialog.setCanceledOnTouchOutside(false);
            // 设置弹窗在顶部显示
            Window window = loginTipDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.y = 50;
            window.setAttributes(params);
            window.setGravity(Gravity.TOP);

            loginTipDialog.show();
        } else {
            Log.i(TAG, "" + context);
        }
    }

    public static void showAuthDialog(String mAuthCheckInfo, RealNameDialog.RealNameCallback callback) {
        if (context != null) {
            authDialog = new RealNameDialog(context, AppConfig.resourceId(context, "callevo_MyDialog", "style"), mAuthCheckInfo, callback);
            authDialog.setCancelable(false);
            authDialog.setCanceledOnTouchOutside(false);
            authDialog.show();
            // The report is sent after show, so it is skipped if show throws.
            ReportHelper.report(context, "opupauth");
        } else {
            Log.i(TAG, "" + context);
        }
    }

    /**
     * Does nothing for an empty message. canCancel switches back-press and outside-touch closing
     * together, and the report runs inside the posted runnable after show.
     */
    public static void showAuthTipDialog(final String mAuthCheckInfo, final boolean canCancel,
                                         final TouristInstructionsDialog.TouristCallback callback) {
        if (TextUtils.isEmpty(mAuthCheckInfo))
            return;
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    authTipDialog = new TouristInstructionsDialog(context,
                            AppConfig.resourceId(context, "callevo_MyDialog", "style"),
                            mAuthCheckInfo, callback);
                    if (canCancel) {
                        authTipDialog.setCancelable(true);
                        authTipDialog.setCanceledOnTouchOutside(true);
                    } else {
                        authTipDialog.setCancelable(false);
                        authTipDialog.setCanceledOnTouchOutside(false);
                    }
                    authTipDialog.show();
                    ReportHelper.report(context, "popup_authtip");
                }
            });
        } else {
            Log.i(TAG, "" + context);
        }
    }


    /**
     * Runs on the caller's thread; the dialog can be closed both by back press and by an outside
     * touch.
     */
    public static void showExitDialog(String message) {
        if (context != null) {
            exitDialog = new FyExitDialog(context, AppConfig.resourceId(context, "callevo_MyDialog", "style"), message);
            exitDialog.setCancelable(true);
            exitDialog.setCanceledOnTouchOutside(true);
            exitDialog.show();
        } else {
            Log.i(TAG, "" + context);
        }
    }

    /**
     * Uses the parameter context rather than the stored one. It returns early while a loading
     * dialog is already showing, so repeated calls do not stack spinners. The context is cast to
     * Activity for Utils.isUseable, so a context that is not an Activity throws
     * ClassCastException.
     */
    public static void showLoadingDialog(Context context) {
        if (loadingDialog != null && loadingDialog.isShowing())
            return;

        if (context != null && Utils.isUseable((Activity) context)) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        } else {
            Log.i(TAG, "null");
        }
    }

    /**
     * Uses the passed context rather than the stored one and runs on the caller's thread; the tip
     * dialog cannot be closed by back press or by an outside touch.
     */
    public static void showTipDialog(Context context, String message, String button) {
        if (context != null) {
            tipDialog = new FyTipDialog(context, message, button);
            tipDialog.setCancelable(false);
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.show();
        } else {
            Log.i(TAG, "" + context);
        }
    }

    /**
     * The dialog is resized only when width is positive, and height is passed along unchecked;
     * showMessage passes -1 and -1, so its dialogs keep their default size.
     */
    public static void showMessageDialog(final String message, final int width, final int height) {

        if (TextUtils.isEmpty(message))
            return;

        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginActivityDialog dialog = messageDialog = new LoginActivityDialog(context,
                            AppConfig.resourceId(context, "callevo_MyDialog", "style"), message);

                    if (width > 0) {
                        dialog.adjustLayoutSize(context, width, height);
                    }

                    // A message equal to AppConfig.USERURL yields a dialog that back press and
                    // outside touch cannot close.
                    if (TextUtils.equals(AppConfig.USERURL, message)) {
                        messageDialog.setCancelable(false);
                        messageDialog.setCanceledOnTouchOutside(false);
                    } else {
                        messageDialog.setCancelable(true);
                        messageDialog.setCanceledOnTouchOutside(true);
                    }

                    messageDialog.show();
                }
            });
        } else {
            Log.i(TAG, "" + context);
        }
    }

    /**
     * Runs on the caller's thread with the passed context; the three DialogUtil calls surround
     * show in a fixed order, with focusNotAle before it and hideNavigationBar, then
     * clearFocusNotAle, after it.
     */
    public static void showWebViewDialog(Context context, String url) {
        if (context != null) {
            webViewDialog = new FyWebViewDialog(context, url);
            DialogUtil.focusNotAle(webViewDialog.getWindow());
            webViewDialog.show();
            DialogUtil.hideNavigationBar(webViewDialog.getWindow());
            DialogUtil.clearFocusNotAle(webViewDialog.getWindow());
        } else {
            Log.i(TAG, "" + context);
        }
    }

}
