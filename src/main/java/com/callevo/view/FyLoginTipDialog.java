/*
 * Shows a short-lived welcome tip after login. The constructor sets window flags and inflates the
 * layout. onCreate fills in the user name, shows or hides the switch-account link according to
 * AppConfig.sdk_switchaccount, and schedules a dismiss after 2000 ms. A dismissal after onCreate,
 * whether by the timer, by the switch-account click or otherwise, calls the Closedialoglistener
 * given to the constructor.
 */
package com.callevo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.callevo.common.CALLEVO;
import com.callevo.config.AppConfig;

public class FyLoginTipDialog extends Dialog implements View.OnClickListener {
    private View mView;
    private Context mContext;
    private  Closedialoglistener  mCloselistener;
    private  String username;
    public FyLoginTipDialog(Context context, String usernames, Closedialoglistener closelistener) {
        super(context, AppConfig.resourceId(context, "callevo_MyDialog", "style"));
        // The window is configured in the constructor, before onCreate. NOT_TOUCH_MODAL passes
        // touches outside the dialog to the windows behind it, and WATCH_OUTSIDE_TOUCH still
        // reports them to this window as ACTION_OUTSIDE events.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        this.mContext = context;
        this.username=usernames;
        this.mCloselistener=closelistener;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mView = inflater.inflate(AppConfig.resourceId(mContext, "callevo_logintip", "layout"), null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        TextView fyTvUserMessage = (TextView) findViewById(AppConfig.resourceId(mContext, "fy_tv_userwmessage", "id"));
        fyTvUserMessage.setText(username+"欢迎进入游戏");
        TextView switchaccount = (TextView) findViewById(AppConfig.resourceId(mContext, "fy_tv_switchaccount", "id"));
        // Only the exact string "1" shows the link. Null or any other value hides it, but the
        // click listener is attached either way.
        if (android.text.TextUtils.equals(AppConfig.sdk_switchaccount,"1")){
            switchaccount.setVisibility(View.VISIBLE);
        }else{
            switchaccount.setVisibility(View.GONE);
        }
        switchaccount.setOnClickListener(this);
        //延时2秒隐藏
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // new Handler() binds to the looper of the thread running onCreate, so the dismiss
                // is posted back to that thread 2 s later.
                if(mContext != null){
                    FyLoginTipDialog.this.dismiss();
                }
            }
        },2000);
        // The listener is registered in onCreate, so it covers the timed dismiss and the
        // switch-account dismiss. The closelistener from the constructor must be non-null, because
        // it is called on every such dismissal.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mCloselistener.Close(mContext);
            }
        });
    }
    public interface Closedialoglistener {
        void Close(Context mContext);
    }

    public interface CloseCallback {
        void onClose(Context mContext);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at runtime, so the clicked view's id is compared with the
        // looked-up value rather than with a constant.
        if (v.getId()== AppConfig.resourceId(mContext,"fy_tv_switchaccount","id")){
            CALLEVO.switchAccount(mContext);
            dismiss();
        }
    }
}
