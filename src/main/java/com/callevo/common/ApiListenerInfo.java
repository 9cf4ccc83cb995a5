package com.callevo.common;

/**
 * The game's listener for login and payment results. The game subclasses it and overrides the
 * calls it needs; the others do nothing.
 */
public class ApiListenerInfo {

    public void onSuccess(Object obj) {
    }

    public void onFail(String msg) {
    }

    public void onBanshuPaySuccess(Object obj) {
    }
}
