/*
 * Inflates its own layout, finds and configures its web view in loadPage, and loads the URL
 * through the base class. onCreate gives the frame a drawable background. On cancel it reports
 * shut_auth and calls the callback. The callback is held in a static field, so the latest
 * constructor call decides which callback runs.
 */
package com.callevo.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.callevo.config.AppConfig;
import com.callevo.utils.ReportHelper;
import com.callevo.utils.Utils;

public class TouristInstructionsDialog extends BaseWebViewDialog {
    public static TouristCallback touristCallback;
    public TouristInstructionsDialog(Context context, int theme, String url, TouristCallback callback) {
        super(context, theme, url);
        touristCallback = callback;
        contentView = LayoutInflater.from(context).inflate(AppConfig.resourceId(context, "callevo_touristinstructionsdialog", "layout"), null);
    }

    @Override
    protected void loadPage() {
        if (webView == null) {
            // webView是BaseWebViewDialog中的字段
            webView = (FyFilletWebView) findViewById(AppConfig.resourceId(context, "fy_web_dialogtouristinstructions", "id"));
        }
        Utils.initWebView(context, webView, false, false);
        super.loadPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置弹窗的背景为圆角
        RelativeLayout rl_frameview = (RelativeLayout) findViewById(AppConfig.resourceId(context,"rl_frameview","id"));
        rl_frameview.setBackgroundResource(AppConfig.resourceId(context,"callevo_frame_topfillet","drawable"));
        // 设置弹窗的监听取消事件
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ReportHelper.report(context, "shut_auth");
                // Only a cancel reaches this code. A plain dismiss() skips both the report and the
                // callback.
                touristCallback.onCancel2(context);
            }
        });
    }

    public interface TouristCallback {
        void onCancel2(Context context);
    }
}
