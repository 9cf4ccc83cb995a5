/*
 * Click handler for the visitor custom view that lets a visitor log in only while
 * SupportFlags.enabled is set.
 */
package com.callevo.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;

import com.callevo.common.OnekeyLoginCallback;

class VisitorClickCallback implements JVerifyUIClickCallback {
    OnekeyLoginCallback callback;
    @Override
    public void onClicked(Context context, View view) {
        // When the flag is set it reports, starts visitor login and closes the auth page;
        // otherwise it only shows the tick-the-agreement toast and leaves the page open.
        if (SupportFlags.enabled) {
            ReportHelper.report(context, "clicklogin_visitor");
            callback.visitorLogin();
            JVerificationInterface.dismissLoginAuthActivity();
        } else {
            Toast.makeText(context, "请勾选协议", Toast.LENGTH_LONG).show();
        }
    }
}
