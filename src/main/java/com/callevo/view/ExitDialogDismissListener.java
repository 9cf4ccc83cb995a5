/*
 * Clears the global exit listener held in CALLEVO whenever the exit dialog is dismissed, however
 * it was closed.
 */
package com.callevo.view;

import android.content.DialogInterface;

import com.callevo.common.CALLEVO;

class ExitDialogDismissListener implements DialogInterface.OnDismissListener {
    final FyExitDialog dialog;

    ExitDialogDismissListener(FyExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        CALLEVO.mExitListener = null;
    }
}
