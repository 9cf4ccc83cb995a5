/*
 * Reacts to native crashes by reporting the error with a trimmed trace and a frequency flag, then
 * ending the process. The trace comes from the Error's message, split into lines and cut by the
 * String[] overload of formatStackTrace.
 */
package com.callevo.utils.crash;

import com.callevo.http2.ResponseCallback;
import com.callevo.common.FyApplication;
import com.callevo.sdk.SdkRequests;
import com.callevo.utils.Logger;
import com.callevo.utils.ReportHelper;

import java.util.Calendar;

class NativeCrashListener implements CrashListener {
    final NativeCrashHandler handler;
    final CrashHandler crashHandler;

    NativeCrashListener(NativeCrashHandler handler, CrashHandler crashHandler) {
        this.handler = handler;
        this.crashHandler = crashHandler;
    }

    @Override
    public void onCrash(String type, Error e) {
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        String errorName = e.toString().split(":")[0];
        String stack = "";
        // With a null message the stack stays empty, and that empty string is still reported and
        // sent.
        if(e.getMessage() != null) {
            stack = "NativeCrash\n" + errorName + "\n" + CrashHandler.formatStackTrace(e.getMessage().split("\n"));
        }
        ReportHelper.reportWithExtra(FyApplication.getContext(), "collapse", stack);
        String TAG = "NativeCrashHandler";
        Logger.e(TAG, "native crash");
        Logger.e(TAG, errorName);
        Logger.e(TAG, stack);
        SdkRequests.getInstance().reportCrash(FyApplication.getContext(), errorName,
                crashHandler.checkCrashFrequency(errorName, timeInMillis) ? 1 : 0,
                stack, new ResponseCallback() {
                    @Override
                    public void onFailure(int code, String errorMessage) {
                    }

                    @Override
                    public void onResponse(String response) {
                    }

                    @Override
                    public void onFinally() {
                        // Unlike the Java path, no earlier handler is chained; the process exits
                        // once the report request finishes.
                        System.exit(0);
                    }
                }
        );
    }
}
