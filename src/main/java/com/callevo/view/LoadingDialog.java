package com.callevo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.callevo.config.AppConfig;

/**
 * Plain dialog showing callevo_loadview in the callevo_MyDialog style. The view is inflated in the
 * constructor and attached in onCreate.
 */
public class LoadingDialog extends Dialog {
    private View loadingView;
    public LoadingDialog(Context context) {
        super(context, AppConfig.resourceId(context,"callevo_MyDialog","style"));
        LayoutInflater inflater = LayoutInflater.from(context);
        loadingView = inflater.inflate(AppConfig.resourceId(context,"callevo_loadview", "layout"), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(loadingView);
    }
}
