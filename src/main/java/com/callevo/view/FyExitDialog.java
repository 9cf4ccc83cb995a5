package com.callevo.view;

import android.content.Context;

/**
 * The logout page shown on exit; closing it forgets the game's exit listener.
 */
public class FyExitDialog extends FyWebViewDialog {

    public FyExitDialog(Context context, int theme, String url) {
        super(context, theme, url);
        setOnDismissListener(new ExitDialogDismissListener(this));
    }
}
