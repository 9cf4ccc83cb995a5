/*
 * Builds three positioned views for a one-key login screen: an account entry, an "other number"
 * text and a visitor entry. Each view carries RelativeLayout params with fixed left and top
 * margins in dp, so callers add them to a RelativeLayout. The isSmallsize flag picks one of two
 * sets of icon sizes, text sizes, margins and paddings. Every dp value is converted through
 * dpToPx.
 */
package com.callevo.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevo.config.AppConfig;

public class OneKeyViews {
    /**
     * The returned view sits at left 62 dp (small) or 77 dp (otherwise) and top 240 dp. Its icon
     * becomes a 22 dp or 19 dp square, and its text is 14 or 13.
     */
    public static View createAccountView(Context context, boolean isSmallsize) {
        View accountView = LayoutInflater.from(context).inflate(AppConfig.resourceId(context,"callevo_onekeylogin_account","layout"), null);
        TextView accountViewText = (TextView) accountView.findViewById(AppConfig.resourceId(context,"fy_tv_onekey_account","id"));
        ImageView accountViewImage = (ImageView) accountView.findViewById(AppConfig.resourceId(context,"fy_iv_onekey_account","id"));
        // The params object the ImageView already has is edited and then reapplied below, so only
        // its width and height change and its type, set by its parent, is kept.
        ViewGroup.LayoutParams imageViewParams = accountViewImage.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        if (isSmallsize){
            imageViewParams.height = (int) dpToPx(22f);
            imageViewParams.width = (int) dpToPx(22f);
            // setTextSize(float) takes sp, so text follows the user's font scale while the margins
            // and icon sizes use dp.
            accountViewText.setTextSize(14F);
            // 设置位置
            layoutParams.setMargins((int) dpToPx(62f), (int) dpToPx(240f), 0, 0);
        }else {
            imageViewParams.height = (int) dpToPx(19f);
            imageViewParams.width = (int) dpToPx(19f);
            accountViewText.setTextSize(13F);
            // 设置位置
            layoutParams.setMargins((int) dpToPx(77f), (int) dpToPx(240f), 0, 0);
        }
        accountViewImage.setLayoutParams(imageViewParams);
        // 设置位置
        accountView.setLayoutParams(layoutParams);
        return accountView;
    }

    /**
     * Builds a plain TextView in grey 0xFF838381. Small size gives 12 sp text at left 139 dp, top
     * 170 dp, with 3 dp vertical padding. Otherwise the text is 14 sp at left 136 dp, top 164 dp,
     * with 2 dp vertical padding.
     */
    public static View createOtherAccountView(Context context, boolean isSmallsize){
        TextView otherAccountView = new TextView(context);
        otherAccountView.setText("其它号码");
        otherAccountView.setTextColor(0xFF838381);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        if (isSmallsize){
            otherAccountView.setTextSize(12f);
            // 设置位置
            layoutParams.setMargins((int) dpToPx(139f), (int) dpToPx(170f), 0, 0);
            otherAccountView.setPadding(
                    (int) dpToPx(1f), (int) dpToPx(3f),
                    (int) dpToPx(1f), (int) dpToPx(3f));
        }else {
            otherAccountView.setTextSize(14f);
            // 设置位置
            layoutParams.setMargins((int) dpToPx(136f), (int) dpToPx(164f), 0, 0);
            otherAccountView.setPadding(
                    (int) dpToPx(1f), (int) dpToPx(2f),
                    (int) dpToPx(1f), (int) dpToPx(2f));
        }
        otherAccountView.setLayoutParams(layoutParams);
        return otherAccountView;
    }

    /**
     * Mirrors createAccountView with the visitor layout and ids. The left margin is 180 dp (small)
     * or 177 dp, and the top margin is 240 dp, the same top as the account view.
     */
    public static View createVisitorView(Context context, boolean isSmallsize) {
        View visitorView = LayoutInflater.from(context).inflate(AppConfig.resourceId(context,"callevo_onekeylogin_vistor","layout"), null);
        TextView visitorViewText = (TextView) visitorView.findViewById(AppConfig.resourceId(context,"fy_tv_onekey_visitor","id"));
        ImageView visitorViewImage = (ImageView) visitorView.findViewById(AppConfig.resourceId(context,"fy_iv_onekey_visitor","id"));
        ViewGroup.LayoutParams imageViewParams = visitorViewImage.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        if (isSmallsize){
            imageViewParams.height = (int) dpToPx(22f);
            imageViewParams.width = (int) dpToPx(22f);
            visitorViewText.setTextSize(14F);
            // 设置位置
            layoutParams.setMargins((int) dpToPx(180f), (int) dpToPx(240f), 0, 0);
        }else{
            imageViewParams.height = (int) dpToPx(19f);
            imageViewParams.width = (int) dpToPx(19f);
            visitorViewText.setTextSize(13F);
            // 设置位置
            layoutParams.setMargins((int) dpToPx(177f), (int) dpToPx(240f), 0, 0);
        }
        visitorViewImage.setLayoutParams(imageViewParams);
        // 设置位置
        visitorView.setLayoutParams(layoutParams);
        return visitorView;
    }

    // 将dp转换为px的函数
    public static float dpToPx(float dp) {
        // Scales by the system display density. For example, 22 dp at density 3.0 gives 66.0 px.
        // Callers truncate the result with an (int) cast, which drops fractional pixels.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                Resources.getSystem().getDisplayMetrics()
        );
    }
}
