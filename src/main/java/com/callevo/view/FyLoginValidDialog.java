package com.callevo.view;

import android.content.Context;

/**
 * The verification page that the login reply asks for (its valid URL).
 */
public class FyLoginValidDialog extends FyWebViewDialog {

    public FyLoginValidDialog(Context context, int theme, String url) {
        super(context, theme, url);
    }
}
