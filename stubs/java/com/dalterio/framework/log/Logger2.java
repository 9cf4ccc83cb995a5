/* Stand-in for the host platform framework's log (com.dalterio.framework). */
package com.dalterio.framework.log;

import android.util.Log;

public class Logger2 {
    public static void log(String tag, String msg) { Log.d(tag, msg); }
}
