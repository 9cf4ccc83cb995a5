/*
 * Shows a privacy consent screen before the game starts, or skips straight to the start when
 * Dataconfig turns the guide off or consent was saved earlier. Agree saves consent and calls
 * StartGame, which either runs the runtime permission flow or builds a granted result itself; both
 * routes end in goToGame. goToGame starts third-party SDK setup on a pool thread, passes the
 * permission result to UiHelper, then after a delay tells CALLEVO.onPrivacyListener that consent
 * was given and finishes. The first Disagree swaps in a second notice, and a second Disagree saves
 * the refusal and kills the process. Policy links are rendered from HTML and open in a web view
 * dialog inside the app.
 */
package com.callevo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevo.common.CALLEVO;
import com.callevo.common.OnPrivacyListener;
import com.callevo.config.AppConfig;
import com.callevo.config.Dataconfig;
import com.callevo.ui.UiHelper;
import com.callevo.utils.ThreadPoolManager;
import com.callevo.utils.Callevo_DialogUtils;
import com.callevo.utils.Logger;
import com.callevo.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FyGuideActivity extends FyBaseActivity implements View.OnClickListener {

    private static final String TAG = "callevo.activity.FyGuideActivity";
    private RelativeLayout fy_rl_guideView;
    private TextView fy_tv_title;
    private LinearLayout fy_ll_guidecontent1;
    private LinearLayout fy_ll_guidecontent2;
    private TextView fy_tv_text1, fy_tv_tipstext;

    public static OnPrivacyListener privacyListener;
    /**
     * Set by requestPermission and read when a permission result arrives; it stays null when
     * StartGame takes the path that never requests.
     */
    private OnPermissionListener onPermissionListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Forces the window fully opaque before any content is shown.
        attributes.alpha = 1;
        window.setAttributes(attributes);
        Utils.setNavigationBarVisible(this,true);
        // The "userguide" preference holds "1" after Agree and "0" after a final Disagree, so only
        // a saved "1" skips the screen. When the screen is skipped no layout is set, and every
        // view field stays null.
        if (TextUtils.equals(Dataconfig.isopenguide, "0") || TextUtils.equals(Utils.getForSeference(this, "userguide"), "1")) {
            Logger.v(TAG, "不开启隐私协议指引或用户已同意隐私协议指引");
            StartGame();

        } else {
            // The layout and each view id are resolved by name through AppConfig.resourceId, so
            // each name must match a resource that exists or findViewById returns null.
            int resourceId = AppConfig.resourceId(this, "callevo_guide", "layout");
            setContentView(resourceId);
            int view_id = AppConfig.resourceId(this, "fy_rl_guideView", "id");
            fy_rl_guideView = (RelativeLayout) findViewById(view_id);
            view_id = AppConfig.resourceId(this, "fy_tv_title", "id");
            fy_tv_title = (TextView) findViewById(view_id);
            view_id = AppConfig.resourceId(this, "fy_ll_guidecontent1", "id");
            fy_ll_guidecontent1 = (LinearLayout) findViewById(view_id);
            view_id = AppConfig.resourceId(this, "fy_ll_guidecontent2", "id");
            fy_ll_guidecontent2 = (LinearLayout) findViewById(view_id);

            view_id = AppConfig.resourceId(this, "fy_tv_text1", "id");
            fy_tv_text1 = findViewById(view_id);
            // Status 1 selects the longer consent text for the first stage.
            setPrivacyText(fy_tv_text1, 1);

            view_id = AppConfig.resourceId(this, "fy_bt_disagree", "id");
            Button fy_bt_disagree = (Button) findViewById(view_id);
            fy_bt_disagree.setOnClickListener(this);

            view_id = AppConfig.resourceId(this, "fy_bt_agree", "id");
            Button fy_bt_agree = (Button) findViewById(view_id);
            fy_bt_agree.setOnClickListener(this);
        }

    }


    @Override
    public void onClick(View v) {
        int view_id = v.getId();
        if (view_id == AppConfig.resourceId(this, "fy_bt_disagree", "id")) {
            // The visibility of the first content block marks the stage: visible means this is the
            // first refusal, so the second notice replaces it instead of leaving.
            if (fy_ll_guidecontent1.getVisibility() == View.VISIBLE) {
                fy_tv_title.setText("温馨提示");
                view_id = AppConfig.resourceId(this, "fy_tv_tipstext", "id");
                fy_tv_tipstext = findViewById(view_id);
                setPrivacyText(fy_tv_tipstext, 2);
                fy_ll_guidecontent1.setVisibility(View.GONE);
                fy_ll_guidecontent2.setVisibility(View.VISIBLE);
            } else {
                Logger.i(TAG, "用户不同意隐私协议指引");
                // A refusal is saved as "0", which fails the skip check in onCreate, so the guide
                // appears again on the next launch.
                Utils.saveToSeference(this, "userguide", "0");
                exit();
            }

        } else if (view_id == AppConfig.resourceId(this, "fy_bt_agree", "id")) {
            Logger.i(TAG, "用户同意隐私协议指引");
            // Saving "1" before StartGame makes onCreate skip the guide on every later launch.
            Utils.saveToSeference(this, "userguide", "1");
            StartGame();
        }
    }

    /**
     * Builds a short consent sentence with the two bracketed titles underlined, blue and tappable.
     * Status 1 gives the welcome wording; any other value gives the wording for the tips stage.
     */
    private SpannableString getClickableSpan(int status) {
        String first = "欢迎您使用本游戏，请在您使用本游戏前充分阅读";
        String last = "各条款，了解我们对您个人信息的处理规则及申请权限的目的。";
        if (status != 1) {
            first = "尊敬的用户，您需要详细阅读并同意";
            last = "各条款，才可进入游戏";
        }
        String str = first + "《用户协议》和《隐私政策》" + last;
        // The first title runs from its opening bracket up to the joining character, and the
        // second from its bracket up to the start of last. Example: a title is 6 characters, so
        // begin = b gives fen = b+6, end = b+7 and end2 = b+13. indexOf finds the first match, and
        // neither first nor last contains these markers.
        int begin = str.indexOf("《用户协议》");
        int fen = str.indexOf("和");
        int end = str.indexOf("《隐私政策》");
        int end2 = str.indexOf(last);

        //创建一个 SpannableString对象
        SpannableString sp = new SpannableString(str);

        //设置下划线文字
        sp.setSpan(new UnderlineSpan(), begin, fen, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new UnderlineSpan(), end, end2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置文字的单击事件
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Callevo_DialogUtils.showWebViewDialog(FyGuideActivity.this, Dataconfig.agreement);
            }
        }, begin, fen, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置文字的前景色
        sp.setSpan(new ForegroundColorSpan(Color.BLUE), begin, fen, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字的单击事件
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Callevo_DialogUtils.showWebViewDialog(FyGuideActivity.this, Dataconfig.privacy);
            }
        }, end, end2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置文字的前景色
        sp.setSpan(new ForegroundColorSpan(Color.BLUE), end, end2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;

    }

    /**
     * Fills the view with one of two HTML consent texts whose links point to the agreement,
     * privacy and children's privacy URLs from Dataconfig. Status 1 picks the longer text, in
     * which each link appears twice; any other value picks the shorter one.
     */
    public void setPrivacyText(TextView tview, int status) {
        String text = "在您使用我们服务前，请您务必审慎阅读、充分理解<a href='" + Dataconfig.agreement + "'>《用户协议》</a>、<a href='" + Dataconfig.privacy + "'>《隐私保护指引》</a>和<a href='" + Dataconfig.children + "'>《儿童隐私保护指引》</a>的各条款。"
                + "同时，您应特别注意签署协议中免除或者限制我们责任的条款、对您权利进行限制的条款、约定争议解决方式和司法管辖的条款，并了解我们对您个人信息的处理规则及申请权限的目的和使用范围。"
                + "如您已详细阅读<a href='" + Dataconfig.agreement + "'>《用户协议》</a>、<a href='" + Dataconfig.privacy + "'>《隐私保护指引》</a>和<a href='" + Dataconfig.children + "'>《儿童隐私保护指引》</a>，请点击“<b><tt>同意</tt></b>”开始使用我们的服务。如您拒绝，将无法进入游戏。";

        String text1 = "尊敬的用户，您需要详细阅读、充分理解<a href='" + Dataconfig.agreement + "'>《用户协议》</a>、<a href='" + Dataconfig.privacy + "'>《隐私保护指引》</a>和<a href='" + Dataconfig.children + "'>《儿童隐私保护指引》</a>的各条款。"
                + "如您已详细阅读，请点击“<b><tt>同意</tt></b>”开始使用我们的服务。如您拒绝，将无法进入游戏。";

        if (status == 1) {
            tview.setText(getClickableHtml(text));
        } else {
            tview.setText(getClickableHtml(text1));
        }
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans built
        // by getClickableHtml.
        tview.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml ;
        // FROM_HTML_MODE_COMPACT exists only from API 24, so older devices use the deprecated
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spannedHtml = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
        }else {
            spannedHtml = Html.fromHtml(html);
        }
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // Each anchor tag becomes one URLSpan. All of them are replaced so that a tap opens the
        // in-app dialog instead of firing a browser intent.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * Puts a ClickableSpan in place of the URLSpan, over its range and flags, so a tap opens the link
     * in the SDK's web view dialog.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Callevo_DialogUtils.showWebViewDialog(FyGuideActivity.this, urlSpan.getURL());
            }
        };
        // The URLSpan is removed before the replacement is added, so the range keeps a single
        // clickable span.
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    private void StartGame() {
        // The guide view is null when onCreate skipped the layout, hence the null check.
        if (fy_rl_guideView != null && fy_rl_guideView.getVisibility() == View.VISIBLE) {
            fy_rl_guideView.setVisibility(View.GONE);
        }
        // Only the exact string "1" turns on the runtime request. Any other value reports
        // READ_PHONE_STATE as granted with request code 0, without asking the system.
        if (TextUtils.equals(Dataconfig.isRequestPermission, "1")) {
            requestPermission(new OnPermissionListener() {
                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    // Every result, real or built, is passed on under code 1024, whatever
                    // requestCode holds.
                    goToGame(1024, permissions, grantResults);

                }
            });
        } else {
            String[] permissions = {Manifest.permission.READ_PHONE_STATE};
            int[] grantResults = {PackageManager.PERMISSION_GRANTED};
            goToGame(0, permissions, grantResults);
        }
    }

    /**
     * Third-party SDK init runs on the executor, not the UI thread. The activity finishes 1000 ms
     * after the privacy callback fires. CALLEVO.onPrivacyListener is assumed to be set by then. The
     * Handler binds to the calling thread's looper; every caller here is on the UI thread.
     */
    private void goToGame(int requestCode, String[] permissions, int[] grantResults) {
        ThreadPoolManager.getInstance().executeConcurrent(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "初始化第三方SDK中...");
                Utils.InitThirdSdk();
                Logger.init(FyGuideActivity.this, true);
            }
        });
        // Runs on the calling thread right after the SDK job is scheduled, so it may run before
        // that job finishes.
        UiHelper.handlePermissionResult(permissions, grantResults);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CALLEVO.onPrivacyListener.onPrivacyClick(true);
                FyGuideActivity.this.finish();
            }
        }, 1000);

    }

    /**
     * Carries the permission outcome from requestPermission or onRequestPermissionsResult back to
     * StartGame.
     */
    public interface OnPermissionListener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /* 权限申请 */

    public void requestPermission(OnPermissionListener requestPermissionListener) {
        onPermissionListener = requestPermissionListener;
        // Below API 23 permissions are granted at install time, so both are reported as granted at
        // once and synchronously.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            int[] grantResults = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
            requestPermissionListener.onRequestPermissionsResult(1024, permissions, grantResults);
        }
    }

    /**
     * Collects the two permissions not yet held and asks the system for them only when
     * READ_PHONE_STATE needs no rationale. Otherwise it reports a single READ_PHONE_STATE result
     * itself, with no dialog.
     */
    private void checkAndRequestPermission() {
        List<String> permissionList = new ArrayList();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Logger.w(TAG, "未获得获取手机状态权限");
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Logger.w(TAG, "未获得获取手机存储写入权限");
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Example: if storage is missing and phone state is held, the list has one entry and no
        // rationale is due, so the system dialog asks for storage alone. If phone state was
        // refused once before and the rationale is true, this goes to the else branch.
        if (permissionList.size() > 0 && !shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
            String[] permissions = new String[permissionList.size()];
            permissionList.toArray(permissions);
            requestPermissions(permissions, 1024);
        } else {
            String[] permissions = {Manifest.permission.READ_PHONE_STATE};
            int[] grantResults;
            // The built result is DENIED if any permission is missing or a rationale is due. It is
            // GRANTED only when both permissions are already held.
            if (permissionList.size() > 0 || shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                grantResults = new int[]{PackageManager.PERMISSION_DENIED};
            } else {
                grantResults = new int[]{PackageManager.PERMISSION_GRANTED};
            }
            onPermissionListener.onRequestPermissionsResult(1024, permissions, grantResults);
        }
    }

    // 判断所有权限是否都用户授予
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty array returns true, and only PERMISSION_DENIED counts as a refusal.
        for (int i : grantResults) {
            if (i == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so the base class's key handling does not run from
        // this method.
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every request code unchanged. onPermissionListener is set only by
        // requestPermission, the only place here that leads to requestPermissions.
        onPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Uses reflection on hidden ActivityThread fields to finish every activity record of this
     * process marked paused or stopped, then kills the process. Any failure in that lookup,
     * including no inner class matching either name, which leaves activityRecordClass null, is
     * caught and printed, and the kill still runs.
     */
    private void exit() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(activityThreadClass);
            Field field = activityThreadClass.getDeclaredField("mActivities");
            field.setAccessible(true);
            Map<Object, Object> activities = (Map<Object, Object>) field.get(activityThread);// 获取主线程的mActivities属性
            for (Map.Entry<Object, Object> entry : activities.entrySet()) {
                Object activityRecord = entry.getValue();// 获取ActivityRecord对象
                Class<?> activityRecordClass = null;
                // 找到名为"ActivityRecord"或"ActivityClientRecord"的内部类
                Class<?>[] declaredClasses = activityThreadClass.getDeclaredClasses();
                for (Class<?> aClass : declaredClasses) {
                    if (aClass.getSimpleName().equals("ActivityRecord") || aClass.getSimpleName().equals("ActivityClientRecord")) {
                        activityRecordClass = aClass;
                        break;
                    }
                }
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true); // 获取paused字段，判断Activity是不是pause的
                boolean paused = pausedField.getBoolean(activityRecord);
                Field stoppedField = activityRecordClass.getDeclaredField("stopped");
                stoppedField.setAccessible(true); // 获取stopped字段，判断Activity是不是stop的
                boolean stopped = stoppedField.getBoolean(activityRecord);
                // Activities that are still resumed, such as this one while it handles the click,
                // are not finished here and end with the process kill.
                if (paused || stopped) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");// 获取Activity对象
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    activity.finish();// 结束Activity的生命
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int id = Process.myPid();
        Process.killProcess(id);

    }

    public interface PermissionResultListener {
        void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

}
