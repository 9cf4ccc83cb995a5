/*
 * Runs the SDK login screen. On creation it reads the saved accounts, then does one of three
 * things: logs in with the first stored username and password, hands off to one-key login, or
 * shows a panel through switchLoginType. The panels are phone code, account password, login-type
 * chooser and generated visitor credentials. register, login and getPhoneCode each call
 * SdkRequests with a ResponseCallback and report most results as numbered messages to
 * loginHandler, which updates the views on the main thread and finishes the activity on success.
 * The static loginView, usernameView, findPwdDialog and agreeProtocol fields are read by callbacks
 * and helper classes, so onDestroy clears the three view references.
 */
package com.callevo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callevo.adapter.CountListAdapter;
import com.callevo.common.FyApplication;
import com.callevo.common.OnekeyLoginCallback;
import com.callevo.common.OnekeyLoginInitCallback;
import com.callevo.config.AppConfig;
import com.callevo.model.LoginMessage;
import com.callevo.model.CodeResponse;
import com.callevo.http.JSONParse;
import com.callevo.http2.JsonParser;
import com.callevo.http2.ResponseCallback;
import com.callevo.sdk.SdkRequests;
import com.callevo.ui.UiHelper;
import com.callevo.utils.CountdownManager;
import com.callevo.utils.DialogManager;
import com.callevo.utils.JVerificationHelper;
import com.callevo.utils.Logger;
import com.callevo.utils.ReportHelper;
import com.callevo.utils.SavedAccounts;
import com.callevo.utils.Utils;
import com.callevo.view.FyFindpwdDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Handles every clickable view of the layout through one onClick, telling views apart by ids
 * looked up by name at run time rather than by generated constants.
 */
public class FyLoginActivityTwo extends FyBaseActivity implements View.OnClickListener {
    /**
     * Screen requested by the caller through the "type" intent extra, default 2. A value of 3
     * makes initAccount open the account panel without auto-login, and makes goToLoginStep pick
     * the account panel when no accounts are saved.
     */
    private int loginType = 2;

    /**
     * Filled by LoginHandler after a visitor registration succeeds, then read back by the close
     * button to log in with the same generated account.
     */
    TextView visitorAccountText;
    TextView visitorPwdText;

    // 验证码类型：1 注册，2 登录
    String codeType;

    /**
     * Keeps the countdown loop started by LoginHandler case 3 running; setting it false from the
     * phone field watcher or the last tick ends that background loop.
     */
    boolean codeCounting = true;
    /**
     * Ticks elapsed since the code was requested; LoginHandler shows 60 minus this value on the
     * button, so 0 shows "60秒" and 60 re-enables the button.
     */
    int countdownSeconds = 0;

    /**
     * True while the phone-code panel is shown; decides what the login and register buttons do and
     * which panel a failed login returns to.
     */
    boolean isPhoneLogin = false;

    /**
     * Static, so the consent state outlives this instance; setProtocolChecked keeps it and both
     * checkbox images in step, and switchLoginType case 1 resets it from AppConfig.is_select.
     */
    public static boolean agreeProtocol = false;
    private ImageView backView;
    /**
     * Screen rectangle of usernameView, measured when the popup is built and again just before it
     * is shown, so its width and anchor match the field.
     */
    Rect anchorRect;
    /**
     * Created by showAccountList but shown only by LoginHandler case 2, after PopupTimerTask posts
     * message 2.
     */
    PopupWindow accountListPopup;
    /**
     * Created at the end of initView; its only job here is the short PopupTimerTask delay before
     * the account popup is shown.
     */
    private Timer timer;
    private TextView emptyText;
    /**
     * Built in initJCallback before initView runs and passed to JVerificationHelper.login each
     * time startOnekeyLogin runs.
     */
    private OnekeyLoginCallback onekeyLoginCallback;
    Button getCodeButton;
    LinearLayout loginTypeView;
    LinearLayout visitorAccountView;
    View accountView;
    private LinearLayout loginTypeProtocolView;
    private LinearLayout phoneLoginProtocolView;
    private LinearLayout phoneLoginView;
    private LinearLayout userLoginView;
    private TextView promptText;
    private LinearLayout accountRegisterView;
    private TextView registerText;
    private TextView phoneLoginTab;
    private View phoneLoginTabLine;
    private TextView userLoginTab;
    private View userLoginTabLine;

    private EditText phoneEdit;
    private EditText codeEdit;

    private EditText usernameEdit;
    private EditText usernamePwdEdit;

    private ImageView protocolCheckPhone;
    private ImageView protocolCheckLoginType;
    private ImageView pwdShowButton;
    private ImageView accountListButton;

    /**
     * Static root of the login form; hidden while one-key login or a web dialog is in front, and
     * reset to null in onDestroy.
     */
    public static RelativeLayout loginView;
    public static RelativeLayout usernameView;
    /**
     * Static reference to the most recent web dialog opened by openWebDialog; onDestroy clears it.
     */
    public static FyFindpwdDialog findPwdDialog;
    private boolean isFirstLaunch = true;
    private boolean visitorClicked = false;
    /**
     * Set when the user closes the visitor credentials panel, which logs in at once;
     * loginWithDelay checks it so the timed login does not fire a second time.
     */
    private boolean visitorAccountClosed = false;
    /**
     * Bound to the main looper, so messages sent from network callbacks and worker threads are
     * handled on the UI thread; onDestroy removes everything still queued.
     */
    final Handler loginHandler = new LoginHandler(this, Looper.getMainLooper());

