/*
 * Click handler for the account-login custom view: it reports clicklogin_account with its stored
 * context field, not the clicked one, then calls callback.accountLogin().
 */
package com.callevo.utils;

import android.content.Context;
import android.view.View;

import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;

import com.callevo.common.OnekeyLoginCallback;

class AccountClickCallback implements JVerifyUIClickCallback {
    OnekeyLoginCallback callback;
    Context context;
    @Override
    public void onClicked(Context context, View view) {
        ReportHelper.report(this.context, "clicklogin_account");
        callback.accountLogin();
    }
}
