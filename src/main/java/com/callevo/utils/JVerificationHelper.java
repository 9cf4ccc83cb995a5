/*
 * Runs the one-key phone-number login through the JVerification SDK. login first installs a custom
 * auth page via setupAuthUi, whose three extra views send clicks to the same OnekeyLoginCallback,
 * then starts loginAuth with settings whose event listener sends reports and tracks the privacy
 * checkbox. privacyChecked is shared between that listener and the visitor button, which will not
 * proceed while it is false. Result code 6000 passes content to loginSuccess and closes the page;
 * any other code goes to loginFailed and the page stays open.
 */
package com.callevo.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.callevo.common.OnekeyLoginCallback;
import com.callevo.common.OnekeyLoginInitCallback;
import com.callevo.config.AppConfig;
import com.callevo.view.OneKeyViews;

import java.util.ArrayList;
import java.util.List;

public class JVerificationHelper {

    /**
     * Tracks the privacy checkbox. setupAuthUi resets it from AppConfig.is_select on each login,
     * and auth page events then update it. The visitor button reads it.
     */
    private static boolean privacyChecked = false;

    public static OnekeyLoginInitCallback initCallback;

    /**
     * setupAuthUi must run before loginAuth so the page opens with this call's callback and with
     * the privacy state reset from AppConfig.is_select.
     */
    public static void login(Context context, OnekeyLoginCallback callback) {
        setupAuthUi(context, callback);

        LoginSettings settings = new LoginSettings();
        // The SDK does not close the auth page itself, so the success branch and the visitor
        // button call dismissLoginAuthActivity explicitly.
        settings.setAutoFinish(false);
        settings.setTimeout(5 * 1000);
        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                // Only commands 2, 6, 7 and 8 are handled: 2 and 8 send reports, 6 sets and 7
                // clears privacyChecked; any other cmd is ignored.
                switch (cmd) {
                    case 2:
                        ReportHelper.report(context, "clicklogin_pop");
                        break;
                    case 6:
                        privacyChecked = true;
                        break;
                    case 7:
                        privacyChecked = false;
                        break;
                    case 8:
                        ReportHelper.report(context, "clicklogin_btn");
                        break;
                }
            }
        });

        JVerificationInterface.loginAuth(context, settings, new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator) {
                // 6000 is the only code treated as success, and loginSuccess runs before the page
                // is dismissed.
                if (code == 6000) {
                    Logger.d("callevo.utils.JVerificationHelper", "code=" + code + " ,operator=" + operator);
                    callback.loginSuccess(content);
                    JVerificationInterface.dismissLoginAuthActivity();
                } else {
                    Logger.d("callevo.utils.JVerificationHelper", "code=" + code + ", message=" + content);
                    callback.loginFailed(content, code);
                }
            }
        });
    }

    private static void setupAuthUi(Context context, OnekeyLoginCallback callback) {
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder()
                .addCustomView(OneKeyViews.createAccountView(context, false), true, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context clickedContext, View view) {
                        ReportHelper.report(context, "clicklogin_account");
                        callback.accountLogin();
                    }
                })
                .addCustomView(OneKeyViews.createVisitorView(context, false), false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        // The flag is read at click time, so it reflects the latest event 6 or 7.
                        // Unlike the other two views, this one closes the auth page itself after
                        // visitorLogin.
                        if (privacyChecked) {
                            ReportHelper.report(context, "clicklogin_visitor");
                            callback.visitorLogin();
                            JVerificationInterface.dismissLoginAuthActivity();
                        } else {
                            Toast.makeText(context, "请勾选协议", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .addCustomView(OneKeyViews.createOtherAccountView(context, false), true, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        ReportHelper.report(context, "clicklogin_selpho");
                        callback.othernumber();
                    }
                })
                .enableHintToast(true, Toast.makeText(context, "请勾选协议", Toast.LENGTH_LONG));
        // "1".equals also handles a null is_select: any other value, null included, starts the box
        // unticked and clears privacyChecked, so a tick from an earlier login does not carry over.
        if ("1".equals(AppConfig.is_select)) {
            builder.setPrivacyState(true);

            privacyChecked = true;
        }else {
            builder.setPrivacyState(false);

            privacyChecked = false;
        }
        // applyUiStyle adds the fixed styling to this same builder, so the custom views and
        // privacy state set above end up in the built config.
        JVerificationInterface.setCustomUIWithConfig(applyUiStyle(builder).build());
    }

    /**
     * Built fresh on each login, so it reads AppConfig.privacy_url and AppConfig.agree_url as they
     * are at that moment.
     */
    private static List<PrivacyBean> buildPrivacyList() {
        ArrayList<PrivacyBean> list = new ArrayList<>();
        PrivacyBean bean = new PrivacyBean("《隐私保护指引》", AppConfig.privacy_url, "&");
        PrivacyBean bean2 = new PrivacyBean("《用户协议》", AppConfig.agree_url, "以及");
        list.add(bean);
        list.add(bean2);
        return list;
    }

    private static JVerifyUIConfig.Builder applyUiStyle(JVerifyUIConfig.Builder builder) {
        // Fixed layout offsets run top to bottom: number field at 60, login button at 122 with
        // height 32, privacy text at 197; colors are 0xAARRGGBB ints, so 0xff2e2d2d is fully
        // opaque.
        return builder.setDialogTheme(326, 295,
                        0, 0, false)
        .setAuthBGImgPath("callevo_login_background")
        .setNavHidden(true)
        .setLogoHidden(true)
        .setNumFieldOffsetY(60)

        .setNumberSize(18)

        .setNumberColor(0xff2e2d2d)
        .setLogBtnText("本机号码一键登录")
        .setLogBtnTextColor(0xffffffff)
        .setLogBtnTextBold(true)
        .setLogBtnImgPath("callevo_loginbutton")
        .setLogBtnTextSize(16)
        .setLogBtnOffsetY(122)
        .setLogBtnHeight(32)
        .setLogBtnWidth(284)

        .setPrivacyNameAndUrlBeanList(buildPrivacyList())
        .setUncheckedImgPath("callevo_unchoose")
        .setCheckedImgPath("callevo_choose")


        .setSloganHidden(true)

        .setNavTransparent(false) /*真为透明*/

        .setPrivacyText("已阅读并同意","")
        .setPrivacyTextSize(9)
        .setPrivacyCheckboxSize(16)
        .setAppPrivacyColor(0xff000000,0xff3b8bff)
        .setPrivacyTopOffsetY(197)
        .setPrivacyOffsetX(20)
        ;
    }
}
