/*
 * An ImageView that starts its drawable's animation when an image resource is set and stops it on
 * request. Drawables that aren't Animatable are shown still, and both calls leave them alone.
 */
package com.callevo.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a loading image and runs it while shown when the drawable is animated.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifResource(int resId) {
        setImageResource(resId);
        // The drawable is read back only after setImageResource has created it.
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    public void stopGif() {
        Drawable drawable = getDrawable();
        // With no drawable, the instanceof check fails and nothing happens.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }
}
