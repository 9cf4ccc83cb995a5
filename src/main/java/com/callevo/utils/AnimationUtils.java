/*
 * Fades a view in or out: STATE_SHOW runs alpha 0 to 1, any other state 1 to 0, over duration
 * milliseconds.
 */
package com.callevo.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Shows or hides a view with a fade of the given length.
 */
public class AnimationUtils {

    public enum AnimationState {
        STATE_SHOW,
        STATE_HIDDEN
    }

    public static void showAndHiddenAnimation(View view, AnimationState state, long duration) {
        boolean show = state == AnimationState.STATE_SHOW;
        AlphaAnimation animation = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        // Visibility changes before the fade starts, so a hidden view leaves the layout at once.
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        view.startAnimation(animation);
    }
}
