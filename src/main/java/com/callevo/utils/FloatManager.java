/*
 * Keeps one floating button per process and computes offsets that keep it clear of a display
 * cutout. Constructing FloatManager with an Activity stores that context in a static field and, on
 * API 28 and later, records the window's DisplayCutout whenever insets are applied. initFloat then
 * creates FyFloatView when AppConfig.sdkversion starts with "df", or FyFloatView2 when it starts
 * with "hf". showFloat, hideFloat and destroyFloat act on the view matching the same prefix, so
 * the constructor must run before initFloat and sdkversion must stay the same from init to
 * destroy. computePosition and computeClampedPosition read the stored cutout.
 */
package com.callevo.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;

import com.callevo.config.AppConfig;
import com.callevo.view.FyFloatView;
import com.callevo.view.FyFloatView2;

public class FloatManager {

    private static FyFloatView floatView;
    private static FyFloatView2 floatView2;

    /**
     * Static even though the constructor sets it, so each new instance replaces the context used
     * by views created afterwards.
     */
    private static Context context;
    private static DisplayCutout cutout;

    public FloatManager(Context context) {
        this.context = context;
        // context must be an Activity, or this cast throws.
        View decorView = ((Activity) context).getWindow().getDecorView();
        if (decorView != null) {
            // The cutout is known only after insets are dispatched to this window; until then the
            // position methods act as if there is no cutout.
            decorView.setOnApplyWindowInsetsListener((v, insets) -> {
                if (Build.VERSION.SDK_INT >= 28) {
                    cutout = insets.getDisplayCutout();
                }
                return v.onApplyWindowInsets(insets);
            });
        }
    }

    /**
     * 隐藏悬浮按钮
     */
    public static void hideFloat() {
        if (AppConfig.sdkversion.startsWith("df")) {
            if (floatView != null)
                floatView.hide();
        } else if (AppConfig.sdkversion.startsWith("hf")) {
            if (floatView2 != null)
                floatView2.hide();
        }
    }

    /**
     * 初始化悬浮按钮
     */
    public static void initFloat() {
        Log.i("fy","--HANDLER_TYPE_HIDE_LOGO--FloatManager intview");
        // An empty sdkversion defaults to "df"; a value with neither prefix creates no view.
        if (TextUtils.isEmpty(AppConfig.sdkversion)) {
            AppConfig.sdkversion = "df";
        }
        if (AppConfig.sdkversion.startsWith("df")) {
            // A view is created once and then reused. Without a stored context nothing is created,
            // and later show or hide calls do nothing.
            if (floatView == null){
                if (context != null)
                    floatView = new FyFloatView(context);
            }
        } else if (AppConfig.sdkversion.startsWith("hf")) {
            if (floatView2 == null){
                if (context != null)
                        floatView2 = new FyFloatView2(context);
            }
        }
    }



    /**
     * 显示Float悬浮按钮
     */
    public static void showFloat() {
        // The button appears only when AppConfig.userfloat is "1".
        if (!AppConfig.userfloat.equals("1")){
            return;
        }
        if (AppConfig.sdkversion.startsWith("df")) {
            if (floatView != null)
                floatView.show();
        } else if (AppConfig.sdkversion.startsWith("hf")) {
            if (floatView2 != null)
                floatView2.show();
        }
    }

    /**
     * 销毁悬浮按钮
     */
    public static void destroyFloat() {
        if (AppConfig.sdkversion.startsWith("df")) {
            if (floatView != null)
                floatView.destroy();
            // Clearing the reference lets the next initFloat create a new view.
            floatView = null;
        } else if (AppConfig.sdkversion.startsWith("hf")) {
            if (floatView2 != null)
                floatView2.destroy();
            floatView2 = null;
        }
    }

    /**
     * Places the button at the left edge at mid-height unless API 29 or later reports a cutout.
     * Example with a screen 2000 high and a left cutout from 0 to 80 with safe inset 80: the
     * result is (-80, 80), just below the cutout. With no left cutout, or one starting below 1000,
     * the result is (-80, 900).
     */
    public static Position computePosition(int screenHeight) {
        if (cutout == null) {
            return new Position(0, screenHeight / 2);
        }
        // getBoundingRectLeft exists only from API 29, so API 28 keeps the default place.
        if (Build.VERSION.SDK_INT == 28) {
            return new Position(0, screenHeight / 2);
        } else if (Build.VERSION.SDK_INT >= 29) {
            if (cutout.getBoundingRectLeft().isEmpty() || cutout.getBoundingRectLeft().top > screenHeight / 2) {
                return new Position(-cutout.getSafeInsetLeft(),
                                    screenHeight / 2 - 100);
            } else {
                return new Position(-cutout.getSafeInsetLeft(),
                                    cutout.getBoundingRectLeft().bottom);
            }
        } else {
            // 默认
            return new Position(0, screenHeight / 2);
        }
    }

    /**
     * Clamps offsetY to the range 0 to screenHeight-viewHeight. On API 29 or later it then moves a
     * view that overlaps the left cutout to whichever side of the cutout faces the middle of the
     * screen. Example: a view 100 high at 10 with a cutout from 0 to 80. Its center 60 is past the
     * cutout center 40 and 10 <= 80, and the cutout is in the top half, so the result is (-inset,
     * 80).
     */
    public static Position computeClampedPosition(int offsetY, int viewHeight, int screenHeight) {
        // 先只考虑上下边界，不考虑刘海
        if (offsetY < 0) {
            offsetY = 0;
        }
        if (offsetY + viewHeight > screenHeight) {
            offsetY = screenHeight - viewHeight;
        }

        if (cutout == null) {
            return new Position(0, offsetY);
        }

        if (Build.VERSION.SDK_INT == 28) {
            // API 28 only shifts x by the left safe inset; y is not adjusted for the cutout.
            return new Position(-cutout.getSafeInsetLeft(), offsetY);
        } else if (Build.VERSION.SDK_INT >= 29) {
            if ((offsetY + viewHeight >= cutout.getBoundingRectLeft().top) &&
                (viewHeight / 2 + offsetY <= (cutout.getBoundingRectLeft().bottom + cutout
                        .getBoundingRectLeft().top) / 2)) {
                if (cutout.getBoundingRectLeft().bottom < screenHeight / 2) {
                    return new Position(-cutout.getSafeInsetLeft(),
                                        cutout.getBoundingRectLeft().bottom);
                } else {
                    return new Position(-cutout.getSafeInsetLeft(),
                                        cutout.getBoundingRectLeft().top - viewHeight);
                }
            } else if ((viewHeight / 2 + offsetY >= (cutout.getBoundingRectLeft().bottom + cutout
                    .getBoundingRectLeft().top) / 2) &&
                       (offsetY <= cutout.getBoundingRectLeft().bottom)) {
                if (cutout.getBoundingRectLeft().top > screenHeight / 2) {
                    return new Position(-cutout.getSafeInsetLeft(),
                                        cutout.getBoundingRectLeft().top - viewHeight);
                } else {
                    return new Position(-cutout.getSafeInsetLeft(),
                                        cutout.getBoundingRectLeft().bottom);
                }
            } else {
                return new Position(-cutout.getSafeInsetLeft(), offsetY);
            }
        } else {
            // 默认
            return new Position(0, offsetY);
        }
    }

    /**
     * Holds the computed offsets: x is either zero or the negated left safe inset.
     */
    public static class Position {
        public int offsetX;
        public int offsetY;

        public Position(int offsetX, int offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }
    }
}
