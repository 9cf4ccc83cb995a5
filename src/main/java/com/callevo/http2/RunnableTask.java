/*
 * Runnable whose run method does nothing when it is executed.
 */
package com.callevo.http2;

class RunnableTask implements Runnable {

    @Override
    public void run() {
    }
}
