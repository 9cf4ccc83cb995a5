/*
 * Stand-in for the host platform framework's settings (com.dalterio.framework): they are read
 * once from the app's assets/dalterio_config.json, which points the framework at this machine.
 */
package com.dalterio.framework.config;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FrameworkSettings {
    private static JSONObject settings;

    public static synchronized String get(Context context, String key) {
        if (settings == null) {
            try (InputStream in = context.getAssets().open("dalterio_config.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                settings = new JSONObject(out.toString(StandardCharsets.UTF_8.name()));
            } catch (Exception e) {
                throw new IllegalStateException("framework settings: " + e.getMessage(), e);
            }
        }
        return settings.optString(key);
    }
}
