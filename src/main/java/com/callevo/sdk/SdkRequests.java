/*
 * Each call builds a fresh HashMap from three sources: static AppConfig values (appid, ver_id,
 * token, uid), device data from the shared DeviceInfo, and the caller's arguments. Callers reach
 * the methods through the lazily built singleton from getInstance. Most methods first require a
 * non-empty AppConfig.token. reportDeviceInfo, fusionInit, reportEvent and reportCrash skip that
 * check, so the two init calls can run before any token exists. The sign entry is computed from
 * the map as filled at that moment. Each reply arrives only through the ResponseCallback handed to
 * WebApi, never as a return value.
 */
package com.callevo.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.callevo.config.WebApi;
import com.callevo.config.Dataconfig;
import com.callevo.config.AppConfig;
import com.callevo.http2.ResponseCallback;
import com.callevo.database.Record;
import com.callevo.model.PaymentInfo;
import com.callevo.model.RoleExtData;
import com.callevo.utils.DeviceInfo;
import com.callevo.utils.Utils;
import com.callevo.utils.SimulatorUtil;
import com.callevo.utils.ToastHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and sends the signed request maps for each SDK server call. Every method ends by signing
 * the map and passing it to WebApi.startThreadRequest with the given callback.
 */
public class SdkRequests {
    /**
     * Lazily created singleton. volatile makes sure that another thread reading a non-null value
     * sees a fully built object, which the double-checked locking in getInstance depends on.
     */
    private static volatile SdkRequests instance;
    /**
     * Read once when the singleton is built, then shared by every request for udid, version and
     * other device fields.
     */
    private final DeviceInfo deviceInfo = DeviceInfo.getInstance();

    /**
     * Double-checked locking. The outer null test skips the lock once the instance exists. The
     * inner test stops two threads that both saw null from each building an instance.
     */
    public static SdkRequests getInstance() {
        if (instance == null) {
            synchronized (SdkRequests.class) {
                if (instance == null) {
                    instance = new SdkRequests();
                }
            }
        }
        return instance;
    }

    //登录
    public void loginByAccount(final Context context, String ltype, String uname, String password, String mobile, String verify_code, final ResponseCallback callback) {
        // With no token the method shows a toast and returns without sending anything and
        // without calling callback. Callers waiting on the callback get no reply. The same guard
        // appears in most methods below.
        if (TextUtils.isEmpty(AppConfig.token)) {
            new ToastHelper(context).showToast("请先初始化SDK！", true);
            return;
        }
        // Values are prefixed with "" so that a null argument is sent as the text "null" instead
        // of a null map value. For example, a null uname is put as "null".
        Map<String, String> params = new HashMap<>();
        params.put("appid", "" + AppConfig.appid);
        params.put("ver", "" + AppConfig.ver_id);
        params.put("device", "1");
        params.put("udid", "" + deviceInfo.getDeviceUdid());
        params.put("sdkversion", "" + deviceInfo.getSdkVersion());
        params.put("pkversion", "" + deviceInfo.getAppVersionCode());
        // requestid is the wall-clock time in milliseconds taken while the map is being filled.
        params.put("requestid", "" + System.currentTimeMillis());
        params.put("token", "" + AppConfig.token);
        params.put("uname", "" + uname);
        params.put("password", "" + password);
        params.put("mobile", "" + mobile);
        params.put("verify_code", "" + verify_code);
        params.put("ltype", "" + ltype);
        params.put("simulator", "" + SimulatorUtil.detectSimulator(context));
        // 系统参数
        params.put("oaid", deviceInfo.getOaidValue());
        params.put("systeminfo", "" + deviceInfo.getOsInfo());
        // Utils.getmap receives the whole map at this point, so the sign covers every entry put
        // above it.
        params.put("sign", Utils.getmap(params));
        // Account login is posted to WebApi.ACTION_REGISTER.
        WebApi.startThreadRequest(context, WebApi.ACTION_REGISTER, callback, params);
    }

