/*
 * Follows the same flow as the login activity dialog without the resize and accessor methods. It
 * uses the same layout, looks up the same web view id in loadPage, calls Utils.initWebView with
 * the same flags, and then runs the base loading logic.
 */
package com.callevo.view;

import android.content.Context;
import android.view.LayoutInflater;

import com.callevo.config.AppConfig;
import com.callevo.utils.Utils;

public class LoginActivityWebDialog extends BaseWebViewDialog {
    public LoginActivityWebDialog(Context context, int theme, String url) {
        super(context, theme, url);
        contentView = LayoutInflater.from(context).inflate(AppConfig.resourceId(context, "callevo_loginactivitydialog", "layout"), null);
    }
    @Override
    protected void loadPage() {
        if (webView == null) {
            // webView是BaseWebViewDialog中的字段
            webView = (FyFilletWebView) findViewById(AppConfig.resourceId(context, "fy_web_dialog_loginactivity", "id"));
        }
        Utils.initWebView(context, webView, true, false);
        super.loadPage();
    }
}
