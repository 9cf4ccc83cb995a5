/*
 * Catches uncaught Java exceptions process-wide, reports each with a trimmed stack and a frequency
 * flag, and then passes the crash on. install only builds the instance; its constructor saves the
 * previous default handler and registers itself, so Thread keeps the instance reachable even
 * though install drops the reference.
 */
package com.callevo.utils.crash;

import com.callevo.http2.ResponseCallback;
import com.callevo.common.FyApplication;
import com.callevo.sdk.SdkRequests;
import com.callevo.utils.Logger;
import com.callevo.utils.ReportHelper;

import java.util.Calendar;

public class JavaCrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final CrashHandler crashHandler;

    private JavaCrashHandler(CrashHandler crashHandler) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.crashHandler = crashHandler;
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable throwable) {
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        final String stack = "JavaCrash\n" + throwable.toString() + "\n" + CrashHandler.formatStackTrace(throwable.getStackTrace());
        String tag = "JavaCrash";
        // The error name is the text before the first colon of toString, which for the standard
        // Throwable toString is the class name; it keys the per-crash time in CrashHandler.
        String errorName = throwable.toString().split(":")[0];
        ReportHelper.reportWithExtra(FyApplication.getContext(), "collapse", stack);
        Logger.e(tag, throwable.toString());
        Logger.e(tag, stack);
        Logger.e(tag, errorName);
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
                        // The previous handler, or exit when there was none, runs only from
                        // onFinally, so the crash is passed on after the report request finishes
                        // either way.
                        if(defaultHandler != null) {
                            defaultHandler.uncaughtException(thread, throwable);
                        } else {
                            System.exit(0);
                        }
                    }
                }
        );
    }

    public static void install(CrashHandler crashHandler) {
        new JavaCrashHandler(crashHandler);
    }
}
