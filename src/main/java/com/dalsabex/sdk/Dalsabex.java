/*
 * Runs three chained flows between the game, the channel SDK and the fusion server. Init asks the
 * server for a token and the is flag, then calls the game's InitListener. Login either opens
 * FyLoginActivity or runs the channel login, whose user id and token are checked by the server;
 * the result goes to CALLEVO.handler and an update check follows. Pay registers an order with the
 * server, then pays through the channel SDK or opens FyPayActivity with a decoded URL. Role data
 * from RhsetExtData feeds channel role reports, payment server names and exit.
 */
package com.dalsabex.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.callevo.activity.FyLoginActivity;
import com.callevo.activity.FyPayActivity;
import com.callevo.common.ApiListenerInfo;
import com.callevo.common.ExitListener;
import com.callevo.common.CALLEVO;
import com.callevo.common.InitListener;
import com.callevo.config.AppConfig;
import com.callevo.http2.ResponseCallback;
import com.callevo.http.JSONParse;
import com.callevo.model.InitMsg;
import com.callevo.model.LoginMessage;
import com.callevo.model.LoginMessageinfo;
import com.callevo.model.PaymentInfo;
import com.callevo.model.RoleExtData;
import com.callevo.model.ApiResult;
import com.callevo.sdk.CalleVoRequest;
import com.callevo.utils.Callevo_DialogUtils;
import com.callevo.utils.SecurityUtils;
import com.callevo.utils.Utils;
import com.callevo.view.UpdataDialog;
import com.jiaozi.sdk.union.api.JzUnionSDK;
import com.jiaozi.sdk.union.api.OnExitListener;
import com.jiaozi.sdk.union.api.OnLoginListener;
import com.jiaozi.sdk.union.api.OnLogoutListener;
import com.jiaozi.sdk.union.api.OnPayListener;
import com.jiaozi.sdk.union.api.OnTrumpetSwitchListener;
import com.jiaozi.sdk.union.api.PayInfo;
import com.jiaozi.sdk.union.api.RoleInfo;
import com.dalsabex.model.RhPaymentInfo;
import com.dalsabex.model.Rhpay;
import com.dalsabex.model.Rhuser;
import com.dalsabex.util.HashmapToJson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Connects the game to the channel SDK (JzUnionSDK) and to the fusion server. Every server
 * callback posts a message to handler, so the UI work runs on the main thread. All state is
 * static, so one set of role, login and listener values serves the whole process.
 */
public class Dalsabex {

    // 融合init请求
    static final int FUSIONINIT_SUCCESS = 31;
    // 融合login请求
    static final int FUSIONLOGIN_SUCCESS = 32;
    // 融合Update请求
    static final int FUSION_UPDATE = 33;
    // 融合Update请求
    static final int FUSIONUPDATE_SUCCESS = 34;
    // 融合pay请求
    static final int FUSIONPAY_SUCCESS = 35;
    // 融合LOGINOUT请求
    static final int FUSIONLOGINOUT_SUCCESS = 36;
    // 融合LOGINOUT失败
    static final int FUSIONLOGINOUT_FAIL = 37;
    // 融合失败
    static final int FUSIONFLAG_FAIL = 30;

    /**
     * Created on the first getInstatnce call and kept for the process; the class has no instance
     * fields, so the instance only gives access to the instance methods.
     */
    private static Dalsabex mRhysdk;
    /**
     * Stored only after an init response parses, and read by initsdk when the server code is "0";
     * it is null until then.
     */
    static InitListener mInitlistener;
    /**
     * Set by Rhexit and called from handler when the channel confirms exit; if it is null, handler
     * swallows the resulting exception.
     */
    static ExitListener mexitlistener;
    /**
     * Agent id read once in getInstatnce; it stays empty if that read throws, and updateVersion
     * then reads the agent again.
     */
    private static String ver_id = "";
    /**
     * Game listener from the latest RhPay call, so a later RhPay replaces the earlier one before
     * banmaPay reports to it.
     */
    private static ApiListenerInfo paylistener;

