package com.callevo.activity;

import android.os.Bundle;

/**
 * The customer service page that a page of the SDK opens.
 */
public class FyCustomerServiceActivity extends FyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showWebPage();
    }
}
