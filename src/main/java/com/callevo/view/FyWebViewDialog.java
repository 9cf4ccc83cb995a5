package com.callevo.view;

import android.content.Context;
import android.view.LayoutInflater;

import com.callevo.config.AppConfig;
import com.callevo.utils.Utils;

/**
 * A web page in a dialog, such as the user agreement and the privacy policy; the page reaches
 * the SDK through the JavaScript bridge "AndroidWebView".
 */
public class FyWebViewDialog extends BaseWebViewDialog {

    public FyWebViewDialog(Context context, String url) {
        this(context, AppConfig.resourceId(context, "callevo_MyDialog", "style"), url);
    }

    protected FyWebViewDialog(Context context, int theme, String url) {
        super(context, theme, url);
        contentView = LayoutInflater.from(context).inflate(AppConfig.resourceId(context, "callevo_webviewdialog", "layout"), null);
    }

    @Override
    protected void loadPage() {
        webView = (FyFilletWebView) contentView.findViewById(AppConfig.resourceId(context, "fy_web_dialog", "id"));
        Utils.initWebView(context, webView, true, false);
        super.loadPage();
    }
}
