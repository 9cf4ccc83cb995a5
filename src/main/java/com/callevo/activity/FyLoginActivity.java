/*
 * Runs the SDK login screen. On creation it fills in the most recent saved account and then does
 * one of three things, depending on AppConfig switches: logs in with that account, starts a
 * one-key login, or opens the visitor, phone or account form. onClick checks input and protocol
 * consent, then calls getRegister, login or getCode. Each network callback turns its result into a
 * numbered Message for the main-thread handler. The handler updates views, runs the 60-second SMS
 * countdown, saves the visitor's credentials as a picture and logs in, or finishes the activity on
 * success. Several views and the consent flag are static, so they live beyond one instance;
 * onDestroy nulls the static views.
 */
package com.callevo.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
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
import android.view.ViewGroup;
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

import com.callevo.adapter.CountListAdapter;
import com.callevo.common.ApiListenerInfo;
import com.callevo.common.FyApplication;
import com.callevo.common.OnekeyLoginCallback;
import com.callevo.config.AppConfig;
import com.callevo.http2.ResponseCallback;
import com.callevo.http.JSONParse;
import com.callevo.model.CodeResponse;
import com.callevo.model.LoginMessage;
import com.callevo.sdk.CalleVoRequest;
import com.callevo.ui.UiHelper;
import com.callevo.utils.SavedAccounts;
import com.callevo.utils.ThreadPoolManager;
import com.callevo.utils.Callevo_DialogUtils;
import com.callevo.utils.Logger;
import com.callevo.utils.MediaUtils;
import com.callevo.utils.SaveScreenshotUtils;
import com.callevo.utils.ReportHelper;
import com.callevo.utils.TimeUtils2;
import com.callevo.utils.ToastHelper;
import com.callevo.utils.JVerificationHelper;
import com.callevo.utils.NetEaseLoginHelper;
import com.callevo.utils.Utils;
import com.callevo.view.FyFindpwdDialog;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Every view listener set in initView is this activity, so all clicks arrive in onClick and are
 * told apart by comparing resource ids looked up by name.
 */
public class FyLoginActivity extends FyBaseActivity implements View.OnClickListener {
    private final static String TAG = "callevo.activity.FyLoginActivity";
    /**
     * Entry mode from the "type" intent extra, default 2. The value 3 makes autoLogin and
     * goOperation open the account tab (tab 3) instead of logging in or offering quick
     * registration.
     */
    private int type = 2;
    private ImageView fy_ll_back, fy_iv_accountlist;
    private ImageView fy_iv_usernamepwdshow, fy_iv_selectedprotocol, fy_iv_logintypeview_selectedprotocol;
    LinearLayout fy_ll_accountregister, fy_ll_userlogin_view, fy_ll_phonelogin_view, fy_ll_logintype_view, fy_ll_logintypeview_protocol, fy_ll_phoneloginview_protocol, fy_ll_visitor_account_view;
    View fy_ll_accountview;
    TextView fy_tv_empty, fy_tv_phonelogin, fy_tv_userlogin, fy_tv_prompt, fy_tv_visitor_account, fy_tv_visitor_pwd, fy_tv_accountregister;
    private View fy_v_phonelogin, fy_v_userlogin;
    EditText fy_edit_phone, fy_edit_code, fy_edit_username, fy_edit_usernamepwd;
    Button fy_bt_getphonecode;

    /**
     * Static, so these views can be reached without an instance. onDestroy sets them to null, and
     * saveCurrentSnapshot checks for that null before drawing.
     */
    public static RelativeLayout fy_rl_loginview, fy_rl_username;
    /**
     * Screen rectangle of the username row. inipopWindow fills it, and handler message 2 refreshes
     * it before placing the account popup under that row.
     */
    Rect mRectSrc;
    PopupWindow popupWindow;
    /**
     * Keeps the countdown loop started by handler message 3 running. It is cleared when the phone
     * number is edited or when the countdown reaches zero, and the loop then exits after its
     * current sleep.
     */
    boolean flag = true;
    /**
     * Number of countdown ticks already shown; the code button displays 60 minus this value in
     * seconds.
     */
    int countdownTicks = 0;
    /**
     * isPhoneLogin decides which form the login button submits, which tab a failed login returns
     * to and how a success is reported. isLogining is set when the visitor account panel's button
     * triggers a login, so the delayed fallback in visitorAutoLogin skips its own login.
     */
    boolean isPhoneLogin = false, isBuyingVolume = true, isVisitor = false, isLogining = false;
    /**
     * Every time tab 1 is shown, this is reset from AppConfig.is_select. When
     * AppConfig.reg_quickly is "1", a true value lets goOperation register a visitor without
     * showing any tab.
     */
    public static boolean isSelectedProtocol = false;//用户协议是否勾选
    private OnekeyLoginCallback jCallback;
    public static FyFindpwdDialog fyFindpwdDialog;
    /**
     * Created in initView and used only to defer showing the account popup by 5 ms; onDestroy
     * cancels it.
     */
    private Timer timer;
    /**
     * Code type returned by the last successful SMS request. At the login button, "1" registers by
     * phone, "2" logs in by phone, and anything else, including null before any code was
     * requested, asks the user to fetch a code first.
     */
    String Login_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置底部虚拟导航栏
        Utils.setNavigationBarVisible(this,true);

