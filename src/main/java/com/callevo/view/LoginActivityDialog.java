/*
 * Inflates callevo_loginactivitydialog, finds its web view by name in loadPage, configures it
 * through Utils.initWebView and then runs the base loading logic. Callers can also resize the
 * container around the web view and reach the web view itself.
 */
package com.callevo.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.callevo.config.AppConfig;
import com.callevo.utils.Utils;

public class LoginActivityDialog extends BaseWebViewDialog {
    public LoginActivityDialog(Context context, int theme, String url) {
        super(context, theme, url);
        contentView = LayoutInflater.from(context).inflate(AppConfig.resourceId(context, "callevo_loginactivitydialog", "layout"), null);
    }

    /**
     * Width and height are in dp and are converted with the system display metrics. For example,
     * 300 dp at density 2.0 becomes 600 px. The method works on contentView directly, so it can be
     * called before the dialog is shown.
     */
    public void adjustLayoutSize(final Context context, int width, int height) {
        RelativeLayout webViewContainer = (RelativeLayout) contentView.findViewById(AppConfig.resourceId(context, "fy_web_rl_loginactivity", "id"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        width,
                        Resources.getSystem().getDisplayMetrics()
                ),
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        height,
                        Resources.getSystem().getDisplayMetrics()
                )
        );
        webViewContainer.setLayoutParams(params);
    }

    /**
     * Returns null until loadPage has run, because webView is assigned only there.
     */
    public WebView getWebView() {
        return webView;
    }

    @Override
    protected void loadPage() {
        // findViewById searches the dialog's window, so this lookup must come after
        // setContentView, which onCreate calls before loadPage.
        if (webView == null) {
            // webView是BaseWebViewDialog中的字段
            webView = (FyFilletWebView) findViewById(AppConfig.resourceId(context, "fy_web_dialog_loginactivity", "id"));
        }
        Utils.initWebView(context, webView, true, false);
        super.loadPage();
    }
}
