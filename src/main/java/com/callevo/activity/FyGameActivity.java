package com.callevo.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * A web game that a page of the SDK starts, in portrait when its "is_portrait" extra is "1",
 * else in landscape.
 */
public class FyGameActivity extends FyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation("1".equals(getIntent().getStringExtra("is_portrait"))
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        showWebPage();
    }
}
