/* Stand-in for the host platform framework's clock (com.dalterio.framework): seconds since the epoch. */
package com.dalterio.framework.utils;

public class TimeUtils {
    public static long getTimestamp() { return System.currentTimeMillis() / 1000; }
}
