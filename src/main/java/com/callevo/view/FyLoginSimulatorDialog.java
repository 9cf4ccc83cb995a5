package com.callevo.view;

import android.content.Context;

/**
 * The page shown when the server refuses a login from an emulator.
 */
public class FyLoginSimulatorDialog extends FyWebViewDialog {

    public FyLoginSimulatorDialog(Context context, int theme, String url) {
        super(context, theme, url);
    }
}
