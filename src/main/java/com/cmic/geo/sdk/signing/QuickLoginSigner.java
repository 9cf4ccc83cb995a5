package com.cmic.geo.sdk.signing;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * QuickLogin signature helper.
 *
 * <p>Uses reflection to call {@code getSignBytes()} on the
 * {@code cc.quicklogin.sdk.open.WanderTools} instance.
 * If the class or method is not available, the call silently
 * returns {@code null}.</p>
 */
public class QuickLoginSigner {

    /**
     * Returns null when WanderTools, either method or any invocation fails, or when getSignBytes
     * yields null. Every Throwable is swallowed.
     */
    public static byte[] loadSignBytes(Context context, String appId) {
        try {
            Class<?> wanderToolsClass = Class.forName("cc.quicklogin.sdk.open.WanderTools");
            Method getInstance = wanderToolsClass.getDeclaredMethod("getInstance", Context.class);
            // getInstance is invoked as a static method, so the receiver is null.
            Object instance = getInstance.invoke(null, context);
            Method getSignBytes = wanderToolsClass.getMethod("getSignBytes");
            Object result = getSignBytes.invoke(instance);
            if (result != null) {
                return (byte[]) result;
            }
        } catch (Throwable ignore) {
            // Class or method unavailable — caller handles null result.
        }
        return null;
    }
}