    /**
     * Maps the one-key login outcomes onto this screen: success logs in with the token, and the
     * other outcomes bring the form back and pick a panel.
     */
    private void initJCallback() {
        onekeyLoginCallback = new OnekeyLoginCallback() {
            @Override
            public void loginSuccess(String token) {
                // A token from one-key login is traded for a session through the "clicklogin"
                // login type.
                loginWithToken(token);
            }

            @Override
            public void loginFailed(String newToken, int operator) {
                // The form was hidden by startOnekeyLogin, so every failure makes it visible
                // again; operator 6002 then does nothing more, leaving the form as it was.
                loginView.setVisibility(View.VISIBLE);
                // 6002 不提示
                if (6002 != operator) {
                    Logger.w("callevo.activity.FyLoginActivity", "\u4e00\u952e\u767b\u5f55\u5931\u8d25\uff1a" + operator + ", " + newToken);
                    Toast.makeText(FyLoginActivityTwo.this, "\u670d\u52a1\u5f00\u5c0f\u5dee\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u6216\u9009\u62e9\u5176\u5b83\u65b9\u5f0f\u767b\u5f55", Toast.LENGTH_LONG).show();
                    // Other failures show a toast, then either register a visitor when reg_quickly
                    // is "1" or open the login-type chooser (panel 4).
                    if ("1".equals(AppConfig.reg_quickly)) {
                        register("visitor", "", "", "", "");
                    } else {
                        switchLoginType(FyLoginActivityTwo.this, 4);
                    }
                }
            }

            @Override
            public void visitorLogin() {
                // Visitor registration still goes through register, so it is refused there when
                // sdk_visitorreg is "0".
                loginView.setVisibility(View.VISIBLE);
                register("visitor", "", "", "", "");
            }

            @Override
            public void accountLogin() {
                loginView.setVisibility(View.VISIBLE);
                // The back button is shown here because it lets the user restart one-key login
                // from the account or phone panel.
                setBackVisible(true);
                switchLoginType(FyLoginActivityTwo.this, 3);
            }

            @Override
            public void othernumber() {
                loginView.setVisibility(View.VISIBLE);
                setBackVisible(true);
                switchLoginType(FyLoginActivityTwo.this, 1);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every comparison, so the else-if chain order matters only
        // for speed; each branch matches a distinct name.
        int id = v.getId();

        if (id == AppConfig.resourceId(this, "fy_rl_logintypeview_visitorlogin", "id")) {
            // The consent check applies only when protocol_switch is "1"; with any other value the
            // visitor and phone buttons work without the box ticked.
            if (TextUtils.equals(AppConfig.protocol_switch, "1") && !agreeProtocol) {
                showToast("\u8bf7\u52fe\u9009\u534f\u8bae\uff01", false);
                return;
            }
            // Utils.isFastClick guards against repeated taps that would start the same request
            // twice.
            if (Utils.isFastClick()) return;
            visitorClicked = true;
            register("visitor", "", "", "", "");
        } else if (id == AppConfig.resourceId(this, "fy_rl_logintypeview_phonelogin", "id")) {
            if (TextUtils.equals(AppConfig.protocol_switch, "1") && !agreeProtocol) {
                showToast("\u8bf7\u52fe\u9009\u534f\u8bae\uff01", false);
                return;
            }
            if (Utils.isFastClick()) return;
            switchLoginType(this, 1);

        } else if (id == AppConfig.resourceId(this, "fy_iv_visitor_account_close", "id")) {
            // Closing the credentials panel logs in at once with the shown account and marks the
            // panel closed so the delayed login from the screenshot flow is skipped.
            visitorAccountClosed = true;
            login(
                    "user",
                    visitorAccountText.getText().toString().trim(),
                    visitorPwdText.getText().toString().trim(),
                    "",
                    ""
            );
        } else if (id == AppConfig.resourceId(this, "fy_ll_phonelogin", "id")) {
            switchLoginType(this, 1);

        } else if (id == AppConfig.resourceId(this, "fy_ll_userlogin", "id")) {
            switchLoginType(this, 2);

        } else if (id == AppConfig.resourceId(this, "fy_iv_usernamepwdshow", "id")) {
            Utils.isShowPwd(this, usernamePwdEdit, pwdShowButton);

        } else if (id == AppConfig.resourceId(this, "fy_iv_accountlist", "id")) {
            List<String> accounts = SavedAccounts.userNames;
            // The popup opens only when at least one account is saved; a null or empty list leaves
            // the arrow doing nothing.
            if (accounts != null && accounts.size() != 0) {
                showAccountList();
                // 稍后在主线程中显示账号列表
                timer.schedule(new PopupTimerTask(), 5);
            }
        } else if (id == AppConfig.resourceId(this, "fy_ll_forgotpwd", "id")) {
            if (Utils.isFastClick()) return;
            if (!TextUtils.isEmpty(AppConfig.fpwd_url)) {
                openWebDialog(1, "\u627e\u56de\u5bc6\u7801", AppConfig.fpwd_url);
            } else {
                showToast("\u94fe\u63a5\u4e3a\u7a7a", false);
            }
        } else if (id == AppConfig.resourceId(this, "fy_ll_accountregister", "id")) {
            if (Utils.isFastClick()) return;
            // The same register link means quick visitor registration on the phone panel and opens
            // the account registration dialog (type 2) on the account panel.
            if (isPhoneLogin) {
                if (TextUtils.equals(AppConfig.protocol_switch, "1") && !agreeProtocol) {
                    showToast("\u8bf7\u52fe\u9009\u534f\u8bae\uff01", false);
                    return;
                }
                visitorClicked = true;
                register("visitor", "", "", "", "");
            } else {
                openWebDialog(2, "\u8d26\u53f7\u6ce8\u518c", "");
            }
        } else if (id == AppConfig.resourceId(this, "fy_tv_userprotocol", "id") || id == AppConfig.resourceId(this, "fy_tv_logintypeview_userprotocol", "id")) {
            if (Utils.isFastClick()) return;
            if (!TextUtils.isEmpty(AppConfig.agree_url)) {
                openWebDialog(4, "\u7528\u6237\u534f\u8bae", AppConfig.agree_url);
            } else {
                showToast("\u94fe\u63a5\u4e3a\u7a7a", false);
            }
        } else if (id == AppConfig.resourceId(this, "fy_tv_privacyprotocol", "id") || id == AppConfig.resourceId(this, "fy_tv_logintypeview_privacyprotocol", "id")) {
            if (Utils.isFastClick()) return;
            if (!TextUtils.isEmpty(AppConfig.privacy_url)) {
                openWebDialog(4, "\u9690\u79c1\u534f\u8bae", AppConfig.privacy_url);
            } else {
                showToast("\u94fe\u63a5\u4e3a\u7a7a", false);
            }
        } else if (id == AppConfig.resourceId(this, "fy_tv_accountrepair", "id")) {
            openWebDialog(4, "\u8d26\u53f7\u4fee\u590d", "");

        } else if (id == AppConfig.resourceId(this, "fy_bt_login", "id")) {
            if (Utils.isFastClick()) return;
            // Phone mode checks phone, code and consent in that order and shows the first failure
            // only; account mode checks only that username and password are not blank.
            if (isPhoneLogin) {
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    showToast("\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a\uff01", false);
                    return;
                }
                if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                    showToast("\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01", false);
                    return;
                }
                if (TextUtils.equals(AppConfig.protocol_switch, "1") && !agreeProtocol) {
                    showToast("\u8bf7\u52fe\u9009\u534f\u8bae\uff01", false);
                    return;
                }
                // codeType comes from the server response to the code request, so the phone number
                // is used both as account and phone for registration ("1") and for login ("2").
                if (TextUtils.equals(codeType, "1")) {
                    register("phone", phoneEdit.getText().toString().trim(), "", phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
                } else if (TextUtils.equals(codeType, "2")) {
                    login("phone", phoneEdit.getText().toString().trim(), "", phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
                } else {
                    showToast("\u8bf7\u5148\u83b7\u53d6\u9a8c\u8bc1\u7801\uff01", false);
                }
            } else {
                if (TextUtils.isEmpty(usernameEdit.getText().toString().trim())) {
                    showToast("\u8d26\u53f7\u4e0d\u80fd\u4e3a\u7a7a\uff01", false);
                    return;
                }
                if (TextUtils.isEmpty(usernamePwdEdit.getText().toString().trim())) {
                    showToast("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01", false);
                    return;
                }
                login("user",
                        usernameEdit.getText().toString().trim(),
                        usernamePwdEdit.getText().toString().trim(),
                        "",
                        "");
            }
        } else if (id == AppConfig.resourceId(this, "fy_bt_getphonecode", "id")) {
            if (Utils.isFastClick()) return;
            if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                showToast("\u8bf7\u5148\u586b\u5199\u624b\u673a\u53f7\u7801\uff01", false);
                return;
            }
            requestPhoneCode(phoneEdit.getText().toString().trim());
        } else if (id == AppConfig.resourceId(this, "fy_iv_selectedprotocol", "id") || id == AppConfig.resourceId(this, "fy_iv_logintypeview_selectedprotocol", "id")) {
            // Either checkbox toggles the shared consent flag and redraws both images; only the
            // analytics event differs by which box was tapped.
            setProtocolChecked(!agreeProtocol);
            if (id == AppConfig.resourceId(this, "fy_iv_logintypeview_selectedprotocol", "id")) {
                ReportHelper.report(this, "click_protocol_logintype");
            }
            if (id == AppConfig.resourceId(this, "fy_iv_selectedprotocol", "id")) {
                ReportHelper.report(this, "click_protocol_phonelogin");
            }
        } else if (id == AppConfig.resourceId(this, "fy_ll_back", "id")) {
            // Back restarts one-key login only when it is enabled and oneKeyLoginState is 0; any
            // other state leaves the tap without effect.
            if (!"0".equals(AppConfig.sdk_clicklogin) && AppConfig.oneKeyLoginState == 0) {
                startOnekeyLogin();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setNavigationBarVisible(this, true);
        // Layouts and ids are looked up by name through AppConfig.resourceId, so renaming a
        // resource breaks the lookup at run time rather than at build time.
        setContentView(AppConfig.resourceId(this, "callevo_login", "layout"));

        Intent intent = getIntent();
        loginType = intent.getIntExtra("type", 2);
        // Order matters: the one-key callback must exist before initAccount may start one-key
        // login, and initView must bind the fields before initAccount fills them and switches
        // panels.
        initJCallback();
        initView();
        initAccount();
    }

    @Override
    protected void onDestroy() {
        // Dropping queued messages first stops handler cases from touching views after teardown;
        // the static views are then nulled so they do not keep this activity alive.
        loginHandler.removeCallbacksAndMessages(null);
        FyLoginActivityTwo.loginView = null;
        FyLoginActivityTwo.usernameView = null;
        FyLoginActivityTwo.findPwdDialog = null;
        super.onDestroy();
    }

    private void initView() {
        FyLoginActivityTwo.loginView = findViewById(AppConfig.resourceId(this, "fy_rl_loginview", "id"));
        // The form starts visible; initAccount or startOnekeyLogin may hide it straight away.
        FyLoginActivityTwo.loginView.setVisibility(View.VISIBLE);
        FyLoginActivityTwo.usernameView = findViewById(AppConfig.resourceId(this, "fy_rl_username", "id"));

        loginTypeView = findViewById(AppConfig.resourceId(this, "fy_ll_logintype_view", "id"));
        visitorAccountView = findViewById(AppConfig.resourceId(this, "fy_ll_visitor_account_view", "id"));
        accountView = findViewById(AppConfig.resourceId(this, "fy_ll_accountview", "id"));
        loginTypeProtocolView = findViewById(AppConfig.resourceId(this, "fy_ll_logintypeview_protocol", "id"));
        phoneLoginProtocolView = findViewById(AppConfig.resourceId(this, "fy_ll_phoneloginview_protocol", "id"));
        // Both consent rows are shown only when protocol_switch is "1", matching the checks that
        // block actions without consent.
        if (TextUtils.equals(AppConfig.protocol_switch, "1")) {
            loginTypeProtocolView.setVisibility(View.VISIBLE);
            phoneLoginProtocolView.setVisibility(View.VISIBLE);
        } else {
            loginTypeProtocolView.setVisibility(View.GONE);
            phoneLoginProtocolView.setVisibility(View.GONE);
        }
        View visitorLogin = findViewById(AppConfig.resourceId(this, "fy_rl_logintypeview_visitorlogin", "id"));
        View phoneLogin = findViewById(AppConfig.resourceId(this, "fy_rl_logintypeview_phonelogin", "id"));

        visitorLogin.setOnClickListener(this);
        phoneLogin.setOnClickListener(this);
        protocolCheckLoginType = findViewById(AppConfig.resourceId(this, "fy_iv_logintypeview_selectedprotocol", "id"));
        protocolCheckLoginType.setOnClickListener(this);
        findViewById(AppConfig.resourceId(this, "fy_tv_logintypeview_userprotocol", "id")).setOnClickListener(this);
        findViewById(AppConfig.resourceId(this, "fy_tv_logintypeview_privacyprotocol", "id")).setOnClickListener(this);
        findViewById(AppConfig.resourceId(this, "fy_iv_visitor_account_close", "id")).setOnClickListener(this);
        visitorAccountText = findViewById(AppConfig.resourceId(this, "fy_tv_visitor_account", "id"));
        visitorPwdText = findViewById(AppConfig.resourceId(this, "fy_tv_visitor_pwd", "id"));
        phoneLoginTab = findViewById(AppConfig.resourceId(this, "fy_tv_phonelogin", "id"));
        userLoginTab = findViewById(AppConfig.resourceId(this, "fy_tv_userlogin", "id"));
        phoneLoginTabLine = findViewById(AppConfig.resourceId(this, "fy_v_phonelogin", "id"));
        userLoginTabLine = findViewById(AppConfig.resourceId(this, "fy_v_userlogin", "id"));
        backView = findViewById(AppConfig.resourceId(this, "fy_ll_back", "id"));
        backView.setOnClickListener(this);
        emptyText = findViewById(AppConfig.resourceId(this, "fy_tv_empty", "id"));
        phoneLoginView = findViewById(AppConfig.resourceId(this, "fy_ll_phonelogin_view", "id"));
        userLoginView = findViewById(AppConfig.resourceId(this, "fy_ll_userlogin_view", "id"));
        promptText = findViewById(AppConfig.resourceId(this, "fy_tv_prompt", "id"));
        registerText = findViewById(AppConfig.resourceId(this, "fy_tv_accountregister", "id"));
        findViewById(AppConfig.resourceId(this, "fy_ll_phonelogin", "id")).setOnClickListener(this);
        findViewById(AppConfig.resourceId(this, "fy_ll_userlogin", "id")).setOnClickListener(this);
        pwdShowButton = findViewById(AppConfig.resourceId(this, "fy_iv_usernamepwdshow", "id"));
        pwdShowButton.setOnClickListener(this);
        accountListButton = findViewById(AppConfig.resourceId(this, "fy_iv_accountlist", "id"));
        accountListButton.setOnClickListener(this);
        findViewById(AppConfig.resourceId(this, "fy_ll_forgotpwd", "id")).setOnClickListener(this);
        TextView accountRepair = findViewById(AppConfig.resourceId(this, "fy_tv_accountrepair", "id"));
        accountRepair.setOnClickListener(this);
        // Account repair is wired to onClick but hidden, so its branch runs only if a layout makes
        // it visible.
        accountRepair.setVisibility(View.GONE);
        accountRegisterView = findViewById(AppConfig.resourceId(this, "fy_ll_accountregister", "id"));
        accountRegisterView.setOnClickListener(this);
        TextView userProtocolView = findViewById(AppConfig.resourceId(this, "fy_tv_userprotocol", "id"));
        userProtocolView.setOnClickListener(this);
        TextView privacyProtocolView = findViewById(AppConfig.resourceId(this, "fy_tv_privacyprotocol", "id"));
        privacyProtocolView.setOnClickListener(this);
        View actionButton = findViewById(AppConfig.resourceId(this, "fy_bt_login", "id"));
        actionButton.setOnClickListener(this);
        phoneEdit = findViewById(AppConfig.resourceId(this, "fy_edit_phone", "id"));
        codeEdit = findViewById(AppConfig.resourceId(this, "fy_edit_code", "id"));
        getCodeButton = findViewById(AppConfig.resourceId(this, "fy_bt_getphonecode", "id"));
        getCodeButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 手机号变化后重置验证码倒计时
                getCodeButton.setClickable(true);
                codeCounting = false;
                getCodeButton.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
                countdownSeconds = 0;
            }
        });
        usernameEdit = findViewById(AppConfig.resourceId(this, "fy_edit_username", "id"));
        usernamePwdEdit = findViewById(AppConfig.resourceId(this, "fy_edit_usernamepwd", "id"));

        TextView userProtocolText = findViewById(AppConfig.resourceId(this, "fy_tv_userprotocol", "id"));
        TextView privacyProtocolText = findViewById(AppConfig.resourceId(this, "fy_tv_privacyprotocol", "id"));
        userProtocolText.setText(Utils.getTextSpan("\u300a\u7528\u6237\u534f\u8bae\u300b"));
        privacyProtocolText.setText(Utils.getTextSpan("\u300a\u9690\u79c1\u4fdd\u62a4\u6307\u5f15\u300b"));

        protocolCheckPhone = findViewById(AppConfig.resourceId(this, "fy_iv_selectedprotocol", "id"));
        protocolCheckPhone.setOnClickListener(this);
        // The initial tick comes from is_select, which switchLoginType also uses when it opens the
        // phone panel.
        setProtocolChecked(TextUtils.equals(AppConfig.is_select, "1"));

        // Created last so the account-list click can schedule PopupTimerTask.
        timer = new Timer();
    }

