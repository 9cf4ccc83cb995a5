/*
 * Cancels an enlarged system font size: when fontScale exceeds 1.01, getResources resets the given
 * Resources to a default Configuration and returns the same object.
 */
package com.callevo.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

public class FontScaleHelper {
    private static Float inverseFontScale;

    public static boolean isFontScaleEnlarged(Configuration config) {
        return config.fontScale > 1.01F;
    }

    public static Resources getResources(Resources resources) {
        Configuration config = resources.getConfiguration();

        // Computed once, from the first configuration seen; a fontScale of 1.25 stores 0.8.
        if(inverseFontScale == null)
            inverseFontScale = 1.0F / config.fontScale;

        if(FontScaleHelper.isFontScaleEnlarged(config)){
            Configuration clean = new Configuration();
            clean.setToDefaults();
            resources.updateConfiguration(clean, resources.getDisplayMetrics());
        }
        return resources;
    }
}
