/*
 * Collects static helpers for an Android game SDK: network checks, UTF-8 conversion, channel
 * lookup, request signing, click debouncing, date and age arithmetic, WebView setup and preference
 * storage. The login path starts in setInitLogin. It copies server fields into AppConfig statics
 * and posts a message to CALLEVO.handler through wrapaLoginInfo. After 500 ms it calls
 * getAllH5url, whose response fills the AppConfig URL fields that showAnnouncement then reads to
 * choose between real-name dialogs and play-time timing. Shared state lives in AppConfig and
 * FyApplication, plus two click timestamps that only synchronized methods touch.
 */
package com.callevo.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.callevo.common.ApiListenerInfo;
import com.callevo.common.ExitListener;
import com.callevo.common.CALLEVO;
import com.callevo.common.FyApplication;
import com.callevo.config.AppConfig;
import com.callevo.config.Dataconfig;
import com.callevo.config.WebApi;
import com.callevo.http2.ResponseCallback;
import com.callevo.http.JSONParse;
import com.callevo.model.LoginMessage;
import com.callevo.model.LoginMessageinfo;
import com.callevo.model.Product;
import com.callevo.sdk.CalleVoRequest;
import com.callevo.sdk.Loginout;
import com.callevo.view.FyFilletWebView;
import com.callevo.view.RealNameDialog;
import com.callevo.view.FyLoginTipDialog;
import com.callevo.view.TouristInstructionsDialog;
import com.dalsabex.sdk.ChannelHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;

