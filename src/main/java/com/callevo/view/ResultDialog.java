/*
 * Shows a supplied message in callevo_recharge_result, with the title tinted from the
 * callevo_colors resource. A CountDownTimer started in the constructor calls the listener with
 * "close" three seconds later. That delay counts from construction, not from show, and the timer
 * runs whether or not the dialog is visible. The dialog never dismisses itself, so the listener
 * decides what closing means.
 */
package com.callevo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callevo.config.AppConfig;

public class ResultDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private View mView;
    private String mText;
    private ResultListener mListener;

    public ResultDialog(Context context, int themeResId, String result,ResultListener listener) {
        super(context, themeResId);
        mContext = context;
        mText = result;
        mListener = listener;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mView = inflater.inflate(AppConfig.resourceId(context,"callevo_recharge_result","layout"), null);
        // The timer lasts 3000 ms with 1000 ms ticks. onTick fires about once per second and does
        // nothing, and onFinish fires at 3 s.
        new TimeCount(3*1000,1000).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        TextView title = (TextView) findViewById(AppConfig.resourceId(mContext,"tv_title","id"));
        title.setTextColor(AppConfig.getColor(mContext,"callevo_colors"));
        Button button = (Button) findViewById(AppConfig.resourceId(mContext,"resultbutton","id"));
        TextView result = (TextView) findViewById(AppConfig.resourceId(mContext,"result","id"));
        result.setText(mText);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }


    public interface ResultListener{
        void onClick(String str);
    }

    /**
     * TimeCount is an inner class, so onFinish can read mListener, and a running timer keeps the
     * dialog referenced until it finishes.
     */
    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // mListener must be non-null, because it is called unconditionally when the timer
            // ends.
            mListener.onClick("close");
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

}
