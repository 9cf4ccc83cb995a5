package com.callevo;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Gives the test JVM a default uncaught-exception handler before any app starts, as Android's
 * runtime has one: the SDK's crash handler hands each crash on to it after reporting, instead of
 * ending the process.
 */
public class DefaultHandlerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> System.err.println("uncaught in " + thread + ": " + e));
    }
}
