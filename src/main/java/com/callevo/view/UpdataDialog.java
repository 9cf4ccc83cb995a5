package com.callevo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.callevo.config.AppConfig;

/**
 * The update dialog: the update's content (a page URL or HTML text), an update button and a
 * "next time" button, both handed to the listener. A forced update cannot be closed with Back.
 */
public class UpdataDialog extends Dialog {
    final Context context;

    public interface UpdataListener {
        void onClick(View v);
    }

    public UpdataDialog(Context context, int theme, String content, boolean forced, UpdataListener listener) {
        super(context, theme);
        this.context = context;
        View view = View.inflate(context, AppConfig.resourceId(context, "callevo_updatadialog", "layout"), null);
        WebView webView = view.findViewById(AppConfig.resourceId(context, "fy_web_updata", "id"));
        webView.setWebViewClient(new UpdataWebViewClient(this));
        if (content != null && (content.startsWith("http://") || content.startsWith("https://"))) {
            webView.loadUrl(content);
        } else {
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
        view.findViewById(AppConfig.resourceId(context, "button_updata", "id")).setOnClickListener(listener::onClick);
        view.findViewById(AppConfig.resourceId(context, "next_button_updata", "id")).setOnClickListener(listener::onClick);
        setCancelable(!forced);
        setContentView(view);
    }
}
