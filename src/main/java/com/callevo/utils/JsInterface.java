/*
 * Bridges JavaScript running in the SDK's WebViews to native Android code. Page script calls each
 * @JavascriptInterface method, which logs the call and then starts an activity, opens or closes a
 * dialog through Callevo_DialogUtils, writes static fields in AppConfig, or calls a listener held
 * on CALLEVO. State is shared through statics: AppConfig settings, the CALLEVO listeners and
 * handler, the UserInfoPopup focus lock and input_type. Text entry is a round trip:
 * JavascriptOpenInput saves the input type and starts FyInputActivity, and callJsToSendInput later
 * pushes the text back into every open WebView. Many methods cast mContext to Activity, so an
 * Activity context is expected.
 */
package com.callevo.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.callevo.activity.FyCustomerServiceActivity;
import com.callevo.activity.FyGameActivity;
import com.callevo.activity.FyInputActivity;
import com.callevo.activity.FyLoginActivity;
import com.callevo.activity.FyPayActivity;
import com.callevo.common.ApiListenerInfo;
import com.callevo.common.ExitListener;
import com.callevo.common.CALLEVO;
import com.callevo.config.AppConfig;
import com.callevo.sdk.Loginout;
import com.callevo.view.FyFloatView;
import com.callevo.view.RealNameDialog;
import com.callevo.view.UserInfoPopup;
import com.callevo.view.TouristInstructionsDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class JsInterface {
    private static final String TAG = "callevo.utils.JsInterface";
    /**
     * Used to start intents and, cast to Activity, to reach the UI thread through runOnUiThread
     * and to finish the hosting screen.
     */
    Context mContext;
    private PreferenceHelper mSeference;
    /**
     * Static so that the static callJsToSendInput can send it back without an instance; every
     * instance shares it, so the most recent JavascriptOpenInput call decides its value.
     */
    private static String input_type;

    public JsInterface(Context context) {
        this.mContext = context;
        mSeference = new PreferenceHelper(context);
    }

    /**
     * Rejects the call with a toast if any argument is empty. Otherwise it stores the credentials
     * twice, in the preference helper and in AppConfig's saved map, reusing the login time held in
     * AppConfig.loginMap, and then switches account through CALLEVO.
     */
    @JavascriptInterface
    public void JavaScriptSavepassword(String name, String pwd, String id) {
        Logger.i(TAG, "JS调用：修改密码：" + name + "， id = " + id);
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(id)) {
            new ToastHelper(mContext).showToast("参数错误！", false);
            return;
        }
        // The last argument is the current TimeUtils2.time turned into a string by concatenation.
        mSeference.saveEventRecordLocal(name, pwd, id, AppConfig.loginMap.get("time"), TimeUtils2.time + "");
        AppConfig.saveMap(mContext, name, pwd, id, AppConfig.loginMap.get("time"));
        CALLEVO.switchAccount(mContext);
    }

    /**
     * A URL containing "qidian" opens inside FyCustomerServiceActivity, passed as the "url" extra.
     * Any other URL goes to an ACTION_VIEW intent. If no app handles that intent, the method
     * retries with the explicit com.android.browser activity, and if that also fails, only a stack
     * trace is printed.
     */
    @JavascriptInterface
    public void JavascriptToDown(String url) {
        Logger.i(TAG, "JS调用：下载链接：" + url);
        // An empty or null URL skips the in-app route and goes straight to the view intent.
        if (!TextUtils.isEmpty(url) && url.contains("qidian")) {
            Intent it = new Intent();
            it.putExtra("url", url);
            it.setClass(mContext, FyCustomerServiceActivity.class);
            mContext.startActivity(it);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // The explicit class name targets one particular browser package, so this fallback
            // only works where that package is installed.
            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            viewIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            try {
                mContext.startActivity(viewIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void JavascriptSwitchUser() {
        Logger.i(TAG, "JS调用：切换账号");
        // Switching needs a registered user listener; without one, a toast asks the integrator to
        // implement it and nothing is switched.
        if (CALLEVO.userlistenerinfo == null) {
            new ToastHelper(mContext).showToast("请实现切换账号接口", false);
            return;
        }
        CALLEVO.switchAccount(mContext);
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW, with no fallback browser.
     */
    @JavascriptInterface
    public void JavascriptGoToout(String weburl) {
        Logger.i(TAG, "JS调用：跳转浏览器：" + weburl);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(weburl));
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void JavascriptShare(String serverurl) {
        Logger.i(TAG, "JS调用：登录公告弹出h5分享页面：" + serverurl);
        if (mSeference == null) {
            mSeference = new PreferenceHelper(mContext);
        }
    }

    /**
     * Any announcement already shown is closed before the page at serverurl opens. An empty URL
     * leaves the current one as it is.
     */
    @JavascriptInterface
    public void JavascriptActivityDetails(String serverurl) {
        Logger.i(TAG, "JS调用：登录公告弹出活动详情页面：" + serverurl);
        if (TextUtils.isEmpty(serverurl)) return;
        Callevo_DialogUtils.closeLoginActivity();
        Callevo_DialogUtils.showLoginActivity(serverurl);

    }

    @JavascriptInterface
    public void JavascriptWXSceneTimeline(String serverurl) {
        Logger.i(TAG, "JS调用：分享微信朋友圈：" + serverurl);
    }

    @JavascriptInterface
    public void JavascriptWXSceneSession(String serverurl) {
        Logger.i(TAG, "JS调用：分享微信好友：" + serverurl);
    }

    @JavascriptInterface
    public void CopyToClipboard(String content) {
        Logger.i(TAG, "JS调用：复制剪贴板：" + content);
        // Uses the older setText form of ClipboardManager, which stores plain text.
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content);
        new ToastHelper(mContext).showToast("公众号" + content + "已复制剪切板", false);
    }

    @JavascriptInterface
    public void GoToWX(String wx) {
        Logger.i(TAG, "JS调用：跳转微信：" + wx);
        if (Utils.isWeixinAvilible(mContext)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse("weixin://");
            intent.setData(content_url);
            mContext.startActivity(intent);
        } else {
            //没安装微信
            new ToastHelper(mContext).showToast("请安装微信", false);

        }
    }

    /**
     * Needs the storage permission checked by Utils.hasPermission. The capture runs on the UI
     * thread because WebView drawing must happen there.
     */
    @JavascriptInterface
    public void JavascriptTakeQRPicture(String uid) {
        Logger.i(TAG, "JS调用：长按微信公众号截图：" + uid);
        //存储权限
        if (Utils.hasPermission(mContext)) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    // The WebView to capture is chosen by the AppConfig.sdkversion prefix: "df"
                    // uses the FyFloatView popup, and "hf" uses the floating window. Any other
                    // prefix, or a missing view, leaves bitmap null so nothing is saved.
                    if (AppConfig.sdkversion.startsWith("df")) {
                        if (FyFloatView.popWindowView != null && FyFloatView.popWindowView.getWebView() != null) {
                            bitmap = SaveScreenshotUtils.captureWebView((Activity) mContext, FyFloatView.popWindowView.getWebView());
                        }
                    } else if (AppConfig.sdkversion.startsWith("hf")) {
                        if (Callevo_DialogUtils.fyFloatingWindow != null && Callevo_DialogUtils.fyFloatingWindow.getWebView() != null) {
                            bitmap = SaveScreenshotUtils.captureWebView((Activity) mContext, Callevo_DialogUtils.fyFloatingWindow.getWebView());
                        }
                    }
                    if (null != bitmap) {
                        // The success listener is empty, so the page gets no notice that the image
                        // was saved.
                        SaveScreenshotUtils.saveImageToGallery((Activity) mContext, bitmap, 1, new ApiListenerInfo() {
                            @Override
                            public void onSuccess(Object o) {

                            }
                        });
                    }
                }
            });
        } else {
            new ToastHelper(mContext).showToast("请授权“读写手机存储”权限后使用该截图功能", false);
        }
    }

    /**
     * Reports the result to the questionnaire listener and then finishes the hosting Activity
     * whether submission passed or failed.
     */
    @JavascriptInterface
    public void JavascriptSubmitQuestionnaire(boolean result, String id) {
        Logger.i(TAG, "JS调用：提交问卷：" + result + "，id = " + id);
        if (result) {
            CALLEVO.questionnaireCallbackListener.Success(id);
        } else {
            new ToastHelper(mContext).showToast("问卷提交失败", false);
            CALLEVO.questionnaireCallbackListener.fail("问卷提交失败");
        }
        if (mContext != null) {
            ((Activity) mContext).finish();
        }
    }

    @JavascriptInterface
    public void JavascriptReturnGame() {
        Logger.i(TAG, "JS调用：用户中心、退出窗口 返回游戏");
        // The lock is set by JavascriptClosePay while a payment started from the user popup is
        // unfinished; the request is ignored so the popup stays open.
        if (UserInfoPopup.focusLocked) {
            Logger.i(TAG, "JS调用：用户中心、退出窗口 返回游戏return UserInfoPopup.focusLocked:" + UserInfoPopup.focusLocked);
            return;
        }
        if (FyFloatView.popWindowView != null) {
            UserInfoPopup.dismissPopup();
        }
        // The exit dialog and the floating window are both closed, since either one may be the
        // page that called this.
        Callevo_DialogUtils.closeExit();
        Callevo_DialogUtils.closeFloatingWindow();
    }

    /**
     * Also blocked by the focus lock. A non-empty serverurl shows the exit page on the UI thread.
     * An empty one runs the native logout-and-exit flow instead.
     */
    @JavascriptInterface
    public void JavascriptExitGame(final String serverurl) {
        Logger.i(TAG, "JS调用：退出游戏：" + serverurl);
        if (UserInfoPopup.focusLocked) {
            Logger.i(TAG, "JS调用：退出游戏：return UserInfoPopup.focusLocked:" + UserInfoPopup.focusLocked);
            return;
        }
        if (!TextUtils.isEmpty(serverurl)) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (FyFloatView.popWindowView != null) {
                        UserInfoPopup.dismissPopup();
                    }
                    Callevo_DialogUtils.showExit(serverurl);
                }
            });
        } else {
            if (CALLEVO.mExitListener == null) {
                // If the integrator registered no exit listener, a default one ends the process on
                // success and ignores failure.
                CALLEVO.mExitListener = new ExitListener() {
                    @Override
                    public void ExitSuccess(String str) {
                        System.exit(0);
                    }

                    @Override
                    public void fail(String msg) {

                    }
                };
            }
            Loginout.ExitLoginout(mContext, CALLEVO.handler);
        }
    }

    /**
     * The real-name dialog is closed before the data is examined. Empty data means the user
     * skipped: onNext("next") runs and the "click_nextanth" event is reported. Otherwise the JSON
     * fields overwrite AppConfig, onBack("realname") runs, and the birthday goes to the user
     * listener. If the JSON is malformed, the error is logged, no callback runs and the dialog
     * stays closed.
     */
    @JavascriptInterface
    public void JavascriptCloseRealname2(String data) {
        Logger.i(TAG, "JS调用：实名认证返回结果");
        Logger.d(TAG, data);
        Callevo_DialogUtils.closeRealname();
        try {
            if (TextUtils.isEmpty(data)) {
                RealNameDialog.realNameCallback.onNext("next");
                ReportHelper.report(mContext, "click_nextanth");
            } else {
                JSONObject object = new JSONObject(data);
                // optString returns "" for a missing key, so a reply such as {"mode":"1"} sets
                // mode to "1" and clears birthday, is_play and the other fields to "".
                AppConfig.BIRTHDAY = object.optString("birthday");
                AppConfig.is_play = object.optString("is_play");
                AppConfig.sinterval = object.optString("sinterval");
                AppConfig.einterval = object.optString("einterval");
                AppConfig.limitonlinetime = object.optString("onlinetime");
                AppConfig.mode = object.optString("mode");
                RealNameDialog.realNameCallback.onBack("realname");
                if (CALLEVO.userlistenerinfo != null) {
                    CALLEVO.userlistenerinfo.onRealName(AppConfig.BIRTHDAY);
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "实名认证结果解析失败：" + e.getMessage());
        }
    }

    @JavascriptInterface
    public void JavascriptCloseTouristInstructions(final String realname) {
        Logger.i(TAG, "JS调用：关闭实名认证弹出的游客说明");
        // Only "2" reopens real-name verification; any other value, null included, goes to the
        // tourist cancel callback.
        if (TextUtils.equals(realname, "2")) {
            Callevo_DialogUtils.closeTouristInstructions();
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With AppConfig.mode "1", the appended query is "&mode=1&close=0". Timing
                    // starts only once this dialog reports back through onBack.
                    Callevo_DialogUtils.showRealname(AppConfig.AUTHENTICATION + "&mode=" + AppConfig.mode + "&close=0", new RealNameDialog.RealNameCallback() {
                        @Override
                        public void onBack(String str) {
                            TimeUtils2.StartTiming();
                        }

                        @Override
                        public void onNext(String str) {

                        }
                    });
                }
            });
        } else {
            TouristInstructionsDialog.touristCallback.onCancel2(mContext);
        }
    }

    @JavascriptInterface
    public void JavascriptCloseTipDialog() {
        Logger.i(TAG, "JS调用：关闭充值提示、体验时间到达点击提示");
        // The tip dialog is closed through the same call used for the tourist instructions, and
        // the same cancel callback follows.
        Callevo_DialogUtils.closeTouristInstructions();
        TouristInstructionsDialog.touristCallback.onCancel2(mContext);
    }

    @JavascriptInterface
    public void JavascriptUserRealname(String realname) {
        Logger.i(TAG, "JS调用：用户中心实名认证返回生日：" + realname);
        // The birthday is stored even when no user listener is registered to receive it.
        AppConfig.BIRTHDAY = realname;
        if (CALLEVO.userlistenerinfo != null) {
            CALLEVO.userlistenerinfo.onRealName(realname);
        }
    }

    @JavascriptInterface
    public void JavascriptCloseFpwd() {
        Logger.i(TAG, "JS调用：关闭找回密码对话框");
        // Dismisses the dialog only if it is still showing. The login view is then made visible on
        // the UI thread, because view changes must run there.
        if (FyLoginActivity.fyFindpwdDialog != null && FyLoginActivity.fyFindpwdDialog.isShowing()) {
            FyLoginActivity.fyFindpwdDialog.dismiss();
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FyLoginActivity.fy_rl_loginview.setVisibility(View.VISIBLE);
            }
        });
    }

    @JavascriptInterface
    public void JavascriptDownload(final String uid) {
        Logger.i(TAG, "JS调用：下载游戏：" + uid);
        // uid is parsed as a URL and opened in an external app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uid));
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void JavascriptClickBanner(String uid, String is_open_browser) {
        Logger.i(TAG, "JS调用：点击banner、H5推荐游戏在当前游戏内打开：" + uid + "，外部浏览器打开：" + is_open_browser);
        // "1" sends the link to an external app. Anything else opens it in FyGameActivity with
        // is_portrait fixed to "1".
        if (TextUtils.equals(is_open_browser, "1")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uid));
            mContext.startActivity(intent);
        } else {
            Intent it = new Intent();
            it.putExtra("url", uid);
            it.putExtra("is_portrait", "1");
            it.setClass(mContext, FyGameActivity.class);
            mContext.startActivity(it);
        }
    }

    @JavascriptInterface
    public void JavascriptStartGame(final String uid, final String is_portrait) {
        Logger.i(TAG, "JS调用：开始游戏：" + uid + "，横竖屏：" + is_portrait);
        // An empty uid shows a "not yet available" toast. Otherwise is_portrait is passed to
        // FyGameActivity unchanged.
        if (TextUtils.isEmpty(uid)) {
            new ToastHelper(mContext).showToast("此功能暂未开通", false);
        } else {
            Intent it = new Intent();
            it.putExtra("url", uid);
            it.putExtra("is_portrait", is_portrait);
            it.setClass(mContext, FyGameActivity.class);
            mContext.startActivity(it);
        }
    }

    /**
     * Handles the payment page's close signal. The focus lock follows ispayfinish: "0" locks it
     * while the user popup is showing, and "1" unlocks it. Both changes run on the UI thread. For
     * example, {"paytype":"2","billno":"B","ispayfinish":"1"} unlocks, starts the order check for
     * B, stores B and then closes. {"paytype":"3","billno":"B"} only starts the check.
     */
    @JavascriptInterface
    public void JavascriptClosePay(String payparmers) {
        Logger.i(TAG, "JS调用：关闭支付页面data：" + payparmers);
        Logger.i("CheckPay", "JS调用：关闭支付页面data：" + payparmers);
        // Starting from empty strings means a parse failure leaves all three empty, which leads to
        // the plain close path below.
        String paytype = "", billno = "", ispayfinish = "";
        try {
            JSONObject object = new JSONObject(payparmers);
            paytype = object.optString("paytype");
            billno = object.optString("billno");
            ispayfinish = object.optString("ispayfinish");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "JS调用：关闭支付页面：" + billno + "，支付类型：" + paytype + "，ispayfinish：" + ispayfinish);
        Logger.i("CheckPay", "JS调用：关闭支付页面：" + billno + "，支付类型：" + paytype + "，ispayfinish：" + ispayfinish);

        if (UserInfoPopup.isShowing() && TextUtils.equals(ispayfinish, "0")) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UserInfoPopup.setFocusLocked(true);
                }
            });
        }
        if (TextUtils.equals(ispayfinish, "1")) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UserInfoPopup.setFocusLocked(false);
                }
            });
        }

        // With neither a type nor a bill number there is nothing to track: message 2 with "close"
        // goes to the SDK handler and the screen finishes.
        if (TextUtils.isEmpty(paytype) && TextUtils.isEmpty(billno)) {
            Message msg = new Message();
            msg.obj = "close";
            msg.what = 2;
            CALLEVO.handler.sendMessage(msg);
            //关闭
            ((Activity) mContext).finish();
            return;
        }
        if (!TextUtils.isEmpty(billno)) {
            Logger.i(TAG, "JavascriptClosePay CheckPay：" + billno);
            Logger.i("CheckPay", "JavascriptClosePay CheckPay：" + billno);
            OrderChecker.startCheck(billno);
        }
        // Type "3" stops after the order check and does not record billno on FyPayActivity.
        if (TextUtils.equals(paytype, "3")) {
            return;
        }
        FyPayActivity.billno = billno;

        // Only type "2" with a finished payment closes here; every other case leaves the payment
        // screen open.
        if (TextUtils.equals(paytype, "2")) {
            if (TextUtils.equals(ispayfinish, "1")) {
                Message msg = new Message();
                msg.obj = "close";
                msg.what = 2;
                CALLEVO.handler.sendMessage(msg);
                //关闭
                ((Activity) mContext).finish();
            }
        }
    }

    @JavascriptInterface
    public void JavaScriptGetBillno(String billno) {
        Logger.i(TAG, "JS调用：卓趣查单接口：" + billno);
        // Orders are reported only when AppConfig.is_check is "1" and a bill number was given.
        if (TextUtils.equals(AppConfig.is_check, "1") && !TextUtils.isEmpty(billno)) {
            OrderReporter.reportOrder(mContext, billno);
        }
    }

    //登录公告关闭
    @JavascriptInterface
    public void JavascriptCloseAnnouncement() {
        Logger.i(TAG, "JS调用：关闭公告");
        Callevo_DialogUtils.closeLoginActivity();
    }

    //登录公告跳转公告详情
    @JavascriptInterface
    public void JavascriptAnnouncementDetails(String type, String uid) {
        Logger.i(TAG, "JS调用：点击公告跳转公告详情：" + uid + "，类型：" + type);
        // Type "0" shows the details in the SDK's own dialog; any other type opens uid in an
        // external app.
        if (TextUtils.equals(type, "0")) {
            Callevo_DialogUtils.showLoginActivityDetails(uid);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uid));
            mContext.startActivity(intent);
        }
    }

    //关闭浮点窗口
    @JavascriptInterface
    public void JavascriptFloatingWindow() {
        Logger.i(TAG, "JS调用：关闭浮点窗口");
        Callevo_DialogUtils.closeFloatingWindow();
    }

    //关闭论坛窗口
    @JavascriptInterface
    public void JavascriptCloseForum() {
        Logger.i(TAG, "JS调用：关闭论坛窗口");
        ((Activity) mContext).finish();
    }

    //打开h5输入框
    @JavascriptInterface
    public void JavascriptOpenInput(String data, String inputtype) {
        // Saved so that callJsToSendInput can return the same type with the text once
        // FyInputActivity is done.
        input_type = inputtype;
        Intent intent = new Intent(mContext, FyInputActivity.class);
        intent.putExtra("et_current_content", data);
        mContext.startActivity(intent);
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are escaped first so that the ones added for quotes and line breaks are not
        // doubled again. For example, a'b becomes a\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Sends the same getInputText call to every WebView that currently exists: the real-name
     * dialog, the floating window, the find-password dialog and the float popup. With content a'b
     * and type "pwd", each receives javascript:getInputText('a\'b','pwd'). A null value comes out
     * of escapeJs as null and is written as 'null'.
     */
    public static void callJsToSendInput(String inputcontent) {
        if (Callevo_DialogUtils.fyLoginRealnameDialog != null && Callevo_DialogUtils.fyLoginRealnameDialog.getWebView() != null) {
            Callevo_DialogUtils.fyLoginRealnameDialog.getWebView().loadUrl("javascript:getInputText('" + escapeJs(inputcontent) + "','" + escapeJs(input_type) + "')");
        }
        if (Callevo_DialogUtils.fyFloatingWindow != null && Callevo_DialogUtils.fyFloatingWindow.getWebView() != null) {
            Callevo_DialogUtils.fyFloatingWindow.getWebView().loadUrl("javascript:getInputText('" + escapeJs(inputcontent) + "','" + escapeJs(input_type) + "')");
        }
        if (FyLoginActivity.fyFindpwdDialog != null && FyLoginActivity.fyFindpwdDialog.getWebView() != null) {
            FyLoginActivity.fyFindpwdDialog.getWebView().loadUrl("javascript:getInputText('" + escapeJs(inputcontent) + "','" + escapeJs(input_type) + "')");
        }
        if (FyFloatView.popWindowView != null && FyFloatView.popWindowView.getWebView() != null) {
            FyFloatView.popWindowView.getWebView().loadUrl("javascript:getInputText('" + escapeJs(inputcontent) + "','" + escapeJs(input_type) + "')");
        }
    }

    @JavascriptInterface
    public void JavascriptReportEvent(String event) {
        // Empty event names are dropped and are not reported.
        if (!TextUtils.isEmpty(event)) {
            ReportHelper.report(mContext, event);
        }
    }

}