    /**
     * Hides the form and back button, then hands control to JVerificationHelper only when
     * sdk_clicklogin is "1"; the result comes back through onekeyLoginCallback.
     */
    private void startOnekeyLogin() {
        FyLoginActivityTwo.loginView.setVisibility(View.GONE);
        setBackVisible(false);
        if (AppConfig.sdk_clicklogin.equals("1")) {
            JVerificationHelper.login(FyLoginActivityTwo.this, onekeyLoginCallback);
        } else if (AppConfig.sdk_clicklogin.equals("2")) {
            // 类型 2 无一键登录处理
        }
    }

    /**
     * Chooses the fallback panel when automatic login is not possible. reg_quickly "1" overrides
     * everything with visitor registration. Type 1 (saved name, no password) opens the chooser.
     * Type 2 (no saved account) opens the account panel when loginType is 3, otherwise the chooser
     * when sdk_visitorreg is "1" or the phone panel.
     */
    public void goToLoginStep(int type) {
        if ("1".equals(AppConfig.reg_quickly)) {
            register("visitor", "", "", "", "");
            return;
        }
        switch (type) {
            case 1:
                switchLoginType(this, 4);
                break;
            case 2:
                if (loginType != 3) {
                    if (TextUtils.equals(AppConfig.sdk_visitorreg, "1")) {
                        switchLoginType(this, 4);
                    } else {
                        switchLoginType(this, 1);
                    }
                } else {
                    switchLoginType(this, 3);
                }
                break;
        }
    }

