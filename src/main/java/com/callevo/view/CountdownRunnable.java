/*
 * Background loop that posts tick message 19 to the dialog's handler every 900 ms until the
 * handler clears the dialog's countdown flag.
 */
package com.callevo.view;

class CountdownRunnable implements Runnable {
    final FyFindpwdDialog dialog;

    CountdownRunnable(FyFindpwdDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        while (FyFindpwdDialog.isCountingDown(this.dialog)) {
            FyFindpwdDialog.getHandler(this.dialog).sendEmptyMessage(19);
            try {
                Thread.sleep(900);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
