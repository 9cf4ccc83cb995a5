/*
 * Finishes the FyInputActivity it was built with when the keyboard reports Done or a null action,
 * such as Enter, and consumes every editor action by returning true.
 */
package com.callevo.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class InputDoneListener implements TextView.OnEditorActionListener {

    final FyInputActivity activity;

    InputDoneListener(FyInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_NULL
                || actionId == EditorInfo.IME_ACTION_DONE) {
            activity.finish();
        }
        return true;
    }

}
