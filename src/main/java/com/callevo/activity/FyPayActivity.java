package com.callevo.activity;

import android.os.Bundle;

/**
 * The pay page. The page closes itself through the bridge (JavascriptClosePay), which also keeps
 * the order number here.
 */
public class FyPayActivity extends FyBaseActivity {
    public static String billno = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showWebPage();
    }
}