    /**
     * Device report with no token guard, so it can run before a token exists. It sends no
     * token entry.
     */
    void reportDeviceInfo(final Context context, String ver, final ResponseCallback callback) {
        // ver comes from the caller rather than AppConfig.ver_id.
        Map<String, String> params = new HashMap<>();
        params.put("appid", "" + AppConfig.appid);
        params.put("ver", "" + ver);
        params.put("device", "1");
        params.put("udid", "" + deviceInfo.getDeviceUdid());
        params.put("imei", "" + deviceInfo.getDeviceIdValue());
        params.put("screen", "" + deviceInfo.getScreenResolution(context));
        params.put("serial", "" + deviceInfo.getSerial());
        params.put("mobile", "" + deviceInfo.getPhoneNumber());
        params.put("systeminfo", "" + deviceInfo.getOsInfo());
        params.put("requestid", "" + System.currentTimeMillis());
        params.put("sysversion", "" + deviceInfo.getOsVersion());
        params.put("sdkversion", "" + deviceInfo.getSdkVersion());
        params.put("pkversion", "" + deviceInfo.getAppVersionCode());
        params.put("model", "" + deviceInfo.getBrandModel());
        params.put("imsi", "" + deviceInfo.getImsi());
        params.put("mac", "" + deviceInfo.getDeviceIdAuto());
        // idfa, idfv and caid are always sent empty, and iscrack always as the literal "1".
        params.put("idfa", "");
        params.put("idfv", "");
        params.put("caid", "");
        params.put("iscrack", "1");
        params.put("ua", "" + deviceInfo.getUserAgent(context));
        params.put("oaid", deviceInfo.getOaidValue());
        params.put("android_id", deviceInfo.getAndroidId());
        // packagename and android_id go in without a prefix, so a null result is kept as null.
        params.put("packagename", Utils.getPackageName(context));
        params.put("simulator", "" + SimulatorUtil.detectSimulator(context));
        params.put("sign", Utils.getmap(params));
        WebApi.startThreadRequest(context, WebApi.ACTION_INIT, callback, params);
    }

    //绑定手机号
    public void bindMobile(final Context context, String mobile, final ResponseCallback callback) {
        if (TextUtils.isEmpty(AppConfig.token)) {
            new ToastHelper(context).showToast("请先初始化SDK！", true);
            return;
        }
        // Only the common base fields plus mobile are sent. There are no simulator or system
        // fields, unlike the login calls.
        Map<String, String> params = new HashMap<>();
        params.put("appid", "" + AppConfig.appid);
        params.put("ver", "" + AppConfig.ver_id);
        params.put("device", "1");
        params.put("udid", "" + deviceInfo.getDeviceUdid());
        params.put("sdkversion", "" + deviceInfo.getSdkVersion());
        params.put("pkversion", "" + deviceInfo.getAppVersionCode());
        params.put("requestid", "" + System.currentTimeMillis());
        params.put("token", "" + AppConfig.token);
        params.put("mobile", "" + mobile);
        params.put("sign", Utils.getmap(params));
        WebApi.startThreadRequest(context, WebApi.ACTION_SMSSEND, callback, params);
    }

    //刷新token
    public void refreshToken(final Context context, String ver, final ResponseCallback callback) {
        if (TextUtils.isEmpty(AppConfig.token)) {
            new ToastHelper(context).showToast("请先初始化SDK！", true);
            return;
        }
        // Unlike the other token-guarded calls, this map carries no udid, and ver comes from the
        // caller.
        Map<String, String> params = new HashMap<>();
        params.put("appid", "" + AppConfig.appid);
        params.put("ver", "" + ver);
        params.put("device", "1");
        params.put("sdkversion", "" + deviceInfo.getSdkVersion());
        params.put("pkversion", "" + deviceInfo.getAppVersionCode());
        params.put("requestid", "" + System.currentTimeMillis());
        // No "" + prefix, but the guard above has already ruled out a null or empty token
        // here.
        params.put("token", AppConfig.token);
        params.put("sign", Utils.getmap(params));
        WebApi.startThreadRequest(context, WebApi.ACTION_UPDATE, callback, params);
    }

    /**
     * 一键登录
     */
    public void oneClickLogin(final Context context, String ltype, String uname, String password, String mobile, String verify_code, final ResponseCallback callback) {
        // Delegates with an empty loginInfo. The overload then fails to parse "" as a JSON object,
        // catches the JSONException, and sends loginInfo as the empty string.
        oneClickLogin(context, ltype, uname, password, mobile, verify_code, "", callback);
    }

