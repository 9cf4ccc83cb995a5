/*
 * Wraps QuickLogin one-tap login. init registers the business id once. onePass either reports an
 * error, waits on a running number prefetch, or starts one and re-enters itself when it succeeds.
 * Once the number is prefetched, onePass builds a dialog-style authorization page sized from the
 * screen and relays the token outcome to the caller's listener. prefetchWithRetry hands its final
 * result to whichever MobileNumberCallback is pending, which is how a deferred onePass resumes.
 */
package com.callevo.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.callevo.activity.FyLoginActivity;
import com.callevo.common.FyApplication;
import com.callevo.config.Dataconfig;
import com.callevo.config.AppConfig;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.MaskNumberListener;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide singleton around QuickLogin. The order is init once, prefetch the number once,
 * then show the dialog-mode authorization page. The state flags are atomic, but pendingCallback is
 * a plain field.
 */
public class NetEaseLoginHelper {
    private static final String TAG = "NetEaseLoginHelper";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final NetEaseLoginHelper instance = new NetEaseLoginHelper();

    /**
     * Set once by init's compareAndSet and never cleared here, so a later init with a different
     * business id is ignored.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * True only after a successful prefetch. Reset to false on the final failure so a later
     * onePass tries again.
     */
    private final AtomicBoolean prefetched = new AtomicBoolean(false);
    /**
     * True while a prefetch request is in flight. compareAndSet in prefetchWithRetry lets only one
     * caller start a request, and onePass reads this flag to queue a waiter instead.
     */
    private final AtomicBoolean prefetching = new AtomicBoolean(false);
    /**
     * Flipped to true on the first successful token and never cleared here.
     */
    private final AtomicBoolean onePassSucceeded = new AtomicBoolean(false);

    /**
     * Holds at most one waiter. Each onePass call clears or replaces it, so when a prefetch
     * finishes only the latest caller is resumed.
     */
    private MobileNumberCallback pendingCallback;

    /**
     * Private, so the eager instance is the only one.
     */
    private NetEaseLoginHelper() {
    }

    public static NetEaseLoginHelper getInstance() {
        return instance;
    }

    /**
     * A null context or an empty business id returns without touching initialized, so a later call
     * made once both are available still initializes.
     */
    public void init(Context context) {
        if (context == null) {
            // 软检查： context 为空直接忽略方法执行
            Logger.d(TAG, "[NetEaseLoginHelper]忽略执行init（context is null）");
            return;
        }
        if (initialized.get()) {
            Logger.d(TAG, "[NetEaseLoginHelper]忽略执行init（已执行过网易易盾初始化）");
            return;
        }
        String businessId = Dataconfig.bussinessid;
        if (TextUtils.isEmpty(businessId)) {
            // 软检查： businessId 为空直接忽略方法执行
            Logger.d(TAG, "[NetEaseLoginHelper]忽略执行init（businessId is empty）");
            return;
        }
        // The earlier get() only avoids work. This compareAndSet decides the race when two threads
        // both passed it, so QuickLogin.init runs once.
        if (initialized.compareAndSet(false, true)) {
            QuickLogin.getInstance().init(context, businessId);
            QuickLogin.getInstance().setDebugMode(true);  // 调用SDK接口，输出SDK调试信息
            Logger.d(TAG, String.format("[NetEaseLoginHelper]执行init->%s", businessId));
        } else {
            Logger.d(TAG, "[NetEaseLoginHelper]忽略执行init（已执行过网易易盾初始化）");
        }
    }

    /**
     * 上下文非空时，根据该context判断屏幕方向
     * 上下文为空时，根据系统的默认方向判断屏幕方向
     */
    boolean isPortrait(Context context) {
        if (context != null) {
            return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        }
        return isSystemPortrait();
    }

