/*
 * Bridges the PlatformCore lifecycle, login, payment and role-report calls to the CALLEVO SDK,
 * logging each step through sendLog. Init shows the privacy prompt first and starts CALLEVO only
 * after acceptance, so later calls depend on mInit having run with an Activity. Login and account
 * switch share one path: a CALLEVO login, then a game-server check whose result is reported as a
 * login or a switch according to a shared flag. Role events are merged into one map that is
 * reported again after the payment screen closes. Payment unpacks and re-checks a signed order
 * before handing it to CALLEVO.
 */
package com.dalterio.msdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.callevo.common.ApiListenerInfo;
import com.callevo.common.ExitListener;
import com.callevo.common.CALLEVO;
import com.callevo.common.InitListener;
import com.callevo.common.OnPrivacyListener;
import com.callevo.common.UserApiListenerInfo;
import com.callevo.model.LoginMessageinfo;
import com.callevo.model.PaymentInfo;
import com.callevo.model.RoleExtData;
import com.dalterio.framework.callback.RSCLoginCallback;
import com.dalterio.msdk.platform.api.PlatformCore;
import com.dalterio.msdk.platform.api.PlatformUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter that maps PlatformCore calls onto CALLEVO. It keeps the Activity from init, a flag telling
 * login from account switch, and a merged copy of the latest role data for reporting after
 * payment.
 */
public class BanMaSDK extends PlatformCore {
    /**
     * Set only in mInit; the lifecycle forwarders below skip CALLEVO while it is still null, so
     * they do nothing before init.
     */
    private Activity mActivity;
    /**
     * Chooses whether the server-login result goes out as a login or a switch callback; set by
     * mUserLogin or mUserSwitch before each CALLEVO login, and cleared after a successful server
     * login.
     */
    private boolean isUserSwitch=false;
    private String CCH_name="有趣SDK--";
    private boolean isLogin=false;
    /**
     * Running union of every role map passed to create, enter or upgrade; later keys overwrite
     * earlier ones, and the merged map is what gets reported with type 4 after payment.
     */
    private HashMap<String,String> mCurrentRoleInfo=new HashMap<>();

    @Override
    public void mInit(Context context) {
        super.mInit(context);
        mContext=context;
        // The cast throws ClassCastException unless the context passed in is an Activity, and
        // CALLEVO needs that Activity for every later call.
        mActivity= (Activity) context;
        sendLog(CCH_name+"初始化");
        CALLEVO.onCreate(mActivity);
        CALLEVO.showPrivacy(mActivity, new OnPrivacyListener() {
            @Override
            public void onPrivacyClick(boolean result) {
                sendLog(CCH_name+"onPrivacyClick："+result);
                // Only an accepted privacy prompt leads to CALLEVO initialization and the logout
                // listener; a refusal is reported as a successful game exit instead.
                if (result){
                    String mAppId = getPlatformConfig().getmAppId();
                    String mAppKey = getPlatformConfig().getmAppKey();
                    // The app id must be a decimal integer string, or parseInt throws
                    // NumberFormatException inside this privacy callback.
                    CALLEVO.initInterface(mActivity, Integer.parseInt(mAppId), mAppKey, new InitListener() {
                        @Override
                        public void fail(String s) {
                            sendLog(CCH_name + "渠道初始化失败: " + s);
                            getPlatformCallBack().onInitFail(s);
                        }

                        @Override
                        public void Success(String s) {
                            sendLog(CCH_name+"渠道初始化成功");
                            getPlatformCallBack().onInitSuccess();
                        }
                    });
                    // Logouts started on the CALLEVO side reach the game only through this
                    // listener, which exists only after the privacy prompt was accepted.
                    CALLEVO.setUserListener(new UserApiListenerInfo() {
                        @Override
                        public void onLogout(Object o) {
                            getPlatformCallBack().onLogoutSuccess();
                        }
                    });
                }else {
                    // 隐私协议被拒绝时直接退出游戏
                    getPlatformCallBack().onExitGameSuccess();
                }
            }
        });
    }