    /**
     * Guards the channel login so that a second call is refused while one is in progress.
     */
    private static SDKLoginState mSDKLoginState = SDKLoginState.UN_LOGIN;
    /**
     * Context from the first getInstatnce call. onNewIntent, switchAccount and the channel pay
     * path cast it to Activity, so it must be an Activity.
     */
    public static Context mContext;
    /**
     * Forced-update dialog, rebuilt on every CoerceUpdata call.
     */
    private static UpdataDialog coerce;
    /**
     * Optional-update dialog, built once and then reused.
     */
    private static UpdataDialog data;
    /**
     * The role fields below are overwritten by each RhsetExtData call and read by createRoleInfo
     * and banmaPay; they stay empty until the first call.
     */
    private static String mroleId = "";
    private static String mroleLevel = "";
    private static String mroleName = "";
    private static String mzoneId = "";
    private static String mzoneName = "";
    private static String mpartyName = "";
    private static String mbalance = "";
    private static String mviplevel = "";
    /**
     * Set from the init response's iscut value; "1" sends RhLogin to FyLoginActivity, and any
     * other value, including the default "0", uses the channel login.
     */
    public static String is = "0";
    private static final String TAG = "com.dalsabex.sdk.Dalsabex";

    // 创建单例
    public static Dalsabex getInstatnce(Context c) {
        // Only the first call stores the context and agent; later calls with another context keep
        // the first one.
        if (mRhysdk == null) {
            mRhysdk = new Dalsabex();
            mContext = c;
            try {
                // A failure here is ignored and leaves ver_id empty.
                ver_id = Utils.getAgent(c);
            } catch (Exception e) {
            }
        }
        return mRhysdk;
    }

    /**
     * 预加载SDK
     */
    public static void onApplicationCreate(Application application) {
        // 设置登出回调监听器
        setOnSdkLogoutListener(application);
        // 同意隐私政策
        JzUnionSDK.agreePrivacy();
    }

    /*
     * Activity的生命周期调用,必须在对应的ACTIVITY对应的方法中实现
     */
    public void onCreate(Activity param) {
        // Each lifecycle method passes its Activity straight to the channel SDK, so the game must
        // call them from the matching Activity callbacks.
        JzUnionSDK.onCreate(param);
    }

    public void onStart(Activity param) {
        JzUnionSDK.onStart(param);
    }

    public void onStop(Activity param) {
        JzUnionSDK.onStop(param);
    }

    public void onDestroy(Activity activity) {
        JzUnionSDK.onDestroy(activity);
    }

    public void onResume(Activity activity) {
        JzUnionSDK.onResume(activity);
    }

    public void onPause(Activity activity) {
        JzUnionSDK.onPause(activity);
    }

    public void onRestart(Activity activity) {
        JzUnionSDK.onRestart(activity);
    }