    /**
     * 一键登录，附带loginInfo
     */
    public void oneClickLogin(final Context context, String ltype, String uname, String password, String mobile, String verify_code, String loginInfo, final ResponseCallback callback) {
        if (TextUtils.isEmpty(AppConfig.token)) {
            new ToastHelper(context).showToast("请先初始化SDK！", true);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appid", "" + AppConfig.appid);
        params.put("ver", "" + AppConfig.ver_id);
        params.put("device", "1");
        params.put("udid", "" + deviceInfo.getDeviceUdid());
        params.put("sdkversion", "" + deviceInfo.getSdkVersion());
        params.put("pkversion", "" + deviceInfo.getAppVersionCode());
        params.put("requestid", "" + System.currentTimeMillis());
        params.put("token", "" + AppConfig.token);
        params.put("ltype", "" + ltype);
        params.put("uname", "" + uname);
        params.put("password", "" + password);
        params.put("mobile", "" + mobile);
        // verify_code has no "" prefix, so a null stays null here, while uname, password and
        // mobile become "null".
        params.put("verify_code", verify_code);
        params.put("simulator", "" + SimulatorUtil.detectSimulator(context));
        // 系统参数
        params.put("oaid", deviceInfo.getOaidValue());
        params.put("systeminfo", "" + deviceInfo.getOsInfo());
        // loginInfo must not be null: replace runs on it before the try block, and a
        // NullPointerException here is not caught. Every backslash is removed from the text stored
        // under this key.
        params.put("loginInfo", loginInfo.replace("\\", ""));
        // The sign is computed while loginInfo still holds the backslash-stripped raw text put
        // just above.
        params.put("sign", Utils.getmap(params));
        try {
            // Parses the caller's original loginInfo, backslashes included. If it is not a JSON
            // object, the catch leaves the stripped raw text in the map.
            JSONObject jsonObject = new JSONObject(loginInfo);
            // optString returns "" for an absent key. Each token value is stripped of backslashes,
            // URL-encoded as UTF-8, and written back into the object under the same key.
            jsonObject.put("oneclickToken", URLEncoder.encode(jsonObject.optString("oneclickToken").replace("\\", ""), "utf-8"));
            jsonObject.put("oneclickAccessToken", URLEncoder.encode(jsonObject.optString("oneclickAccessToken").replace("\\", ""), "utf-8"));
            // Overwrites the loginInfo entry with the serialized object, with backslashes removed
            // and each double quote written as %22. For {"a":"b"} the value sent is
            // {%22a%22:%22b%22}.
            params.put("loginInfo", jsonObject.toString().replace("\\", "").replace("\"", "%22"));
        } catch (JSONException | UnsupportedEncodingException e) {
            // A parse or encoding failure is only printed. The request below is still sent, with
            // whichever loginInfo value the map holds.
            e.printStackTrace();
        }
        WebApi.startThreadRequest(context, WebApi.ACTION_LOGIN, callback, params);
    }

    /**
     * roleExtData must be non-null. Its string getters are put without a prefix, so a null getter
     * leaves a null value, and power is always sent empty.
     */
    public void uploadRoleInfo(final Context context, RoleExtData roleExtData, final ResponseCallback callback) {
        if (TextUtils.isEmpty(AppConfig.token)) {
            new ToastHelper(context).showToast("请先初始化SDK！", true);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appid", "" + AppConfig.appid);
        params.put("ver", "" + AppConfig.ver_id);
        params.put("device", "1");
        params.put("udid", "" + deviceInfo.getDeviceUdid());
        // scene is taken from getDataType and is the one role field given a "" prefix.
        params.put("scene", "" + roleExtData.getDataType());
        params.put("serverid", roleExtData.getServerId());
        params.put("servername", roleExtData.getServerName());
        params.put("roleid", roleExtData.getRoleId());
        params.put("token", "" + AppConfig.token);
        params.put("uid", "" + AppConfig.uid);
        params.put("rolename", roleExtData.getRoleName());
        params.put("rolelevel", roleExtData.getRoleLevel());
        params.put("viplevel", roleExtData.getVip());// 角色vip等级
        params.put("roleCTime", roleExtData.getRoleCTime());// 创角时间
        params.put("roleLevelMTime", roleExtData.getRoleLevelMTime());// 升级时间
        params.put("charge", roleExtData.getCharge()); // 充值金额
        params.put("power", "");
        params.put("sign", Utils.getmap(params));
        WebApi.startThreadRequest(context, WebApi.ACTION_ROLEINFO, callback, params);
    }

    /**
     * 双端登录
     */
    public void fusionLogin(final Context context, String ver, String verinfo, final ResponseCallback callback) {
        if (TextUtils.isEmpty(AppConfig.token)) {
            new ToastHelper(context).showToast("请先初始化SDK！", true);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appid", "" + AppConfig.appid);
        // Both ver and verinfo come from the caller. Only the common base fields and verinfo are
        // signed.
        params.put("ver", "" + ver);
        params.put("device", "1");
        params.put("udid", "" + deviceInfo.getDeviceUdid());
        params.put("sdkversion", "" + deviceInfo.getSdkVersion());
        params.put("pkversion", "" + deviceInfo.getAppVersionCode());
        params.put("requestid", "" + System.currentTimeMillis());
        params.put("token", "" + AppConfig.token);
        params.put("verinfo", "" + verinfo);
        params.put("sign", Utils.getmap(params));
        // Path is a literal here rather than a WebApi constant.
        WebApi.startThreadRequest(context, "/api/member/fusionlogin", callback, params);
    }

    /**
     * Sends a recharge amount to WebApi.ACTION_CHECKANTI.
     */
    void submitRecharge(final Context context, String ver, String amount, final ResponseCallback callback) {
        if (TextUtils.isEmpty(AppConfig.token)) {
            new ToastHelper(context).showToast("请先初始化SDK！", true);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appid", "" + AppConfig.appid);
        params.put("ver", "" + ver);
        params.put("device", "1");
        params.put("udid", "" + deviceInfo.getDeviceUdid());
        params.put("sdkversion", "" + deviceInfo.getSdkVersion());
        params.put("pkversion", "" + deviceInfo.getAppVersionCode());
        params.put("requestid", "" + System.currentTimeMillis());
        params.put("token", "" + AppConfig.token);
        params.put("uid", "" + AppConfig.uid);
        params.put("amount", "" + amount);
        // is_banshu is added only when Dataconfig.isbanshu equals "1", so it is either absent or
        // "1". TextUtils.equals treats a null isbanshu as unequal.
        if (TextUtils.equals(Dataconfig.isbanshu, "1")) {
            params.put("is_banshu", "" + Dataconfig.isbanshu);
        }
        params.put("sign", Utils.getmap(params));
        WebApi.startThreadRequest(context, WebApi.ACTION_CHECKANTI, callback, params);
    }

    /**
     * Posts to WebApi.ACTION_LOGINOUT. Loginout.ExitLoginout relies on this call, so its response must
     * parse as a LoginResult.
     */
    void fetchConfig(final Context context, final ResponseCallback callback) {
        if (TextUtils.isEmpty(AppConfig.token)) {
            new ToastHelper(context).showToast("请先初始化SDK！", true);
            return;
        }
        // Only the common base fields are sent: appid, ver_id, device, udid, the two version
        // fields, requestid and token.
        Map<String, String> params = new HashMap<>();
        params.put("appid", "" + AppConfig.appid);
        params.put("ver", "" + AppConfig.ver_id);
        params.put("device", "1");
        params.put("udid", "" + deviceInfo.getDeviceUdid());
        params.put("sdkversion", "" + deviceInfo.getSdkVersion());
        params.put("pkversion", "" + deviceInfo.getAppVersionCode());
        params.put("requestid", "" + System.currentTimeMillis());
        params.put("token", "" + AppConfig.token);
        params.put("sign", Utils.getmap(params));
        WebApi.startThreadRequest(context, WebApi.ACTION_LOGINOUT, callback, params);
    }

    //查询防沉迷信息
    public void queryUserInfo(final Context context, final ResponseCallback callback) {
        if (TextUtils.isEmpty(AppConfig.token)) {
            new ToastHelper(context).showToast("请先初始化SDK！", true);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appid", "" + AppConfig.appid);

        // "" + 1 yields "1", the same value the other methods put as a literal.
        params.put("device", "" + 1);
        // ver here is the channel from Utils.getAgent, not AppConfig.ver_id.
        params.put("ver", "" + Utils.getAgent(context));

        params.put("uid", "" + AppConfig.uid);
        params.put("udid", "" + deviceInfo.getDeviceUdid());
        // Put without a prefix, but the guard above ensures the token is non-empty here.
        params.put("token", AppConfig.token);
        params.put("requestid", "" + System.currentTimeMillis());
        params.put("sign", Utils.getmap(params));
        WebApi.startThreadRequest(context, WebApi.ACTION_ONLINE, callback, params);
    }

    //提交充值信息
    void submitPayment(final Context context, PaymentInfo info, final ResponseCallback callback) {
        // appid and ver below come from the PaymentInfo, not from AppConfig.
        if (TextUtils.isEmpty(AppConfig.token)) {
            new ToastHelper(context).showToast("请先初始化SDK！", true);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appid", "" + info.getAppid());
        params.put("ver", "" + info.getAgent());
        params.put("device", "1");
        // Device and token fields come from this class and AppConfig even though appid and ver
        // come from info.
        params.put("udid", "" + deviceInfo.getDeviceUdid());
        params.put("sdkversion", "" + deviceInfo.getSdkVersion());
        params.put("pkversion", "" + deviceInfo.getAppVersionCode());
        params.put("requestid", "" + System.currentTimeMillis());
        params.put("token", "" + AppConfig.token);
        // An empty uid is filled with AppConfig.uid on the caller's PaymentInfo object
        // itself, so the caller sees the change after the call.
        if (TextUtils.isEmpty(info.getUid())) {
            info.setUid(AppConfig.uid);
        }
        params.put("uid", "" + info.getUid());
        params.put("currency", "" + info.getCurrency());
        params.put("amount", "" + info.getAmount());
        params.put("billno", "" + info.getBillno());
        params.put("extrainfo", "" + info.getExtrainfo());
        params.put("subject", "" + info.getSubject());
        // good_id is filled from getSubjectid. The server key and the getter name differ.
        params.put("good_id", "" + info.getSubjectid());
        params.put("serverid", "" + info.getServerid());
        params.put("servername", "" + info.getServername());
        params.put("istest", "" + info.getIstest());
        params.put("rolename", "" + info.getRolename());
        params.put("rolelevel", "" + info.getRolelevel());
        params.put("roleid", "" + info.getRoleid());

        // The sign is computed once. Only the endpoint chosen below depends on isbanshu.
        params.put("sign", Utils.getmap(params));
        // A null or any value other than "1" falls through to ACTION_PAY.
        if (TextUtils.equals(Dataconfig.isbanshu, "1")) {
            WebApi.startThreadRequest(context, WebApi.ACTION_GETORDER, callback, params);
        } else {
            WebApi.startThreadRequest(context, WebApi.ACTION_PAY, callback, params);
        }
    }

    //获取公告&&客服链接
    public void queryNotice(final Context context, String ftype, final ResponseCallback callback) {
        if (TextUtils.isEmpty(AppConfig.token)) {
            new ToastHelper(context).showToast("请先初始化SDK！", true);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appid", "" + AppConfig.appid);
        params.put("ver", "" + Utils.getAgent(context));
        params.put("udid", "" + deviceInfo.getDeviceUdid());
        params.put("device", "1");
        params.put("sdkversion", "" + deviceInfo.getSdkVersion());
        params.put("pkversion", "" + deviceInfo.getAppVersionCode());
        params.put("requestid", "" + System.currentTimeMillis());
        params.put("token", AppConfig.token);
        // ftype is put as given, so a null ftype stays a null value in the signed map.
        params.put("ftype", ftype);
        params.put("sign", Utils.getmap(params));
        WebApi.startThreadRequest(context, WebApi.ACTION_GETSDKURL, callback, params);
    }

    public void confirmOrder(final Context context, String orderId, String infotext, final ResponseCallback callback) {
        if (TextUtils.isEmpty(AppConfig.token)) {
            new ToastHelper(context).showToast("请先初始化SDK！", true);
            return;
        }
        // No sdkversion or pkversion is sent for this call, unlike most of the others.
        Map<String, String> params = new HashMap<>();
        params.put("appid", "" + AppConfig.appid);
        params.put("ver", "" + Utils.getAgent(context));
        params.put("device", "1");
        params.put("udid", "" + deviceInfo.getDeviceUdid());
        params.put("requestid", "" + System.currentTimeMillis());
        params.put("order_id", "" + orderId);
        params.put("uid", "" + AppConfig.uid);
        // infotext is left out when null or empty. In that case the signed map has no infotext key
        // at all rather than an empty one.
        if (!TextUtils.isEmpty(infotext)) {
            params.put("infotext", infotext);
        }
        params.put("token", AppConfig.token);
        params.put("sign", Utils.getmap(params));

        WebApi.startThreadRequest(context, WebApi.ACTION_VERINFOWX, callback, params);
    }

    //埋点上报
    public void reportEvent(final Context context, Record record, final ResponseCallback callback) {
        // No token guard: events are sent even before login, with token holding whatever
        // token is at the time.
        Map<String, String> params = new HashMap<>();
        params.put("appid", "" + AppConfig.appid);
        params.put("device", "1");
        params.put("ver", "" + Utils.getAgent(context));

        params.put("udid", "" + deviceInfo.getDeviceUdid());
        // requestid is the record's own time, not the current time, so sending the same record
        // again repeats the same requestid.
        params.put("requestid", "" + record.time);
        params.put("token", AppConfig.token);
        String uid = record.uid;
        // Each nullable text field of the record is turned into "" before it is put, so uid,
        // event, serverid, ext and amount are never null in the map.
        if (null == uid) {
            uid = "";
        }
        params.put("uid", uid);
        // eventorder carries the record's order with a "" prefix.
        params.put("eventorder", "" + record.order);
        String event = record.event;
        if (null == event) {
            event = "";
        }
        params.put("event", event);
        String server = record.server;
        if (null == server) {
            server = "";
        }
        params.put("serverid", server);
        String ext = record.ext;
        if (null == ext) {
            ext = "";
        }
        params.put("ext", ext);
        String amount = record.amount;
        if (null == amount) {
            amount = "";
        }
        params.put("amount", amount);
        params.put("sysversion", "" + deviceInfo.getOsVersion());
        params.put("sdkversion", "" + deviceInfo.getSdkVersion());
        params.put("pkversion", "" + deviceInfo.getAppVersionCode());
        params.put("model", "" + deviceInfo.getBrandModel());
        params.put("ua", "" + deviceInfo.getUserAgent(context));
        params.put("oaid", deviceInfo.getOaidValue());
        params.put("android_id", deviceInfo.getAndroidId());
        params.put("packagename", Utils.getPackageName(context));
        params.put("sign", Utils.getmap(params));
        WebApi.startThreadRequest(context, WebApi.ACTION_REPORT, callback, params);
    }

    //闪退上报
    public void reportCrash(final Context context, String type, int serious, String info, final ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appid", "" + AppConfig.appid);
        params.put("device", "1");
        params.put("ver", "" + Utils.getAgent(context));

        params.put("udid", "" + deviceInfo.getDeviceUdid());
        // requestid is in seconds here. Integer division drops the milliseconds, so 12345678 ms
        // becomes 12345.
        params.put("requestid", "" + System.currentTimeMillis() / 1000);
        params.put("token", AppConfig.token);
        // Crash reports share ACTION_REPORT with reportEvent and are told apart by this fixed
        // event value. serverid and amount are sent empty.
        params.put("event", "app_flash_back");
        params.put("serverid", "");
        // type and info go in unprefixed as ext and stack, so null arguments stay null values.
        params.put("ext", type);
        // serious is converted with Integer.toString, so 0 is sent as "0".
        params.put("serious", Integer.toString(serious));
        params.put("stack", info);
        params.put("amount", "");
        params.put("sysversion", "" + deviceInfo.getOsVersion());
        params.put("sdkversion", "" + deviceInfo.getSdkVersion());
        params.put("pkversion", "" + deviceInfo.getAppVersionCode());
        params.put("model", "" + deviceInfo.getBrandModel());
        params.put("ua", "" + deviceInfo.getUserAgent(context));
        params.put("oaid", deviceInfo.getOaidValue());
        params.put("android_id", deviceInfo.getAndroidId());
        params.put("packagename", Utils.getPackageName(context));
        params.put("sign", Utils.getmap(params));
        WebApi.startThreadRequest(context, WebApi.ACTION_REPORT, callback, params);
    }


    /**
     * 双端初始化
     */
    public void fusionInit(final Context context, String ver, final ResponseCallback callback) {
        // Runs without a token guard and sends no token, so it can be the first call made.
        Map<String, String> params = new HashMap<>();
        params.put("appid", "" + AppConfig.appid);
        params.put("ver", "" + ver);
        params.put("udid", "" + deviceInfo.getDeviceUdid());
        params.put("device", "1");
        params.put("sdkversion", "" + deviceInfo.getSdkVersion());
        params.put("pkversion", "" + deviceInfo.getAppVersionCode());
        params.put("requestid", "" + System.currentTimeMillis());
        params.put("imei", "" + deviceInfo.getDeviceIdValue());
        // idfa, idfv and caid are always empty. Compared with reportDeviceInfo, this map omits the
        // phone number and packagename.
        params.put("idfa", "");
        params.put("idfv", "");
        params.put("mac", "" + deviceInfo.getDeviceIdAuto());
        params.put("imsi", "" + deviceInfo.getImsi());
        params.put("android_id", deviceInfo.getAndroidId());
        params.put("oaid", deviceInfo.getOaidValue());
        params.put("caid", "");
        params.put("simulator", "" + SimulatorUtil.detectSimulator(context));
        params.put("iscrack", "1");
        params.put("model", "" + deviceInfo.getBrandModel());
        params.put("systeminfo", "" + deviceInfo.getOsInfo());
        params.put("sysversion", "" + deviceInfo.getOsVersion());
        params.put("serial", "" + deviceInfo.getSerial());
        params.put("screen", "" + deviceInfo.getScreenResolution(context));
        params.put("ua", "" + deviceInfo.getUserAgent(context));
        params.put("sign", Utils.getmap(params));
        // Sent to a literal path instead of a WebApi constant.
        WebApi.startThreadRequest(context, "/api/game/fusionInit", callback, params);
    }

    /**
     * 双端下单
     */
    public void submitFusionOrder(final Context context, String verinfo, PaymentInfo info, final ResponseCallback callback) {
        if (TextUtils.isEmpty(AppConfig.token)) {
            new ToastHelper(context).showToast("请先初始化SDK！", true);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // appid and ver come from info, as in submitPayment, not from AppConfig.
        params.put("appid", "" + info.getAppid());
        params.put("ver", "" + info.getAgent());
        params.put("device", "1");
        params.put("udid", "" + deviceInfo.getDeviceUdid());
        params.put("sdkversion", "" + deviceInfo.getSdkVersion());
        params.put("pkversion", "" + deviceInfo.getAppVersionCode());
        params.put("requestid", "" + System.currentTimeMillis());
        params.put("token", "" + AppConfig.token);
        params.put("verinfo", "" + verinfo);
        params.put("billno", "" + info.getBillno());
        params.put("amount", "" + info.getAmount());
        params.put("extrainfo", "" + info.getExtrainfo());
        params.put("serverid", "" + info.getServerid());
        params.put("servername", "" + info.getServername());
        params.put("istest", "" + info.getIstest());
        params.put("rolename", "" + info.getRolename());
        params.put("rolelevel", "" + info.getRolelevel());
        params.put("roleid", "" + info.getRoleid());
        // As in submitPayment, an empty uid is written back into the caller's PaymentInfo before
        // being read.
        if (TextUtils.isEmpty(info.getUid())) {
            info.setUid(AppConfig.uid);
        }
        params.put("uid", "" + info.getUid());
        params.put("subject", "" + info.getSubject());
        params.put("good_id", "" + info.getSubjectid());
        params.put("currency", "" + info.getCurrency());
        params.put("sign", Utils.getmap(params));
        // The order goes to a literal path. There is no isbanshu branch here, unlike
        // submitPayment.
        WebApi.startThreadRequest(context, "/api/pay/fusionorder", callback, params);
    }

    // 上报角色信息
    public void reportRoleData(final Context context, RoleExtData roleExtData, final ResponseCallback callback) {
        if (TextUtils.isEmpty(AppConfig.token)) {
            new ToastHelper(context).showToast("请先初始化SDK！", true);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appid", "" + AppConfig.appid);
        params.put("ver", "" + AppConfig.ver_id);
        params.put("device", "1");
        params.put("udid", "" + deviceInfo.getDeviceUdid());
        params.put("uid", "" + AppConfig.uid);
        // The + "" suffix turns a null getter into "null". Only ids, level and charge are sent,
        // not the names or times that uploadRoleInfo includes.
        params.put("role_id", roleExtData.getRoleId() + "");
        params.put("server_id", roleExtData.getServerId() + "");
        params.put("role_level", roleExtData.getRoleLevel() + "");
        params.put("role_payment", roleExtData.getCharge() + "");
        // res_type is always the literal "sdk".
        params.put("res_type", "sdk");
        params.put("token", AppConfig.token);
        params.put("sign", Utils.getmap(params));
        WebApi.startThreadRequest(context, WebApi.ACTION_SECRETMESSAGE, callback, params);
    }

}
