package com.callevo.common;

/**
 * The game's listener for account events: a logout (switch account, channel logout) and the
 * real-name result with the birthday.
 */
public class UserApiListenerInfo {

    public void onLogout(Object obj) {
    }

    public void onRealName(Object obj) {
    }
}