    public static void onNewIntent(Intent intent) {
        // Unlike the other hooks it takes no Activity and uses the stored mContext, which throws
        // ClassCastException if that context is not an Activity.
        JzUnionSDK.onNewIntent((Activity)mContext, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode,
        Intent data) {
        JzUnionSDK.onActivityResult(activity, requestCode, resultCode, data);
    }

    static void sendData(int what, Object param, Handler handler) {
        // obtainMessage binds the message to the given handler, so sendToTarget queues it there;
        // with the main-looper handler this moves network callbacks onto the UI thread.
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = param;
        message.sendToTarget();
    }

    // 创建handler共享数据
    static Handler handler = new Handler(Looper.getMainLooper()) {
        // Every branch runs inside one try, so a bad cast, a null listener or a null field only
        // stops that one message, silently.
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                case FUSIONINIT_SUCCESS:
                case FUSIONPAY_SUCCESS:
                    handleControl(msg.obj);
                    break;
                case FUSIONLOGIN_SUCCESS:
                    SendYsdkMessage(mContext, (Rhuser)msg.obj);
                    break;
                case FUSION_UPDATE:
                    updateVersion();
                    break;
                case FUSIONUPDATE_SUCCESS:
                    ApiResult updateApp = (ApiResult)msg.obj;
                    // The update result's token is read as the update type, its user id as the
                    // download URL and its username as the dialog text.
                    contrastUpdate(updateApp.getIsNew(), updateApp.getToken(), updateApp.getUserId(),
                        updateApp.getUsername());
                    break;
                case FUSIONFLAG_FAIL:
                    Toast.makeText(mContext, (String)msg.obj, Toast.LENGTH_LONG).show();
                    break;
                case FUSIONLOGINOUT_SUCCESS:
                case FUSIONLOGINOUT_FAIL:
                    // Both exit codes report the same "exit" string to the game.
                    mexitlistener.ExitSuccess("exit");
                    break;
                default:
                    break;
                }
            } catch (Exception e) {
            }
        }
    };

    // 融合init请求
    public void RhInit(final Context mcontext, final InitListener limitlistener) {
        // The agent id read in getInstatnce is sent; the game's listener is stored only once a
        // response parses, and is called only if the server code is "0".
        CalleVoRequest.get().startFusionInit(mcontext, ver_id, new ResponseCallback() {

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        InitMsg init_msg = (InitMsg)JSONParse.parseInitMsg(response);
                        mInitlistener = limitlistener;
                        sendData(FUSIONINIT_SUCCESS, init_msg, handler);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sendData(FUSIONFLAG_FAIL, "融合初始化失败，response解析失败!", handler);
                    }
                } else {
                    sendData(FUSIONFLAG_FAIL, "融合初始化失败，response null!", handler);
                }
            }

            @Override
            public void onFailure(int call, String message) {
                // A transport failure shows a long Toast with the numeric code and does not call
                // the init listener.
                sendData(FUSIONFLAG_FAIL, "融合初始化失败，onFailure!" + call, handler);
            }
        });
    }

    // 登录
    public void RhLogin(final Activity context, ApiListenerInfo ysdkListener) {
        // Until init succeeds, is is still "0", so login takes the channel path.
        if (is.equals("1")) {
            Intent intent = new Intent(context, FyLoginActivity.class);
            // Type 1 is passed to FyLoginActivity unchanged.
            intent.putExtra("type", 1);
            context.startActivity(intent);
        } else {
            sdkDoLogin(context);
        }
    }

    // 控制
    static void handleControl(Object obj) {
        if (obj == null) {
            return;
        }
        try {
            // Init replies and pay orders share one message path and are told apart by type.
            if (obj instanceof InitMsg) {
                InitMsg initMsg = (InitMsg)obj;
                if (TextUtils.equals(initMsg.getCode(), "0")) {
                    AppConfig.token = initMsg.getToken();
                    is = initMsg.getIscut();
                    initsdk();
                } else {
                    // A non-zero code only shows the server message; the init listener is not
                    // called.
                    Toast.makeText(mContext, initMsg.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else if (obj instanceof RhPaymentInfo) {
                RhPaymentInfo paymentInfo = (RhPaymentInfo)obj;
                // Notice "0" pays through the channel SDK; any other notice opens FyPayActivity
                // with the URL decoded from notice_content. A null notice throws, and the catch
                // below drops it.
                if (paymentInfo.getNotice().equals("0")) {
                    banmaPay((Activity)mContext, paymentInfo);
                } else {
                    Intent intent = new Intent(mContext, FyPayActivity.class);
                    intent.putExtra("url", SecurityUtils.decodeToString(paymentInfo.getNotice_content()));
                    mContext.startActivity(intent);
                }
            }
        } catch (Exception e) {
        }
    }

    // 登录
    static void SendYsdkMessage(Context activity, final Rhuser ysdk_user) {
        // The loading dialog is closed first on both callback paths.
        Callevo_DialogUtils.showLoad(activity);
        HashMap<String, String> parms = new HashMap<>();
        // Concatenating with an empty string turns a null uid or token into the text "null" rather
        // than failing.
        parms.put("userid", "" + ysdk_user.getUid());
        parms.put("token", "" + ysdk_user.getToken());
        HashmapToJson array = new HashmapToJson();
        String jsonstring = array.toJson(parms);
        CalleVoRequest.get().startFusionLogin(mContext, ver_id, jsonstring, new ResponseCallback() {

            @Override
            public void onResponse(String response) {
                if (Callevo_DialogUtils.isShowLoad()) {
                    Callevo_DialogUtils.closeLoad();
                }
                if (response != null) {
                    try {
                        LoginMessage loginMessage = (LoginMessage)JSONParse.parseRegister(response);
                        if (TextUtils.equals(loginMessage.getCode(), "0")) {
                            // Stores uid, user URL and birthday in AppConfig; getBirthday later
                            // returns the stored birthday.
                            AppConfig.uid = loginMessage.getUid();
                            AppConfig.USERURL = loginMessage.getUserurl();
                            AppConfig.BIRTHDAY = loginMessage.getBirthday();
                            // Only a successful login queues the update check.
                            handler.sendEmptyMessage(FUSION_UPDATE);
                            // The full login reply is saved through Utils before the game hears of
                            // success.
                            Utils.saveSeferencegameuser(mContext, loginMessage);
                            wrapaLoginInfo("success", loginMessage.getMsg(), loginMessage.getUid(), loginMessage.getTime(),
                                loginMessage.getGametoken(), loginMessage.getAuth());
                        } else {
                            Toast.makeText(mContext, "融合登录失败," + loginMessage.getMsg(), Toast.LENGTH_SHORT).show();
                            wrapaLoginInfo("fail", loginMessage.getMsg(), "", "", "", "");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        wrapaLoginInfo("fail", "", "", "", "", "");
                    }
                } else {
                    Toast.makeText(mContext, "融合登录失败，response null!", Toast.LENGTH_SHORT).show();
                    wrapaLoginInfo("fail", "", "", "", "", "");
                }
                // new Handler() binds to the looper of the thread running this callback. The state
                // changes only after 1.5 s, so a login call inside that window is still refused as
                // in progress; on this path it becomes LOGIN_SUCCESS for any parsed or null
                // response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSDKLoginState = SDKLoginState.LOGIN_SUCCESS;
                    }
                }, 1500);
            }

            @Override
            public void onFailure(int call, String message) {
                if (Callevo_DialogUtils.isShowLoad()) {
                    Callevo_DialogUtils.closeLoad();
                }
                Toast.makeText(mContext, "融合登录失败，onFailure" + call, Toast.LENGTH_SHORT).show();
                wrapaLoginInfo("fail", "", "", "", "", "");

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The transport-failure path moves the state to LOGIN_FAIL after the same
                        // delay, which lets banmaLogin run again.
                        mSDKLoginState = SDKLoginState.LOGIN_FAIL;
                    }
                }, 1500);
            }
        });
    }

    // 封装登录返回的信息
    static void wrapaLoginInfo(String result, String msg, String uid, String time, String token, String auth) {
        // Failure paths pass empty strings for every field but the message, so the receiver must
        // check result before using uid or token.
        LoginMessageinfo loginMessageinfo = new LoginMessageinfo();
        loginMessageinfo.setMsg(msg);
        loginMessageinfo.setResult(result);
        loginMessageinfo.setTime(time);
        loginMessageinfo.setGametoken(token);
        loginMessageinfo.setAuth(auth);
        loginMessageinfo.setUid(uid);
        Message message = new Message();
        message.obj = loginMessageinfo;
        // CALLEVO.handler receives what 1 with a LoginMessageinfo, while callBack uses what 2 with a
        // bill number.
        message.what = 1;
        CALLEVO.handler.sendMessage(message);
    }

    // pay 融合信息上传
    public void RhPay(Activity activity, final PaymentInfo paymentinfo, ApiListenerInfo listener) {
        // Stored before the request, so banmaPay can report to it when the channel finishes.
        paylistener = listener;
        HashMap<String, String> parms = new HashMap<>();
        // Order creation sends an empty version id, unlike init and login, which send ver_id.
        CalleVoRequest.get().startFusionPay(activity, "", paymentinfo, new ResponseCallback() {

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        Rhpay rhpay = (Rhpay)JSONParse.parseFusionpay(response);
                        if (TextUtils.equals(rhpay.getCode(), "0")) {
                            // The pay message merges server fields (notice, uid, order id as bill
                            // number, notice content) with the game's own item and role fields, so
                            // handleControl and banmaPay need only this object.
                            RhPaymentInfo Rhpayment = new RhPaymentInfo();
                            Rhpayment.setNotice(rhpay.getNotice());
                            Rhpayment.setUid(rhpay.getUid());
                            Rhpayment.setBillno(rhpay.getOrderid());
                            Rhpayment.setAgent(paymentinfo.getAgent());
                            Rhpayment.setAmount(paymentinfo.getAmount());
                            Rhpayment.setExtrainfo(paymentinfo.getExtrainfo());
                            Rhpayment.setIstest(paymentinfo.getIstest());
                            Rhpayment.setRoleid(paymentinfo.getRoleid());
                            Rhpayment.setRolelevel(paymentinfo.getRolelevel());
                            Rhpayment.setRolename(paymentinfo.getRolename());
                            Rhpayment.setServerid(paymentinfo.getServerid());
                            Rhpayment.setSubject(paymentinfo.getSubject());
                            Rhpayment.setSubjectid(paymentinfo.getSubjectid());
                            Rhpayment.setNotice_content(rhpay.getNotice_content());
                            // Posts the merged order to handler, where handleControl picks channel
                            // pay or the web pay page.
                            sendData(FUSIONPAY_SUCCESS, Rhpayment, handler);
                        } else {
                            // A failure shows this short Toast, and the server message is shown
                            // again as a long Toast from handler.
                            Toast.makeText(mContext, "融合下单失败," + rhpay.getMsg(), Toast.LENGTH_SHORT).show();
                            sendData(FUSIONFLAG_FAIL, rhpay.getMsg(), handler);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sendData(FUSIONFLAG_FAIL, "融合支付失败，response解析失败!", handler);
                    }
                } else {
                    // A null response, like a non-zero code, shows a short Toast here and a long
                    // Toast from handler.
                    Toast.makeText(mContext, "融合下单失败，response null!", Toast.LENGTH_SHORT).show();
                    sendData(FUSIONFLAG_FAIL, "融合支付失败，response null!", handler);
                }
            }

            @Override
            public void onFailure(int call, String message) {
                Toast.makeText(mContext, "融合下单失败，onFailure" + call, Toast.LENGTH_SHORT).show();
                sendData(FUSIONFLAG_FAIL, "融合支付失败，onFailure!" + call, handler);
            }
        });
    }

    // 支付结果回调
    public static void callBack(String billo) {
        new Intent().putExtra("billno", billo);
        // Forwards the bill number to CALLEVO.handler as what 2.
        Message message = new Message();
        message.obj = billo;
        message.what = 2;
        CALLEVO.handler.sendMessage(message);
    }

    // 初始化
    private static void initsdk() {
        // Reports success only; no path in this class calls the listener with a failure.
        mInitlistener.Success("success");
    }

    // 登录
    private void sdkDoLogin(Activity context) {
        banmaLogin(context);
    }

    //切换帐号
    public static void switchAccount() {
        // Only logs out of the channel SDK; the game is told through CALLEVO.userlistenerinfo only
        // if the channel then fires the listener set in setOnSdkLogoutListener.
        banmaLogout((Activity) mContext);
    }

    //获取生日
    public static String getBirthday() {return AppConfig.BIRTHDAY;}

    // 设置SDK登出回调
    private static void setOnSdkLogoutListener(Application application) {
        // A channel logout and a sub-account switch both report the same Logout string to the
        // game's user listener, so CALLEVO.userlistenerinfo must be set before either fires.
        JzUnionSDK.setOnSdkLogoutListener(new OnLogoutListener() {
            @Override
            public void onLogout(Bundle bundle) {
                // 通知登出
                CALLEVO.userlistenerinfo.onLogout("Logout");
            }
        });
        mOnTrumpetSwitchListener = new OnTrumpetSwitchListener() {
            @Override
            public void onTrumpetSwitch(Bundle bundle) {
                // 切换小号时通知登出
                CALLEVO.userlistenerinfo.onLogout("Logout");
            }
        };
        JzUnionSDK.setOnTrumpetSwitchListener(mOnTrumpetSwitchListener);
    }

    /**
     * Kept in a static field after being handed to the channel SDK.
     */
    static OnTrumpetSwitchListener mOnTrumpetSwitchListener;

    private void banmaLogin(Activity activity) {
        // Only LOGIN_ING is refused; UN_LOGIN, LOGIN_SUCCESS and LOGIN_FAIL all allow a new login.
        if (mSDKLoginState == SDKLoginState.LOGIN_ING) {
            Log.i(TAG, "渠道SDK登录中...");
            return;
        }
        mSDKLoginState = SDKLoginState.LOGIN_ING;
        // 调用渠道登录
        JzUnionSDK.login(activity, new OnLoginListener() {
            @Override
            public void onLoginSuccess(final Bundle bundle) {
                // Bundle.getString returns null for a missing key, and SendYsdkMessage then sends
                // that as the text "null".
                String userId = bundle.getString("key_user_id");
                String token = bundle.getString("key_token");
                Log.d(TAG, "登录成功. userId->" + userId);
                Rhuser user = new Rhuser();
                user.setUid(userId);
                user.setToken(token);
                // Success does not change the state here; SendYsdkMessage moves it after the
                // server replies.
                sendData(FUSIONLOGIN_SUCCESS,user, handler);
            }

            @Override
            public void onLoginFailed(String message) {
                Log.d(TAG, "登录失败. message=" + message);
                // A channel failure sets LOGIN_FAIL at once, skips the server, and sends the game
                // no login message.
                mSDKLoginState = SDKLoginState.LOGIN_FAIL;
            }
        });
    }
    // 登出
    private static void banmaLogout(Activity activity) {
        JzUnionSDK.logout(activity);
    }

    // 支付
    private static void banmaPay(Activity activity, RhPaymentInfo Rhpayment){
        PayInfo payInfo = new PayInfo();
        String orderId = Rhpayment.getBillno();
        Log.d(TAG, "orderId->" + orderId);
        // The amount is truncated toward zero to whole units: 6.99 becomes 6 and 12 stays 12, and
        // multiplying by 1 leaves it unchanged. A value BigDecimal cannot parse throws,
        // handleControl drops it, and no payment starts.
        BigDecimal bigDecimal = new BigDecimal(Rhpayment.getAmount());
        bigDecimal = bigDecimal.multiply(new BigDecimal("1")).setScale(0, RoundingMode.DOWN);
        payInfo.setMoney(bigDecimal.intValue());
        payInfo.setOrderId(orderId);
        payInfo.setServerId(Rhpayment.getServerid());
        // The server name comes from the last RhsetExtData call, not from the order, and is empty
        // if that was never called.
        payInfo.setServerName(mzoneName);
        payInfo.setRoleId(Rhpayment.getRoleid());
        payInfo.setRoleName(Rhpayment.getRolename());
        payInfo.setRoleLevel(Rhpayment.getRolelevel());
        payInfo.setExt(Rhpayment.getExtrainfo());
        // 调用支付
        JzUnionSDK.pay(activity, payInfo, new OnPayListener() {
            @Override
            public void onPaySuccess(Bundle bundle) {
                String orderId = bundle.getString("key_order_id");
                Log.d(TAG, "支付成功，orderId->" + orderId);
                // Success, failure and cancel all send the same "close" string, so the game cannot
                // tell them apart from this listener.
                paylistener.onSuccess("close");
            }

            @Override
            public void onPayFailed(String message) {
                Log.d(TAG, "支付失败，message->" + message);
                paylistener.onSuccess("close");
            }

            @Override
            public void onPayCancel() {
                Log.d(TAG, "支付取消");
                paylistener.onSuccess("close");
            }
        });
    }

    // 渠道退出
    private void banmaExitSdk(Activity activity) {
        // Exit reports the last stored role with event type 5. The game's ExitListener is called
        // from handler once the channel confirms the exit.
        JzUnionSDK.exitSdk(activity, createRoleInfo(5), new OnExitListener() {
            @Override
            public void onSdkExit() {
                sendData(FUSIONLOGINOUT_SUCCESS, "exit", handler);
            }
        });
    }


    // 上报
    private void banmaReportRoleInfo(Activity activity, int type){
        // Builds the role from the stored fields, so RhsetExtData stores them before calling this.
        JzUnionSDK.reportRoleInfo(createRoleInfo(type));
    }

    public void RhsetExtData(Context context, RoleExtData roleExtData) {
        mroleId = roleExtData.getRoleId();
        mroleLevel = roleExtData.getRoleLevel();
        mroleName = roleExtData.getRoleName();
        mpartyName = roleExtData.getPartyName();
        mbalance = roleExtData.getBalance();
        mzoneId = roleExtData.getServerId();
        mzoneName = roleExtData.getServerName();
        mviplevel = roleExtData.getVip();
        // Types 1, 2 and 3 are reported to the channel with the same number; any other type only
        // updates the stored fields.
        int type = roleExtData.getDataType();
        //角色信息上报
        switch (type) {
            case 1:
                banmaReportRoleInfo((Activity) context, 1);
                break;
            case 2:
                banmaReportRoleInfo((Activity) context, 2);
                break;
            case 3:
                banmaReportRoleInfo((Activity) context, 3);
            break;
            default:;
        }
    }

    // 退出
    public void Rhexit(Activity context, ExitListener listener) {
        // The listener must be stored before exitSdk, because handler reads it when the exit
        // message arrives.
        mexitlistener = listener;
        banmaExitSdk((Activity) context);
    }

    /**
     * Only id, name, level, server id and server name are sent; party, balance and VIP level are
     * stored elsewhere but not placed in the role.
     */
    private RoleInfo createRoleInfo(int roleEventType) {
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRoleId(mroleId);
        roleInfo.setRoleName(mroleName);
        roleInfo.setRoleLevel(mroleLevel);
        roleInfo.setServerId(mzoneId);
        roleInfo.setServerName(mzoneName);
        roleInfo.setType(roleEventType);
        return roleInfo;
    }

    // update 融合信息上传
    static void updateVersion() {
        try {
            String AgentId = Utils.getAgent(mContext);
            // An empty ver_id means the startup read failed, so the agent is read again; if that
            // throws, it is logged and no update check runs.
            if ("".equals(ver_id)) {
                updateHttp(AgentId);
            } else {
                updateHttp(ver_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 融合更新请求
    private static void updateHttp(final String verid) {
        // A parse error is only logged, so neither a dialog nor a Toast appears.
        CalleVoRequest.get().startUpdateApp(mContext, verid, new ResponseCallback() {

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        ApiResult updateApp = (ApiResult)JSONParse.parseUpdateApp(response);
                        if (updateApp.getResult()) {
                            sendData(FUSIONUPDATE_SUCCESS, updateApp, handler);
                        } else {
                            sendData(FUSIONFLAG_FAIL, updateApp.getMessage(), handler);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    sendData(FUSIONFLAG_FAIL, "融合更新，response null!", handler);
                }
            }

            @Override
            public void onFailure(int call, String message) {
                sendData(FUSIONFLAG_FAIL, "融合更新，onFailure!" + call, handler);
            }
        });
    }

    // update 判断
    static void contrastUpdate(Boolean newversion, String updatetype, String url, String context) {
        // Unboxing a null newversion throws; inside handler that exception is dropped and no
        // dialog appears. Update type "2" gives the dismissable dialog; any other value forces the
        // update.
        if (newversion) {
            if (updatetype.equals("2")) {
                SelectUpdata(context, url);
            } else {
                CoerceUpdata(context, url);
            }
        }
    }

    // update 打开下载链接
    private static void Downloadwebview(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mContext.startActivity(intent);
    }

    // update 弹窗代码
    private static void SelectUpdata(String context, final String app_url) {
        // The dialog is built once; later calls show it again with the text and URL captured on
        // the first call.
        if (data == null) {
            data = new UpdataDialog(mContext, AppConfig.resourceId(mContext, "yysdk_MyDialog", "style"), context,
                false, new UpdataDialog.UpdataListener() {

                    @Override
                    public void onClick(View v) {
                        // Button ids are resolved by name on each click: the update button opens
                        // the URL, and the next button closes the dialog.
                        if (v.getId() == AppConfig.resourceId(mContext, "button_updata", "id")) {
                            Downloadwebview(app_url);
                        } else if (v.getId() == AppConfig.resourceId(mContext, "next_button_updata", "id")) {
                            data.dismiss();
                        }
                    }

                });
        }
        data.show();
    }

    // update 弹窗代码
    private static void CoerceUpdata(String context, final String app_url) {
        // Built anew each time with the forced flag set, so each call uses the current text and
        // URL.
        coerce = new UpdataDialog(mContext, AppConfig.resourceId(mContext, "yysdk_MyDialog", "style"), context, true,
            new UpdataDialog.UpdataListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == AppConfig.resourceId(mContext, "button_updata", "id")) {
                        Downloadwebview(app_url);
                    } else if (v.getId() == AppConfig.resourceId(mContext, "next_button_updata", "id")) {
                        coerce.dismiss();
                    }
                }
            });
        // Not cancelable, so the back key does not close it; only the listener's dismiss does.
        coerce.setCancelable(false);
        coerce.show();
    }

    /**
     * LOGIN_ING is set when banmaLogin starts. LOGIN_FAIL comes from a channel failure or a server
     * transport failure, and LOGIN_SUCCESS comes 1.5 s after any parsed or null server response;
     * UN_LOGIN is only the start value.
     */
    public enum SDKLoginState{
        UN_LOGIN,
        LOGIN_ING,
        LOGIN_SUCCESS,
        LOGIN_FAIL,
    }
}