    @Override
    public void mUserLogin(Context context) {
        super.mUserLogin(context);
        sendLog(CCH_name+"登录");
        // Cleared here so a login after a failed switch is still reported as a plain login.
        isUserSwitch=false;
        sendLog(CCH_name+"SdkLogin -->isUserSwitch:"+isUserSwitch);
        loginChannel();

    }
    @Override
    public void mUserSwitch(Context context) {
        super.mUserSwitch(context);
        sendLog(CCH_name+"换账号");
        isUserSwitch=true;
        loginChannel();
    }

    @Override
    public void mLogout() {
        super.mLogout();
        sendLog(CCH_name+"sdkLogout");
    }


    @Override
    public void mUserPay(Context context, HashMap<String, String> payParams) {
        super.mUserPay(context, payParams);
        sendLog(CCH_name+"支付");
        sdkPay(payParams);
    }



    @Override
    public void mExitGame(Context context) {
        super.mExitGame(context);
        sendLog(CCH_name+"退出游戏");
        // Exit success or failure is reported only from CALLEVO's callbacks, so the game waits for
        // the channel's exit dialog.
        CALLEVO.exit(mActivity, new ExitListener() {
            @Override
            public void ExitSuccess(String msg) {
                getPlatformCallBack().onExitGameSuccess();
            }

            @Override
            public void fail(String msg) {
                getPlatformCallBack().onExitGameFail();
            }
        });
    }

    @Override
    public void mRoleCreate(HashMap<String, String> roleDataParams) {
        super.mRoleCreate(roleDataParams);
        sendLog(CCH_name+"创建角色");
        // Role create, enter and upgrade report types 1, 2 and 3 with the map just passed in,
        // while the merged copy is kept for the payment report.
        mCurrentRoleInfo.putAll(roleDataParams);
        submitRoleInfo(1,roleDataParams);
    }

    @Override
    public void mRoleEnterGame(HashMap<String, String> roleDataParams) {
        super.mRoleEnterGame(roleDataParams);
        sendLog(CCH_name+"进入游戏");
        mCurrentRoleInfo.putAll(roleDataParams);
        submitRoleInfo(2,roleDataParams);
    }

    @Override
    public void mRoleUpgrade(HashMap<String, String> roleDataParams) {
        super.mRoleUpgrade(roleDataParams);
        sendLog(CCH_name+"角色升级");
        mCurrentRoleInfo.putAll(roleDataParams);
        submitRoleInfo(3,roleDataParams);
    }

    @Override
    public void mOnRestart() {
        super.mOnRestart();
        sendLog(CCH_name+"mOnRestart");
        // Each forwarder below hands the event to CALLEVO only once mInit has stored an Activity.
        if(mActivity!=null){
            CALLEVO.onRestart(mActivity);
        }
    }

    @Override
    public void mOnStart() {
        super.mOnStart();
        sendLog(CCH_name+"mOnStart");
        if(mActivity!=null){
            CALLEVO.onStart(mActivity);
        }
    }

    @Override
    public void mOnResume() {
        super.mOnResume();
        sendLog(CCH_name+"mOnResume");
        if(mActivity!=null){
            CALLEVO.onResume(mActivity);
        }
    }

    @Override
    public void mOnPause() {
        super.mOnPause();
        sendLog(CCH_name+"mOnRPause");
        if(mActivity!=null){
            CALLEVO.onPause(mActivity);
        }
    }

    @Override
    public void mOnStop() {
        super.mOnStop();
        sendLog(CCH_name+"mOnStop");
        if(mActivity!=null){
            CALLEVO.onStop(mActivity);
        }
    }

    @Override
    public void mOnNewIntent(Intent intent) {
        super.mOnNewIntent(intent);
        sendLog(CCH_name+"mOnNewIntent");
        // Unlike the other lifecycle calls, the new intent is forwarded without checking
        // mActivity.
        CALLEVO.onNewIntent(intent);
    }

    @Override
    public void mOnDestroy() {
        super.mOnDestroy();
        sendLog(CCH_name+"mOnDestroy");
        if(mActivity!=null){
            CALLEVO.onDestroy(mActivity);
        }
    }

