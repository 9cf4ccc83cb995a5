/*
 * Shows short toasts built on a custom white-text TextView with a rounded background, placed at
 * the top or the center of the screen.
 */
package com.callevo.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.callevo.config.AppConfig;

public class ToastHelper {
    private Context context;
    private Toast toast;

    public ToastHelper(Context ctx) {
        this.context = ctx;
    }

    /**
     * Passing true for gravity puts the toast at the top; false centers it. The method returns
     * true in every case.
     */
    public boolean showToast(String str, boolean gravity) {
        toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        TextView rootView = new TextView(context);
        styleView(rootView, str, false);
        toast.setView(rootView);
        if (gravity) {
            toast.setGravity(Gravity.TOP, 0, 0);
        } else {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
        return true;
    }

    /**
     * The only caller passes false, so toasts get horizontal padding only. The background drawable
     * is found by name through AppConfig.resourceId.
     */
    private void styleView(TextView tv, String str, boolean withVerticalPadding) {
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(12.0f);
        tv.setText(str);
        tv.setTextColor(Color.parseColor("#ffffff"));
        if (withVerticalPadding) {
            tv.setPadding(50, 10, 50, 10);
        } else {
            tv.setPadding(50, 0, 50, 0);
        }
        tv.setBackgroundResource(AppConfig.resourceId(context, "callevo_shape_round_toast", "drawable"));
    }
}
