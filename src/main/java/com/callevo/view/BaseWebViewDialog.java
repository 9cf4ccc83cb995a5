/*
 * Shows a content view supplied by a subclass and loads a URL into a web view. Subclasses must set
 * contentView before onCreate runs, and they must assign webView, usually in an overridden
 * loadPage. onCreate calls setContentView(contentView) and then loadPage. loadPage installs a
 * client that cancels every SSL error and sends any link that is not http(s) to an external VIEW
 * intent. It then loads the URL, unless Utils.checkMemory returns true.
 */
package com.callevo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callevo.utils.Logger;
import com.callevo.utils.ToastHelper;
import com.callevo.utils.Utils;

public class BaseWebViewDialog extends Dialog {
    protected Context context;
    protected View contentView;
    protected FyFilletWebView webView;
    protected String url;
    public BaseWebViewDialog(Context context, int theme, String url) {
        super(context, theme);
        this.context = context;
        this.url = url;
    }

    protected void loadPage() {
        // With no web view assigned, nothing is configured or loaded, so subclasses set webView
        // before calling this method.
        if (webView == null) {
            return;
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent;
                try {
                    // Example: "tel:123" fails both prefix checks, so it goes to startActivity and
                    // the method returns true, and the web view never loads it. A failure to start
                    // is swallowed and also returns true.
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        context.startActivity(intent);
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } catch (Exception e) {
                    return true;
                }
            }
        });
        // The cast requires the dialog's context to be an Activity. Any other context throws
        // ClassCastException here.
        if (Utils.checkMemory((Activity)context)) {
            new ToastHelper(context).showToast("运行内存不足，无法打开页面", false);
        } else if (!TextUtils.isEmpty(url)) {
            Logger.i("callevo.view.FyBaseWebViewDialog", "正在Activity中打开网页：" + url);
            webView.loadUrl(url);
            // 刷新页面
            webView.reload();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        loadPage();
    }
}
