/*
 * Shows a user-center page in a full-height PopupWindow at the left of an Activity's decor view,
 * with a loading GIF that hides once a page finishes. The popup and its context are static, so
 * dismissPopup, isShowing and setFocusLocked act on the most recently shown popup. Links are
 * routed by scheme: payment schemes also lock focus, and http(s) stays in the web view. On
 * dismiss, after 500 ms and only if AppConfig.isShow is set, focus is unlocked, the float
 * reappears and pending orders are checked.
 */
package com.callevo.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.callevo.config.AppConfig;
import com.callevo.utils.FloatManager;
import com.callevo.utils.Logger;
import com.callevo.utils.OrderChecker;
import com.callevo.utils.ReportHelper;
import com.callevo.utils.Utils;
import com.callevo.utils.ToastHelper;

/**
 * 用户中心界面，使用webview加载页面
 */
public class UserInfoPopup {
    private FyFilletWebView webView;
    /**
     * This field is static, so only one popup is tracked at a time and each call to show replaces
     * it.
     */
    private static PopupWindow popupWindow;
    private static Context context;
    /**
     * setFocusLocked sets this flag and the delayed dismiss handler clears it. setFocusLocked
     * changes it only while a popup is showing.
     */
    public static boolean focusLocked = false;

    private GifImageView loadingGif;
    private Animation exitAnimation;

    /**
     * Posts the dismiss to the UI thread of the stored context, which must be an Activity. When no
     * popup exists or it is not showing, the method returns without posting anything.
     */
    public static void dismissPopup() {
        if (popupWindow == null || !popupWindow.isShowing()) {
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * The context must be an Activity, because it is cast for showAtLocation and by the static
     * helpers. The window is shown first, then the dismiss listener and web view are set up, and
     * the URL is loaded last.
     */
    void show(Context context, String url) {
        UserInfoPopup.context = context;

        // 引入布局
        View customView = LayoutInflater.from(context)
                .inflate(AppConfig.resourceId(context, "callevo_userinfodialog", "layout"), null);

        exitAnimation = AnimationUtils.loadAnimation(context, AppConfig.resourceId(context, "callevo_view_out", "anim"));
        loadingGif = customView.findViewById(AppConfig.resourceId(context, "gif", "id"));
        loadingGif.setGifResource(AppConfig.resourceId(context, "callevo_loading", "drawable"));
        loadingGif.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // 引入布局后创建弹窗
        popupWindow = new PopupWindow(customView);

        // 设置软键盘模式
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // 设置宽度
        // 如果是竖屏，宽度占满屏幕
        if (Utils.isScreenOriatationPortrait(context)) {
            popupWindow.setWidth(Utils.getScreenWidth(context));
        } else {// 否则，宽度为屏幕宽度的一半-200
            // Landscape example: a 2400 px wide screen gives 2400 / 2 - 200 = 1000 px.
            popupWindow.setWidth(Utils.getScreenWidth(context) / 2 - 200);
        }

        // 设置高度
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(AppConfig.resourceId(context, "callevo_popwindowAnimation", "style"));
        // 设置外部不可点击
        popupWindow.setOutsideTouchable(false);
        // 设置可以获得焦点
        popupWindow.setFocusable(true);
        // 设置透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);
        // With clipping disabled, the popup window may extend beyond the screen bounds.
        popupWindow.setClippingEnabled(false);
        // 显示弹窗
        Activity activity = (Activity) context;
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT, 0, 0);
        //添加消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // new Handler() binds to the looper of the thread that dismissed the popup. The
                // follow-up runs 500 ms later and only when AppConfig.isShow is true at that
                // moment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AppConfig.isShow) {
                            UserInfoPopup.focusLocked = false;
                            FloatManager.showFloat();
                            Logger.i("CheckPay", "userInfoPopWindow onDismiss：");
                            OrderChecker.checkPendingOrders();
                        }
                    }
                }, 500L);
            }
        });

        if (webView == null) {
            webView = customView.findViewById(AppConfig.resourceId(context, "fy_wb_userinfo", "id"));
            // 初始化工作最重要的一环，主要是webview的设置
            Utils.initWebView(context, webView, true, false);
            // 设置加载链接监听器
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // This runs on every page finish, but hideLoading acts only while the GIF is
                    // visible, so only the first finish hides it.
                    hideLoading();
                }

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    Intent intent;
                    if (url.startsWith("mqqwpa://") || url.startsWith("mqqapi://")) {
                        // 处理QQ链接（QQ聊天和用户信息）
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        } else {
                            Utils.showMsg(context, "请安装QQ", false);
                        }
                    } else if (url.startsWith("intent://") || url.startsWith("alipays://")) {
                        //进入支付
                        try {
                            // Clearing the parsed component and selector and adding BROWSABLE
                            // makes the system resolve the intent by its action, data and
                            // categories alone.
                            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory("android.intent.category.BROWSABLE");
                            intent.setComponent(null);
                            intent.setSelector(null);
                            ((Activity) context).startActivityIfNeeded(intent, -1);
                            // Focus is locked only if starting the intent did not throw, while the
                            // jumppay report below runs in either case.
                            setFocusLocked(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ReportHelper.report(context, "jumppay");
                    } else if (url.startsWith("weixin://")) {
                        try {
                            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            // The intent is started from the web view's own context. If it fails,
                            // for example because no app handles the scheme, a toast is shown and
                            // both the focus lock and the report are skipped.
                            webView.getContext().startActivity(intent);
                            setFocusLocked(true);
                            ReportHelper.report(context, "jumppay");
                        } catch (Exception e) {
                            new ToastHelper(context).showToast("请安装微信", false);
                            e.printStackTrace();
                        }
                        return true;
                    } else if (url.startsWith("weixin://") || url.startsWith("http:") || url.startsWith("https:")) {
                        // Links starting with http: or https: defer to the default client and load
                        // inside the web view.
                        return super.shouldOverrideUrlLoading(webView, url);
                    } else {
                        // Any other scheme goes to a VIEW intent. If nothing handles it, the
                        // exception is printed and the link is still consumed by the return true
                        // below.
                        intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
            });

        }

        // When Utils.checkMemory returns true, a toast is shown and no page loads, so the loading
        // GIF stays visible. An empty or null url also loads nothing.
        if (Utils.checkMemory(activity)) {
            // 内存不足检测
            new ToastHelper(context).showToast("运行内存不足，无法打开页面", false);
        } else if (!TextUtils.isEmpty(url)) {
            // 加载页面
            webView.loadUrl(url);
        }
    }

    public WebView getWebView() {
        return this.webView;
    }

    /**
     * The exit animation plays on the GIF after it is set to GONE. The visibility check makes
     * repeated calls do nothing.
     */
    public void hideLoading() {
        if (loadingGif == null) {
            return;
        }
        if (loadingGif.getVisibility() == View.VISIBLE) {
            loadingGif.stopGif();
            loadingGif.setVisibility(View.GONE);
            loadingGif.startAnimation(exitAnimation);
        }
    }

    public static boolean isShowing() {
        return (popupWindow != null) && popupWindow.isShowing();
    }

    /**
     * This has no effect unless a popup is showing. Locking makes the popup non-focusable, and
     * update() applies that to the window already shown, so the popup stops taking input focus.
     * Unlocking makes it focusable again.
     */
    public static void setFocusLocked(boolean isLocked) {
        if (!isShowing())
            return;
        focusLocked = isLocked;
        popupWindow.setFocusable(!isLocked);
        popupWindow.update();
    }

}
