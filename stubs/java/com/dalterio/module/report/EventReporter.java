/* Stand-in for the host platform framework's event reports (com.dalterio.module): a report service that is not rebuilt; the stand-in
 * logs each report. */
package com.dalterio.module.report;

import android.content.Context;
import android.util.Log;

import com.dalterio.module.datacollect.model.ResponseInfo;

import java.util.Map;

public class EventReporter {
    public static void report(Context context, String reportId, String module, String scene, String step, String error,
                              ResponseInfo info, String extra, String url, Map<String, String> params, boolean success, String msg) {
        Log.w("EventReporter", reportId + " " + module + "/" + scene + "/" + step + " " + error + " " + url + " " + msg
                + (info != null ? " code=" + info.code : ""));
    }
}
