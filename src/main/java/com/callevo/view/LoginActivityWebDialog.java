package com.callevo.view;

import android.content.Context;
import android.view.LayoutInflater;

import com.callevo.config2.SdkConfig;
import com.callevo.utils.SdkUtils;

/**
 * Uses the same layout and WebView id as LoginActivityDialog, but has no getWebView or size
 * adjustment.
 */
public class LoginActivityWebDialog extends BaseWebViewDialog {
    public LoginActivityWebDialog(Context context, int theme, String url) {
        super(context, theme, url);
        contentView = LayoutInflater.from(context).inflate(SdkConfig.getResourceId(context, "callevo_loginactivitydialog", "layout"), null);
    }
    @Override
    protected void loadPage() {
        // The WebView is found once, after setContentView. Setup then runs before the base class
        // loads the url.
        if (webView == null) {
            // webView은BaseWebViewDialog안의필드
            webView = (FyFilletWebView) findViewById(SdkConfig.getResourceId(context, "fy_web_dialog_loginactivity", "id"));
        }
        SdkUtils.setupWebView(context, webView, true, false);
        super.loadPage();
    }
}