    void loginWithDelay(final String token, final String pass) {
        // A Handler made with no looper argument uses the calling thread's looper, which is why
        // ScreenshotPermissionTask prepares one before this can be called from its worker thread.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 用户已关闭游客账号界面时不再自动登录
                if (visitorAccountClosed) return;
                login("user", token, pass, "", "");
            }

        }, 2500);
    }

    /**
     * 读取保存的账号，有账号密码时自动登录，否则显示登录界面
     */
    private void initAccount() {
        // Only index 0 of each saved list is used, so the first stored account is the one filled
        // in and, when it has a password, logged in automatically.
        List<String> accountList = SavedAccounts.userNames;
        String username;
        String password;
        if (accountList != null && accountList.size() > 0) {
            username = SavedAccounts.userNames.get(0);
            List<String> pwdList = SavedAccounts.passwords;
            if (pwdList != null && pwdList.size() > 0) {
                password = SavedAccounts.passwords.get(0);
            } else {
                password = "";
            }
            List<String> uidList = SavedAccounts.uids;
            if (uidList != null && uidList.size() > 0) {
                String uid = SavedAccounts.uids.get(0);
            }
            List<String> timeList = SavedAccounts.times;
            if (timeList != null && timeList.size() > 0) {
                String time = SavedAccounts.times.get(0);
            }

            // The chosen account's login time is updated to the current epoch milliseconds before
            // any request is made.
            SavedAccounts.accountStore.updateLoginTime(username, "" + Calendar.getInstance().getTimeInMillis());

            Log.i("fy", "---fragment-------\u7528\u6237\u5728\u7ebf\u65f6\u957f----->" + CountdownManager.elapsedSeconds);
            Log.i("fy", "Account-PreferenceHelper\uff1a" + username);

            usernameEdit.setText(username);
            usernameEdit.setSelection(usernameEdit.getText().toString().length());
            usernamePwdEdit.setText(password);
            // With loginType 3 the saved credentials are only filled in and the account panel
            // shown, so the user must press login.
            if (loginType == 3) {
                ReportHelper.report(this, "popup");
                switchLoginType(this, loginType);

                return;
            }
            // A name and password both present log in straight away with the form hidden; failure
            // message 24 brings the account panel back.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                login("user", username, password, "", "");
                FyLoginActivityTwo.loginView.setVisibility(View.GONE);
            } else {
                ReportHelper.report(this, "popup");
                // Type 1 tells goToLoginStep a saved name exists without a password; type 2 below
                // means no account is saved.
                checkOnekeyThenLogin(1);
            }
        } else {
            ReportHelper.report(this, "popup");
            checkOnekeyThenLogin(2);
        }
    }

    /**
     * Passing the token is what makes login report the one-click success or failure events.
     */
    public void loginWithToken(String token) {
        ReportHelper.report(this, "clicklogin_request");
        login("clicklogin", "", "", "", "", token);
    }

    /**
     * Public five-argument form used for every login except one-key, so the token is always empty
     * here.
     */
    public void login(String type, String account, String pass, String phone, String code) {
        login(type, account, pass, phone, code, "");
    }

    /**
     * Builds the saved-account popup sized to the username field; showing it is left to
     * LoginHandler case 2.
     */
    private void showAccountList() {
        anchorRect = new Rect();

        usernameView.getGlobalVisibleRect(anchorRect);
        View contentView = LayoutInflater.from(this).inflate(AppConfig.resourceId(this, "callevo_popwindow", "layout"), null);
        // Any touch on the popup content closes it; returning false lets the list still receive
        // the touch.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (accountListPopup.isShowing()) {
                    accountListPopup.dismiss();
                }
                return false;
            }
        });
        ListView accountListView = contentView.findViewById(AppConfig.resourceId(this, "poplist", "id"));

        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i is used for the name, password and uid lists alike, so the three
                // SavedAccounts lists must stay in the same order and length.
                usernameEdit.setText(SavedAccounts.userNames.get(i));
                usernamePwdEdit.setText(SavedAccounts.passwords.get(i));
                AppConfig.uid = SavedAccounts.uids.get(i);
                accountListPopup.dismiss();
            }
        });
        // Created after the listeners above but before the adapter, which receives it so it can
        // dismiss or update the popup itself.
        accountListPopup = new PopupWindow(contentView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        accountListView.setAdapter(new CountListAdapter(this, SavedAccounts.userNames, usernameEdit, accountListPopup, SavedAccounts.accountStore, SavedAccounts.recordStore));

        accountListPopup.setFocusable(true);
        accountListPopup.setAnimationStyle(AppConfig.resourceId(FyLoginActivityTwo.this, "callevo_popwindowaccountlist", "style"));

        // Only the width is set from the field; the position is computed when LoginHandler shows
        // it.
        accountListPopup.setWidth(anchorRect.width());
    }

    /**
     * 一键登录可用时先走一键登录；初始化未完成时等待回调，3 秒后超时走普通登录流程
     */
    private void checkOnekeyThenLogin(int type) {

        // Timeout path: if init has not answered within 3000 ms this marks the state 4, clears the
        // init callback so a late answer is ignored, and falls back to goToLoginStep.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                synchronized (AppConfig.class) {
                    if (AppConfig.oneKeyLoginState > 0) {
                        AppConfig.oneKeyLoginState = 4;
                    }
                    DialogManager.dismissLoadingDialog();
                    if (AppConfig.sdk_clicklogin.equals("1")) {
                        JVerificationHelper.initCallback = null;
                    } else if (AppConfig.sdk_clicklogin.equals("2")) {
                        // 类型 2 无回调需清理
                    }
                    goToLoginStep(type);
                }
            }
        };

        if (!"0".equals(AppConfig.sdk_clicklogin)) {
            synchronized (AppConfig.class) {
                if (AppConfig.oneKeyLoginState == 0) {
                    startOnekeyLogin();
                    return;
                } else if (AppConfig.oneKeyLoginState > 0) {
                    // State 3 records that this screen is waiting for initialisation; the init
                    // callback or the timeout then decides the next step.
                    AppConfig.oneKeyLoginState = 3;

                    OnekeyLoginInitCallback initCallback = new OnekeyLoginInitCallback() {
                        @Override
                        public void success() {
                            DialogManager.dismissLoadingDialog();
                            // Whichever outcome arrives first removes the pending timeout so the
                            // fallback does not run as well.
                            loginHandler.removeCallbacks(r);

                            startOnekeyLogin();
                        }

                        @Override
                        public void failed() {
                            DialogManager.dismissLoadingDialog();
                            loginHandler.removeCallbacks(r);

                            goToLoginStep(type);
                        }
                    };

                    if (AppConfig.sdk_clicklogin.equals("1")) {
                        JVerificationHelper.initCallback = initCallback;
                    } else if (AppConfig.sdk_clicklogin.equals("2")) {
                        // 类型 2 无回调需设置
                    }
                    // The form is hidden and a loading dialog shown while waiting; every path out
                    // dismisses the dialog.
                    loginView.setVisibility(View.GONE);
                    DialogManager.showLoadingDialog(this);
                    loginHandler.postDelayed(r, 3000);

                    return;
                }
            }
        }

        // Reached when one-key login is disabled or oneKeyLoginState is negative.
        goToLoginStep(type);
    }

    /**
     * Hides the form and opens a web dialog; loginView is passed along so the dialog can work with
     * the hidden form. Type 1 is used for password recovery, 2 for registration and 4 for the
     * protocol pages and account repair.
     */
    private void openWebDialog(int type, String title, String url) {
        loginView.setVisibility(View.GONE);
        findPwdDialog = new FyFindpwdDialog(
                FyLoginActivityTwo.this, AppConfig.resourceId(FyLoginActivityTwo.this, "callevo_MyDialog", "style"), type, title, url, loginView);
        Window dialogWindow = findPwdDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
        }
        findPwdDialog.show();
        findPwdDialog.setCancelable(false);
        findPwdDialog.setCanceledOnTouchOutside(false);
        findPwdDialog.show();
    }

    private void requestPhoneCode(String phone) {
        getPhoneCode(phone);
    }

    /**
     * 切换界面：1 手机登录，2/3 账号登录，4 登录方式选择
     */
    void switchLoginType(Context context, int type) {
        // The panels are toggled by visibility only, so field contents survive switching between
        // phone and account modes.
        switch (type) {
            case 1:
                // Opening the phone panel resets consent to the is_select default, discarding a
                // tick or untick the user made earlier.
                if (TextUtils.equals(AppConfig.is_select, "1")) {
                    agreeProtocol = true;
                } else {
                    agreeProtocol = false;
                }
                isPhoneLogin = true;
                phoneLoginTab.setTextColor(AppConfig.getColor(context, "callevo_colors"));
                phoneLoginTabLine.setBackgroundColor(AppConfig.getColor(context, "callevo_colors"));
                userLoginTab.setTextColor(AppConfig.getColor(context, "callevo_black"));
                userLoginTabLine.setBackgroundColor(AppConfig.getColor(context, "callevo_transparent"));
                FyLoginActivityTwo.loginView.setVisibility(View.VISIBLE);
                loginTypeView.setVisibility(View.GONE);
                visitorAccountView.setVisibility(View.GONE);
                accountView.setVisibility(View.VISIBLE);
                phoneLoginView.setVisibility(View.VISIBLE);
                userLoginView.setVisibility(View.GONE);
                promptText.setText("\u672a\u6ce8\u518c\u624b\u673a\u9a8c\u8bc1\u540e\u81ea\u52a8\u767b\u5f55\u6ce8\u518c");
                if (TextUtils.equals(AppConfig.sdk_visitorreg, "1")) {
                    accountRegisterView.setVisibility(View.VISIBLE);
                } else {
                    accountRegisterView.setVisibility(View.GONE);
                }
                registerText.setText("\u5feb\u901f\u6ce8\u518c");
                // The boxes show ticked only when the consent row is enabled and is_select granted
                // it; with protocol_switch not "1" they show unticked.
                setProtocolChecked(TextUtils.equals(AppConfig.protocol_switch, "1") && agreeProtocol);
                ReportHelper.report(this, "pop_phone");
                break;
            case 2:
            // Types 2 and 3 show the same account panel; they differ only in how callers such as
            // initAccount and goToLoginStep pick them.
            case 3:
                isPhoneLogin = false;
                phoneLoginTab.setTextColor(AppConfig.getColor(context, "callevo_black"));
                phoneLoginTabLine.setBackgroundColor(AppConfig.getColor(context, "callevo_transparent"));
                userLoginTab.setTextColor(AppConfig.getColor(context, "callevo_colors"));
                userLoginTabLine.setBackgroundColor(AppConfig.getColor(context, "callevo_colors"));
                FyLoginActivityTwo.loginView.setVisibility(View.VISIBLE);
                loginTypeView.setVisibility(View.GONE);
                visitorAccountView.setVisibility(View.GONE);
                accountView.setVisibility(View.VISIBLE);
                phoneLoginView.setVisibility(View.GONE);
                userLoginView.setVisibility(View.VISIBLE);
                promptText.setText("");
                if (TextUtils.equals(AppConfig.sdk_accountreg, "1")) {
                    accountRegisterView.setVisibility(View.VISIBLE);
                } else {
                    accountRegisterView.setVisibility(View.GONE);
                }
                registerText.setText("\u8d26\u53f7\u6ce8\u518c");
                break;
            // The chooser hides both the credentials and account panels; the tab state from the
            // last phone or account switch is left as it was.
            case 4:
                FyLoginActivityTwo.loginView.setVisibility(View.VISIBLE);
                loginTypeView.setVisibility(View.VISIBLE);
                visitorAccountView.setVisibility(View.GONE);
                accountView.setVisibility(View.GONE);
                ReportHelper.report(this, "pop_visitor");
                break;
        }
    }

    /**
     * Registers through loginByAccount. A visitor success becomes message 4 (show credentials,
     * then log in); any other successful type becomes message 5 (finish). Failures become message
     * 25, which only shows the error, so the current panel stays.
     */
    public void register(String type, String account, String pwd, String phone, String code) {
        // Visitor registration is refused only when sdk_visitorreg is exactly "0"; empty or other
        // values allow it.
        if (TextUtils.equals(type, "visitor") && TextUtils.equals(AppConfig.sdk_visitorreg, "0")) {
            showToast("\u7981\u6b62\u6e38\u5ba2\u6ce8\u518c", false);
            return;
        }
        DialogManager.showLoadingDialog(this);

        ReportHelper.report(this, "reg");

        SdkRequests.getInstance().loginByAccount(this, type, account, pwd, phone, code,
                new ResponseCallback() {
                    @Override
                    public void onFailure(int code, String errorMessage) {
                        // The type captured from the outer call chooses between the visitor and
                        // phone error texts.
                        if (TextUtils.equals(type, "visitor")) {
                            sendHandlerMessage(25, "\u6e38\u5ba2\u6ce8\u518c\u5931\u8d25\uff0conFailure!" + code, loginHandler);
                        } else {
                            sendHandlerMessage(25, "\u624b\u673a\u6ce8\u518c\u767b\u5f55\u5931\u8d25\uff0conFailure!" + code, loginHandler);
                        }

                        ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error",
                                "\u6ce8\u518c\u5931\u8d25\uff0c\u63a5\u53e3\u8bf7\u6c42\u5931\u8d25\uff0conFailure! code\uff1a" + code + ",errorMessage\uff1a" + errorMessage);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                LoginMessage info = (LoginMessage) JSONParse.parseRegister(response);
                                if (TextUtils.equals(type, "visitor")) {
                                    if (TextUtils.equals(info.getCode(), "0")) {
                                        ReportHelper.report(FyLoginActivityTwo.this, "regsuc");
                                        // The new visitor account is stored with the current
                                        // session seconds before the UI is told, so it is in
                                        // SavedAccounts even if the later login does not happen.
                                        SavedAccounts.accountStore.saveEventRecord(info.getUname(), info.getPwd(), info.getUid(), info.getTime(), String.valueOf(CountdownManager.elapsedSeconds));
                                        sendHandlerMessage(4, info, loginHandler);
                                    } else if (TextUtils.equals(info.getCode(), "-2")) {
                                        Utils.showSimulatorTip(FyLoginActivityTwo.this, info.getSimulator());
                                        ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error",
                                                "\u6ce8\u518c\u5931\u8d25\uff0c\u63a5\u53e3\u8bf7\u6c42\u6210\u529f\uff0ccode\uff1a" + info.getCode() + ",errorMessage\uff1a" + info.getMsg());
                                    } else {
                                        sendHandlerMessage(25, info.getMsg(), loginHandler);
                                        ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error",
                                                "\u6ce8\u518c\u5931\u8d25\uff0c\u63a5\u53e3\u8bf7\u6c42\u6210\u529f\uff0ccode\uff1a" + info.getCode() + ",errorMessage\uff1a" + info.getMsg());
                                    }
                                } else {
                                    if (TextUtils.equals(info.getCode(), "0")) {
                                        ReportHelper.report(FyLoginActivityTwo.this, "regsuc");
                                        // A non-visitor registration already returns a logged-in
                                        // session, so the login state is set here and the activity
                                        // finishes via message 5.
                                        Utils.setInitLogin(FyLoginActivityTwo.this, info, SavedAccounts.accountStore);
                                        sendHandlerMessage(5, info, loginHandler);
                                    } else if (TextUtils.equals(info.getCode(), "-2")) {
                                        Utils.showSimulatorTip(FyLoginActivityTwo.this, info.getSimulator());
                                        ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error",
                                                "\u6ce8\u518c\u5931\u8d25\uff0c\u63a5\u53e3\u8bf7\u6c42\u6210\u529f\uff0ccode\uff1a" + info.getCode() + ",errorMessage\uff1a" + info.getMsg());
                                    } else {
                                        sendHandlerMessage(25, info.getMsg(), loginHandler);
                                        ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error",
                                                "\u6ce8\u518c\u5931\u8d25\uff0c\u63a5\u53e3\u8bf7\u6c42\u6210\u529f\uff0ccode\uff1a" + info.getCode() + ",errorMessage\uff1a" + info.getMsg());
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                sendHandlerMessage(25, "\u6ce8\u518c\u5931\u8d25\uff0cresponse\u89e3\u6790\u5931\u8d25!", loginHandler);
                            }
                        } else {
                            if (TextUtils.equals(type, "visitor")) {
                                sendHandlerMessage(25, "\u6e38\u5ba2\u6ce8\u518c\u5931\u8d25\uff0cresponse\u4e3anull!", loginHandler);
                            } else {
                                sendHandlerMessage(25, "\u624b\u673a\u6ce8\u518c\u767b\u5f55\u5931\u8d25\uff0cresponse\u4e3anull!", loginHandler);
                            }
                            ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error",
                                    "\u6ce8\u518c\u5931\u8d25\uff0c\u63a5\u53e3\u8bf7\u6c42\u6210\u529f\uff0c\u63a5\u53e3\u8fd4\u56de\u6570\u636eresponse\u4e3anull");
                        }
                    }
                });
    }

    /**
     * Logs in through oneClickLogin; a non-empty token marks the one-key path for its extra
     * analytics events. Code "0" sets the login state and finishes via message 5, "-2" shows the
     * simulator notice, and other codes, parse failures and null responses post message 24, which
     * reopens the matching panel.
     */
    private void login(String type, String account, String pwd, String phone, String code, final String token) {
        DialogManager.showLoadingDialog(this);

        ReportHelper.report(this, "login");

        SdkRequests.getInstance().oneClickLogin(this, type, account, pwd, phone, code, token,
                new ResponseCallback() {
                    @Override
                    public void onFailure(int code, String errorMessage) {
                        if (!TextUtils.isEmpty(token)) {
                            ReportHelper.report(FyLoginActivityTwo.this, "clicklogin_fail");
                        }

                        sendHandlerMessage(24, "\u767b\u5f55\u5931\u8d25\uff0conFailure!" + code, loginHandler);
                        ReportHelper.reportWithExtra(FyApplication.getContext(), "login_error",
                                "\u767b\u5f55\u5931\u8d25\uff0c\u63a5\u53e3\u8bf7\u6c42\u5931\u8d25\uff0conFailure! code\uff1a" + code + ",errorMessage\uff1a" + errorMessage);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                LoginMessage info = (LoginMessage) JSONParse.parseRegister(response);
                                if (TextUtils.equals(info.getCode(), "0")) {

                                    // is_reg_user "1" from the server is logged as a "user" event
                                    // before the success reports.
                                    if(TextUtils.equals(info.getIs_reg_user(),"1")){
                                        UiHelper.logMessage("user");
                                    }

                                    ReportHelper.report(FyLoginActivityTwo.this, "loginsuc");
                                    if (!TextUtils.isEmpty(token)) {
                                        ReportHelper.report(FyLoginActivityTwo.this, "clicklogin_suc");
                                    }
                                    Utils.setInitLogin(FyLoginActivityTwo.this, info, SavedAccounts.accountStore);
                                    sendHandlerMessage(5, info, loginHandler);
                                } else if (TextUtils.equals(info.getCode(), "-2")) {
                                    Utils.showSimulatorTip(FyLoginActivityTwo.this, info.getSimulator());
                                    ReportHelper.reportWithExtra(FyApplication.getContext(), "login_error",
                                            "\u767b\u5f55\u5931\u8d25\uff0c\u63a5\u53e3\u8bf7\u6c42\u6210\u529f\uff0ccode\uff1a" + info.getCode() + ",errorMessage\uff1a" + info.getMsg());
                                } else {
                                    if (!TextUtils.isEmpty(token)) {
                                        ReportHelper.report(FyLoginActivityTwo.this, "clicklogin_fail");
                                    }
                                    sendHandlerMessage(24, info.getMsg(), loginHandler);
                                    ReportHelper.reportWithExtra(FyApplication.getContext(), "login_error",
                                            "\u767b\u5f55\u5931\u8d25\uff0c\u63a5\u53e3\u8bf7\u6c42\u6210\u529f\uff0ccode\uff1a" + info.getCode() + ",errorMessage\uff1a" + info.getMsg());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Parse and null-response failures also record a failed login
                                // through wrapaLoginInfo; server error codes do not.
                                Utils.wrapaLoginInfo("fail", "", "", "", "", "");
                                sendHandlerMessage(24, "\u767b\u5f55\u5931\u8d25\uff0cresponse\u89e3\u6790\u5931\u8d25!", loginHandler);
                            }
                        } else {
                            Utils.wrapaLoginInfo("fail", "", "", "", "", "");
                            if (!TextUtils.isEmpty(token)) {
                                ReportHelper.report(FyLoginActivityTwo.this, "clicklogin_fail");
                            }
                            sendHandlerMessage(24, "\u767b\u5f55\u5931\u8d25\uff0cresponse\u4e3anull!", loginHandler);
                            ReportHelper.reportWithExtra(FyApplication.getContext(), "login_error",
                                    "\u767b\u5f55\u5931\u8d25\uff0c\u63a5\u53e3\u8bf7\u6c42\u6210\u529f\uff0c\u63a5\u53e3\u8fd4\u56de\u6570\u636eresponse\u4e3anull");
                        }
                    }
                });
    }

    /**
     * Requests a verification code; success (status "0") posts message 3, which stores codeType
     * and starts the 60-second countdown, while every failure posts message 20, which only shows
     * the error.
     */
    public void getPhoneCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7", false);
            return;
        }

        DialogManager.showLoadingDialog(this);

        // The code request goes through bindMobile; its response is parsed as a CodeResponse, not
        // a LoginMessage.
        SdkRequests.getInstance().bindMobile(this, phone,
                new ResponseCallback() {
                    @Override
                    public void onFailure(int code, String errorMessage) {
                        sendHandlerMessage(20, "\u83b7\u53d6\u9a8c\u8bc1\u7801\u5931\u8d25\uff0conFailure!", loginHandler);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                CodeResponse info = (CodeResponse) JsonParser.parseLoginTypeResult(response);
                                if (TextUtils.equals(info.getStatus(), "0")) {
                                    sendHandlerMessage(3, info, loginHandler);
                                } else {
                                    sendHandlerMessage(20, info.getMessage(), loginHandler);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                sendHandlerMessage(20, "\u83b7\u53d6\u9a8c\u8bc1\u7801\u5931\u8d25\uff0cresponse\u89e3\u6790\u5931\u8d25!", loginHandler);
                            }
                        } else {
                            sendHandlerMessage(20, "\u83b7\u53d6\u9a8c\u8bc1\u7801\u5931\u8d25\uff0cresponse\u4e3anull!", loginHandler);
                        }
                    }
                });
    }

    /**
     * Single place that keeps both checkbox images and the static consent flag in step.
     */
    private void setProtocolChecked(boolean checked) {
        if (checked) {
            this.protocolCheckLoginType.setImageResource(AppConfig.resourceId(FyLoginActivityTwo.this, "callevo_selected", "drawable"));
            this.protocolCheckPhone.setImageResource(AppConfig.resourceId(FyLoginActivityTwo.this, "callevo_selected", "drawable"));
            FyLoginActivityTwo.agreeProtocol = true;
        } else {
            this.protocolCheckLoginType.setImageResource(AppConfig.resourceId(FyLoginActivityTwo.this, "callevo_unselected", "drawable"));
            this.protocolCheckPhone.setImageResource(AppConfig.resourceId(FyLoginActivityTwo.this, "callevo_unselected", "drawable"));
            FyLoginActivityTwo.agreeProtocol = false;
        }
    }

    /**
     * The back button and emptyText are always in opposite states.
     */
    private void setBackVisible(Boolean showBack) {
        if (showBack) {
            backView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        } else {
            backView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the Timer thread, so it only posts message 2 and leaves the popup display to the
     * main-thread handler.
     */
    private class PopupTimerTask extends TimerTask {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 2;
            loginHandler.sendMessage(msg);
        }
    }

    /**
     * Returns false without calling the base class, so no key press is handled by this override or
     * by the base Activity handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

}