        setContentView(AppConfig.resourceId(this,"callevo_login","layout"));
        type = getIntent().getIntExtra("type", 2);
        // initView must run before autoLogin, because autoLogin writes into the edit fields and
        // switches tabs through the views found there.
        initView();
        autoLogin();
    }

    /**
     * Hides the login panel and the back arrow, then hands control to a one-key login provider. An
     * sdk_clicklogin value of "1" uses JVerificationHelper with the callback below; any other
     * value uses NetEaseLoginHelper with FyLoginOneClickListener. It is called from
     * checkQuickLoginAndReg and from the back button.
     */
    private void startOneKeyLogin() {
        fy_rl_loginview.setVisibility(View.GONE);
        setBackShow(false);
        if(AppConfig.sdk_clicklogin.equals("1")){
            jCallback = new OnekeyLoginCallback() {
                @Override
                public void loginSuccess(String token) {
                    // The provider's token is sent to the server through login(token), which uses
                    // the "clicklogin" login type with empty credentials.
                    login(token);
                }

                @Override
                public void loginFailed(String message, int code) {
                    // The panel hidden at the start of this method is shown again. The user lands
                    // on the login-type chooser (tab 4) when quick registration is on, otherwise
                    // on the phone form (tab 1).
                    fy_rl_loginview.setVisibility(View.VISIBLE);
                    selectTab(FyLoginActivity.this, "1".equals(AppConfig.reg_quickly) ? 4 : 1);
                }

                @Override
                public void visitorLogin() {
                    // Registers a visitor straight away; the server result comes back as handler
                    // message 4 or 25.
                    getRegister("visitor", "", "", "", "");
                }

                @Override
                public void accountLogin() {
                    selectTab(FyLoginActivity.this, 3);
                }

                @Override
                public void othernumber() {
                    selectTab(FyLoginActivity.this, 1);
                }
            };
            JVerificationHelper.login(this, jCallback);
        }else{
            NetEaseLoginHelper.getInstance().init(this);
            NetEaseLoginHelper.getInstance().onePass(this, new FyLoginOneClickListener(this));
        }
    }

    /**
     * Fallback used whenever the visitor credentials could not be captured as a picture. It logs
     * in with them after 2.5 s unless isLogining was set in the meantime by the user tapping the
     * visitor panel's button. new Handler() binds to the calling thread's looper, which is why the
     * message 4 worker thread calls Looper.prepare before reaching this.
     */
    void visitorAutoLogin(String uname,String pwd){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //自动登录作用只针对正在截图的过程使用，如果登录成功返回就不要执行后面的流程了
                if(isLogining) {
                    return;
                }
                // This login runs on whichever thread posted the delay, usually the looper thread
                // prepared in handler message 4.
                login("user", uname, pwd, "", "");
            }
        }, 2500);
    }

    /**
     * Looks up every view by name through AppConfig.resourceId and wires clicks to this activity.
     * It also sets the protocol rows, the consent checkbox state and the popup timer.
     */
    private void initView() {
        fy_rl_loginview = findViewById(AppConfig.resourceId(this,"fy_rl_loginview","id"));
        fy_rl_loginview.setVisibility(View.VISIBLE);
        fy_rl_username = findViewById(AppConfig.resourceId(this,"fy_rl_username","id"));
        fy_ll_logintype_view = findViewById(AppConfig.resourceId(this,"fy_ll_logintype_view","id"));
        fy_ll_visitor_account_view = findViewById(AppConfig.resourceId(this,"fy_ll_visitor_account_view","id"));
        fy_ll_accountview = findViewById(AppConfig.resourceId(this,"fy_ll_accountview","id"));

        fy_ll_logintypeview_protocol = findViewById(AppConfig.resourceId(this,"fy_ll_logintypeview_protocol","id"));
        fy_ll_phoneloginview_protocol = findViewById(AppConfig.resourceId(this,"fy_ll_phoneloginview_protocol","id"));

        // The protocol rows are shown only when protocol_switch is "1"; the same switch decides
        // whether onClick demands consent before visitor registration and phone login.
        if(TextUtils.equals(AppConfig.protocol_switch, "1")) {
            fy_ll_logintypeview_protocol.setVisibility(View.VISIBLE);
            fy_ll_phoneloginview_protocol.setVisibility(View.VISIBLE);
        } else {
            fy_ll_logintypeview_protocol.setVisibility(View.GONE);
            fy_ll_phoneloginview_protocol.setVisibility(View.GONE);
        }

        findViewById(AppConfig.resourceId(this,"fy_rl_logintypeview_visitorlogin","id")).setOnClickListener(this);
        findViewById(AppConfig.resourceId(this,"fy_rl_logintypeview_phonelogin","id")).setOnClickListener(this);
        fy_iv_logintypeview_selectedprotocol = findViewById(AppConfig.resourceId(this,"fy_iv_logintypeview_selectedprotocol","id"));
        fy_iv_logintypeview_selectedprotocol.setOnClickListener(this);
        findViewById(AppConfig.resourceId(this,"fy_tv_logintypeview_userprotocol","id")).setOnClickListener(this);
        findViewById(AppConfig.resourceId(this,"fy_tv_logintypeview_privacyprotocol","id")).setOnClickListener(this);

        findViewById(AppConfig.resourceId(this,"fy_iv_visitor_account_close","id")).setOnClickListener(this);
        fy_tv_visitor_account = findViewById(AppConfig.resourceId(this,"fy_tv_visitor_account","id"));
        fy_tv_visitor_pwd = findViewById(AppConfig.resourceId(this,"fy_tv_visitor_pwd","id"));

        fy_tv_phonelogin = findViewById(AppConfig.resourceId(this,"fy_tv_phonelogin","id"));
        fy_tv_userlogin = findViewById(AppConfig.resourceId(this,"fy_tv_userlogin","id"));
        fy_v_phonelogin = findViewById(AppConfig.resourceId(this,"fy_v_phonelogin","id"));
        fy_v_userlogin = findViewById(AppConfig.resourceId(this,"fy_v_userlogin","id"));
        fy_ll_back = findViewById(AppConfig.resourceId(this,"fy_ll_back","id"));
        fy_ll_back.setOnClickListener(this);
        fy_tv_empty = findViewById(AppConfig.resourceId(this,"fy_tv_empty","id"));
        fy_ll_phonelogin_view = findViewById(AppConfig.resourceId(this,"fy_ll_phonelogin_view","id"));
        fy_ll_userlogin_view = findViewById(AppConfig.resourceId(this,"fy_ll_userlogin_view","id"));
        fy_tv_prompt = findViewById(AppConfig.resourceId(this,"fy_tv_prompt","id"));
        fy_tv_accountregister = findViewById(AppConfig.resourceId(this,"fy_tv_accountregister","id"));

        findViewById(AppConfig.resourceId(this,"fy_ll_phonelogin","id")).setOnClickListener(this);
        findViewById(AppConfig.resourceId(this,"fy_ll_userlogin","id")).setOnClickListener(this);
        //用来显示登录密码
        fy_iv_usernamepwdshow = findViewById(AppConfig.resourceId(this,"fy_iv_usernamepwdshow","id"));
        fy_iv_usernamepwdshow.setOnClickListener(this);
        //三个小点点
        fy_iv_accountlist = findViewById(AppConfig.resourceId(this,"fy_iv_accountlist","id"));
        fy_iv_accountlist.setOnClickListener(this);
        findViewById(AppConfig.resourceId(this,"fy_ll_forgotpwd","id")).setOnClickListener(this);
        TextView fy_tv_accountrepair = findViewById(AppConfig.resourceId(this,"fy_tv_accountrepair","id"));
        fy_tv_accountrepair.setOnClickListener(this);
        // The repair link starts hidden, so its onClick branch (dialog type 4) is reachable only
        // if something makes it visible.
        fy_tv_accountrepair.setVisibility(View.GONE);
        fy_ll_accountregister = findViewById(AppConfig.resourceId(this,"fy_ll_accountregister","id"));
        fy_ll_accountregister.setOnClickListener(this);
        findViewById(AppConfig.resourceId(this,"fy_tv_userprotocol","id")).setOnClickListener(this);
        findViewById(AppConfig.resourceId(this,"fy_tv_privacyprotocol","id")).setOnClickListener(this);
        findViewById(AppConfig.resourceId(this,"fy_bt_login","id")).setOnClickListener(this);
        fy_edit_phone = findViewById(AppConfig.resourceId(this,"fy_edit_phone","id"));
        fy_edit_code = findViewById(AppConfig.resourceId(this,"fy_edit_code","id"));
        fy_bt_getphonecode = findViewById(AppConfig.resourceId(this,"fy_bt_getphonecode","id"));
        fy_bt_getphonecode.setOnClickListener(this);
        // Watches the phone field so that a changed number can request a new code.
        fy_edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //输入框内容变化
                fy_bt_getphonecode.setClickable(true);
                // Clearing flag ends a running countdown loop, and resetting the text and
                // countdownTicks lets the user request a code for the newly typed number at once.
                flag = false;
                fy_bt_getphonecode.setText("获取验证码");
                countdownTicks = 0;
            }
        });
        fy_edit_username = findViewById(AppConfig.resourceId(this,"fy_edit_username","id"));
        fy_edit_usernamepwd = findViewById(AppConfig.resourceId(this,"fy_edit_usernamepwd","id"));
        TextView fy_tv_userprotocol = findViewById(AppConfig.resourceId(this,"fy_tv_userprotocol","id"));
        TextView fy_tv_privacyprotocol = findViewById(AppConfig.resourceId(this,"fy_tv_privacyprotocol","id"));

        fy_tv_userprotocol.setText(Utils.getTextSpan("《用户协议》"));
        fy_tv_privacyprotocol.setText(Utils.getTextSpan("《隐私保护指引》"));

        fy_iv_selectedprotocol = findViewById(AppConfig.resourceId(this,"fy_iv_selectedprotocol","id"));
        fy_iv_selectedprotocol.setOnClickListener(this);
        // The initial consent state comes from AppConfig.is_select being "1"; setProtocolStatus
        // updates both checkbox images and the static flag together.
        setProtocolStatus(TextUtils.equals(AppConfig.is_select, "1"));

        // The Timer owns a background thread, so tasks scheduled on it must post to the
        // main-thread handler before touching views.
        timer = new Timer();
    }

    /**
     * Index 0 of each SavedAccounts list is treated as the most recent account. The lists are read
     * independently, so a missing password leaves it as "" and sends the flow down the
     * quick-registration path instead of an automatic login.
     */
    private void autoLogin() {
        if (SavedAccounts.userNames != null && SavedAccounts.userNames.size() > 0) {
            String fy_username = SavedAccounts.userNames.get(0);
            String fy_password = "";
            if (SavedAccounts.passwords != null && SavedAccounts.passwords.size() > 0)
                fy_password = SavedAccounts.passwords.get(0);
            if (SavedAccounts.uids != null && SavedAccounts.uids.size() > 0) {
                String fy_uid = SavedAccounts.uids.get(0);
            }
            if (SavedAccounts.times != null && SavedAccounts.times.size() > 0) {
                String fy_time = SavedAccounts.times.get(0);
            }
            // Stamps the chosen account with the current time in epoch milliseconds, stored as a
            // string.
            SavedAccounts.accountStore.updateLoginTime(fy_username, "" + Calendar.getInstance().getTimeInMillis());
            Log.i("fy", "---fragment-------用户在线时长----->" + TimeUtils2.time);
            Log.i("fy", "Account-PreferenceHelper：" + fy_username);

            fy_edit_username.setText(fy_username);
            fy_edit_username.setSelection(fy_edit_username.getText().toString().length());
            fy_edit_usernamepwd.setText(fy_password);


            // With type 3 the saved credentials are only prefilled on the account tab and no
            // request is made.
            if (type == 3) {
                ReportHelper.report(this, "popup");
                selectTab(FyLoginActivity.this, type);
            } else {
                if (TextUtils.isEmpty(fy_username) || TextUtils.isEmpty(fy_password)) {
                    //如果账号密码为空，走一键注册或者快速登录流程
                    ReportHelper.report(this, "popup");
                    // A saved name without a password uses mode 1 of checkQuickLoginAndReg. With
                    // quick registration off, that lands on the phone tab.
                    checkQuickLoginAndReg(1);
                } else {
                    //账号密码不为空，走自动登录流程
                    login("user", fy_username, fy_password, "", "");
                    // The panel stays hidden while the request runs. On failure, handler message
                    // 24 shows the account tab again, with the fields still filled.
                    fy_rl_loginview.setVisibility(View.GONE);
                }
            }


        } else {
            //没有缓存的账号，走一键注册或者快速登录流程
            ReportHelper.report(this, "popup");
            // With no saved account, mode 2 applies, which can also honour type 3 and the
            // visitor-registration switch.
            checkQuickLoginAndReg(2);
        }
    }

    /**
     * 检测是否需要一键登录
     */
    private void checkQuickLoginAndReg(final int afterOperation) {
        //一键登录
        if (!"0".equals(AppConfig.sdk_clicklogin)) {
            // Any sdk_clicklogin value other than "0" starts one-key login, and afterOperation is
            // then not used.
            startOneKeyLogin();
            return;
        }
        goOperation(afterOperation);
    }

    /**
     * Picks the first screen when one-key login is off. If quick registration is on and consent is
     * already given, a visitor is registered with no form shown. Otherwise afterOperation 1 means
     * a saved account without a password, and 2 means no saved account. Example: reg_quickly "0",
     * sdk_visitorreg "1", type 2, mode 2 gives tab 4; the same settings with mode 1 give tab 1.
     */
    public void goOperation(int afterOperation) {
        if ("1".equals(AppConfig.reg_quickly) && isSelectedProtocol) {
            getRegister("visitor", "", "", "", "");
        } else {
            switch (afterOperation) {
                case 1:
                    if ("1".equals(AppConfig.reg_quickly)) {
                        selectTab(FyLoginActivity.this, 4);
                    } else {
                        selectTab(FyLoginActivity.this, 1);
                    }
                    break;
                case 2:
                    if (type == 3) {
                        selectTab(FyLoginActivity.this, 3);
                    } else if (TextUtils.equals(AppConfig.sdk_visitorreg, "1") || "1".equals(AppConfig.reg_quickly)) {
                        selectTab(FyLoginActivity.this, 4);
                    } else {
                        selectTab(FyLoginActivity.this, 1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch below looks its id up again by name, and the first match wins; an id
        // matching no branch is ignored.
        int i = v.getId();
        if (i == AppConfig.resourceId(this,"fy_rl_logintypeview_visitorlogin","id")) {
            //游客注册
            if (TextUtils.equals(AppConfig.protocol_switch,"1") && !isSelectedProtocol) {
                showMsg("请勾选协议！", false);
                return;
            }
            // A true result from Utils.isFastClick drops the click, so a repeated tap does not
            // send a second registration.
            if (Utils.isFastClick()) return;
            isVisitor = true;
            getRegister("visitor", "", "", "", "");

        } else if (i == AppConfig.resourceId(this,"fy_rl_logintypeview_phonelogin","id")) {
            //手机登录
            if (TextUtils.equals(AppConfig.protocol_switch,"1") && !isSelectedProtocol) {
                showMsg("请勾选协议！", false);
                return;
            }
            if (Utils.isFastClick()) return;
            selectTab(this, 1);

        } else if (i == AppConfig.resourceId(this,"fy_iv_visitor_account_close","id")) {
            //游客账号登录
            isLogining = true;
            login("user", fy_tv_visitor_account.getText().toString().trim(), fy_tv_visitor_pwd.getText().toString().trim(), "", "");

        } else if (i == AppConfig.resourceId(this,"fy_ll_phonelogin","id")) {
            selectTab(this, 1);

        } else if (i == AppConfig.resourceId(this,"fy_ll_userlogin","id")) {
            selectTab(this, 2);

        } else if (i == AppConfig.resourceId(this,"fy_iv_usernamepwdshow","id")) {
            Utils.isShowPwd(this, fy_edit_usernamepwd, fy_iv_usernamepwdshow);

        } else if (i == AppConfig.resourceId(this,"fy_iv_accountlist","id")) {
            // With no saved usernames, the popup is never built.
            if (SavedAccounts.userNames == null || SavedAccounts.userNames.size() == 0)
                return;
            inipopWindow();
            // The popup is built here, but it is shown by handler message 2, posted from the Timer
            // thread about 5 ms later.
            timer.schedule(new myPopupWindow(), 5);

        } else if (i == AppConfig.resourceId(this,"fy_ll_forgotpwd","id")) {
            if (Utils.isFastClick()) return;
            if (!TextUtils.isEmpty(AppConfig.fpwd_url)) {
                // A URL for the forgot-password dialog (type 1) puts openDialog on its loading
                // path instead of hiding the panel.
                openDialog(1, "找回密码", AppConfig.fpwd_url);
            } else {
                showMsg("链接为空", false);
            }

        } else if (i == AppConfig.resourceId(this,"fy_ll_accountregister","id")) {
            if (Utils.isFastClick()) return;
            // In phone mode this button reads "快速注册" (set by tab 1) and registers a visitor. In
            // account mode it reads "账号注册" and opens the registration dialog (type 2).
            if (isPhoneLogin) {

                if (TextUtils.equals(AppConfig.protocol_switch,"1") && !isSelectedProtocol) {
                    showMsg("请勾选协议！", false);
                    return;
                }

                isVisitor = true;
                getRegister("visitor", "", "", "", "");
            } else {
                openDialog(2, "账号注册", "");
            }

        } else if (i == AppConfig.resourceId(this,"fy_tv_userprotocol","id") || i == AppConfig.resourceId(this,"fy_tv_logintypeview_userprotocol","id")) {
            //用户协议
            if (Utils.isFastClick()) return;
            if(!TextUtils.isEmpty(AppConfig.agree_url)){
                Callevo_DialogUtils.showWebViewDialog(this, AppConfig.agree_url);
            }else{
                showMsg("链接为空", false);
            }

        } else if (i == AppConfig.resourceId(this,"fy_tv_privacyprotocol","id") || i == AppConfig.resourceId(this,"fy_tv_logintypeview_privacyprotocol","id")) {
            //隐私保护指引
            if (Utils.isFastClick()) return;
            if(!TextUtils.isEmpty(AppConfig.privacy_url)){
                Callevo_DialogUtils.showWebViewDialog(this, AppConfig.privacy_url);
            }else{
                showMsg("链接为空", false);
            }

        } else if (i == AppConfig.resourceId(this,"fy_tv_accountrepair","id")) {//账号修复
            openDialog(4, "账号修复", "");

        } else if (i == AppConfig.resourceId(this,"fy_bt_login","id")) {
            if (Utils.isFastClick()) return;
            if (isPhoneLogin) {
                //手机登录
                if (TextUtils.isEmpty(fy_edit_phone.getText().toString().trim())) {
                    showMsg("手机号不能为空！", false);
                    return;
                } else if (TextUtils.isEmpty(fy_edit_code.getText().toString().trim())) {
                    showMsg("验证码不能为空！", false);
                    return;
                }

                if (TextUtils.equals(AppConfig.protocol_switch,"1") && !isSelectedProtocol) {
                    showMsg("请勾选协议！", false);
                    return;
                }

                // Whether phone submission registers or logs in depends on the type returned by
                // the last code request, not on anything the user chooses.
                if (TextUtils.equals(Login_type, "1")) {
                    /**手机号注册登录**/
                    getRegister("phone", fy_edit_phone.getText().toString().trim(), "", fy_edit_phone.getText().toString().trim(), fy_edit_code.getText().toString().trim());
                } else if (TextUtils.equals(Login_type, "2")) {
                    /**手机号登录**/
                    login("phone", fy_edit_phone.getText().toString().trim(), "", fy_edit_phone.getText().toString().trim(), fy_edit_code.getText().toString().trim());
                } else {
                    showMsg("请先获取验证码！", false);
                }

            } else {
                //账号登录
                if (TextUtils.isEmpty(fy_edit_username.getText().toString().trim())) {
                    showMsg("账号不能为空！", false);
                    return;
                } else if (TextUtils.isEmpty(fy_edit_usernamepwd.getText().toString().trim())) {
                    showMsg("密码不能为空！", false);
                    return;
                }
                // Account login sends trimmed name and password; the result returns as message 5
                // or 24.
                login("user", fy_edit_username.getText().toString().trim(), fy_edit_usernamepwd.getText().toString().trim(), "", "");
            }

        } else if (i == AppConfig.resourceId(this,"fy_bt_getphonecode","id")) {
            if (Utils.isFastClick()) return;
            if (TextUtils.isEmpty(fy_edit_phone.getText().toString().trim())) {
                showMsg("请先填写手机号码！", false);
                return;
            }
            // Only checks that the number is non-empty; getCode sends it as typed, after trimming.
            setbtcode(fy_edit_phone.getText().toString().trim());

        } else if (i == AppConfig.resourceId(this,"fy_iv_selectedprotocol","id") || i == AppConfig.resourceId(this,"fy_iv_logintypeview_selectedprotocol","id")) {
            // Both checkboxes flip the same static flag and both images. Only the reported event
            // name differs by which box was tapped.
            setProtocolStatus(!isSelectedProtocol);
            if(i == AppConfig.resourceId(this,"fy_iv_logintypeview_selectedprotocol","id")){
                ReportHelper.report(this, "click_protocol_logintype");
            }
            if(i == AppConfig.resourceId(this,"fy_iv_selectedprotocol","id")){
                ReportHelper.report(this, "click_protocol_phonelogin");
            }

        } else if (i == AppConfig.resourceId(this,"fy_ll_back","id")) {
            // The back control acts only when one-key login is enabled, restarting that flow;
            // otherwise the click does nothing.
            if (!"0".equals(AppConfig.sdk_clicklogin)) {
                //点击返回回到登录方式界面
                startOneKeyLogin();
                return;
            }
        }
    }

    /**
     * Call this instead of assigning isSelectedProtocol, so that the logintype-view checkbox and
     * the phone-form checkbox always show the flag's value.
     */
    private void setProtocolStatus(boolean isselected){
        if(isselected){
            fy_iv_logintypeview_selectedprotocol.setImageResource(AppConfig.resourceId(this,"callevo_selected","drawable"));
            fy_iv_selectedprotocol.setImageResource(AppConfig.resourceId(this,"callevo_selected","drawable"));
            isSelectedProtocol = true;
        }else{
            fy_iv_logintypeview_selectedprotocol.setImageResource(AppConfig.resourceId(this,"callevo_unselected","drawable"));
            fy_iv_selectedprotocol.setImageResource(AppConfig.resourceId(this,"callevo_unselected","drawable"));
            isSelectedProtocol = false;
        }
    }

    /**
     * Dialog type 1 is forgot password, 2 is registration and 4 is repair. With a URL a loading
     * indicator is shown; without one the login panel is hidden instead. The dialog receives
     * fy_rl_loginview, and it can't be dismissed by back or by touching outside.
     */
    private void openDialog(int type, String stitle, String href) {
        //1忘记密码，2账号注册，4账号修复
        if (!href.isEmpty())
            Callevo_DialogUtils.showLoad(this);
        else {
            fy_rl_loginview.setVisibility(View.GONE);
        }
        fyFindpwdDialog = new FyFindpwdDialog(this, AppConfig.resourceId(this,"callevo_MyDialog","style"), type, stitle, href, fy_rl_loginview);
        Window window = fyFindpwdDialog.getWindow();
        if (window != null)
            window.setGravity(Gravity.CENTER);
        fyFindpwdDialog.show();
        fyFindpwdDialog.setCancelable(false);//不能点击外部dialog消失
        fyFindpwdDialog.setCanceledOnTouchOutside(false);
        fyFindpwdDialog.show();
    }

    /**
     * Switches the visible form. 1 is the phone form, 2 and 3 are the same account form, 4 is the
     * login-type chooser with the visitor and phone buttons, and any other value changes nothing.
     * Only tabs 1 to 3 set isPhoneLogin; tab 4 leaves it as it was.
     */
    void selectTab(Context context, int select) {
        switch (select) {
            case 1:
                // Entering the phone tab discards any earlier checkbox toggle and falls back to
                // the configured default.
                if (TextUtils.equals(AppConfig.is_select, "1")){
                    isSelectedProtocol = true;
                }else {
                    isSelectedProtocol = false;
                }

                isPhoneLogin = true;
                fy_tv_phonelogin.setTextColor(AppConfig.getColor(context,"callevo_colors"));
                fy_v_phonelogin.setBackgroundColor(AppConfig.getColor(context,"callevo_colors"));
                fy_tv_userlogin.setTextColor(AppConfig.getColor(context,"callevo_black"));
                fy_v_userlogin.setBackgroundColor(AppConfig.getColor(context,"callevo_transparent"));
                FyLoginActivity.fy_rl_loginview.setVisibility(View.VISIBLE);

                fy_ll_logintype_view.setVisibility(View.GONE);
                fy_ll_visitor_account_view.setVisibility(View.GONE);
                fy_ll_accountview.setVisibility(View.VISIBLE);
                fy_ll_phonelogin_view.setVisibility(View.VISIBLE);
                fy_ll_userlogin_view.setVisibility(View.GONE);
                fy_tv_prompt.setText("未注册手机验证后自动登录注册");
                if(TextUtils.equals(AppConfig.sdk_visitorreg,"1")){
                    fy_ll_accountregister.setVisibility(View.VISIBLE);
                }else{
                    fy_ll_accountregister.setVisibility(View.GONE);
                }
                fy_tv_accountregister.setText("快速注册");

                // The box shows as checked only when consent is in use and defaulted on. Otherwise
                // setProtocolStatus(false) also sets the flag to false, so with protocol_switch
                // off the phone tab always leaves it false.
                if(TextUtils.equals(AppConfig.protocol_switch,"1") && isSelectedProtocol) {
                    setProtocolStatus(true);
                } else {
                    setProtocolStatus(false);
                }

                ReportHelper.report(this, "pop_phone");
                break;
            case 2:
            case 3:
                // Tabs 2 and 3 are handled the same here; they differ only in where callers send
                // them, such as message 24 always using 3.
                isPhoneLogin = false;

                fy_tv_phonelogin.setTextColor(AppConfig.getColor(context,"callevo_black"));
                fy_v_phonelogin.setBackgroundColor(AppConfig.getColor(context,"callevo_transparent"));
                fy_tv_userlogin.setTextColor(AppConfig.getColor(context,"callevo_colors"));
                fy_v_userlogin.setBackgroundColor(AppConfig.getColor(context,"callevo_colors"));
                if (FyLoginActivity.fy_rl_loginview != null)
                    FyLoginActivity.fy_rl_loginview.setVisibility(View.VISIBLE);
                fy_ll_logintype_view.setVisibility(View.GONE);
                fy_ll_visitor_account_view.setVisibility(View.GONE);
                fy_ll_accountview.setVisibility(View.VISIBLE);
                fy_ll_phonelogin_view.setVisibility(View.GONE);
                fy_ll_userlogin_view.setVisibility(View.VISIBLE);
                fy_tv_prompt.setText("");
                if(TextUtils.equals(AppConfig.sdk_accountreg,"1")){
                    fy_ll_accountregister.setVisibility(View.VISIBLE);
                }else{
                    fy_ll_accountregister.setVisibility(View.GONE);
                }
                fy_tv_accountregister.setText("账号注册");
                break;
            case 4:
                // Hides the account form entirely, leaving the chooser whose buttons demand
                // consent when protocol_switch is "1".
                FyLoginActivity.fy_rl_loginview.setVisibility(View.VISIBLE);
                fy_ll_logintype_view.setVisibility(View.VISIBLE);
                fy_ll_visitor_account_view.setVisibility(View.GONE);
                fy_ll_accountview.setVisibility(View.GONE);
                ReportHelper.report(this, "pop_visitor");
                break;
            default:
                break;
        }
    }

    /**
     * Registers a visitor or a phone number. Visitor registration is refused when sdk_visitorreg
     * is "0". Success goes to handler message 4 (visitor) or 5 (phone). Server code "-2" shows the
     * simulator tip, and other codes, parse errors, null responses and transport failures go to
     * message 25 with a text.
     */
    public void getRegister(final String ltype, String username, String password, String mobile, String verifycode) {
        if ((TextUtils.equals(ltype, "visitor") && TextUtils.equals(AppConfig.sdk_visitorreg, "0"))) {
            showMsg("禁止游客注册", false);
            return;
        }
        Callevo_DialogUtils.showLoad(this);
        ReportHelper.report(this, "reg");

        CalleVoRequest.get().startRegister(this, ltype, username, password, mobile, verifycode, new ResponseCallback() {
            /**
             * 返回注册接口请求成功回调
             *
             * @param response
             */
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        // parseRegister can throw JSONException, which the catch below turns into
                        // message 25.
                        LoginMessage loginMessage = (LoginMessage) JSONParse.parseRegister(response);
                        if (TextUtils.equals(ltype, "visitor")) {
                            if (TextUtils.equals(loginMessage.getCode(), "0")) {
                                ReportHelper.report(FyLoginActivity.this, "regsuc");
                                // The visitor's generated name, password, uid and time are stored
                                // before the UI shows them, so they stay in the saved records even
                                // if the later login never happens.
                                SavedAccounts.accountStore.saveEventRecord(loginMessage.getUname(), loginMessage.getPwd(), loginMessage.getUid(), loginMessage.getTime(), "" + TimeUtils2.time);
                                sendData(4, loginMessage, handler);
                            } else {
                                if (TextUtils.equals(loginMessage.getCode(), "-2")) {
                                    Utils.showSimulatorTip(FyLoginActivity.this, loginMessage.getSimulator());
                                    ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error",
                                            "注册失败，接口请求成功，code：" + loginMessage.getCode()
                                                    + ",errorMessage：" + loginMessage.getMsg());
                                } else {
                                    sendData(25, loginMessage.getMsg(), handler);
                                    ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error",
                                            "注册失败，接口请求成功，code：" + loginMessage.getCode()
                                                    + ",errorMessage：" + loginMessage.getMsg());
                                }
                            }
                        } else {
                            if (TextUtils.equals(loginMessage.getCode(), "0")) {
                                ReportHelper.report(FyLoginActivity.this, "regsuc");
                                // A phone registration is also a login, so session state is
                                // initialised here and message 5 finishes the activity like a
                                // normal login.
                                Utils.setInitLogin(FyLoginActivity.this, loginMessage, SavedAccounts.accountStore);
                                sendData(5, loginMessage, handler);
                            } else {
                                if (TextUtils.equals(loginMessage.getCode(), "-2")) {
                                    Utils.showSimulatorTip(FyLoginActivity.this, loginMessage.getSimulator());
                                    ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error",
                                            "注册失败，接口请求成功，code：" + loginMessage.getCode()
                                                    + ",errorMessage：" + loginMessage.getMsg());
                                } else {
                                    sendData(25, loginMessage.getMsg(), handler);
                                    ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error",
                                            "注册失败，接口请求成功，code：" + loginMessage.getCode()
                                                    + ",errorMessage：" + loginMessage.getMsg());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sendData(25, "注册失败，" + "response解析失败!", handler);
                    }
                } else {
                    if (TextUtils.equals(ltype, "visitor"))
                        sendData(25, "游客注册失败，" + "response为null!", handler);
                    else
                        sendData(25, "手机注册登录失败，" + "response为null!", handler);
                    ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error",
                            "注册失败，接口请求成功，接口返回数据response为null");
                }
            }

            /**
             * 返回注册接口请求失败回调
             *
             * @param code 错误码
             */
            @Override
            public void onFailure(int code, String errorMessage) {
                if (TextUtils.equals(ltype, "visitor"))
                    sendData(25, "游客注册失败，" + "onFailure!" + code, handler);
                else
                    sendData(25, "手机注册登录失败，" + "onFailure!" + code, handler);

                ReportHelper.reportWithExtra(FyApplication.getContext(), "register_error",
                        "注册失败，接口请求失败，onFailure! code：" + code + ",errorMessage：" + errorMessage);
            }
        });

    }

    /**
     * 一键登录必要参数验证通过，走正常登录接口统计
     */
    public void login(String token) {
        ReportHelper.report(this, "clicklogin_request");
        login("clicklogin", "", "", "", "", token);
    }

    /**
     * 登录接口
     *
     * @param ltype 账号类型
     */
    public void login(String ltype, String username, String password, String mobile, String verifycode) {
        // Ordinary logins carry an empty token, which keeps the clicklogin_suc and clicklogin_fail
        // reports out of the non-one-key paths.
        login(ltype, username, password, mobile, verifycode, "");
    }

    /**
     * Shows loading, reports "login" and calls startLogin. On code "0" it initialises the session
     * through Utils.setInitLogin and posts message 5. Code "-2" only shows the simulator tip and
     * reports. Other codes, parse errors, null responses and transport failures post message 24. A
     * non-empty token marks the attempt as one-key for the success and failure reports.
     */
    private void login(final String ltype, String username, String password, String mobile, String verifycode, final String token) {
        Callevo_DialogUtils.showLoad(this);
        ReportHelper.report(this, "login");
        CalleVoRequest.get().startLogin(this, ltype, username, password, mobile, verifycode, token, new ResponseCallback() {
            /**
             * 返回登录接口请求成功回调
             *
             * @param response
             */
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        LoginMessage loginMessage = (LoginMessage) JSONParse.parseRegister(response);
                        if (TextUtils.equals(loginMessage.getCode(), "0")) {
                            // An is_reg_user of "1" means this login also created the account, so
                            // it is logged as a "user" registration on top of the login report.
                            if(TextUtils.equals(loginMessage.getIs_reg_user(), "1")){
                                UiHelper.logMessage("user");
                            }
                            ReportHelper.report(FyLoginActivity.this, "loginsuc");
                            if (token != null){
                                if (!token.isEmpty()){
                                    ReportHelper.report(FyLoginActivity.this, "clicklogin_suc");
                                }
                            }
                            Utils.setInitLogin(FyLoginActivity.this, loginMessage, SavedAccounts.accountStore);
                            sendData(5, loginMessage, handler);
                        } else {
                            if (TextUtils.equals(loginMessage.getCode(), "-2")) {
                                Utils.showSimulatorTip(FyLoginActivity.this, loginMessage.getSimulator());
                                ReportHelper.reportWithExtra(FyApplication.getContext(), "login_error",
                                        "登录失败，接口请求成功，code：" + loginMessage.getCode()
                                                + ",errorMessage：" + loginMessage.getMsg());
                            } else {
                                if (token != null){
                                    if (!token.isEmpty()){
                                        ReportHelper.report(FyLoginActivity.this, "clicklogin_fail");
                                    }
                                }
                                sendData(24, loginMessage.getMsg(), handler);
                                ReportHelper.reportWithExtra(FyApplication.getContext(), "login_error",
                                        "登录失败，接口请求成功，code：" + loginMessage.getCode()
                                                + ",errorMessage：" + loginMessage.getMsg());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On parse errors and null responses, Utils.wrapaLoginInfo is called with
                        // "fail" and empty fields before the failure message is posted.
                        Utils.wrapaLoginInfo("fail", "", "", "", "", "");
                        sendData(24, "登录失败，" + "response解析失败!", handler);
                    }
                } else {
                    Utils.wrapaLoginInfo("fail", "", "", "", "", "");
                    if (token != null){
                        if (!token.isEmpty()){
                            ReportHelper.report(FyLoginActivity.this, "clicklogin_fail");
                        }
                    }
                    sendData(24, "登录失败，" + "response为null!", handler);
                    ReportHelper.reportWithExtra(FyApplication.getContext(), "login_error",
                            "登录失败，接口请求成功，接口返回数据response为null");
                }
            }

            /**
             * 返回登录接口请求失败回调
             *
             * @param code 错误码
             */
            @Override
            public void onFailure(int code, String errorMessage) {
                if (token != null){
                    if (!token.isEmpty()){
                        ReportHelper.report(FyLoginActivity.this, "clicklogin_fail");
                    }
                }
                sendData(24, "登录失败，" + "onFailure!" + code, handler);
                ReportHelper.reportWithExtra(FyApplication.getContext(), "login_error",
                        "登录失败，接口请求失败，onFailure! code：" + code + ",errorMessage：" + errorMessage);
            }
        });
    }

    /**
     * 请求发送手机验证码
     *
     * @param mobile
     */
    public void getCode(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            showMsg("请输入手机号", false);
            return;
        }
        Callevo_DialogUtils.showLoad(this);
        CalleVoRequest.get().startSMSSEND(this, mobile, new ResponseCallback() {
            /**
             * 返回手机发送短信接口请求成功回调
             *
             * @param response
             */
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        CodeResponse codeMsg = (CodeResponse) JSONParse.parseRequestSMS(response);
                        if (TextUtils.equals(codeMsg.getCode(), "0")) {
                            sendData(3, codeMsg, handler);
                        } else {
                            sendData(20, codeMsg.getMessage(), handler);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sendData(20, "获取验证码失败，" + "response解析失败!", handler);
                    }
                } else {
                    sendData(20, "获取验证码失败，" + "response为null!", handler);
                }
            }

            /**
             * 返回手机发送短信接口请求失败回调
             *
             * @param code 错误码
             */
            @Override
            public void onFailure(int code, String errorMessage) {
                sendData(20, "获取验证码失败，" + "onFailure!", handler);
            }
        });
    }

    /**
     * Thin wrapper; all checks and the request are in getCode.
     */
    private void setbtcode(String mobile) {
        getCode(mobile);
    }

    /**
     * Runs on the Timer thread, so it posts message 2 and lets the main-looper handler show the
     * popup.
     */
    private class myPopupWindow extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    /**
     * Posts message 2 in the same way as myPopupWindow.
     */
    private class PopupTask extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    /**
     * Bound to the main looper, so every case runs on the UI thread whichever thread sent the
     * message. Codes: 2 shows the popup, 3 means a code was sent, 4 a visitor was registered, 5 a
     * login succeeded, 19 is a countdown tick, 20 a code request failed, 24 a login failed, and 25
     * a registration failed.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {//发送手机验证码
                case 3:
                    Callevo_DialogUtils.closeLoad();
                    CodeResponse codeMsg = (CodeResponse) msg.obj;
                    showMsg(codeMsg.getMessage(), false);
                    // Stores the code type that decides whether the next phone submission
                    // registers ("1") or logs in ("2").
                    Login_type = codeMsg.getCodeType();
                    flag = true;
                    fy_bt_getphonecode.setClickable(false);
                    fy_bt_getphonecode.setText("60秒");
                    // A pool thread posts message 19 every 900 ms while flag is true. Ticks with
                    // countdownTicks from 0 to 59 show 60 down to 1 seconds, and the tick at 60
                    // resets the button and clears flag. That makes 61 messages, the last about 60
                    // × 0.9 = 54 s after the first.
                    ThreadPoolManager.getInstance().executeConcurrent(() -> {
                        while (flag) {
                            FyLoginActivity.this.handler.sendEmptyMessage(19);
                            try {
                                Thread.sleep(900);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case 4://游客登录
                    ReportHelper.report(FyLoginActivity.this, "regsuc_visitor");
                    Callevo_DialogUtils.closeLoad();
                    // Put in the visitor panel so that it can be captured as a picture and shown
                    // to the user.
                    LoginMessage visitorMsg = (LoginMessage) msg.obj;
                    if(TextUtils.equals(visitorMsg.getIs_reg_user(), "1")){
                        UiHelper.logMessage("visitor");
                    }

                    fy_tv_visitor_account.setText(visitorMsg.getUname());
                    fy_tv_visitor_pwd.setText(visitorMsg.getPwd());
                    fy_ll_logintype_view.setVisibility(View.GONE);
                    fy_ll_visitor_account_view.setVisibility(View.VISIBLE);
                    fy_ll_accountview.setVisibility(View.GONE);
                    Logger.i(TAG, "注册成功：" + visitorMsg.getUname());
                    ReportHelper.report(FyLoginActivity.this, "saveAccoutPic");
                    // Saving the credentials runs on a pool thread. Looper.prepare lets new
                    // Handler() there schedule delays, and Looper.loop at the end blocks this
                    // thread to run them. With permission, after 1 s the screen is captured; a
                    // successful save logs in, and a null bitmap falls back to visitorAutoLogin.
                    // Without permission saveCurrentImage is used.
                    ThreadPoolManager.getInstance().executeConcurrent(new Runnable() {
                        @Override
                        public void run() {
                            Looper.prepare();
                            if (Utils.hasPermission(FyApplication.getContext())) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap bitmap = SaveScreenshotUtils.captureScreen(FyLoginActivity.this);
                                        if(bitmap != null){
                                            SaveScreenshotUtils.saveImageToGallery(FyLoginActivity.this, bitmap, 0, new ApiListenerInfo() {
                                                @Override
                                                public void onSuccess(Object obj) {
                                                    // Only onSuccess leads to a login here; otherwise
                                                    // the visitor panel's button can still log in with
                                                    // the shown credentials.
                                                    FyLoginActivity.this.login("user", visitorMsg.getUname(), visitorMsg.getPwd(), "", "");
                                                }
                                            });
                                        }else{
                                            Log.i("fy", "Screenshot failed！imageBitmap is null");
                                            visitorAutoLogin(visitorMsg.getUname(),visitorMsg.getPwd());
                                        }
                                    }
                                }, 1000);
                            } else {
                                saveCurrentImage(visitorMsg);
                            }
                            Looper.loop();
                        }
                    });
                    break;
                case 5://正常登录
                    Logger.i(TAG, "登录成功");
                    // The report comes from the current isPhoneLogin and Login_type, not from the
                    // request's login type. Phone mode with code type "1" counts as a phone
                    // registration; other phone logins are reported as "Mobile" and everything
                    // else as "Account".
                    if (isPhoneLogin) {
                        if(TextUtils.equals(Login_type, "1")){
                            UiHelper.logMessage("mobile");
                            ReportHelper.report(FyLoginActivity.this, "regsuc_phone");
                        }else {
                            UiHelper.onLogin(FyLoginActivity.this,"Mobile");
                        }
                    } else {
                        UiHelper.onLogin(FyLoginActivity.this,"Account");
                    }
                    Callevo_DialogUtils.closeLoad();
                    // Success is the only case in this handler that ends the activity.
                    finish();
                    break;
                case 19:
                    // Example: with countdownTicks at 59 the button shows "1秒" and the counter
                    // becomes 60. The next tick gives 60 - 60 = 0, so the button is re-enabled and
                    // the loop stops.
                    if (60 - countdownTicks <= 0) {
                        fy_bt_getphonecode.setClickable(true);
                        flag = false;
                        fy_bt_getphonecode.setText("获取验证码");
                        countdownTicks = 0;
                    } else {
                        fy_bt_getphonecode.setText((60 - countdownTicks) + "秒");
                        countdownTicks++;
                    }
                    break;
                case 20://发送验证码失败
                    Callevo_DialogUtils.closeLoad();
                    String responseString = (String) msg.obj;
                    Logger.e(TAG, responseString);
                    showMsg(responseString, false);
                    break;
                case 24://登录失败
                    Callevo_DialogUtils.closeLoad();
                    showMsg(((String) msg.obj), false);
                    // A failed login always reopens the form, on the phone tab if that was active
                    // and otherwise on the account tab. This also covers automatic and visitor
                    // logins, whose panel had been hidden or replaced.
                    if (isPhoneLogin) {
                        selectTab(FyLoginActivity.this, 1);
                    } else {
                        selectTab(FyLoginActivity.this, 3);
                    }
                    ReportHelper.report(FyLoginActivity.this, "popup");
                    Logger.e(TAG, ((String) msg.obj));
                    break;
                // A failed registration only closes loading and shows the text; the visible form
                // is left unchanged.
                case 25://注册失败
                    Callevo_DialogUtils.closeLoad();
                    showMsg(((String) msg.obj), false);
                    Logger.e(TAG, ((String) msg.obj));
                    break;
                case 2://设置下拉有多个账号时显示
                    // x is the row's left edge and y its bottom edge. Example: left 40, right 680,
                    // top 200, bottom 300 gives centerX 360 and width 640, so x = 40; centerY 250
                    // and height 100 give y = 300, and the popup opens just below the row.
                    fy_rl_username.getGlobalVisibleRect(mRectSrc);
                    int x = (int) ((mRectSrc.centerX()) - (mRectSrc.width() / 2));
                    int y = (int) mRectSrc.centerY() + mRectSrc.height() / 2;//设置高度
                    popupWindow.showAtLocation(fy_ll_accountview, Gravity.NO_GRAVITY, x, y);
                    break;
            }
        }
    };

    /**
     * Swaps the back arrow for an empty placeholder so the header keeps its layout;
     * startOneKeyLogin hides the arrow this way.
     */
    private void setBackShow(Boolean isShow) {
        if (isShow) {
            fy_ll_back.setVisibility(View.VISIBLE);
            fy_tv_empty.setVisibility(View.GONE);
        } else {
            fy_ll_back.setVisibility(View.GONE);
            fy_tv_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the saved-account dropdown, sized to the username row's width. The touch and item
     * listeners read the popupWindow field when they fire, so they act on the popup created at the
     * end of this method. A tapped row fills the name, password and AppConfig.uid from the same
     * index, which relies on userNames, passwords and uids being aligned.
     */
    private void inipopWindow() {
        mRectSrc = new Rect();
        fy_rl_username.getGlobalVisibleRect(mRectSrc);
        View popView = LayoutInflater.from(this).inflate(AppConfig.resourceId(this,"callevo_popwindow","layout"), null);

        // Any touch on the popup's root view dismisses it; returning false lets the touch continue
        // to the views inside.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });

        ListView pop_list = popView.findViewById(AppConfig.resourceId(this,"poplist","id"));
        CountListAdapter userAdapter = new CountListAdapter(FyLoginActivity.this, SavedAccounts.userNames, fy_edit_username, popupWindow, SavedAccounts.accountStore, SavedAccounts.recordStore);
        pop_list.setAdapter(userAdapter);
        pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fy_edit_username.setText(SavedAccounts.userNames.get(position));
                fy_edit_usernamepwd.setText(SavedAccounts.passwords.get(position));
                AppConfig.uid = SavedAccounts.uids.get(position);
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes input focus while shown.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(AppConfig.resourceId(this,"callevo_popwindowaccountlist","style"));
        popupWindow.setWidth(mRectSrc.width());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports every key as unhandled without calling the superclass method.
        return false;
    }

    /**
     * Nulling the static views and the dialog keeps them from holding this activity's views after
     * destruction. Cancelling the timer drops any pending popup task and ends its thread.
     */
    @Override
    protected void onDestroy() {
        fy_rl_loginview = null;
        fy_rl_username = null;
        fyFindpwdDialog = null;
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    /**
     * Reached when Utils.hasPermission is false. Below Android 10 (API 29) no picture is saved and
     * the visitor is logged in after the delay. From Android 10 on, the login panel itself is
     * drawn and saved. Any exception also falls back to the delayed login.
     */
    void saveCurrentImage(LoginMessage loginMessage) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Log.i("fy","You don't have permission to save photos");
                visitorAutoLogin(loginMessage.getUname(),loginMessage.getPwd());
            } else {
                saveCurrentSnapshot(loginMessage);

            }
        } catch (Exception e) {
            Log.i("fy","saveCurrentImage Exception to save photos");
            visitorAutoLogin(loginMessage.getUname(),loginMessage.getPwd());
        }
    }

    /**
     * After 1 s on the calling thread's looper, draws fy_rl_loginview into a bitmap of its size,
     * saves it with MediaUtils, shows a toast and logs in. At 4 bytes per pixel, a 720 × 1280
     * panel needs 3,686,400 bytes. Exceptions, including createBitmap rejecting a zero width or
     * height, fall back to visitorAutoLogin.
     */
    private void saveCurrentSnapshot(LoginMessage loginMessage) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    //将控件变为缓存模式，并复制控件截图
                    if(fy_rl_loginview == null){
                        // After onDestroy the view is null, so neither the picture nor the login
                        // happens.
                        return;
                    }
                    fy_rl_loginview.setDrawingCacheEnabled(true);
                    fy_rl_loginview.setDrawingCacheQuality(1024 * 1024);
                    Bitmap imageBitmap = Bitmap.createBitmap(fy_rl_loginview.getWidth(), fy_rl_loginview.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(imageBitmap);
                    fy_rl_loginview.draw(canvas);
                    //清除内存缓存
                    fy_rl_loginview.destroyDrawingCache();

                    MediaUtils.saveImage(FyLoginActivity.this, imageBitmap);
                    new ToastHelper(FyApplication.getContext()).showToast("账号密码已截图保存到相册", false);
                    // Login follows the save directly, so the credentials shown in the panel are
                    // the ones sent.
                    login("user", loginMessage.getUname(), loginMessage.getPwd(), "", "");
                }catch (Exception e){
                    Log.i("fy","saveCurrentSnapshot Exception to save photos");
                    visitorAutoLogin(loginMessage.getUname(),loginMessage.getPwd());
                }
            }
        }, 1000);
    }
}
