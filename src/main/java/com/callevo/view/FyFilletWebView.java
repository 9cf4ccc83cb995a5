/*
 * Clips a WebView's drawing to a rounded rectangle with a 10 dp corner radius; setIsTopRound keeps
 * the bottom corners square and asks for a redraw.
 */
package com.callevo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView with rounded corners: all four, or only the top two (setIsTopRound).
 */
public class FyFilletWebView extends WebView {
    private final float radius = 10 * getResources().getDisplayMetrics().density;
    private boolean isTopRound;

    public FyFilletWebView(Context context) {
        super(context);
    }

    public FyFilletWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsTopRound(boolean isTopRound) {
        this.isTopRound = isTopRound;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        float bottom = isTopRound ? 0 : radius;
        Path path = new Path();
        // The rectangle is shifted by the scroll offset because the WebView's canvas is translated
        // by it; the eight radii are x/y pairs clockwise from top-left, so at density 3 the top
        // pairs are 30 px and the bottom pairs 0 in top-round mode.
        path.addRoundRect(new RectF(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight()),
                new float[]{radius, radius, radius, radius, bottom, bottom, bottom, bottom}, Path.Direction.CW);
        // Saving and restoring keeps the clip from reaching whatever draws after this view.
        canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restore();
    }
}
