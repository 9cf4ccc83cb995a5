/*
 * Shows a tip in the SDK's dialog style with the given title and text. Its button only dismisses
 * it, and the style, layout and view ids are all resolved by name through AppConfig.
 */
package com.callevo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.callevo.config.AppConfig;

/**
 * A tip with a title, a text and a button that closes it.
 */
public class FyTipDialog extends Dialog {

    public FyTipDialog(Context context, String title, String content) {
        super(context, AppConfig.resourceId(context, "callevo_MyDialog", "style"));
        View view = View.inflate(context, AppConfig.resourceId(context, "callevo_tipdialog", "layout"), null);
        ((TextView) view.findViewById(AppConfig.resourceId(context, "fy_tv_tiptitle", "id"))).setText(title);
        ((TextView) view.findViewById(AppConfig.resourceId(context, "fy_tv_tipcontent", "id"))).setText(content);
        // Dismissing tells no listener.
        view.findViewById(AppConfig.resourceId(context, "fy_bt_tipok", "id")).setOnClickListener(v -> dismiss());
        setContentView(view);
    }
}
