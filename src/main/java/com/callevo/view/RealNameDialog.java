/*
 * Inflates callevo_loginrealnamedialog, locates and configures its web view in loadPage, and loads
 * the URL through the base class. The constructor stores its callback in a static field, so the
 * callback of the most recently constructed dialog is the one used. Every dismissal reports
 * click_nextanth. A cancel also dismisses, so it reports from both listeners and then calls
 * onNext("next").
 */
package com.callevo.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.webkit.WebView;

import com.callevo.config.AppConfig;
import com.callevo.utils.ReportHelper;
import com.callevo.utils.Utils;

public class RealNameDialog extends BaseWebViewDialog {
    /**
     * This field is static, so all instances share it and each constructor call overwrites it. It
     * keeps its value after the dialog is gone.
     */
    public static RealNameCallback realNameCallback;
    public RealNameDialog(Context context, int theme, String url, RealNameCallback callback) {
        super(context, theme, url);
        realNameCallback = callback;
        contentView = LayoutInflater.from(context).inflate(AppConfig.resourceId(context, "callevo_loginrealnamedialog", "layout"), null);
    }

    @Override
    protected void loadPage() {
        if (webView == null) {
            // webView是BaseWebViewDialog中的字段
            webView = (FyFilletWebView) findViewById(AppConfig.resourceId(context, "fy_web_dialogrealname", "id"));
        }
        Utils.initWebView(context, webView, false, false);
        super.loadPage();
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置弹窗的消失监听器
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ReportHelper.report(context,"click_nextanth");
            }
        });
        // Dialog.cancel runs this listener and then dismisses, so a cancel sends click_nextanth
        // twice.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //实名认证关闭
                ReportHelper.report(context,"click_nextanth");
                realNameCallback.onNext("next");
            }
        });
    }

    public interface RealNameCallback {
        void onNext(String str);
        void onBack(String url);
    }
}
