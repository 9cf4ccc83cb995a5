/*
 * WebView client for the dialog's page. It hands non-web links to other apps and refuses pages
 * with certificate errors. Half a second after a page finishes, it hides the loading indicators
 * and may show a retry view.
 */
package com.callevo.view;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.callevo.utils.Callevo_DialogUtils;

class FindpwdWebViewClient extends WebViewClient {
    final FyFindpwdDialog dialog;

    FindpwdWebViewClient(FyFindpwdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // Schemes other than http and https go to the system as a VIEW intent. Returning true
            // keeps the WebView from loading them, and the catch also returns true to swallow any
            // failure, such as no app being able to open the link.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                FyFindpwdDialog.getContext(this.dialog).startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        // The retry view appears only when the dialog is retryable or its type is 1 or 4.
        FyFindpwdDialog.getRootView(this.dialog).postDelayed(new Runnable() {
            public void run() {
                Callevo_DialogUtils.closeLoad();
                FyFindpwdDialog.getLoadingView(FindpwdWebViewClient.this.dialog).setVisibility(View.GONE);
                if (FyFindpwdDialog.isRetryable(FindpwdWebViewClient.this.dialog)
                        || FyFindpwdDialog.getType(FindpwdWebViewClient.this.dialog) == 1
                        || FyFindpwdDialog.getType(FindpwdWebViewClient.this.dialog) == 4) {
                    FyFindpwdDialog.getRetryView(FindpwdWebViewClient.this.dialog).setVisibility(View.VISIBLE);
                }
            }
        }, 500);
    }
}
