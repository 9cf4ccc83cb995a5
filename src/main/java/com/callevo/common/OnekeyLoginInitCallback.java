/*
 * Two callbacks, without arguments, that end one-key login setup.
 */
package com.callevo.common;

public interface OnekeyLoginInitCallback {
    void success();

    void failed();
}
