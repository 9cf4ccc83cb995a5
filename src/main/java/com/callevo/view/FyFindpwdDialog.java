/*
 * Builds a dialog for the login screen that shows a web page when href is non-empty, or else a
 * native form whose fields depend on type. The form's code button starts a countdown on a pool
 * thread and asks the server for an SMS code. Its submit button checks the fields, shows the
 * loading dialog and starts a register request. The package-level static accessors let other
 * classes in this package read and change this dialog's private state.
 */
package com.callevo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.callevo.config.AppConfig;
import com.callevo.sdk.CalleVoRequest;
import com.callevo.utils.Callevo_DialogUtils;
import com.callevo.utils.PreferenceHelper;
import com.callevo.utils.ThreadPoolManager;
import com.callevo.utils.Utils;

/**
 * The login screen's own dialog: type 1 forgot password (the page at href), 2 account register,
 * 3 phone register, 4 account repair (binds a phone to an account with its password). Without a
 * page it shows the form for its type: account and password, phone and code, or both. The code
 * is sent by SendCodeResponseCallback, the register and login by RegisterResponseCallback, and
 * FindpwdMessageHandler shows their results on the main thread.
 */
public class FyFindpwdDialog extends Dialog {
    private final Context context;
    private final int type;
    private final String href;
    private final View loginView;
    /**
     * Bound to the main looper, so messages posted from pool threads or request callbacks are
     * handled on the UI thread.
     */
    private final Handler handler = new FindpwdMessageHandler(this, Looper.getMainLooper());
    final PreferenceHelper autoLogin;
    private final View rootView;
    private final View loadingView;
    private final View backView;
    private final WebView webView;
    private final Button codeButton;
    private final EditText accountEdit;
    private final EditText passwordEdit;
    private final EditText phoneEdit;
    private final EditText codeEdit;
    private int seconds;
    /**
     * Read and changed through the static accessors from other classes, possibly on a pool thread,
     * so it is volatile.
     */
    private volatile boolean countingDown;

    public FyFindpwdDialog(Context context, int theme, int type, String title, String href, View loginView) {
        super(context, theme);
        this.context = context;
        this.type = type;
        this.href = href;
        this.loginView = loginView;
        this.autoLogin = new PreferenceHelper(context);
        rootView = View.inflate(context, AppConfig.resourceId(context, "callevo_findpwddialog", "layout"), null);
        ((TextView) find("fy_tv_findpwd_title")).setText(title);
        loadingView = find("fy_ll_findpwd_loading");
        backView = find("fy_ll_findpwd_back");
        webView = find("fy_web_findpwd");
        codeButton = find("fy_bt_findpwd_getcode");
        accountEdit = find("fy_et_findpwd_account");
        passwordEdit = find("fy_et_findpwd_password");
        phoneEdit = find("fy_et_findpwd_phone");
        codeEdit = find("fy_et_findpwd_code");
        backView.setOnClickListener(v -> back());
        codeButton.setOnClickListener(v -> sendCode());
        find("fy_bt_findpwd_submit").setOnClickListener(v -> register());
        // With a page, the form is hidden and the loading view is left as the layout set it;
        // without one, the web and loading views are hidden and the back view is shown at once.
        if (!TextUtils.isEmpty(href)) {
            find("fy_ll_findpwd_form").setVisibility(View.GONE);
            Utils.initWebView(context, (FyFilletWebView) webView, true, false);
            webView.setWebViewClient(new FindpwdWebViewClient(this));
            webView.loadUrl(href);
        } else {
            webView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            backView.setVisibility(View.VISIBLE);
            // Type 2 shows the account field, 3 the phone row, and 4 both; the password field is
            // never hidden here, so type 1 without a page shows only that.
            boolean phone = type == 3 || type == 4;
            boolean account = type == 2 || type == 4;
            accountEdit.setVisibility(account ? View.VISIBLE : View.GONE);
            find("fy_ll_findpwd_phone").setVisibility(phone ? View.VISIBLE : View.GONE);
        }
        setContentView(rootView);
    }

    /**
     * Resolves the id by name through AppConfig and casts to whatever type the caller assigns, so
     * a mismatched type fails only at runtime with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T find(String name) {
        return (T) rootView.findViewById(AppConfig.resourceId(context, name, "id"));
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * loginView is the caller's login screen, made visible again once this dialog is dismissed.
     */
    private void back() {
        dismiss();
        loginView.setVisibility(View.VISIBLE);
    }

    /**
     * An empty trimmed phone stops with a message. Otherwise the button is made unclickable and
     * countingDown is set before the countdown task is queued, so a second tap can't start another
     * countdown, and the SMS request runs alongside it.
     */
    private void sendCode() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Utils.showMsg(context, "请输入手机号", false);
            return;
        }
        codeButton.setClickable(false);
        countingDown = true;
        ThreadPoolManager.getInstance().executeConcurrent(new CountdownRunnable(this));
        CalleVoRequest.get().startSMSSEND(context, phone, new SendCodeResponseCallback(this));
    }

    /**
     * Type 2 needs an account and password, type 3 a password, phone and code, and type 4 all
     * four. For example, a type 3 form with an empty code shows the incomplete-form message and
     * sends nothing. A full type 3 form registers as "phone" and a type 2 form as "user". The
     * loading dialog shown here is not hidden in this method.
     */
    private void register() {
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        boolean needAccount = type == 2 || type == 4;
        boolean needPhone = type == 3 || type == 4;
        if ((needAccount && TextUtils.isEmpty(account)) || TextUtils.isEmpty(password)
                || (needPhone && (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)))) {
            Utils.showMsg(context, "请填写完整信息", false);
            return;
        }
        Callevo_DialogUtils.showLoad(context);
        CalleVoRequest.get().startRegister(context, needPhone ? "phone" : "user", account, password,
                phone, code, new RegisterResponseCallback(this));
    }

    /**
     * Static accessors expose the private fields to classes in this package without widening the
     * fields themselves.
     */
    static Context getContext(FyFindpwdDialog dialog) {
        return dialog.context;
    }

    static Handler getHandler(FyFindpwdDialog dialog) {
        return dialog.handler;
    }

    static int getType(FyFindpwdDialog dialog) {
        return dialog.type;
    }

    static Button getCountdownButton(FyFindpwdDialog dialog) {
        return dialog.codeButton;
    }

    static View getRootView(FyFindpwdDialog dialog) {
        return dialog.rootView;
    }

    static View getLoadingView(FyFindpwdDialog dialog) {
        return dialog.loadingView;
    }

    static View getRetryView(FyFindpwdDialog dialog) {
        return dialog.backView;
    }

    /**
     * True only when href is non-empty, that is, in page mode.
     */
    static boolean isRetryable(FyFindpwdDialog dialog) {
        return !TextUtils.isEmpty(dialog.href);
    }

    static boolean isCountingDown(FyFindpwdDialog dialog) {
        return dialog.countingDown;
    }

    static void setCountingDown(FyFindpwdDialog dialog, boolean countingDown) {
        dialog.countingDown = countingDown;
    }

    static int getSeconds(FyFindpwdDialog dialog) {
        return dialog.seconds;
    }

    static void setSeconds(FyFindpwdDialog dialog, int seconds) {
        dialog.seconds = seconds;
    }

    static void incrementSeconds(FyFindpwdDialog dialog) {
        dialog.seconds++;
    }
}