    @Override
    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.mOnActivityResult(requestCode, resultCode, data);
        sendLog(CCH_name+"mOnActivityResult");
        if(mActivity!=null){
            CALLEVO.onActivityResult(mActivity,requestCode,resultCode,data);
        }
    }

    /**
     * Shared by login and switch; the flag set just before tells the server-login callback which
     * result to send.
     */
    private void loginChannel(){
        CALLEVO.login(mActivity, new ApiListenerInfo() {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                // A null result ends the flow here, with no success or failure callback to the
                // game. Otherwise the channel uid, game token and auth are passed on for the
                // server check.
                if (null!=obj){
                    LoginMessageinfo loginMessageinfo = (LoginMessageinfo) obj;
                    HashMap<String, String> loginData = new HashMap<>();
                    loginData.put("uid", loginMessageinfo.getUid());
                    loginData.put("gametoken", loginMessageinfo.getGametoken());
                    loginData.put("auth",loginMessageinfo.getAuth());
                    mLogin(loginData);

                }
            }
        });
    }
    /**
     * Checks the channel credentials with the game server via loginToServer, then reports the
     * result as a login or a switch according to isUserSwitch.
     */
    private void mLogin(HashMap<String,String> loginData){
        loginToServer(loginData, new RSCLoginCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                sendLog(CCH_name+"登录成功");
                sendLog(CCH_name+" mLogin -->  mLoginSuccess --> onSuccess");
                Bundle infoBundle=new Bundle();
                infoBundle.putString("token",bundle.getString("token"));
                // Only the server's token is passed on to the game; the other fields of the server
                // bundle are dropped here.
                handleLoginAndSwitchCallbackBundle(isUserSwitch,infoBundle);
                // Reset after success so the next plain login is not taken for a switch; on
                // failure the flag stays set.
                isUserSwitch=false;
                isLogin=true;
            }

            @Override
            public void onFail(String s) {
                sendLog(CCH_name+" mLogin -->  mLoginSuccess --> onFail"+s);
                handleLoginAndSwitchCallbackFail(isUserSwitch,s);
                isLogin=false;
            }
        });
    }

    private void sdkPay(HashMap<String,String> payParams){
        sendLog(CCH_name+" sdkPay -->payParams :"+payParams.toString());
        try{
            // A missing order_cch_data (read as "null", which is no object), or any field read with
            // getString that is absent, ends in the JSONException branch below, which reports onPayFail.
            JSONObject orderJsonData = new JSONObject(String.valueOf(payParams.get("order_cch_data")));
            // These four fields are the input to the local re-signing below; the sign field is
            // read on its own so it can be compared against the result.
            HashMap<String, String> signParams=new HashMap<>();
            signParams.put("ts",orderJsonData.getString("ts"));
            signParams.put("trans_info",orderJsonData.getString("trans_info"));
            signParams.put("version",orderJsonData.getString("version"));
            signParams.put("nonce",orderJsonData.getString("nonce"));
            String sign = orderJsonData.getString("sign");
            // An empty sign ends the payment with a failure before any signing is tried.
            if (TextUtils.isEmpty(sign)){
                getPlatformCallBack().onPayFail("订单参数错误：签名信息缺失");
                return;
            }
            // 本地重新签名并与订单签名比对
            String orderSign = PlatformUtils.addSignParams(mActivity, signParams).get("sign");
            // The order goes ahead only when the sign produced locally by
            // PlatformUtils.addSignParams from ts, trans_info, version and nonce equals the sign
            // in the order exactly.
            if (!sign.equals(orderSign)) {
                getPlatformCallBack().onPayFail("订单签名校验失败");
                return;
            }

            // trans_info is Base64 text whose decoded bytes must form a JSON object holding the
            // order details read below.
            JSONObject transInfoData = new JSONObject(new String(Base64.decode(signParams.get("trans_info"), Base64.DEFAULT)));
            sendLog(CCH_name+"渠道下单数据："+transInfoData);
            String transNo = transInfoData.getString("trans_no");
            String productId = transInfoData.getString("product_id");
            String productName = transInfoData.getString("product_name");
            int transAmt = transInfoData.getInt("trans_amt");
            String serverId = transInfoData.getString("server_id");
            String serverName = transInfoData.getString("server_name");
            String roleId = transInfoData.getString("role_id");
            String roleName = transInfoData.getString("role_name");
            int roleLevel = transInfoData.getInt("role_level");
            String extend = transInfoData.getString("extend");
            // is_test is optional and counts as 0 when absent; any non-zero value marks the
            // payment as a test with "1", otherwise an empty string is sent.
            int isTest=transInfoData.optInt("is_test",0);
            PaymentInfo paymentInfo = new PaymentInfo();
            // trans_amt is in cents and is sent as a float-formatted string, so 1999 becomes
            // "19.99" and 600 becomes "6.0".
            paymentInfo.setAmount(String.valueOf(transAmt / 100f));
            paymentInfo.setCurrency("");
            paymentInfo.setBillno(transNo);
            paymentInfo.setExtrainfo(extend);
            paymentInfo.setSubject(productName);
            paymentInfo.setSubjectid(productId);
            paymentInfo.setIstest(isTest!=0?"1":"");//是否测试：1 为测试
            paymentInfo.setRoleid(roleId);
            paymentInfo.setRolename(roleName);
            paymentInfo.setRolelevel(String.valueOf(roleLevel));
            paymentInfo.setServerid(serverId);
            paymentInfo.setServername(serverName);
            CALLEVO.payment(mActivity, paymentInfo, new ApiListenerInfo() {
                @Override
                public void onSuccess(Object obj) {
                    super.onSuccess(obj);
                    //充值界面关闭
                    if (null!=obj){
                        sendLog("充值界面关闭"+obj.toString());
                    }
                    // Once the payment screen closes, the merged role data is reported again with
                    // type 4; a null result object only skips the log line.
                    submitRoleInfo(4,mCurrentRoleInfo);
                }

                @Override
                public void onFail(String s) {
                    super.onFail(s);
                    sendLog("充值失败："+s);
                    getPlatformCallBack().onPayFail(s);
                }

                @Override
                public void onBanshuPaySuccess(Object obj) {
                    super.onBanshuPaySuccess(obj);
                    //版署包支付成功回调
                    sendLog("版署包支付成功回调，sdk订单号："+obj.toString());
                }
            });
        }catch (JSONException e){
            e.printStackTrace();
            sendLog("订单数据解析错误："+payParams);
            getPlatformCallBack().onPayFail("订单数据解析失败");
        }
    }

    /**
     * Reads the role fields from the map by fixed keys and sends them to CALLEVO as extended data
     * of the given type; any key that is missing is passed on as null.
     */
    private void submitRoleInfo(int type,HashMap<String, String> roleInfo){
        String roleServerId = roleInfo.get("serverId");
        String roleServerName = roleInfo.get("serverName");
        String roleName = roleInfo.get("roleName");
        String roleId = roleInfo.get("roleId");
        String roleLevel = roleInfo.get("roleLevel");
        String roleVip = roleInfo.get("vip");
        String roleCTime = roleInfo.get("timeCreate");
        String levelMTime = roleInfo.get("timeLevelUp");
        String readBalance = roleInfo.get("balance");
        RoleExtData extData = new RoleExtData();
        extData.setDataType(type);//数据类型
        extData.setRoleId(roleId);//角色ID
        extData.setRoleName(roleName);//角色名字
        extData.setRoleLevel(roleLevel);//角色等级
        extData.setServerId(roleServerId);// 游戏区服Id
        extData.setServerName(roleServerName);//游戏区服名字
        extData.setBalance(readBalance);//角色余额
        extData.setVip(roleVip);//vip等级
        extData.setPartyName("无");//工会名字
        // A missing or empty creation or level-up time is replaced with the current Unix time in
        // seconds, for example 1700000000123 ms becomes "1700000000".
        if (TextUtils.isEmpty(roleCTime)){
            roleCTime = String.valueOf(System.currentTimeMillis()/1000);
        }
        if (TextUtils.isEmpty(levelMTime)){
            levelMTime = String.valueOf(System.currentTimeMillis()/1000);
        }
        extData.setRoleCTime(roleCTime);//创建角色时间，单位秒
        extData.setRoleLevelMTime(levelMTime);//升级时间，单位秒
        // The total-recharge field is always sent as "0" and the guild name as a fixed string,
        // whatever the role map holds.
        extData.setCharge("0");//总充值
        CALLEVO.setExtData(mActivity, extData); // 设置扩展数据
    }


}
