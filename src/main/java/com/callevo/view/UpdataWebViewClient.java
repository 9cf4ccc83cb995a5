/*
 * Serves as the web view client for UpdataDialog. It cancels every SSL error and keeps http and
 * https links in the web view. Every other scheme goes to an external VIEW intent started from
 * dialog.context. A failure to start that intent is swallowed and still returns true, so the web
 * view never loads such a link itself.
 */
package com.callevo.view;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class UpdataWebViewClient extends WebViewClient {
    final UpdataDialog dialog;

    UpdataWebViewClient(UpdataDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view2, String url) {
        Intent intent;
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return super.shouldOverrideUrlLoading(view2, url);
            }
            intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            dialog.context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return true;
        }

    }
}
