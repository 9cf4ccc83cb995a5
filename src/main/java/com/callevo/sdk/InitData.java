/*
 * Runs the SDK's init as a chain of handler messages. The constructor only posts message 35 and
 * returns, so the init request starts later on the main looper. The callbacks are given this
 * InitData, so their results come back to applySettings and onUpdateResult. applySettings posts 34
 * and then 103 on the same handler, so the update check is started before the init is finished.
 * onUpdateResult builds and shows the update dialog.
 */
package com.callevo.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.callevo.common.InitListener;
import com.callevo.config.AppConfig;
import com.callevo.config.Dataconfig;
import com.callevo.model.InitMsg;
import com.callevo.utils.PreferenceHelper;
import com.callevo.view.UpdataDialog;

/**
 * The SDK's init: requests init (35), puts the reply's settings into AppConfig (38), checks for an
 * update (34) and ends in the float being made ready and InitListener.Success (103); a failed or
 * refused init ends in InitListener.fail (20). The messages run on the main looper (InitHandler).
 */
public class InitData {
    /**
     * Package-private so the handler and callbacks created with this object can read them.
     */
    final Context context;
    private final String agent;
    final InitListener listener;
    /**
     * The single handler on the main looper that every message of this init is posted to.
     */
    final Handler handler;

    public InitData(Context context, String agent, InitListener listener) {
        this.context = context;
        this.agent = agent;
        this.listener = listener;
        // Tying the handler to the main looper puts each step, and the dialog opened from
        // onUpdateResult, on the UI thread, whatever thread builds this object.
        this.handler = new InitHandler(this, Looper.getMainLooper());
        sendMessage(35, null, handler);
    }

    void requestInit() {
        // The callback receives this object so the reply can be handed back to it.
        CalleVoRequest.get().startInit(context, agent, new InitResultCallback(this));
    }

    void checkUpdate() {
        CalleVoRequest.get().startUpdateApp(context, agent, new UpdateCallback(this));
    }

    /**
     * obtainMessage takes a pooled Message bound to the given handler, and sendToTarget queues it
     * at the end of that handler's queue.
     */
    void sendMessage(int what, Object obj, Handler handler) {
        handler.obtainMessage(what, obj).sendToTarget();
    }

    /**
     * Copies the init reply's settings into AppConfig (the crash limits also into the prefs that
     * CrashHandler reads at start), then checks for an update and finishes the init.
     */
    void applySettings(InitMsg set) {
        AppConfig.token = set.getToken();
        AppConfig.sdkversion = set.getSdkversion();
        AppConfig.userfloat = set.getUserfloat();
        AppConfig.libaofloat = set.getLibaofloat();
        AppConfig.servicefloat = set.getServicefloat();
        AppConfig.announcementfloat = set.getAnnouncementfloat();
        AppConfig.tuijianfloat = set.getTuijianfloat();
        AppConfig.logoutfloat = set.getLogoutfloat();
        AppConfig.auth_swhich = set.getAuth_swhich();
        AppConfig.is_anti = set.getIs_anti();
        AppConfig.interval_anti = set.getInterval_anti();
        AppConfig.holiday = set.getHoliday();
        AppConfig.sdk_accountreg = set.getSdk_accountreg();
        AppConfig.sdk_visitorreg = set.getSdk_visitorreg();
        AppConfig.sdk_switchaccount = set.getSdk_switchaccount();
        AppConfig.protocol_switch = set.getProtocol_switch();
        AppConfig.agree_url = set.getAgree_url();
        AppConfig.privacy_url = set.getPrivacy_url();
        AppConfig.children_url = set.getChild_url();
        AppConfig.fpwd_url = set.getFpwd_url();
        AppConfig.floatimg = set.getFloatimg();
        AppConfig.reg_invited = set.getReg_invited();
        AppConfig.invitedurl = set.getInvitedurl();
        AppConfig.is_install = set.getIs_install();
        AppConfig.is_check = set.getIs_check();
        AppConfig.is_select = set.getIs_select();
        AppConfig.sdk_clicklogin = set.getSdk_clicklogin();
        AppConfig.reg_quickly = set.getReg_quickly();
        AppConfig.secret_message = set.getSecret_msg_switch();
        // An empty or missing bussinessid keeps the value Dataconfig already holds.
        if (!TextUtils.isEmpty(set.getBussinessid())) {
            Dataconfig.bussinessid = set.getBussinessid();
        }
        PreferenceHelper prefs = new PreferenceHelper(context);
        // The limit arrives as text and is parsed with Long.parseLong; "3000" becomes 3000L in
        // AppConfig and in the prefs, and text that isn't a number throws NumberFormatException,
        // so the remaining steps don't run.
        if (!TextUtils.isEmpty(set.getTwiceCrashLimit())) {
            AppConfig.twiceCrashLimit = Long.parseLong(set.getTwiceCrashLimit());
            prefs.putLongPref("yytxsdk", "twiceCrashLimit", AppConfig.twiceCrashLimit);
        }
        if (!TextUtils.isEmpty(set.getThirdCrashLimit())) {
            AppConfig.thirdCrashLimit = Long.parseLong(set.getThirdCrashLimit());
            prefs.putLongPref("yytxsdk", "thirdCrashLimit", AppConfig.thirdCrashLimit);
        }
        // Both messages go to the same handler, which handles them in order: 34 first, then 103.
        sendMessage(34, null, handler);
        sendMessage(103, null, handler);
    }

    /**
     * A newer version opens the update dialog: update type "2" may be closed, any other forces
     * the update.
     */
    void onUpdateResult(Boolean isNew, String updatetype, String versionurl, String updatecontent) {
        // isNew is a boxed Boolean, so a null value throws NullPointerException when it is unboxed
        // here.
        if (!isNew) {
            return;
        }
        // For example, "2" gives forced false and the dialog can be closed, while "1", an empty
        // string or null gives forced true.
        boolean forced = !"2".equals(updatetype);
        // The one-element array lets the click lambda reach the dialog, which is built in the same
        // expression that would assign it.
        final UpdataDialog[] dialog = new UpdataDialog[1];
        dialog[0] = new UpdataDialog(context, AppConfig.resourceId(context, "yysdk_MyDialog", "style"), updatecontent, forced, v -> {
            // The update button opens versionurl in an ACTION_VIEW activity and leaves the dialog
            // open; any other clicked view dismisses it.
            if (v.getId() == AppConfig.resourceId(context, "button_updata", "id")) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionurl)));
            } else {
                dialog[0].dismiss();
            }
        });
        // Shown right away; this method doesn't wait for the user's choice.
        dialog[0].show();
    }
}
