/*
 * Shows the saved accounts in a dialog and logs in with the one picked, or opens the login screen
 * for another account. The constructor binds an adapter to the shared SavedAccounts lists, and
 * onCreate wires the list and the other-login button. login starts the request; its callback posts
 * the outcome to the main-thread handler, which closes the loading indicator and either finishes
 * the login or shows the error.
 */
package com.callevo.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.callevo.activity.FyLoginActivity;
import com.callevo.adapter.AccountListAdapter;
import com.callevo.common.FyApplication;
import com.callevo.config.AppConfig;
import com.callevo.http2.ResponseCallback;
import com.callevo.http.JSONParse;
import com.callevo.model.LoginMessage;
import com.callevo.sdk.CalleVoRequest;
import com.callevo.ui.UiHelper;
import com.callevo.utils.SavedAccounts;
import com.callevo.utils.Callevo_DialogUtils;
import com.callevo.utils.ReportHelper;
import com.callevo.utils.Utils;

import org.json.JSONException;

public class FyAccountListDialog extends Dialog implements View.OnClickListener {
    final Context mContext;
    private final View mView;
    private final AccountListAdapter adapter;

    /**
     * Runs on the main looper, so the request callback can post from any thread. Message 5 carries
     * a successful LoginMessage; message 24 carries a String error shown through Utils.showMsg.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    UiHelper.onLogin((Activity)mContext, "Account");
                    dismiss();
                    Callevo_DialogUtils.closeLoad();
                    break;
                case 24:
                    Callevo_DialogUtils.closeLoad();
                    Utils.showMsg(mContext, (String) msg.obj, false);
                    break;
            }
        }
    };

    public FyAccountListDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        mView = LayoutInflater.from(context).inflate(
                AppConfig.resourceId(context, "callevo_accountlist", "layout"), null);
        adapter = new AccountListAdapter(context, SavedAccounts.userNames, SavedAccounts.times);
        // SavedAccounts gets the adapter's notifyDataSetChanged as its callback so changes to the
        // shared lists can reach the list view, which is why the adapter is built first.
        SavedAccounts.init(context, adapter::notifyDataSetChanged);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById lookups below, or they find
        // nothing.
        setContentView(this.mView);
        ListView lv = (ListView) this.findViewById(AppConfig.resourceId(mContext, "fy_lv_accountlist", "id"));
        View mLogin = findViewById(AppConfig.resourceId(mContext, "fy_tv_otherlogin", "id"));
        mLogin.setOnClickListener(this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Utils.isFastClick()) return;
                login(SavedAccounts.userNames.get(position), SavedAccounts.passwords.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids come from AppConfig.resourceId by name at runtime, so the clicked view is matched by
        // comparing ids rather than by a switch on constants.
        if (v.getId() == AppConfig.resourceId(mContext, "fy_tv_otherlogin", "id")) {
            dismiss();
            Intent mIntent = new Intent(mContext, FyLoginActivity.class);
            mIntent.putExtra("type", 3);
            mContext.startActivity(mIntent);
        }
    }


    void login(String txt, String pwd) {
        // The loading indicator shown here is closed only by the handler, on message 5 or 24, so
        // every path below must send one of them.
        Callevo_DialogUtils.showLoad(mContext);
        ReportHelper.report(mContext, "login");
        CalleVoRequest.get().startLogin(mContext, "user", txt, pwd, "", "", new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        LoginMessage message = (LoginMessage) JSONParse.parseRegister(response);
                        // Code "0" means success; setInitLogin runs before message 5 is sent, so
                        // it completes before the handler calls UiHelper.onLogin.
                        if (TextUtils.equals(message.getCode(), "0")) {
                            ReportHelper.report(mContext, "loginsuc");
                            Utils.setInitLogin(mContext, message, SavedAccounts.accountStore);
                            Utils.sendData(5, message, handler);
                        } else {
                            Utils.sendData(24, message.getMsg(), handler);
                            ReportHelper.reportWithExtra(FyApplication.getContext(), "login_error", "登录失败，接口请求成功，code：" + message.getCode() + ",errorMessage："+message.getMsg());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure and a null response both record a failed login through
                        // wrapaLoginInfo; the request failure in onFailure does not.
                        Utils.wrapaLoginInfo("fail", "", "", "", "", "");
                        Utils.sendData(24, "登录失败，response解析失败!", handler);
                    }
                } else {
                    Utils.wrapaLoginInfo("fail", "", "", "", "", "");
                    Utils.sendData(24, "登录失败，response为null!", handler);
                    ReportHelper.reportWithExtra(FyApplication.getContext(), "login_error", "登录失败，接口请求成功，接口返回数据response为null");
                }
            }

            @Override
            public void onFailure(final int code, final String errorMessage) {
                // The text shown carries only the code; the server's errorMessage goes to the
                // report.
                Utils.sendData(24, "登录失败，onFailure!"+code, handler);
                ReportHelper.reportWithExtra(FyApplication.getContext(), "login_error", "登录失败，接口请求失败，onFailure! code："+code+",errorMessage："+errorMessage);
            }
        });
    }
}