    public void onePass(Context context, QuickLoginTokenListener tokenListener) {
        // Cleared first so a waiter left by an earlier call is not resumed by this call's
        // prefetch. When the helper is not initialized, that earlier waiter is dropped without
        // being called.
        pendingCallback = null;
        if (!initialized.get()) {
            // 软检查： 未初始化，直接调用 tokenListener.onGetTokenError
            Logger.d(TAG, "[NetEaseLoginHelper]忽略执行onePass（未初始化）");
            if (tokenListener != null) {
                // No access code exists yet, so null is passed.
                tokenListener.onGetTokenError(null, "onePass中断（未初始化）");
            }
            return;
        }
        // A request is already running, so only the waiter is replaced. When that request ends it
        // resumes this caller, not the earlier one.
        if (prefetching.get()) {
            Logger.d(TAG, "[NetEaseLoginHelper]延迟执行onePass（等待预取号回调）");
            // The waiter captures context and tokenListener, keeping both referenced until the
            // prefetch returns or a later onePass replaces it.
            pendingCallback = new MobileNumberCallback() {
                @Override
                public void onResult(boolean isSuccess, String mobileNumber, String token, String message) {
                    // On success this re-enters onePass; prefetched is now true, so the call goes
                    // straight to the dialog.
                    if (isSuccess) {
                        // 已成功执行预取号，再次调用onePass2方法
                        onePass(context, tokenListener);
                    } else {
                        // 未成功执行预取号，直接调用 tokenListener.onGetTokenError
                        if (tokenListener != null) {
                            // mobileNumber here holds the prefetch error's access code and message
                            // holds its fallbackData, per MobileNumberCallback's mapping.
                            tokenListener.onGetTokenError(mobileNumber, message);
                        }
                    }
                }
            };
            return;
        }
        if (!prefetched.get()) {
            // 还未执行预取号，先执行预取号，成功后再执行onePass
            Logger.d(TAG, "[NetEaseLoginHelper]延迟执行onePass（执行预取号）");
            pendingCallback = new MobileNumberCallback() {
                @Override
                public void onResult(boolean isSuccess, String mobileNumber, String token, String message) {
                    if (isSuccess) {
                        // 已成功执行预取号，再次调用onePass2方法
                        onePass(context, tokenListener);
                    } else {
                        // 未成功执行预取号，直接调用 tokenListener.onGetTokenError
                        if (tokenListener != null) {
                            tokenListener.onGetTokenError(mobileNumber, message);
                        }
                    }
                }
            };
            // An argument of 1 allows a first attempt plus one retry before the waiter receives
            // the error.
            prefetchWithRetry(1);
            return;
        }
        Logger.d(TAG, "[NetEaseLoginHelper]执行onePass");

        // context is dereferenced from here on, so this path needs a non-null context even though
        // isPortrait and getAppIcon tolerate null.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // 根据屏幕方向设置窗口的宽高
        int dialogWidth, dialogHeight;
        // Example: a 1080x2340 screen gives 864x1170 px, and the same screen in landscape
        // (2340x1080) gives 1170x864. A square screen takes the landscape branch.
        if (screenWidth < screenHeight) { // 竖屏
            dialogWidth = (int) (screenWidth * 0.80);
            dialogHeight = (int) (screenHeight * 0.50);
        } else { // 横屏
            dialogWidth = (int) (screenWidth * 0.50);
            dialogHeight = (int) (screenHeight * 0.80);
        }
        // 配置授权页参数，弹窗模式
        UnifyUiConfig uiConfig = new UnifyUiConfig.Builder()
                .setDialogMode(true, pxToDp(dialogWidth), pxToDp(dialogHeight), 0, 0, false)
                .setProtocolDialogMode(true)
                .setLandscape(!isPortrait(context))  // 非竖屏时使用横屏
                // 授权页logo
                .setLogoIconDrawable(ContextCompat.getDrawable(context, getAppIcon(context)))
                .setLogoTopYOffset(30)  // 设置 logo 距离手机屏幕顶端的距离
                // 授权页logo的宽度
                .setLogoWidth(80)
                // 授权页logo的高度
                .setLogoHeight(80)
                // 遮罩号码 size，单位 dp
                .setMaskNumberDpSize(20)
                // 遮罩号码的上边距，单位 dp
                .setMaskNumberTopYOffset(110)
                // 调整掩码手机号文本的对齐方式和高度
                .setMaskNumberListener(new MaskNumberListener() {
                    @Override
                    public void onGetMaskNumber(TextView maskNumberTextView, String maskNumber) {
                        // Height is fixed in pixels via dpToPx. For example, 30 at density 3 gives
                        // 90 px.
                        maskNumberTextView.setGravity(Gravity.CENTER);
                        maskNumberTextView.setHeight(dpToPx(30));
                    }
                })
                .setSloganTopYOffset(140)// 设置 slogan 距离手机屏幕顶端的距离
                .setSloganDpSize(12) // 设置 slogan 字体大小
                // 协议一文案
                .setProtocolText("《用户协议》")
                // 协议一链接
                .setProtocolLink(AppConfig.agree_url)
                // 协议二文案
                .setProtocol2Text("《隐私政策》")
                // 协议二链接
                .setProtocol2Link(AppConfig.privacy_url)
                .setPrivacyTextStart("同意")
                .setPrivacyTextEnd(String.format("并授权%s获取本机号码", Utils.getAppName(context)))
                .setLoadingVisible(true)
                // 隐私协议勾选状态
                .setPrivacyState(FyLoginActivity.isSelectedProtocol)
                // 设置授权页面背景
                .setBackgroundImage("callevo_frame_fillet_gray")
                // 设置协议二次弹窗背景
                 .setProtocolBackgroundImage("callevo_frame_fillet_gray")
                // CheckBox大小(dp单位)
                .setPrivacyCheckBoxWidth(20)
                .setPrivacyCheckBoxHeight(17)
                // 隐私栏选中框对应的图片名称
                .setCheckedImageName("callevo_selected")
                // 隐私栏未选中框对应的图片名称
                 .setUnCheckedImageName("callevo_unselected")
                .setPrivacyMarginLeft(10)
                .setPrivacyMarginRight(10)
                .setPrivacyBottomYOffset(10)  // 设置协议语句距离手机屏幕底部的距离
                .build(context);
        // Applied before QuickLogin.onePass and rebuilt on every call, so size and orientation
        // follow the current screen.
        QuickLogin.getInstance().setUnifyUiConfig(uiConfig);
        QuickLogin.getInstance().onePass(new QuickLoginTokenListener() {
            @Override
            public void onGetTokenSuccess(String accessCode, String fallbackData) {
                Logger.d(TAG, "[NetEaseLoginHelper]一键登录成功");
                // The page is closed here and on error, but not on cancel.
                QuickLogin.getInstance().quitActivity();
                onePassSucceeded.compareAndSet(false, true);
                if (tokenListener != null) {
                    tokenListener.onGetTokenSuccess(accessCode, fallbackData);
                }
            }

            @Override
            public void onCancelGetToken() {
                Logger.d(TAG, "[NetEaseLoginHelper]取消一键登录");
                if (tokenListener != null) {
                    tokenListener.onCancelGetToken();
                }
            }

            @Override
            public void onGetTokenError(String accessCode, String fallbackData) {
                Logger.d(TAG, String.format("[NetEaseLoginHelper]一键登录失败->%s|%s", accessCode, fallbackData));
                QuickLogin.getInstance().quitActivity();
                if (tokenListener != null) {
                    tokenListener.onGetTokenError(accessCode, fallbackData);
                }
            }
        });
    }