@SuppressWarnings("rawtypes")
public class Utils {
    private static final String TAG = "callevo.utils.Utils";
    private static final String ENCODING_UTF8 = "UTF-8";
    /**
     * Written only by isFastClick, and only when a click is accepted. Starting at 0 makes the
     * first difference huge, so the first click always passes.
     */
    private static long mLastClickTime = 0; // 上次点击的时间（防快速点击检查）
    /**
     * Written by isFastClick_2 on each call.
     */
    private static long mLastClickTime2 = 0;
    private static final String LOGTAG = "Utils";
    /* ---------- 网络相关 ---------- */
    /*
     * 检测网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo returns null when there is no default network, which this method
        // reports as false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressLint("MissingPermission")
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            // Uses isAvailable rather than isConnected, so a network that can be used but is still
            // connecting already counts as available.
            return activeNetworkInfo.isAvailable();
        } else {
            return false;
        }
    }
    // 获取连接类型
    public static String NetWork_Type(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressLint("MissingPermission")
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Gives an empty string when no network is active; otherwise gives the platform type name
        // of the active network, such as WIFI or MOBILE.
        return activeNetworkInfo == null ? "" : activeNetworkInfo.getTypeName();
    }
    /*
     * 检测手机网络
     */
    public static boolean isMobileDataEnable(Context context) {
        boolean isMobileDataEnable = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Devices without a mobile radio return null here, which yields false.
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A link that is still being set up (connecting) already counts as enabled.
        isMobileDataEnable = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
        return isMobileDataEnable;
    }
    /*
     * 检测wifi网络
     */
    public static boolean isWifiDataEnable(Context context) {
        boolean isWifiDataEnable = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Uses the same connected-or-connecting test as isMobileDataEnable, but for the Wi-Fi
        // network type.
        isWifiDataEnable = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
        return isWifiDataEnable;
    }
    /* ---------- 字符串转码相关 ---------- */
    /*
     * UTF-8编码转为byte数组
     */
    static byte[] getUTF8Bytes(String s) {
        // A null string becomes an empty array, so callers can hash or concatenate the result
        // without null checks.
        if (s == null) return new byte[0];
        try {
            return s.getBytes(ENCODING_UTF8);
        } catch (UnsupportedEncodingException e) { // can't happen
            // The fallback uses DataOutputStream.writeUTF, which writes modified UTF-8 after a
            // two-byte length prefix. For example, "ab" becomes 00 02 61 62, and the copy below
            // keeps 61 62. Text over 65535 encoded bytes makes writeUTF throw an IOException,
            // which leads to an empty array.
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                dos.writeUTF(s);
                byte[] buffer = bos.toByteArray();
                bos.close();
                dos.close();
                // 去掉writeUTF写入的2字节长度前缀
                byte[] value = new byte[buffer.length - 2];
                System.arraycopy(buffer, 2, value, 0, value.length);
                return value;
            } catch (IOException ee) {
                return new byte[0];
            }
        }
    }
    /*
     * UTF-8编码bytes转为String
     */
    static String getUTF8String(byte[] b) {
        // A null array becomes an empty string; otherwise the whole array is decoded.
        return (b == null) ? "" : getUTF8String(b, 0, b.length);
    }

    /**
     * offset and size select a slice of b; the String constructor throws IndexOutOfBoundsException
     * if the slice leaves the array.
     */
    private static String getUTF8String(byte[] b, int offset, int size) {
        if (b == null) return "";
        try {
            return new String(b, offset, size, ENCODING_UTF8);
        } catch (UnsupportedEncodingException e) { // can't happen
            return "";
        }
    }

    /* ---------- 验证相关 ---------- */
    public static <T> T checkNotNull(T t) {
        // Throws NullPointerException for null and otherwise returns its argument unchanged, so it
        // can wrap an expression inline.
        return Objects.requireNonNull(t);
    }

    /**
     * 获取渠道号：依次尝试融合SDK渠道、MCPTool、APK中的渠道文件和Dataconfig.ver
     *
     * @param mContext
     */
    public static String getAgent(Context mContext) {
        // With a null context, a cached non-empty AppConfig.ver_id is returned at once. If the
        // cache is empty, the lookup goes on with the null context: getChannel returns an empty
        // string for null, and the APK trailer step swallows any exception.
        if (mContext == null) {
            if (!TextUtils.isEmpty(AppConfig.ver_id)) {
                return AppConfig.ver_id;
            }
        }
        // The sources are tried in this order: ChannelHelper, the APK trailer, a marked zip entry
        // name, then Dataconfig.ver. The first non-empty value is written to AppConfig.ver_id,
        // which also acts as the cache for later null-context calls.
        String rhChannelId = ChannelHelper.getChannelId();
        if (!TextUtils.isEmpty(rhChannelId)) {
            AppConfig.ver_id = rhChannelId;
            return AppConfig.ver_id;
        }

        try {
            // Any exception from reading the APK trailer is ignored, and the lookup falls through
            // to the next source.
            String packageChannelId = ApkTrailerReader.getStringFromApk(mContext, "", "");
            if (!TextUtils.isEmpty(packageChannelId)) {
                AppConfig.ver_id = packageChannelId;
                Logger.i(TAG, "sdk_channel---" + AppConfig.ver_id);
                return AppConfig.ver_id;
            }
        } catch (Exception e) {
        }
        String channel = "";
        // Falls back to the channel encoded in the name of a marked entry inside the installed
        // APK.
        channel = getChannel(mContext);
        if (!TextUtils.isEmpty(channel)) {
            AppConfig.ver_id = channel;
            return AppConfig.ver_id;
        }

        try {
            if (!TextUtils.isEmpty(Dataconfig.ver)) {
                AppConfig.ver_id = Dataconfig.ver;
                Logger.i(TAG, "sdk_channel---" + AppConfig.ver_id);
                return AppConfig.ver_id;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stores an empty string when every source is empty, so a later null-context call will not
        // short-circuit and will search again.
        AppConfig.ver_id = "";
        return AppConfig.ver_id;
    }

    /**
     * Scans the installed APK as a zip and takes the first entry whose name contains Yytxchannel
     * at a position after 0. It returns the text after the first underscore. For example,
     * META-INF/Yytxchannel_abc_01 splits into three parts and gives abc_01.
     */
    private static String getChannel(Context context) {
        if (context == null) {
            return "";
        }
        String channel = "";
        String sourcedir = context.getApplicationInfo().sourceDir;
        Logger.d(TAG, sourcedir);
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourcedir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                // indexOf must be greater than 0, so an entry whose name begins with the marker is
                // skipped; the first match ends the scan.
                if (entryName.indexOf("Yytxchannel") > 0) {
                    channel = entryName;
                    Logger.d(TAG, "==>" + channel);
                    break;
                }
            }
        } catch (IOException e) {
            channel = "";
            Logger.e(TAG, "获取渠道信息异常：" + e.getMessage());
        } finally {
            // Closes the zip whether the scan matched, finished or failed with IOException.
            if (zipfile != null) {
                try {
                    zipfile.close();
                    zipfile = null;
                } catch (IOException closeException) {
                    Logger.w(TAG, closeException.getMessage());
                }
            }
        }
        // An empty channel (no match or a read error) splits into one part and stays empty; an
        // entry name without an underscore also gives an empty result.
        String[] splitStr = channel.split("_");
        if (splitStr.length >= 2) {
            channel = channel.substring(splitStr[0].length() + 1);
        } else {
            channel = "";
        }
        return channel;
    }

    /**
     * Saves both URLs into the gameuser preference file. Any exception, including one from a null
     * gameuser, is swallowed.
     */
    public static void saveSeferencegameuser(Context context, LoginMessage gameuser) {
        try {
            PreferenceHelper mSeference = new PreferenceHelper(context);
            mSeference.putStringPref("gameuser", "userurl", gameuser.getUserurl());
            mSeference.putStringPref("gameuser", "gameurl", gameuser.getGameurl());
        } catch (Exception e) {

        }
    }

    /**
     * Reads back the gameurl value that saveSeferencegameuser stored.
     */
    public static String getGameurlSeference(Context context) {
        PreferenceHelper mSeference = new PreferenceHelper(context);
        return mSeference.getStringPref("gameuser", "gameurl");
    }

    public static int getMetaGcidValueint(final Context context, final String metaKey) {
        // Returns 1 when the context or key is null, the package is not found, or there is no
        // metadata. A missing or non-integer key makes Bundle.getInt return 0, not 1.
        int drawableValId = 1;
        if (context == null || metaKey == null) {
            return drawableValId;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            Bundle bundle = appInfo != null ? appInfo.metaData : null;
            if (bundle != null) {
                drawableValId = bundle.getInt(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            return drawableValId;
        }
        return drawableValId;
    }

    /**
     * 生成签名码sign
     *
     * @param userParam
     * @return
     */
    public static String getmap(Map<String, String> userParam) {
        // Sorting the keys makes the result independent of map iteration order. Only the values
        // are concatenated; the keys are left out. For example, {b=2, a=1} hashes 12 followed by
        // WebApi.SDKKEY. A null value appends the text null. All keys must be mutually comparable.
        Object[] key = userParam.keySet().toArray();
        Arrays.sort(key);
        StringBuilder sb = new StringBuilder();
        if (key != null) {
            for (Object aKey : key) {
                sb.append(userParam.get(aKey));
            }
        }
        sb.append(WebApi.SDKKEY);
        return SecurityUtils.getMD5Str(sb.toString());
    }

    /**
     * Returns 0 when the package lookup fails, which sends hasPermission down its pre-M branch.
     */
    private static int GetTargetSdkVersion(Context context) {
        int targetsdkversion = 0;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            targetsdkversion = info != null ? info.applicationInfo.targetSdkVersion : targetsdkversion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetsdkversion;
    }

    public static boolean hasPermission(Context mContext) {
        Logger.v(TAG, "check hasPermission：" + mContext);
        if (mContext == null) {
            Logger.w(TAG, "check hasPermission：context is null");
            return false;
        }
        // Both branches test WRITE_EXTERNAL_STORAGE. PermissionChecker can also report an app-op
        // denial, and any result other than PERMISSION_GRANTED gives false.
        if (GetTargetSdkVersion(mContext) < Build.VERSION_CODES.M) {
            Logger.d(TAG, "check hasPermission < M：" + PermissionChecker.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE));
            if (PermissionChecker.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            return true;
        } else {
            Logger.d(TAG, "check hasPermission > M：" + ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE));
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            return true;
        }
    }

    /**
     * 快速点击检查
     *
     * @return
     */
    public static synchronized boolean isFastClick() {
        // Returns true within 1000 ms of the last accepted click. A rejected click does not move
        // the timestamp, so the window always counts from the last accepted click. For example, a
        // click accepted at 5000 makes 5600 fast, while 6100 is accepted and becomes the new mark.
        // A zero or negative difference (clock moved back) is accepted.
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    /**
     * @return 切换横竖屏快速点击
     */
    public static synchronized boolean isFastClick_2() {
        /*切换横竖屏快速点击*/
        long time = System.currentTimeMillis();
        // Measures the time since the previous call recorded in mLastClickTime2.
        long timeD = time - mLastClickTime2;
        if (0 < timeD && timeD < 0) {
            return true;
        }
        // The timestamp is updated whenever the method returns false.
        mLastClickTime2 = time;
        return false;
    }

    /**
     * 检测当前系统是否处于低内存状态
     *
     * @return 系统内存不足时返回true
     */
    public static boolean checkMemory(Activity mActivity) {
        // lowMemory is the system's flag for available memory having dropped below its low-memory
        // threshold.
        ActivityManager am = (ActivityManager) mActivity
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.lowMemory;
    }

    static boolean isWeixinAvilible(Context mc) {
        // Compares every installed package name with a fixed name. On Android 11 and later the
        // list only holds packages visible to this app, so the result depends on the app's
        // declared package visibility.
        List<PackageInfo> packageInfos = mc.getPackageManager()
                .getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /*
     *
     * 此方法是在原url后面添加请求参数url.length()-1
     *
     * 为了去掉多余的“&”
     */

    public static String appendUrl(String url, Map<String, Object> params) {

        StringBuilder sb = new StringBuilder();

        // Each entry becomes key=value&, and the trailing & is then cut off. Values are inserted
        // as their toString without URL encoding, and a null value throws.
        for (String key : params.keySet())
            sb.append(key + "=" + params.get(key).toString() + "&");
        String linkUrl = sb.toString();
        linkUrl = linkUrl.substring(0, linkUrl.length() - 1);
        // Joins with & when the URL already has a query, otherwise with ?. For example, a base
        // without ? and {a=1} gives base?a=1.
        if (url.contains("?"))
            url = url + "&" + linkUrl;

        else
            url = url + "?" + linkUrl;
        return url;

    }

    /**
     * Asks PackageManager for this app's own package; any failure is printed and gives an empty
     * string.
     */
    public static synchronized String getPackageName(Context context) {
        String packageName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packageName = packageInfo.packageName;
            return packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAppName(Context mContext) {
        String AppName = "";
        try {
            PackageManager packageManager = mContext.getApplicationContext()
                    .getPackageManager();

            // The label is cast to String. A label that is another CharSequence type throws
            // ClassCastException, which is caught, and the method returns an empty string.
            AppName = (String) packageManager.getApplicationLabel(
                    packageManager.getApplicationInfo(mContext.getPackageName(),
                            0));

            return AppName;

        } catch (Exception e) {

            e.printStackTrace();

        }

        return "";

    }

    /**
     * 取系统时间的时间戳(参数是10位的)
     *
     * @return
     */
    public static String getTimefor10() {
        // Seconds since the epoch, zero-padded to ten digits; the padding only changes values
        // shorter than ten digits.
        long sysTime = (long) (System.currentTimeMillis() / 1000);
        return String.format("%010d", sysTime);
    }

    public static void sendData(int what, Object data, Handler handler) {
        // obtainMessage takes a pooled Message already targeted at this handler, and sendToTarget
        // queues it there.
        Message msg = handler.obtainMessage();
        msg.what = what;

        msg.obj = data;
        msg.sendToTarget();
    }

    public static void wrapaLoginInfo(String result, String msg, String uid,
                                      String time, String gametoken, String auth) {

        // A success result sets AppConfig.isShow, which getAllH5url later checks before showing
        // any dialogs; a null result throws here.
        if (result.equals("success")) {
            AppConfig.isShow = true;
        }
        LoginMessageinfo loginmsginfo = new LoginMessageinfo();
        loginmsginfo.setMsg(msg);
        loginmsginfo.setResult(result);
        loginmsginfo.setTime(time);
        loginmsginfo.setGametoken(gametoken);
        loginmsginfo.setAuth(auth);
        loginmsginfo.setUid(uid);
        Message mes = new Message();
        mes.obj = loginmsginfo;
        // The what value 1 tells CALLEVO.handler to continue the login flow with the
        // LoginMessageinfo in obj.
        mes.what = 1;// 执行下一步
        CALLEVO.handler.sendMessage(mes);

    }

    /**
     * The AppConfig fields set here (BIRTHDAY, mode, sinterval, einterval, limitonlinetime) must
     * be in place before getAllH5url runs, because showAnnouncement reads them. The no-argument
     * Handler below binds to the calling thread's Looper, so this method must run on a thread that
     * has one, usually the main thread.
     */
    public static void setInitLogin(final Context mContext, final LoginMessage result, PreferenceHelper mSeference) {
        mSeference.updateLoginTime(result.getUname(), result.getTime());//限时时间
        AppConfig.uid = result.getUid();//用户中心的UID

        AppConfig.BIRTHDAY = result.getBirthday();

        AppConfig.is_play = result.getIs_play();
        AppConfig.sinterval = result.getSinterval();
        AppConfig.einterval = result.getEinterval();
        AppConfig.limitonlinetime = result.getOnlinetime();
        AppConfig.mode = result.getMode();
        AppConfig.SURVEY_URL = result.getSurvey_url();

        // Records the login with the current TimeUtils2.time, the time counter also used by
        // showAnnouncement's online-limit checks.
        mSeference.saveEventRecord(result.getUname(), result.getPwd(), result.getUid(), result.getTime(), TimeUtils2.time + "");
        AppConfig.saveMap(FyApplication.getContext(), result.getUname(), result.getPwd(), result.getUid(), result.getTime());
        // Goes through wrapaLoginInfo with success, which sets AppConfig.isShow before the delayed
        // URL fetch reads it.
        Utils.wrapaLoginInfo("success", result.getMsg(), result.getUid(), result.getTime(), result.getGametoken(), result.getAuth());

        Utils.saveSeferencegameuser(FyApplication.getContext(), result);
        // The real-name callback fires only when a birthday came back and a user listener is
        // registered.
        if (!TextUtils.isEmpty(result.getBirthday())) {
            if (CALLEVO.userlistenerinfo != null)
                CALLEVO.userlistenerinfo.onRealName(result.getBirthday());
        }
        // The URL fetch runs 500 ms later on this thread's Looper, after the login message posted
        // above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getAllH5url(FyApplication.getContext());
            }
        }, 500);

        Logger.i("CheckPay", "user Login ：");
        // Checks pending orders right after login.
        OrderChecker.checkPendingOrders();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void getSingleH5url(final Context mContext, int ftype, final ApiListenerInfo apiListenerInfo) {
        // ftype is sent as text. A Product with id 0 is passed to the listener; any other id shows
        // its title as a toast. A JSONException is only printed, and the listener is not called.
        CalleVoRequest.get().startGetSdkurl(mContext, ftype + "", new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        Product infoApi = (Product) JSONParse.parseSdkurl(response);
                        if (TextUtils.equals(infoApi.getId(), "0")) {
                            apiListenerInfo.onSuccess(infoApi);
                        } else {
                            showMsg(mContext, infoApi.getTitle(), false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showMsg(mContext, "获取h5链接失败，response为null!", false);
                }
            }

            @Override
            public void onFailure(int erroCode, String errorMsg) {
                showMsg(mContext, "获取h5链接失败，onFailure!" + erroCode, false);
            }
        });
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void getAllH5url(final Context mContext) {
        // Builds a comma-separated list of URL type codes from the AppConfig switches. For
        // example, userfloat 1 with auth_swhich 1 and an empty birthday, and the other switches
        // off, gives 1,20,21,50,51 after the trailing comma is dropped. Codes 21, 50 and 51 are
        // always requested.
        StringBuilder sb = new StringBuilder();
        if (TextUtils.equals(AppConfig.userfloat, "1")) {
            sb.append("1,");
        }
        if (TextUtils.equals(AppConfig.libaofloat, "1")) {
            sb.append("2,");
        }
        if (TextUtils.equals(AppConfig.servicefloat, "1")) {
            sb.append("3,");
        }
        if (TextUtils.equals(AppConfig.announcementfloat, "1")) {
            sb.append("4,");
        }
        if (TextUtils.equals(AppConfig.tuijianfloat, "1")) {
            sb.append("5,");
        }
        if (TextUtils.equals(AppConfig.auth_swhich, "1")) {
            if (TextUtils.isEmpty(AppConfig.BIRTHDAY)) {
                sb.append("20,");
            }
        }
        // 实名制和青少年模式体验提示
        sb.append("21,");
        // 注销协议
        if (TextUtils.equals(AppConfig.logoutfloat, "1")) {
            sb.append("30,");
        }
        // 活动登录弹框
        sb.append("50,");
        // 登录验证安全信息
        sb.append("51,");

        if (TextUtils.isEmpty(sb.toString())) {
            return;
        }
        // The substring drops the trailing comma left by the last append.
        CalleVoRequest.get().startGetSdkurl(mContext, sb.toString().substring(0, sb.toString().length() - 1), new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        Product infoApi = (Product) JSONParse.parseSdkurl(response);
                        // Product's fields are reused to carry the URL for each requested type, so
                        // each assignment below must match how JSONParse.parseSdkurl fills
                        // Product.
                        if (TextUtils.equals(infoApi.getId(), "0")) {//gameurl1，用户中心网址
                            AppConfig.USERURL = infoApi.getPrice();
                            AppConfig.LIBAOURL = infoApi.getCount();
                            AppConfig.SERVICEURL = infoApi.getStatus();
                            AppConfig.ANNOUNCEMENTURL = infoApi.getCreateTime();
                            AppConfig.TUIJIANURL = infoApi.getUpdateTime();
                            AppConfig.AUTHENTICATION = infoApi.getType();
                            AppConfig.AUTHTIP_URL = infoApi.getIcon();
                            AppConfig.LOGOUTURL_URL = infoApi.getUrl();
                            AppConfig.ACTIVITYURL = infoApi.getTag();
                            AppConfig.SECRETMSGURL = infoApi.getNote();

                            // Dialogs appear only after a successful login has set isShow. The
                            // announcement is skipped when ISACCOUNT is true, but the login tip is
                            // always shown for the user stored in loginMap.
                            if (AppConfig.isShow) {
                                if (!AppConfig.ISACCOUNT)
                                    showAnnouncement(mContext);
                                Callevo_DialogUtils.showLoginTip(AppConfig.loginMap.get("user"), new FyLoginTipDialog.Closedialoglistener() {
                                    @Override
                                    public void Close(Context mContext) {
                                    }
                                });
                            }
                        } else {
                            showMsg(mContext, infoApi.getTitle(), false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showMsg(mContext, "获取h5链接失败，response为null!", false);
                }
            }

            @Override
            public void onFailure(int erroCode, String errorMsg) {
                showMsg(mContext, "获取h5链接失败，onFailure!" + erroCode, false);
            }
        });
    }

    private static void showAnnouncement(final Context mContext) {
        // With the real-name switch on and an authentication URL present, mode 1 starts timing and
        // returns early in three cases: a time window is set, there is no online limit, and now is
        // outside the window; no window is set and a limit is set and reached; or both are set and
        // now is outside the window or the limit is reached. For example, sinterval 0, einterval
        // 0, limit 90 and TimeUtils2.time 120 match the second case, and the float is not
        // scheduled.
        if (TextUtils.equals(AppConfig.auth_swhich, "1")) {
            if (!TextUtils.isEmpty(AppConfig.AUTHENTICATION)) {
                if (TextUtils.equals(AppConfig.mode, "1")) {//实名制
                    if (!TextUtils.equals(AppConfig.sinterval, "0") && !TextUtils.equals(AppConfig.einterval, "0")
                            && TextUtils.equals(AppConfig.limitonlinetime, "0") && !TimeUtils2.atTheCurrentTime(AppConfig.sinterval
                            , AppConfig.einterval)) {
                        TimeUtils2.StartTiming();
                        return;
                    } else if (TextUtils.equals(AppConfig.sinterval, "0") && TextUtils.equals(AppConfig.einterval, "0")
                            && !TextUtils.equals(AppConfig.limitonlinetime, "0") && TimeUtils2.time >= Integer.parseInt(AppConfig.limitonlinetime)) {
                        TimeUtils2.StartTiming();
                        return;
                    } else if (!TextUtils.equals(AppConfig.sinterval, "0") && !TextUtils.equals(AppConfig.einterval, "0")
                            && !TextUtils.equals(AppConfig.limitonlinetime, "0") && (!TimeUtils2.atTheCurrentTime(AppConfig.sinterval, AppConfig.einterval) || TimeUtils2
                            .time >= Integer.parseInt(AppConfig.limitonlinetime))) {
                        TimeUtils2.StartTiming();
                        return;
                    }
                }
                // Otherwise the real-name dialog opens with the mode appended to its URL; each of
                // its exits leads to StartTiming.
                Callevo_DialogUtils.showRealname(AppConfig.AUTHENTICATION + "&mode=" + AppConfig.mode,
                        new RealNameDialog.RealNameCallback() {
                            @Override
                            public void onBack(String message) {
                                TimeUtils2.StartTiming();
                            }

                            @Override
                            public void onNext(String message) {
                                // In mode 1, Next goes on to the instructions page with txtType 4,
                                // and timing starts only when that page is cancelled.
                                if (TextUtils.equals(AppConfig.mode, "1")) {
                                    Callevo_DialogUtils.showTouristInstructions(AppConfig.AUTHTIP_URL + "&txtType=4", false, new TouristInstructionsDialog.TouristCallback() {
                                        @Override
                                        public void onCancel2(Context mContext) {
                                            TimeUtils2.StartTiming();
                                        }
                                    });
                                } else {
                                    TimeUtils2.StartTiming();
                                }
                            }
                        });
            } else {
                // With no authentication URL, only the timer starts, but the float is still
                // scheduled below.
                TimeUtils2.StartTiming();
            }
        } else {
            // With the real-name switch off, the activity page opens instead of any real-name
            // flow.
            Callevo_DialogUtils.showLoginActivity(AppConfig.ACTIVITYURL);
        }
        // The floating menu appears one second later on every path that did not return early
        // above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FloatManager.showFloat();
            }
        }, 1000);
    }

    public static void showSimulatorTip(final Context mContext, final String txtType) {
        // Requests type 21 alone and stores its icon field as AUTHTIP_URL. When both the URL and
        // txtType are present, the context is cast to Activity and finished, so mContext must be
        // an Activity. Closing the instructions page exits the game.
        getSingleH5url(mContext, 21, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                AppConfig.AUTHTIP_URL = ((Product) result).getIcon();
                if (!TextUtils.isEmpty(AppConfig.AUTHTIP_URL) && !TextUtils.isEmpty(txtType)) {
                    ((Activity) mContext).finish();
                    Callevo_DialogUtils.showTouristInstructions(AppConfig.AUTHTIP_URL + "&txtType=" + txtType, false, new TouristInstructionsDialog.TouristCallback() {
                        @Override
                        public void onCancel2(Context mContext) {
                            ExitGame(mContext);
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始化WebView的参数
     */
    public static void initWebView(final Context mContext, FyFilletWebView mWebview, boolean istransparent, boolean isTop) {
        if (istransparent) {
            // An ARGB value of 0 is fully transparent; the alpha of any background drawable is
            // also set to 0.
            mWebview.setBackgroundColor(0x00000000);
            if (mWebview.getBackground() != null) {
                mWebview.getBackground().setAlpha(0);
            }
        }
        if (isTop) {
            // Only rounds the top corners when asked; otherwise the view's existing setting is
            // left alone.
            mWebview.setIsTopRound(true);
        }
        // A wide viewport together with overview mode scales the page to fit the view's width.
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.setVerticalScrollBarEnabled(false); // 隐藏滚动条
        mWebview.setHorizontalScrollBarEnabled(false);

        // 设置缩放条
        mWebview.getSettings().setSupportZoom(false);
        // 设置WebView是否保存表单数据。
        mWebview.getSettings().setSaveFormData(false);
        // 设置WebView是否保存密码信息。默认true
        mWebview.getSettings().setSavePassword(false);
        // 设置WebView是否使用其内置的变焦机制，该机制集合了屏幕缩放控件使用,默认false
        mWebview.getSettings().setBuiltInZoomControls(false);
        // 启用JavaScript
        mWebview.getSettings().setJavaScriptEnabled(true);

        // DOM storage lets pages use localStorage and sessionStorage.
        mWebview.getSettings().setDomStorageEnabled(true);
        // 设置在WebView内部是否允许访问文件
        mWebview.getSettings().setAllowFileAccess(true);

        // Software layer rendering turns off hardware acceleration for this view only.
        mWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // 不使用缓存，只从网络获取数据
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);


        // The mixed-content setting only exists from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // HTTPS页面不加载HTTP资源
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        //设置webview可以访问图片资源
        mWebview.getSettings().setBlockNetworkImage(false);

        //设置支持浏览器屏幕自适应
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.FAR;
        // High density keeps FAR, medium maps to MEDIUM, and low maps to CLOSE; any other density,
        // such as xhdpi, keeps the FAR default.
        switch (mContext.getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
        }
        mWebview.getSettings().setDefaultZoom(zoomDensity);

        // 允许Js访问本地资源
        mWebview.addJavascriptInterface(new JsInterface(mContext), "AndroidWebView");

        // Scripts may open windows, but pages loaded from file URLs may not read other files or
        // other origins.
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebview.getSettings().setAllowFileAccessFromFileURLs(false);

        // Requesting focus on touch down and up lets inputs inside the page get focus and the soft
        // keyboard. Returning false leaves the event to the WebView's own handling.
        mWebview.requestFocus(View.FOCUS_DOWN);
        mWebview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 设置Toast信息
     */
    public static void showMsg(Context mContext, String msgString, boolean istop) {
        // A new ToastHelper is created for every message; istop is passed through to decide
        // placement.
        ToastHelper toast = new ToastHelper(mContext);
        toast.showToast(msgString, istop);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context mContext) {
        // Width in pixels of the default display in its current orientation, so it swaps with the
        // height on rotation.
        return ((WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth();
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context mContext) {
        return ((WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getHeight();
    }

    /**
     * 判断是否竖屏,true为竖屏，false为横屏
     */
    public static boolean isScreenOriatationPortrait(Context mContext) {
        // Only ORIENTATION_PORTRAIT counts; landscape and undefined orientations give false.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }
        return false;
    }

    /**
     * 检测用户是否满18岁
     */
    @SuppressLint("SimpleDateFormat")
    static boolean checkAdult(String birth) {
        // birth must use the yyyyMMdd form. A person counts as adult when more than 18 calendar
        // years apart, or exactly 18 with the birth month already passed, or the same month with
        // the day reached. For example, a birthday on today's month and day 18 years back gives
        // year 18, month 0, day 0 and so true; one day later gives day -1 and so false.
        boolean flags = false;
        if (TextUtils.isEmpty(birth)) {
            return false;
        }
        Date date_birth = null;
        try {
            date_birth = new SimpleDateFormat("yyyyMMdd").parse(birth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar now = Calendar.getInstance();
        Calendar birthday = Calendar.getInstance();
        birthday.setTime(date_birth);
        int year = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) - birthday.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH)
                - birthday.get(Calendar.DAY_OF_MONTH);
        if (year > 18) {
            flags = true;
        } else if (year == 18) {
            if (month > 0) {
                flags = true;
            } else if (month == 0) {
                if (day >= 0) {
                    flags = true;
                }
            }
        }
        return flags;
    }

    static int getAge(String birth) {
        // The age is the year difference alone, so a birthday later this year already counts as a
        // full year.
        int age = 0;
        if (TextUtils.isEmpty(birth)) {
            return age;
        }
        Date date_birth = null;
        try {
            date_birth = new SimpleDateFormat("yyyyMMdd").parse(birth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar now = Calendar.getInstance();
        Calendar birthday = Calendar.getInstance();
        birthday.setTime(date_birth);
        int year = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        age = year;
        return age;
    }

    /**
     * 使用java正则表达式去掉多余的.与0
     *
     * @param s
     * @return
     */
    public static String subZeroAndDot(String s) {
        // Works only when a dot appears after position 0. 12.500 becomes 12.5 and 3.00 becomes 3,
        // while 100 and .50 are left unchanged. Null or empty input becomes 0.
        if (!TextUtils.isEmpty(s)) {
            if (s.indexOf(".") > 0) {
                // The reluctant quantifier is anchored at the end, so it still strips every
                // trailing zero.
                s = s.replaceAll("0+?$", "");//去掉多余的0
                s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
            }
        } else {
            s = "0";
        }
        return s;
    }

    /**
     * 是否是当前时间在一定时间内
     *
     * @param sHour 开始小时
     * @param sMin  开始分钟
     * @param eHour 结束小时
     * @param eMin  结束分钟
     * @return
     */
    static boolean atTheCurrentTime(int sHour, int sMin, int eHour, int eMin) {
        // Builds today's open and close times from the current time, replacing only hour and
        // minute, and tests whether now falls inside them with both ends included. For an
        // overnight range such as 22:00 to 06:00: at 03:00, now lies between yesterday 22:00 and
        // today 06:00, giving true; at 23:00 that test fails, but now is at or after today 22:00,
        // giving true.
        boolean flag = false;
        long timeMillis = System.currentTimeMillis();
        // 指定时间的时间戳
        Time currentTime = new Time();
        currentTime.set(timeMillis);
        Time openTime = new Time();
        openTime.set(timeMillis);
        openTime.hour = sHour;
        openTime.minute = sMin;
        Time closeTime = new Time();
        closeTime.set(timeMillis);
        closeTime.hour = eHour;
        closeTime.minute = eMin;
        // When open is not before close, the range is treated as crossing midnight.
        if (openTime.before(closeTime)) { // 正常的时间就是开启时间比结束时间早
            if (!currentTime.before(openTime) && !currentTime.after(closeTime)) {
                flag = true;
            }
        } else // 跨天的时间就是开启时间比结束时间晚
        {
            // Moves the open time back one day, so the first test covers the early-morning part of
            // the range.
            openTime.set(openTime.toMillis(true) - 24 * 60 * 60 * 1000);
            if (!currentTime.before(openTime) && !currentTime.after(closeTime)) {
                flag = true;
            } else {
                Time opentime1 = new Time();
                // Adding the day back gives today's open time for the late-evening part of the
                // range.
                opentime1.set(openTime.toMillis(true) + (24 * 60 * 60 * 1000));
                if (!currentTime.before(opentime1)) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * 判断是否在同一天
     *
     * @return
     */
    static boolean isSameData(String time1, String time2) {
        // Inputs of exactly ten characters are read as seconds and multiplied by 1000; all others
        // are read as milliseconds. The format-and-parse round trip keeps second resolution in the
        // default time zone. Any non-numeric or null input is caught and gives false.
        try {
            Calendar calstrat = Calendar.getInstance();
            Calendar calend = Calendar.getInstance();

            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat sendf = new SimpleDateFormat(
                    "yyyy-MM-dd  HH:mm:ss");

            Long currTime = null;
            Long lastTime = null;
            // 10位为秒级时间戳，转为毫秒
            if (time1.length() == 10) {
                currTime = Long.parseLong(time1) * 1000;
            } else {
                currTime = Long.parseLong(time1);
            }
            if (time2.length() == 10) {
                lastTime = Long.parseLong(time2) * 1000;
            } else {
                lastTime = Long.parseLong(time2);
            }
            String d2 = sdf.format(currTime);
            String d1 = sendf.format(lastTime);

            Date date1 = sdf.parse(d2);
            Date date2 = sendf.parse(d1);

            calstrat.setTime(date1);
            calend.setTime(date2);

            return isSameDay(calstrat, calend);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 判断是否同一天
     *
     * @param oldTime
     * @param newTime
     * @return
     */
    public static boolean isSameDay(long oldTime, long newTime) {
        // Compares era, year and day of year in the default time zone, so two instants count as
        // the same day only on the same local date.
        Calendar oldCalendar = Calendar.getInstance();
        Calendar newCalendar = Calendar.getInstance();

        oldCalendar.setTimeInMillis(oldTime);
        newCalendar.setTimeInMillis(newTime);

        return oldCalendar.get(Calendar.ERA) == newCalendar.get(Calendar.ERA)
                && oldCalendar.get(Calendar.YEAR) == newCalendar
                .get(Calendar.YEAR)
                && oldCalendar.get(Calendar.DAY_OF_YEAR) == newCalendar
                        .get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 取小时
     *
     * @param time
     * @return
     */
    static String getHour(String time) {
        // time is in seconds and must fit an int. Multiplying by 1000L in long keeps the
        // milliseconds from overflowing. The hour is formatted in the default time zone.
        SimpleDateFormat simp = new SimpleDateFormat("HH");
        int i = Integer.parseInt(time);
        String times = simp.format(new Date(i * 1000L));
        return times;
    }

    /**
     * 取分钟
     *
     * @param time
     * @return
     */
    static String getMin(String time) {
        // Same seconds handling as getHour, formatted as the two-digit minute.
        SimpleDateFormat simp = new SimpleDateFormat("mm");
        int i = Integer.parseInt(time);
        String times = simp.format(new Date(i * 1000L));
        return times;
    }

    /**
     * 判断是否在同一天
     *
     * @param cal1
     * @param cal2
     * @return
     */
    private static boolean isSameDay(Calendar cal1, Calendar cal2) {
        // Fields 0, 1 and 6 are Calendar.ERA, YEAR and DAY_OF_YEAR; either calendar being null
        // gives false.
        if (cal1 != null && cal2 != null) {
            return cal1.get(0) == cal2.get(0) && cal1.get(1) == cal2.get(1)
                    && cal1.get(6) == cal2.get(6);
        } else {
            return false;
        }
    }

    /**
     * @param text 需要添加下划线的文本
     */
    public static SpannableString getTextSpan(String text) {
        SpannableString sp = new SpannableString(text);
        // Underlines the whole text. With INCLUSIVE_EXCLUSIVE, text inserted at the start joins
        // the span, while text appended at the end does not.
        sp.setSpan(new UnderlineSpan(), 0, sp.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * 以Tag同时作为文件名和键保存数据
     **/
    public static void saveToSeference(Context context, String Tag, String value) {
        // Any exception while saving is swallowed.
        try {
            PreferenceHelper mSeference = new PreferenceHelper(context);
            mSeference.putStringPref(Tag, Tag, value);
        } catch (Exception e) {

        }
    }

    /**
     * 读取saveToSeference保存的数据
     **/
    public static String getForSeference(Context context, String Tag) {
        PreferenceHelper mSeference = new PreferenceHelper(context);
        return mSeference.getStringPref(Tag, Tag);
    }

    public static void ExitGame(Context mContext) {
        // A default exit listener, which ends the process on success and ignores failure, is
        // installed only when none is registered. Exit then goes through Loginout with the shared
        // handler.
        if (CALLEVO.mExitListener == null) {
            CALLEVO.mExitListener = new ExitListener() {
                @Override
                public void ExitSuccess(String msg) {
                    System.exit(0);
                }

                @Override
                public void fail(String msg) {
                }
            };
        }
        Loginout.ExitLoginout(mContext, CALLEVO.handler);
    }

    public static String getProtocolUrl(int urltype) {
        // A host containing test picks the test head. The two named-host branches below then
        // override the head, ignoring that choice. Types 1, 2 and 3 select the agreement, privacy
        // and children pages; any other type leaves the name empty, so only the directory path is
        // returned.
        String url = "";
        String head = "https://h5games.sdk-portal.example";
        if (WebApi.HOST.contains("test")) {
            head = "https://testh5games.sdk-portal.example";
        } else {
            head = "https://h5games.sdk-portal.example";
        }
        String name = "";
        if (WebApi.HOST.contains("yunyoutx")) {
            if (urltype == 1) {
                name = "agreement.html";
            } else if (urltype == 2) {
                name = "privacy.html";
            } else if (urltype == 3) {
                name = "children.html";
            }
            head = "https://h5games.sdk-portal.example";
        } else if (WebApi.HOST.contains("hsylgames")) {
            if (urltype == 1) {
                name = "hs_agreement.html";
            } else if (urltype == 2) {
                name = "hs_privacy.html";
            } else if (urltype == 3) {
                name = "hs_children.html";
            }
            head = "https://h5games.partner-games.example";
        } else {
            if (urltype == 1) {
                name = "agreement.html";
            } else if (urltype == 2) {
                name = "privacy.html";
            } else if (urltype == 3) {
                name = "children.html";
            }
        }

        url = head + "/Html/xy/" + name;
        return url;
    }

    public static boolean IsDalsaBex() {
        boolean flag = false;
        // True only when Dataconfig.isrhsdk is exactly 1.
        if (TextUtils.equals(Dataconfig.isrhsdk, "1")) {
            flag = true;
        }
        return flag;
    }

    @SuppressLint("PrivateApi")
    public static void closeAndroidPDialog() {
        // Two independent reflection blocks, so a failure in the first does not skip the second,
        // and every exception is only printed. The second sets the mHiddenApiWarningShown flag on
        // the current ActivityThread to true, which marks the hidden API warning as already shown.
        Class aClass;
        try {
            aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void isShowPwd(Context mContext, EditText et, ImageView iv) {
        // Empty text leaves the field and icon unchanged. The toggle compares the input type for
        // exact equality with the visible-password variation and switches the eye icon to match.
        if (TextUtils.isEmpty(et.getText())) {
            return;
        }
        if (et.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            iv.setImageResource(AppConfig.resourceId(mContext, "callevo_pwdeye", "drawable"));
            //设置EditText文本为隐藏的
            et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            iv.setImageResource(AppConfig.resourceId(mContext, "callevo_pwdeye2", "drawable"));
            //设置EditText文本为可见的
            et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Keeps the cursor at the end of the text after the input type and transformation change.
        et.setSelection(et.getText().toString().length());
    }


    public static void setNavigationBarVisible(Activity mContext, boolean ishide) {
        // Hiding sets immersive sticky fullscreen with the navigation bar hidden; showing clears
        // every system UI flag.
        if (ishide) {
            mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * False for a null, finishing, restricted or (API 17 and up) destroyed activity. Anything
     * thrown by isDestroyed is printed and leaves the result true.
     */
    public static boolean isUseable(Activity mContext) {
        boolean is = true;
        if (null == mContext || mContext.isFinishing() || mContext.isRestricted()) {
            is = false;
        } else {
            if (Build.VERSION.SDK_INT >= 17) {
                try {
                    if (mContext.isDestroyed()) {
                        is = false;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
        }
        return is;
    }

    public static void InitThirdSdk() {
        // An OAID cached in the oaid preference skips the SDK entirely. Otherwise, on API 28 and
        // up, the SDK is initialised with a callback that stores a non-empty result in
        // FyApplication.oaid and in preferences, so the next launch reads the cache. Below API 28
        // nothing is requested.
        String oaid = getForSeference(FyApplication.getContext(), "oaid");
        if (TextUtils.isEmpty(oaid)) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        MdidSdkHelper.InitSdk(FyApplication.getContext(), true, new OaidHelper(new OaidHelper.OaidCallback() {
                            @Override
                            public void onOaidResult(String ids) {
                                Log.i("oaidsdk", "1oaid：" + ids);
                                if (!TextUtils.isEmpty(ids)) {
                                    FyApplication.oaid = ids;
                                    saveToSeference(FyApplication.getContext(), "oaid", ids);
                                }
                            }
                        }));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (UnsatisfiedLinkError e) {
                Logger.e(TAG, "OAIDSDK初始化失败：缺少Native库（.so文件）" + e);
            } catch (Exception e) {
                Logger.e(TAG, "OAIDSDKSDK初始化失败：未知错误" + e);
            } catch (Throwable e) {
                // Any other Throwable is rethrown to the caller.
                throw e;
            }
        } else {
            FyApplication.oaid = oaid;
            Logger.i(TAG, "从SP中获取到OAID：" + FyApplication.oaid);
        }
    }


    /**
     * Stores a non-empty OAID in FyApplication.oaid and in the oaid preference, in the same way as
     * the inline callback in InitThirdSdk.
     */
    private static OaidHelper.OaidCallback appIdsUpdater = new OaidHelper.OaidCallback() {
        @Override
        public void onOaidResult(String oaid) {
            if (!TextUtils.isEmpty(oaid)) {
                Logger.i(TAG, "获取到手机OAID：" + oaid);
                FyApplication.oaid = oaid;
                saveToSeference(FyApplication.getContext(), "oaid", oaid);
            }

        }
    };

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the framework dimension by name. getIdentifier returns 0 when the name is
        // missing, and getDimensionPixelSize then throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static void GoToout(final Context context, final String url) {
        Logger.i(TAG, "JS调用：跳转浏览器：" + url);
        // Hands the URL to whichever app handles ACTION_VIEW. startActivity throws
        // ActivityNotFoundException when none does, and a non-Activity context needs
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri reurl = Uri.parse(url);
        intent.setData(reurl);
        context.startActivity(intent);
    }
}
