/*
 * Click handler for the other-number custom view: it reports clicklogin_selpho with the clicked
 * context, then calls callback.othernumber(); callback must be assigned first.
 */
package com.callevo.utils;

import android.content.Context;
import android.view.View;

import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;

import com.callevo.common.OnekeyLoginCallback;

class OtherNumberClickCallback implements JVerifyUIClickCallback {
    OnekeyLoginCallback callback;
    @Override
    public void onClicked(Context context, View view) {
        ReportHelper.report(context, "clicklogin_selpho");
        callback.othernumber();
    }
}
