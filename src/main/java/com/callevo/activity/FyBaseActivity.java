package com.callevo.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;

import com.callevo.config.AppConfig;
import com.callevo.utils.FontScaleHelper;
import com.callevo.utils.Utils;
import com.callevo.view.FyFilletWebView;

/**
 * Base of the SDK's screens: handler messages and tips, and text that keeps its size whatever the
 * system's font scale. The web screens show the page of their "url" extra.
 */
public class FyBaseActivity extends Activity {

    public void sendData(int what, Object data, Handler handler) {
        Utils.sendData(what, data, handler);
    }

    public void sendHandlerMessage(int what, Object data, Handler handler) {
        sendData(what, data, handler);
    }

    public void showMsg(String msg, boolean isTop) {
        Utils.showMsg(this, msg, isTop);
    }

    public void showToast(String msg, boolean isTop) {
        showMsg(msg, isTop);
    }

    @Override
    public Resources getResources() {
        return FontScaleHelper.getResources(super.getResources());
    }

    protected void showWebPage() {
        setContentView(AppConfig.resourceId(this, "callevo_webactivity", "layout"));
        FyFilletWebView webView = findViewById(AppConfig.resourceId(this, "fy_web_activity", "id"));
        Utils.initWebView(this, webView, false, false);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
