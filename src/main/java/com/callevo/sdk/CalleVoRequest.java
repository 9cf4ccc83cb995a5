/*
 * Builds the SDK's backend requests: init, update check, SMS code, register, login, logout, role
 * report, anti-addiction check, payment, purchase verification, heartbeat, event, retry and crash
 * reports, URL lookup, the fusion init, login and order calls, and a role message request. Each
 * method fills a new HashMap with string fields from AppConfig, Dataconfig, the shared DeviceInfo
 * and its own arguments, puts Utils.getmap of that map under "sign", and passes the map, an action
 * path and the caller's ResponseCallback to WebApi.startThreadRequest, so results come back only
 * through the callback. All methods except startInit, startReport, startRetryReport,
 * startReportCrash and startFusionInit refuse to send until AppConfig.token is non-empty, so
 * something must set the token before those guarded calls can go out. Callers reach the class
 * through the get() singleton, which holds no request state of its own.
 */
package com.callevo.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.callevo.config.AppConfig;
import com.callevo.config.Dataconfig;
import com.callevo.config.WebApi;
import com.callevo.database.Record;
import com.callevo.http2.ResponseCallback;
import com.callevo.model.PaymentInfo;
import com.callevo.model.RoleExtData;
import com.callevo.utils.DeviceInfo;
import com.callevo.utils.ToastHelper;
import com.callevo.utils.Utils;
import com.dalsabex.sdk.ChannelHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CalleVoRequest {
    /**
     * Volatile, so a thread that reads a non-null instance in get() also sees it fully
     * constructed; it is written only inside the lock.
     */
    private static volatile CalleVoRequest instance;
    /**
     * One DeviceInfo shared by all requests; each device field below is read from it again at
     * every call, not cached in this class.
     */
    public static final DeviceInfo deviceInfo=DeviceInfo.getInstance();
    /**
     * Sent unchanged as the "device" field by every builder method in this class.
     */
    public static final int DEVICE=1;
    /**
     * Double-checked locking: the unlocked null test avoids synchronizing on every call, and the
     * second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static CalleVoRequest get(){
        if(instance==null){
            synchronized (CalleVoRequest.class){//synchronized —同步锁
                if (instance == null) {
                    instance = new CalleVoRequest();
                }
            }
        }
        return instance;

    }
    /**
     * Initial device handshake that sends a broad device profile and, unlike most methods, needs
     * no token, so it can run before one exists. Package-private, so only code in com.callevo.sdk
     * can start it.
     */
    void startInit(Context context, String ver, ResponseCallback callBackString){
        // Raw HashMap; values are forced to String with the "" + prefix, which turns a null getter
        // result into the text "null" rather than a null value.
        HashMap map=new HashMap();
        map.put("appid",""+AppConfig.appid);
        map.put("ver",""+ver);

        map.put("device",""+DEVICE);
        map.put("udid",""+deviceInfo.getDeviceUdid());
        map.put("imei",""+deviceInfo.getDeviceIdValue());
        map.put("screen",""+deviceInfo.getScreenResolution(context));

        map.put("serial",""+deviceInfo.getSerial());
        map.put("mobile",""+deviceInfo.getPhoneNumber());
        map.put("systeminfo",""+deviceInfo.getOsInfo());

        // requestid is the current time in milliseconds, so two calls within the same millisecond
        // carry the same id.
        map.put("requestid",""+System.currentTimeMillis());
        map.put("sysversion",""+deviceInfo.getOsVersion());
        map.put("sdkversion",""+deviceInfo.getSdkVersion());

        map.put("pkversion",""+deviceInfo.getAppVersionCode());
        map.put("model",""+deviceInfo.getBrandModel());
        map.put("imsi",""+deviceInfo.getImsi());

        map.put("mac",""+deviceInfo.getDeviceIdAuto());
        // idfa, idfv and caid are always sent empty and iscrack always "1"; the keys are present
        // even though this code supplies no value for them.
        map.put("idfa","");
        map.put("idfv","");

        map.put("caid","");
        map.put("iscrack","1");
        map.put("ua",""+deviceInfo.getUserAgent(context));

        // These three values are put without the "" prefix, so whatever the getters return, null
        // included, goes into the map as is.
        map.put("oaid",deviceInfo.getOaidValue());
        map.put("android_id",deviceInfo.getAndroidId());
        map.put("packagename",Utils.getPackageName(context));
        // Utils.getmap is called with only the fields put before this line, so any field meant to
        // be covered by the sign must be added above it.
        map.put("sign", Utils.getmap(map));
        // Dispatch is handed to WebApi with the action path; the response reaches the caller only
        // through callBackString, never as a return value.
        WebApi.startThreadRequest(context,WebApi.ACTION_INIT,callBackString, map);
    }

    /**
     * 渠道SDK更新接口
     * @param context
     * @param ver 渠道id
     * @param callBackString
     */
    public void
    startUpdateApp(final Context context, String ver, ResponseCallback callBackString){
        // Token guard shared by most methods: with no token it shows a toast and returns without
        // invoking callBackString, so a caller waiting on the callback hears nothing back.
        if(TextUtils.isEmpty(AppConfig.token)){
            new ToastHelper(context).showToast("请先初始化SDK！",true);
            return;
        }

        HashMap map=new HashMap();
        map.put("appid",""+AppConfig.appid);
        // ver here comes from the argument, while most later methods take it from AppConfig.ver_id
        // or Utils.getAgent.
        map.put("ver",""+ver);
        map.put("device",""+DEVICE);

        map.put("sdkversion",""+deviceInfo.getSdkVersion());
        map.put("pkversion",""+deviceInfo.getAppVersionCode());
        map.put("requestid",""+System.currentTimeMillis());
        // token is put without the "" prefix, but the guard above has already made sure it is
        // non-empty.
        map.put("token", AppConfig.token);
        map.put("sign", Utils.getmap(map));
        WebApi.startThreadRequest(context,WebApi.ACTION_UPDATE,callBackString, map);
    }

//    发送验证码
    public void startSMSSEND(final Context context, String mobile, ResponseCallback callBackString){
        if(TextUtils.isEmpty(AppConfig.token)){
            new ToastHelper(context).showToast("请先初始化SDK！",true);
            return;
        }
        HashMap map=new HashMap();
        map.put("appid",""+AppConfig.appid);
        map.put("ver",""+AppConfig.ver_id);
        map.put("device",""+DEVICE);
        map.put("udid",""+deviceInfo.getDeviceUdid());
        map.put("sdkversion",""+deviceInfo.getSdkVersion());
        map.put("pkversion",""+deviceInfo.getAppVersionCode());
        map.put("requestid",""+System.currentTimeMillis());
        map.put("token", ""+AppConfig.token);
        map.put("mobile", ""+mobile);
        map.put("sign", Utils.getmap(map));

        WebApi.startThreadRequest(context,WebApi.ACTION_SMSSEND,callBackString, map);
    }
/**一键注册（用户名登录用）*/
    public void startRegister(final Context context, String ltype, String username, String password,String mobile, String
            verifycode, ResponseCallback callBackString){
        if(TextUtils.isEmpty(AppConfig.token)){
            new ToastHelper(context).showToast("请先初始化SDK！",true);
            return;
        }
        HashMap map=new HashMap();
        map.put("appid",""+AppConfig.appid);
        map.put("ver",""+AppConfig.ver_id);
        map.put("device",""+DEVICE);
        map.put("udid",""+deviceInfo.getDeviceUdid());
        map.put("sdkversion",""+deviceInfo.getSdkVersion());
        map.put("pkversion",""+deviceInfo.getAppVersionCode());
        map.put("requestid",""+System.currentTimeMillis());
        map.put("token", ""+AppConfig.token);
        map.put("uname", ""+username);
        map.put("password", ""+password);
        map.put("mobile", ""+mobile);
        map.put("verify_code", ""+verifycode);
        map.put("ltype", ""+ltype);

        map.put("oaid",deviceInfo.getOaidValue());
        map.put("systeminfo",""+deviceInfo.getOsInfo());
        map.put("sign", Utils.getmap(map));

        WebApi.startThreadRequest(context,WebApi.ACTION_REGISTER,callBackString, map);
    }


    /**用户登陆*/
    public void startLogin(final Context context, String ltype, String username, String password, String mobile, String
            verifycode, ResponseCallback callBackString){
        // Convenience overload that passes an empty login-info token; "" fails the JSON parse in
        // the full overload, so loginInfo is sent as "".
        startLogin(context,ltype,username,password,mobile,verifycode,"",callBackString);
    }
    /**用户登陆*/
    public void startLogin(final Context context, String ltype, String username, String password, String mobile, String
            verifycode, String token,ResponseCallback callBackString){
        if(TextUtils.isEmpty(AppConfig.token)){
            new ToastHelper(context).showToast("请先初始化SDK！",true);
            return;
        }
        HashMap map=new HashMap();
        map.put("appid",""+AppConfig.appid);
        map.put("ver",""+AppConfig.ver_id);
        map.put("device",""+DEVICE);
        map.put("udid",""+deviceInfo.getDeviceUdid());

        map.put("sdkversion",""+deviceInfo.getSdkVersion());
        map.put("pkversion",""+deviceInfo.getAppVersionCode());
        map.put("requestid",""+System.currentTimeMillis());

        map.put("token", ""+AppConfig.token);
        map.put("ltype", ""+ltype);
        map.put("uname", ""+username);

        map.put("password", ""+password);
        map.put("mobile", ""+ mobile);
        // verify_code has no "" prefix, unlike its neighbours, so a null verifycode stays null in
        // the map.
        map.put("verify_code", verifycode);

        map.put("oaid",deviceInfo.getOaidValue());
        map.put("systeminfo",""+deviceInfo.getOsInfo());
        // loginInfo starts as token with every backslash removed, and keeps that value if token is
        // not JSON. token must not be null, because replace is called on it here.
        map.put("loginInfo",token.replace("\\",""));
        map.put("sign", Utils.getmap(map));

        try {
            // Parsing an empty or non-JSON token throws JSONException, caught below, which leaves
            // the backslash-stripped loginInfo in place; for example token "" throws, so loginInfo
            // stays "".
            JSONObject jsonObject = new JSONObject(token);
            // Both one-click tokens are read with optString, so a missing key becomes "" instead
            // of an error, then stripped of backslashes and URL-encoded as UTF-8 before being
            // written back.
            jsonObject.put("oneclickToken", URLEncoder.encode(jsonObject.optString("oneclickToken").replace("\\",""),"utf-8"));
            jsonObject.put("oneclickAccessToken", URLEncoder.encode(jsonObject.optString("oneclickAccessToken").replace("\\",""),"utf-8"));
            // The JSON text loses every backslash escape toString produced and each double quote
            // becomes %22; for example {"a":"b"} becomes {%22a%22:%22b%22}.
            map.put("loginInfo",jsonObject.toString().replace("\\","").replace("\"","%22"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        WebApi.startThreadRequest(context,WebApi.ACTION_LOGIN,callBackString, map);

    }
    /*SDK退出登录*/
    void startLoginout(final Context context,ResponseCallback callBackString){
        if(TextUtils.isEmpty(AppConfig.token)){
            new ToastHelper(context).showToast("请先初始化SDK！",true);
            return;
        }
        HashMap map=new HashMap();
        map.put("appid",""+AppConfig.appid);
        map.put("ver",""+AppConfig.ver_id);
        map.put("device",""+DEVICE);
        map.put("udid",""+deviceInfo.getDeviceUdid());
        map.put("sdkversion",""+deviceInfo.getSdkVersion());
        map.put("pkversion",""+deviceInfo.getAppVersionCode());
        map.put("requestid",""+System.currentTimeMillis());
        map.put("token", ""+AppConfig.token);

        map.put("sign",Utils.getmap(map));
        WebApi.startThreadRequest(context,WebApi.ACTION_LOGINOUT,callBackString, map);
    }

    /**游戏上报角色信息*/
    public void startRoleinfo(final Context context, RoleExtData roleExtData, ResponseCallback callBackString){
        if(TextUtils.isEmpty(AppConfig.token)){
            new ToastHelper(context).showToast("请先初始化SDK！",true);
            return;
        }
        HashMap map=new HashMap();
        map.put("appid",""+AppConfig.appid);
        map.put("ver",""+AppConfig.ver_id);
        map.put("device",""+DEVICE);
        map.put("udid",""+deviceInfo.getDeviceUdid());
        map.put("scene",""+roleExtData.getDataType());
        map.put("serverid",roleExtData.getServerId());
        map.put("servername",roleExtData.getServerName());
        map.put("roleid",roleExtData.getRoleId());
        map.put("token", ""+AppConfig.token);
        map.put("uid", ""+AppConfig.uid);
        map.put("rolename", roleExtData.getRoleName());
        map.put("rolelevel", roleExtData.getRoleLevel());
        map.put("viplevel", roleExtData.getVip());
        map.put("roleCTime", roleExtData.getRoleCTime());
        map.put("roleLevelMTime", roleExtData.getRoleLevelMTime());
        map.put("charge", roleExtData.getCharge());
        map.put("power", "");
        map.put("sign",Utils.getmap(map));
        WebApi.startThreadRequest(context,WebApi.ACTION_ROLEINFO,callBackString, map);
    }
    /**防沉迷*/
    void startCheckRealName(final Context context,String ver,String amount, ResponseCallback callBackString){
        if(TextUtils.isEmpty(AppConfig.token)){
            new ToastHelper(context).showToast("请先初始化SDK！",true);
            return;
        }
        HashMap map=new HashMap();
        map.put("appid",""+AppConfig.appid);
        map.put("device",""+DEVICE);
        map.put("udid",""+deviceInfo.getDeviceUdid());
        map.put("sdkversion",""+deviceInfo.getSdkVersion());
        map.put("pkversion",""+deviceInfo.getAppVersionCode());
        map.put("requestid",""+System.currentTimeMillis());
        map.put("token", ""+AppConfig.token);
        map.put("uid", ""+AppConfig.uid);
        map.put("ver",""+ver);
        map.put("amount",""+amount);
        // is_banshu is added, and so reaches Utils.getmap, only when Dataconfig.isbanshu is
        // exactly "1"; TextUtils.equals treats a null flag as not equal.
        if(TextUtils.equals(Dataconfig.isbanshu,"1")){
            map.put("is_banshu",""+Dataconfig.isbanshu);//是否走版署接口开关
        }
        map.put("sign",Utils.getmap(map));
        WebApi.startThreadRequest(context, WebApi.ACTION_CHECKANTI, callBackString, map);
    }
    /**支付*/
    void startPay(final Context context, PaymentInfo payInfo, ResponseCallback callBackString){
        if(TextUtils.isEmpty(AppConfig.token)){
            new ToastHelper(context).showToast("请先初始化SDK！",true);
            return;
        }

        HashMap map=new HashMap();
        map.put("appid",""+payInfo.getAppid());
        map.put("ver",""+payInfo.getAgent());
        map.put("device",""+DEVICE);
        map.put("udid",""+deviceInfo.getDeviceUdid());
        map.put("sdkversion",""+deviceInfo.getSdkVersion());
        map.put("pkversion",""+deviceInfo.getAppVersionCode());
        map.put("requestid",""+System.currentTimeMillis());
        map.put("token", ""+AppConfig.token);
        // An empty uid on the caller's payInfo is filled from AppConfig.uid; this changes the
        // object passed in, so the caller sees that uid afterwards.
        if(TextUtils.isEmpty(payInfo.getUid())){
            payInfo.setUid(AppConfig.uid);
        }
        map.put("uid", ""+payInfo.getUid());
        map.put("currency", ""+payInfo.getCurrency());
        map.put("amount", ""+payInfo.getAmount());
        map.put("billno", ""+payInfo.getBillno());
        map.put("extrainfo", ""+payInfo.getExtrainfo());
        map.put("subject", ""+payInfo.getSubject());
        map.put("good_id", ""+payInfo.getSubjectid());
        map.put("serverid", ""+payInfo.getServerid());
        map.put("servername", ""+payInfo.getServername());
        map.put("istest", ""+payInfo.getIstest());
        map.put("rolename", ""+payInfo.getRolename());
        map.put("rolelevel", ""+payInfo.getRolelevel());
        map.put("roleid", ""+payInfo.getRoleid());
        // sign is computed before the endpoint is chosen, so both endpoints receive the same map.
        map.put("sign",Utils.getmap(map));
        // isbanshu "1" sends the map to ACTION_GETORDER; any other value, null included, sends it
        // to ACTION_PAY.
        if(TextUtils.equals(Dataconfig.isbanshu,"1")){
            WebApi.startThreadRequest(context, WebApi.ACTION_GETORDER, callBackString, map);
        }else {
            WebApi.startThreadRequest(context, WebApi.ACTION_PAY, callBackString, map);
        }
    }
     /**支付客户端校验购买信息*/
     public void checkPay(final Context context, String order_id,String info, ResponseCallback callBackString){
         if(TextUtils.isEmpty(AppConfig.token)){
             new ToastHelper(context).showToast("请先初始化SDK！",true);
             return;
         }
         HashMap map=new HashMap();
         map.put("appid",""+AppConfig.appid);
         // ver comes from Utils.getAgent(context) here, as in the online, report and URL requests.
         map.put("ver",""+Utils.getAgent(context));
         map.put("device",""+DEVICE);
         map.put("udid",""+deviceInfo.getDeviceUdid());
         map.put("requestid",""+System.currentTimeMillis());
         map.put("order_id",""+order_id);
         map.put("uid", ""+AppConfig.uid);
         if (!TextUtils.isEmpty(info)){
             map.put("infotext",info);
         }
         map.put("token",AppConfig.token);
         map.put("sign", Utils.getmap(map));
         WebApi.startThreadRequest(context,WebApi.ACTION_VERINFOWX, callBackString, map);
    }
    /*用户保持在线*/
    public void startOnline(final Context context, ResponseCallback callBackString){
        if(TextUtils.isEmpty(AppConfig.token)){
            new ToastHelper(context).showToast("请先初始化SDK！",true);
            return;
        }
        HashMap map=new HashMap();
        map.put("appid",""+AppConfig.appid);
        map.put("device",""+DEVICE);
        map.put("ver",""+Utils.getAgent(context));
        map.put("uid",""+AppConfig.uid);
        map.put("udid",""+deviceInfo.getDeviceUdid());
        map.put("token", AppConfig.token);
        map.put("requestid", "" + System.currentTimeMillis());
        map.put("sign",Utils.getmap(map));
        WebApi.startThreadRequest(context,WebApi.ACTION_ONLINE,callBackString, map);
    }
    /*用户点击统计*/
    public void startReport(final Context context, Record record, ResponseCallback callBackString){
        HashMap map=new HashMap();
        map.put("appid",""+AppConfig.appid);
        map.put("device",""+DEVICE);
        map.put("ver",""+Utils.getAgent(context));
        map.put("udid", ""+deviceInfo.getDeviceUdid());
        // requestid reuses record.time rather than the current time, so the id follows the record,
        // not the moment of sending.
        map.put("requestid",""+record.time);
        map.put("token", AppConfig.token);
        map.put("uid", record.uid==null?"":record.uid);
        map.put("eventorder", ""+record.order);
        map.put("event", record.event==null?"":record.event);
        map.put("serverid", record.server==null?"":record.server);
        map.put("ext", record.ext ==null?"": record.ext);
        map.put("amount", record.amount==null?"":record.amount);
        map.put("sysversion", ""+deviceInfo.getOsVersion());
        map.put("sdkversion",""+deviceInfo.getSdkVersion());
        map.put("pkversion",""+deviceInfo.getAppVersionCode());
        map.put("model",""+deviceInfo.getBrandModel());
        map.put("ua", ""+deviceInfo.getUserAgent(context));
        map.put("oaid",deviceInfo.getOaidValue());
        map.put("android_id",deviceInfo.getAndroidId());
        map.put("packagename", Utils.getPackageName(context));
        map.put("sign",Utils.getmap(map));
        WebApi.startThreadRequest(context,WebApi.ACTION_REPORT,callBackString,map);
    }
    /*重新上报*/
    public void startRetryReport(final Context context, Record record, ResponseCallback callBackString){
        HashMap map=new HashMap();
        map.put("appid",""+AppConfig.appid);
        map.put("device",""+DEVICE);
        map.put("ver",""+Utils.getAgent(context));
        map.put("udid", ""+deviceInfo.getDeviceUdid());
        map.put("requestid",""+record.time);
        map.put("token", AppConfig.token);
        map.put("uid", record.uid==null?"":record.uid);
        // record.time is scaled by 1000L, so it is read as seconds; the long literal makes the
        // product long whatever integer type record.time has. is_client is "0" when the record
        // falls on the same day as now and "1" otherwise.
        map.put("is_client", Utils.isSameDay(record.time * 1000L, System.currentTimeMillis()) ? "0" : "1");
        map.put("eventorder", ""+record.order);
        map.put("retry_times", ""+record.retryTimes);
        map.put("event", "retry");
        map.put("serverid", record.server==null?"":record.server);
        // ext carries record.event, not record.ext, so the original event name is still sent while
        // event is fixed to "retry".
        map.put("ext", record.event==null?"": record.event);
        map.put("amount", record.amount==null?"":record.amount);
        map.put("sysversion", ""+deviceInfo.getOsVersion());
        map.put("sdkversion",""+deviceInfo.getSdkVersion());
        map.put("pkversion",""+deviceInfo.getAppVersionCode());
        map.put("model",""+deviceInfo.getBrandModel());
        map.put("ua", ""+deviceInfo.getUserAgent(context));
        map.put("oaid",deviceInfo.getOaidValue());
        map.put("android_id",deviceInfo.getAndroidId());
        map.put("packagename", Utils.getPackageName(context));
        map.put("sign",Utils.getmap(map));
        WebApi.startThreadRequest(context,WebApi.ACTION_REPORT,callBackString,map);
    }

    /*游戏闪退上报*/
    public void startReportCrash(final Context context, String ext, int isSerious, String stack, ResponseCallback callBackString){
        HashMap map=new HashMap();
        map.put("appid",""+AppConfig.appid);
        map.put("device",""+DEVICE);
        map.put("ver",""+Utils.getAgent(context));
        map.put("udid", ""+deviceInfo.getDeviceUdid());
        // requestid here is whole seconds, not milliseconds: integer division drops the remainder,
        // so 5,999 ms gives 5.
        map.put("requestid",""+System.currentTimeMillis()/1000);
        map.put("token", AppConfig.token);
        map.put("event", "app_flash_back");
        map.put("serverid", "");
        map.put("ext", ext);
        // isSerious is sent as its decimal text, so 1 becomes "1".
        map.put("serious", Integer.toString(isSerious));
        // stack and ext go in without the "" prefix, so null arguments stay null in the map.
        map.put("stack", stack);
        map.put("amount", "");
        map.put("sysversion", ""+deviceInfo.getOsVersion());
        map.put("sdkversion",""+deviceInfo.getSdkVersion());
        map.put("pkversion",""+deviceInfo.getAppVersionCode());
        map.put("model",""+deviceInfo.getBrandModel());
        map.put("ua", ""+deviceInfo.getUserAgent(context));
        map.put("oaid",deviceInfo.getOaidValue());
        map.put("android_id",deviceInfo.getAndroidId());
        map.put("packagename", Utils.getPackageName(context));
        map.put("sign",Utils.getmap(map));
        WebApi.startThreadRequest(context,WebApi.ACTION_REPORT,callBackString, map);
    }
    /**
     * 请求SDK的url地址
     * @param context
     * @param ftype url类型
     * @param callBackString 回调
     */
    public void startGetSdkurl(final Context context,String ftype, ResponseCallback callBackString){
        if(TextUtils.isEmpty(AppConfig.token)){
            new ToastHelper(context).showToast("请先初始化SDK！",true);
            return;
        }
        HashMap map=new HashMap();
        map.put("appid",""+AppConfig.appid);
        map.put("ver",""+Utils.getAgent(context));
        map.put("udid",""+deviceInfo.getDeviceUdid());
        map.put("device",""+DEVICE);
        map.put("sdkversion",""+deviceInfo.getSdkVersion());
        map.put("pkversion",""+deviceInfo.getAppVersionCode());
        map.put("requestid",""+System.currentTimeMillis());
        map.put("token",AppConfig.token);
        map.put("ftype",ftype);
        map.put("sign",Utils.getmap(map));
        WebApi.startThreadRequest(context,WebApi.ACTION_GETSDKURL,callBackString, map);
    }
    /**融合SDK初始化**/
    public void startFusionInit(final Context context,String ver,ResponseCallback callBackString){
        HashMap map=new HashMap();
        map.put("appid",""+AppConfig.appid);
        map.put("ver",""+ver);
        map.put("udid",""+deviceInfo.getDeviceUdid());
        map.put("device",""+DEVICE);
        map.put("sdkversion",""+deviceInfo.getSdkVersion());
        map.put("pkversion",""+deviceInfo.getAppVersionCode());
        map.put("requestid",""+System.currentTimeMillis());
        map.put("imei", ""+deviceInfo.getDeviceIdValue());
        map.put("idfa", "");
        map.put("idfv", "");
        map.put("mac", ""+deviceInfo.getDeviceIdAuto());
        map.put("imsi", ""+deviceInfo.getImsi());
        map.put("android_id",deviceInfo.getAndroidId());
        map.put("oaid",deviceInfo.getOaidValue());
        map.put("caid","");
        map.put("iscrack","1");
        map.put("model", ""+deviceInfo.getBrandModel());
        map.put("systeminfo", ""+deviceInfo.getOsInfo());
        map.put("sysversion", ""+deviceInfo.getOsVersion());
        map.put("serial",""+deviceInfo.getSerial());
        map.put("screen",""+deviceInfo.getScreenResolution(context));
        map.put("ua",""+deviceInfo.getUserAgent(context));
        // ChannelHelper.getTrackId is called twice with the same package name; a null or empty
        // result becomes "", so verinfo is never null.
        map.put("verinfo",!TextUtils.isEmpty(ChannelHelper.getTrackId(Utils.getPackageName(context)))?ChannelHelper.getTrackId(Utils.getPackageName(context)):"");
        map.put("sign",Utils.getmap(map));
        WebApi.startThreadRequest(context,"/api/game/fusionInit",callBackString, map);
    }
    /**融合SDK登录**/
    public void startFusionLogin(final Context context,String ver,String verinfo,ResponseCallback callBackString){
        if(TextUtils.isEmpty(AppConfig.token)){
            new ToastHelper(context).showToast("请先初始化SDK！",true);
            return;
        }
        HashMap map=new HashMap();
        map.put("appid",""+AppConfig.appid);
        map.put("ver",""+ver);
        map.put("device",""+DEVICE);
        map.put("udid",""+deviceInfo.getDeviceUdid());
        map.put("sdkversion",""+deviceInfo.getSdkVersion());
        map.put("pkversion",""+deviceInfo.getAppVersionCode());
        map.put("requestid",""+System.currentTimeMillis());
        map.put("token", ""+AppConfig.token);
        map.put("verinfo", ""+verinfo);
        map.put("sign",Utils.getmap(map));
        WebApi.startThreadRequest(context,"/api/member/fusionlogin",callBackString, map);
    }
    /**融合SDK支付**/
    public void startFusionPay(final Context context,String verinfo, PaymentInfo payInfo,ResponseCallback callBackString){
        if(TextUtils.isEmpty(AppConfig.token)){
            new ToastHelper(context).showToast("请先初始化SDK！",true);
            return;
        }

        HashMap map=new HashMap();
        map.put("appid",""+payInfo.getAppid());
        map.put("ver",""+payInfo.getAgent());
        map.put("device",""+DEVICE);
        map.put("udid",""+deviceInfo.getDeviceUdid());
        map.put("sdkversion",""+deviceInfo.getSdkVersion());
        map.put("pkversion",""+deviceInfo.getAppVersionCode());
        map.put("requestid",""+System.currentTimeMillis());
        map.put("token", ""+AppConfig.token);
        map.put("verinfo", ""+verinfo);
        map.put("billno", ""+payInfo.getBillno());
        map.put("amount", ""+payInfo.getAmount());
        map.put("extrainfo", ""+payInfo.getExtrainfo());
        map.put("serverid", ""+payInfo.getServerid());
        map.put("servername", ""+payInfo.getServername());
        map.put("istest", ""+payInfo.getIstest());
        map.put("rolename", ""+payInfo.getRolename());
        map.put("rolelevel", ""+payInfo.getRolelevel());
        map.put("roleid", ""+payInfo.getRoleid());
        // The uid fill comes after the role fields here but still before uid is put, so the map
        // receives the filled value and payInfo is changed as in startPay.
        if(TextUtils.isEmpty(payInfo.getUid())){
            payInfo.setUid(AppConfig.uid);
        }
        map.put("uid", ""+payInfo.getUid());
        map.put("subject", ""+payInfo.getSubject());
        map.put("good_id", ""+payInfo.getSubjectid());
        map.put("currency", ""+payInfo.getCurrency());
        map.put("sign",Utils.getmap(map));

        WebApi.startThreadRequest(context, "/api/pay/fusionorder", callBackString, map);

    }
    /*获取秘密消息*/
    public void startGetSecretMessage(final Context context,RoleExtData roleExtData, ResponseCallback callBackString){
        if(TextUtils.isEmpty(AppConfig.token)){
            new ToastHelper(context).showToast("请先初始化SDK！",true);
            return;
        }
        HashMap map=new HashMap();
        map.put("appid",""+AppConfig.appid);
        map.put("ver",""+AppConfig.ver_id);
        map.put("device",""+DEVICE);
        map.put("udid",""+deviceInfo.getDeviceUdid());
        map.put("uid", ""+AppConfig.uid);
        map.put("role_id", ""+roleExtData.getRoleId());
        map.put("server_id", ""+roleExtData.getServerId());
        map.put("role_level", ""+roleExtData.getRoleLevel());
        map.put("role_payment", ""+roleExtData.getCharge());
        map.put("res_type", "sdk");
        map.put("token", ""+AppConfig.token);
        map.put("sign",Utils.getmap(map));
        WebApi.startThreadRequest(context,WebApi.ACTION_SECRETMESSAGE,callBackString, map);
    }
}
