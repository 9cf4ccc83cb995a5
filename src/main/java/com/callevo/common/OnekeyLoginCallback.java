package com.callevo.common;

/**
 * Results of a one-key login page: the token, a failure with its code, or one of the page's three
 * other ways in.
 */
public interface OnekeyLoginCallback {
    void loginSuccess(String token);

    void loginFailed(String message, int code);

    void visitorLogin();

    void accountLogin();

    void othernumber();
}