    /**
     * Static and independent of the singleton's state. It looks the listener class up by name so
     * callers can test for the library without calling into it.
     */
    public static boolean isSdkAvailable() {
        try {
            Class.forName("com.netease.nis.quicklogin.listener.QuickLoginTokenListener");
            return true;
        } catch (ClassNotFoundException e) {
            Logger.d(TAG, "com.netease.nis.quicklogin.listener.QuickLoginTokenListener类不存在");
            return false;
        }
    }

    /**
     * 将px值转换为dp值
     *
     * @return dp value
     */
    int pxToDp(int px) {
        // Uses the application context's density and truncates. For example, 865 px at density 3
        // gives 288 (288.33 cut down).
        final float density = FyApplication.getContext().getResources().getDisplayMetrics().density;
        return (int) (px / density);
    }

    boolean isSystemPortrait() {
        // Reads the system-wide configuration, not the app's, for the null-context case in
        // isPortrait.
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    int getAppIcon(Context context) {
        if (context != null) {
            // The application's manifest icon resource id. A null context yields 0.
            return context.getApplicationInfo().icon;
        } else {
            return 0;
        }
    }

    /**
     * retries counts extra attempts after the first. Each failure with retries left recurses with
     * retries - 1, and only the final outcome reaches pendingCallback. pendingCallback is read
     * when the result arrives, so it belongs to whoever called onePass last.
     */
    void prefetchWithRetry(int retries) {
        if (!initialized.get()) {
            // 软检查： 未初始化，直接忽略方法执行
            Logger.d(TAG, "[NetEaseLoginHelper]忽略执行prefetchMobileNumber（未初始化）");
            return;
        }
        if (prefetched.get()) {
            // 软检查： 已经执行过预取号，忽略方法执行
            Logger.d(TAG, "[NetEaseLoginHelper]忽略执行prefetchMobileNumber（已执行过）");
            return;
        }
        // Only the caller that flips prefetching from false to true sends a request. A concurrent
        // caller just logs.
        if (prefetching.compareAndSet(false, true)) {
            Logger.d(TAG, "[NetEaseLoginHelper]执行prefetchMobileNumber");
            QuickLogin.getInstance().prefetchMobileNumber(new QuickLoginPreMobileListener() {
                @Override
                public void onGetMobileNumberSuccess(String maskedPhone, String accessCode) {
                    Logger.d(TAG, "[NetEaseLoginHelper]预取号成功");
                    // prefetched must be set before prefetching is cleared. Otherwise a concurrent
                    // onePass could see both false and start a second prefetch.
                    prefetched.set(true);
                    prefetching.set(false);
                    if (pendingCallback != null) {
                        // Not cleared here. The waiter's own onePass re-entry sets pendingCallback
                        // to null first.
                        pendingCallback.onGetMobileNumberSuccess(maskedPhone, accessCode);
                    }
                }

                @Override
                public void onGetMobileNumberError(String accessCode, String fallbackData) {
                    if (retries > 0) {
                        Logger.d(TAG, String.format("[NetEaseLoginHelper]预取号失败（%s|%s），尝试重新执行预取号（剩余%s次）", accessCode, fallbackData, retries));
                        // Must be cleared before recursing, or the retry's compareAndSet would
                        // fail and it would only log, leaving the waiter never called.
                        prefetching.set(false);
                        prefetchWithRetry(retries - 1);
                    } else {
                        Logger.d(TAG, String.format("[NetEaseLoginHelper]预取号失败->%s|%s", accessCode, fallbackData));
                        // Leaves both flags false so the next onePass starts a fresh prefetch
                        // with its own retry.
                        prefetched.set(false);
                        prefetching.set(false);
                        if (pendingCallback != null) {
                            pendingCallback.onGetMobileNumberError(accessCode, fallbackData);
                        }
                    }
                }
            });
        } else {
            Logger.d(TAG, "[NetEaseLoginHelper]忽略执行prefetchMobileNumber（正在执行中）");
        }
    }

    /**
     * dp和px转换的方法
     */
    public static int dpToPx(final float dpValue) {
        // Adds 0.5 before the int cast to round to the nearest pixel. For example, 30 at density
        // 2.75 gives 82.5 + 0.5 = 83.
        final float scale = FyApplication.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
