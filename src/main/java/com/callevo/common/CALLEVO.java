/*
 * Static entry point the game calls for startup, login, payment, role reporting, account
 * switching, exit and activity lifecycle. Almost every call checks Utils.IsDalsaBex() and either
 * forwards to the Dalsabex singleton or runs the built-in flow (InitData, FyLoginActivity,
 * PayManager, UiHelper, FloatManager). Listeners passed in are stored in static fields and invoked
 * later, either directly or through the main-looper handler. The expected order is applicationInit
 * from the Application, then initInterface, then login; the no-argument init() and switchAccount's
 * report use the context that initInterface stored.
 */
package com.callevo.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.callevo.activity.FyGuideActivity;
import com.callevo.activity.FyLoginActivity;
import com.callevo.activity.FyQuestionnaireActivity;
import com.callevo.config.AppConfig;
import com.callevo.config.Dataconfig;
import com.callevo.http2.ResponseCallback;
import com.callevo.model.PaymentInfo;
import com.callevo.model.RoleExtData;
import com.callevo.sdk.CalleVoRequest;
import com.callevo.sdk.InitData;
import com.callevo.sdk.Loginout;
import com.callevo.sdk.PayManager;
import com.callevo.ui.UiHelper;
import com.callevo.utils.SavedAccounts;
import com.callevo.utils.FloatManager;
import com.callevo.utils.Callevo_DialogUtils;
import com.callevo.utils.ConfigLoader;
import com.callevo.utils.Logger;
import com.callevo.utils.ReportHelper;
import com.callevo.utils.TimeUtils2;
import com.callevo.utils.ToastHelper;
import com.callevo.utils.Utils;
import com.callevo.utils.crash.CrashHandler;
import com.callevo.view.UserInfoPopup;
import com.dalsabex.sdk.Dalsabex;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CALLEVO {
    private static final String TAG = "callevo.common.CALLEVO";

    /**
     * Set by setUserListener. switchAccount does nothing while this is null, and handler message 3
     * delivers logout to it.
     */
    public static UserApiListenerInfo userlistenerinfo;
    /**
     * Assigned only when exit confirms a second press. Handler messages 11 and 20 report success
     * through it.
     */
    public static ExitListener mExitListener;
    /**
     * Each login and payment call replaces this, so handler results (1, 2, 201, 202) go to the
     * listener of the most recent such call.
     */
    private static ApiListenerInfo apiListenerInfo;
    /**
     * Kept from the first init so the no-argument init() can reuse it.
     */
    private static InitListener initlistener;

    /**
     * Replaced on every showPrivacy call and kept as a public static field.
     */
    public static OnPrivacyListener onPrivacyListener;
    /**
     * Replaced on every Questionnaire call and kept as a public static field.
     */
    public static QuestionnaireCallbackListener questionnaireCallbackListener;

    /**
     * Context from the argument-taking init. init() and switchAccount's report read it, so both
     * need initInterface to have completed its possibly delayed init first.
     */
    private static Context mContext;
    /**
     * Time of the last press that armed the exit; 0 means the first press only arms it.
     */
    private static long exitTime = 0;

    public static Map<String,Object> map;

    //异步
    public static Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            try {
                // Bound to the main looper, so listener callbacks run on the UI thread whichever
                // thread sent the message. Codes 1 and 2 both go to onSuccess, and other codes are
                // ignored. Any exception thrown while dispatching is caught, so later messages are
                // still handled.
                switch (msg.what) {
                    case 20:
                    case 11:
                        mExitListener.ExitSuccess("exit");
                        break;
                    case 1:
                        apiListenerInfo.onSuccess(msg.obj);
                        break;
                    case 2:
                        apiListenerInfo.onSuccess(msg.obj);
                        break;
                    case 3:
                        userlistenerinfo.onLogout(msg.obj);
                        break;
                    case 201:
                        apiListenerInfo.onFail(msg.obj.toString());
                        break;
                    case 202:
                        apiListenerInfo.onBanshuPaySuccess(msg.obj.toString());
                        break;
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * When no OAID is available yet, init runs once after 1200 ms whether or not the OAID has
     * arrived by then; it is not retried. new Handler() binds to the calling thread's looper, so
     * call this from a looper thread such as the UI thread.
     */
    public static void initInterface(Context context, int appid, String appkey, InitListener listener) {
        Logger.i(TAG, "游戏调用初始化接口。");
        Logger.d(TAG, "Appid = " + appid);
        if(TextUtils.isEmpty(FyApplication.getOaid())){
            //oaid尚未获取到时延迟执行init
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            init(context, appid, appkey, listener);
                        }
                    }
                    , 1200);
        }else{
            init(context, appid, appkey, listener);
        }
    }

    /**
     * The context and listener are saved before initialization starts, so code reached from
     * InitData or Dalsabex, and later calls, can read them. Any exception is only printed, and the
     * listener is not told.
     */
    private static void init(Context context, int appid,  String appkey, InitListener listener){
        Logger.i(TAG, "游戏调用初始化接口,init");
        try {
            new Callevo_DialogUtils(context);
            mContext = context;
            initlistener = listener;
            AppConfig.appid = appid;
            AppConfig.appkey = appkey;
            ReportHelper.report(context, "open");
            if (Utils.IsDalsaBex()) {
                Dalsabex.getInstatnce(context).RhInit(context, initlistener);
            } else {
                new InitData(mContext, Utils.getAgent(mContext), initlistener);
            }
            // The login screen, which the channel layer also opens, reads the saved accounts.
            SavedAccounts.init(context, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reruns initialization with the stored context and listener. It does not set appid or appkey,
     * create the dialog helper or load saved accounts, so the argument-taking init must have run
     * first.
     */
    public static void init() {
        ReportHelper.report(mContext, "open");
        try {
            if (Utils.IsDalsaBex()) {
                Dalsabex.getInstatnce(mContext).RhInit(mContext, initlistener);
            } else {
                new InitData(mContext, Utils.getAgent(mContext), initlistener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity is ignored; the value comes straight from Dataconfig.
     */
    public static String getGameChannelID(Activity activity) {
        return Dataconfig.gameChannelID;
    }

    /**
     * An empty AppConfig.token is treated as uninitialized: a toast is shown and the listener is
     * never stored. The fast-click debounce is skipped when ISACCOUNT is set by switchAccount.
     */
    public static void login(final Activity context, final ApiListenerInfo listener) {
        Logger.i(TAG, "游戏调用登录接口");
        if (TextUtils.isEmpty(AppConfig.token)) {
            new ToastHelper(context).showToast("请先初始化SDK！", true);
            return;
        }
        if(!AppConfig.ISACCOUNT){
            if (Utils.isFastClick_2()) {
                return;
            }
        }
        // A zero delay still defers the work to a later message on this thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    apiListenerInfo = listener;
                    if (Utils.IsDalsaBex()) {
                        Dalsabex.getInstatnce(context).RhLogin(context, apiListenerInfo);
                    } else {
                        if(!AppConfig.ISACCOUNT){
                            Intent intent = new Intent(context, FyLoginActivity.class);
                            intent.putExtra("type",1);
                            context.startActivity(intent);
                        }else{
                            // Clearing the flag means the following login opens FyLoginActivity
                            // and the fast-click check applies again.
                            AppConfig.ISACCOUNT = false;
                            Callevo_DialogUtils.showAccountList();
                        }
                    }
                } catch (Exception e) {

                }

            }
        }, 0);

    }

    /**
     * Stores the server id and the role JSON in ReportHelper for later reports, then starts the
     * role-info request. Dalsabex handles the rest on its path. Otherwise the role is passed to
     * UiHelper, the secret-message request runs only for data type 2 with secret_message "1", and
     * the online timer starts only on the first call in the process.
     */
    public static void setExtData(Context context, RoleExtData data) {
        Logger.i(TAG, "游戏调用角色信息上报接口：类型为：" + data.getDataType() + " id为：" + data.getRoleId());
        ReportHelper.reportUid = data.getServerId();
        ReportHelper.reportDefaultExtra = RoleExtData.toJsonString(data);
        Logger.i(TAG, "游戏调用角色信息上报接口：" + ReportHelper.reportDefaultExtra);
        getRoleinfo(context,data);
        if (Utils.IsDalsaBex()) {
            Dalsabex.getInstatnce(context).RhsetExtData(context,data);
        } else {
            // The non-Dalsabex path casts to Activity, so passing any other Context throws
            // ClassCastException here, and it is not caught.
            Activity avtivity  = (Activity)context;
            UiHelper.onReportRole(avtivity,data);
            if("1".equals(AppConfig.secret_message) && data.getDataType() == 2){
                getSecretMessage(context, data);
            }
            if(AppConfig.isfirst_setExtData){
                TimeUtils2.Online();
                AppConfig.isfirst_setExtData = false;
            }
        }
    }

    /**
     * appid and agent are filled in before dispatch, so callers need not set them. The listener is
     * stored so handler results reach it; an exception is only printed.
     */
    public static void payment(final Activity activity, final PaymentInfo info, final ApiListenerInfo listener) {
        Logger.i(TAG, "游戏调用充值接口，金额为：" + info.getAmount() + "，id为：" + info.getRoleid());
        try {
            info.setAppid(AppConfig.appid);
            info.setAgent(Utils.getAgent(activity));
            apiListenerInfo = listener;
            if (Utils.IsDalsaBex()) {
                Dalsabex.getInstatnce(activity).RhPay(activity, info, listener);
            }else{
                PayManager.startPay(activity, info, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * FloatManager is created on both paths, before the Dalsabex check has any effect on it.
     */
    public static void onCreate(Activity activity) {
        Logger.i(TAG, "Activity进入生命周期onCreate");
        if (Utils.IsDalsaBex()) {
            Dalsabex.getInstatnce(activity).onCreate(activity);
        }
        new FloatManager(activity);

    }

    public static void onStart(Activity activity) {
        Logger.i(TAG, "Activity进入生命周期onStart");
        if (Utils.IsDalsaBex()) {
            Dalsabex.getInstatnce(activity).onStart(activity);
        }

    }

    /**
     * On the built-in path the float is shown only when AppConfig.isShow is true and UserInfoPopup
     * is not showing; in every other case it is hidden.
     */
    public static void onResume(final Activity activity) {
        Logger.i(TAG, "Activity进入生命周期onResume");
        if (Utils.IsDalsaBex()) {
            Dalsabex.getInstatnce(activity).onResume(activity);
        }else {
            UiHelper.onResume(activity);
            if(!UserInfoPopup.isShowing()){
                if (AppConfig.isShow) {
                    FloatManager.showFloat();
                }else{
                    FloatManager.hideFloat();
                }
            }else{
                FloatManager.hideFloat();
            }
        }
    }

    public static void onPause(Activity activity) {
        Logger.i(TAG, "Activity进入生命周期onPause");
        if (Utils.IsDalsaBex()) {
            Dalsabex.getInstatnce(activity).onPause(activity);
        }else{
            UiHelper.onPause(activity);
        }

    }

    public static void onStop(Activity activity) {
        Logger.i(TAG, "Activity进入生命周期onStop");
        if (Utils.IsDalsaBex()) {
            Dalsabex.getInstatnce(activity).onStop(activity);
        }

    }

    /**
     * On the built-in path, UiHelper and the float are torn down here.
     */
    public static void onDestroy(Activity activity) {
        Logger.i(TAG, "Activity进入生命周期onDestroy");
        if (Utils.IsDalsaBex()) {
            Dalsabex.getInstatnce(activity).onDestroy(activity);
        }else{
            UiHelper.onDestroy(activity);
            FloatManager.destroyFloat();
        }

    }

    public static void onRestart(Activity activity) {
        Logger.i(TAG, "Activity进入生命周期onRestart");
        if (Utils.IsDalsaBex()) {
            Dalsabex.getInstatnce(activity).onRestart(activity);
        }

    }


    public static void onNewIntent(Intent intent) {
        Logger.i(TAG, "Activity进入生命周期onNewIntent");
        if (Utils.IsDalsaBex()) {
            Dalsabex.onNewIntent(intent);
        }

    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.i(TAG, "Activity进入生命周期onActivityResult");
        if (Utils.IsDalsaBex()) {
            Dalsabex.getInstatnce(activity).onActivityResult(activity, requestCode, resultCode, data);
        }

    }

    public static void setUserListener(UserApiListenerInfo listener) {
        userlistenerinfo = listener;
    }

    /**
     * Debounced, and does nothing without a user listener. Setting ISACCOUNT makes the next login
     * show the saved-account list. On the built-in path the game is told to log out, then the
     * float is hidden, the logout dialog closed, the online timer stopped, and "switchuser"
     * reported with the stored context.
     */
    public static void switchAccount(Context context) {
        if (Utils.isFastClick()) {
            return;
        }
        Logger.i(TAG, "游戏调用切换账号接口");
        if(userlistenerinfo == null){
            return;
        }
        AppConfig.ISACCOUNT = true;
        if(Utils.IsDalsaBex()){
            Dalsabex.switchAccount();
        }else{
            userlistenerinfo.onLogout("logout");
            AppConfig.isShow = false;
            FloatManager.hideFloat();
            Callevo_DialogUtils.closeLogoutDialog();
            TimeUtils2.StopOnLineRunnable();
            ReportHelper.report(mContext, "switchuser");
        }
    }

    /**
     * Config is loaded and the crash handler installed before the Dalsabex check and its
     * application hook. The application context must be an Application, or the cast fails.
     */
    public static void applicationInit(Context context) {
        Logger.i(TAG, "Application初始化");
        ConfigLoader.loadConfig(context);
        new CrashHandler(context);
        if (Utils.IsDalsaBex()) {
            Dalsabex.onApplicationCreate((Application) context.getApplicationContext());
        }
    }

    /**
     * Exit needs two presses within 2000 ms. With exitTime 0, a press at 10000 arms it; a press at
     * 11500 (diff 1500) exits. That press leaves exitTime at 10000, so a third press at 12600
     * (diff 2600) only re-arms.
     */
    public static void exit(final Activity activity, ExitListener exitlistener) {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            exitTime = System.currentTimeMillis();
        } else {
            Logger.i(TAG, "游戏进入退出流程");
            mExitListener = exitlistener;
            if (Utils.IsDalsaBex()) {
                Dalsabex.getInstatnce(activity).Rhexit(activity, mExitListener);
            } else {
                // A non-empty LOGOUTURL_URL shows the exit dialog for that URL. Otherwise Loginout
                // receives this class's handler, whose cases 11 and 20 call ExitSuccess.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(AppConfig.LOGOUTURL_URL)) {
                            Callevo_DialogUtils.showExit(AppConfig.LOGOUTURL_URL);
                        } else {
                            Loginout.ExitLoginout(activity, handler);
                        }
                    }

                });

            }
        }
    }


    /**
     * Sends the role info and ignores both the response and the failure; exceptions are also
     * discarded.
     */
    private static void getRoleinfo(Context context, RoleExtData data) {
        try{
            CalleVoRequest.get().startRoleinfo(context, data, new ResponseCallback() {

                @Override
                public void onResponse(String response) {

                }

                @Override
                public void onFailure(int id, String msg) {

                }
            });
        }catch (Exception e){}
    }

    /**
     * Only responses with code 0 or 1 are used. The "data" value is read as a string and parsed
     * again as JSON.
     */
    private static void getSecretMessage(Context context, RoleExtData ext) {
        CalleVoRequest.get().startGetSecretMessage(context, ext, new ResponseCallback() {

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        // 解析返回的JSON内容
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("code")) {
                            int code = jsonObject.getInt("code");
                            if (code == 0 || code == 1) {
                                if (jsonObject.has("data")) {
                                    JSONObject data = new JSONObject(jsonObject.getString("data"));
                                    if(data.has("secret_msg_float")){
                                        AppConfig.changeSecretFloat(data.getString("secret_msg_float"));
                                        // The params are built only if the updated secretfloat is
                                        // "1" and SECRETMSGURL is non-empty. For server S1, role 9
                                        // named Ann on server id 3, with charge 6 and level 20,
                                        // they read
                                        // "&res_type=h5&server_name=S1&role_id=9&role_name=Ann&server_id=3&role_payment=6&role_level=20".
                                        if(AppConfig.secretfloat.equals("1") && !AppConfig.SECRETMSGURL.isEmpty()){
                                            AppConfig.SECRETMSG_PARAMS =  "&res_type=h5" + "&server_name=" + ext.getServerName() + "&role_id=" + ext.getRoleId() + "&role_name="
                                                    + ext.getRoleName() + "&server_id=" + ext.getServerId() + "&role_payment=" + ext.getCharge()
                                                    + "&role_level=" + ext.getRoleLevel();
                                        }
                                    }
                                    // A non-empty url opens a 360 by 324 floating window. A
                                    // missing or empty url skips it.
                                    if (data.has("url") && !data.getString("url").isEmpty()) {
                                        Callevo_DialogUtils.showFloatingWindow(data.getString("url"), 360, 324);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        Logger.w(TAG, "密信接口返回内容解析失败："+e.getMessage());
                    }
                } else {
                    Logger.w(TAG, "密信接口返回内容为空");
                }
            }

            @Override
            public void onFailure(int id, String msg) {
                Logger.w(TAG, "获取密信内容失败："+msg);
            }
        });
    }

    /**
     * Reads the stored game URL through Utils.
     */
    public static String getGameurl(Activity activity){
        return Utils.getGameurlSeference(activity);
    }

    /**
     * The parameter mContext hides the static field of the same name. A null or empty url falls
     * back to AppConfig.SURVEY_URL, and the listener is stored before the activity starts.
     */
    public static void Questionnaire(Context mContext,String url,QuestionnaireCallbackListener listener){
        questionnaireCallbackListener = listener;
        Intent intent1 = new Intent();
        if(TextUtils.isEmpty(url)){
            intent1.putExtra("url", AppConfig.SURVEY_URL);
        }else{
            intent1.putExtra("url", url);
        }
        intent1.setClass(mContext, FyQuestionnaireActivity.class);
        mContext.startActivity(intent1);
    }

    public static String getBirthday(){
        return AppConfig.BIRTHDAY;
    }


    /**
     * Like the other Event_ methods, logs the step and reports one fixed event name through
     * ReportHelper.
     */
    public static void Event_Loading(Context context) {
        Logger.i(TAG, "游戏访问loading页面");
        ReportHelper.report(context, "loading");
    }

    public static void Event_Server(Context context) {
        Logger.i(TAG, "游戏访问选服页面");
        ReportHelper.report(context, "server");
    }

    public static void Event_Cgame(Context context) {
        Logger.i(TAG, "游戏点击进入游戏");
        ReportHelper.report(context, "cgame");
    }

    public static void Event_Crole(Context context) {
        Logger.i(TAG, "游戏访问创角/选角界面");

        ReportHelper.report(context, "crole");
    }

    public static void Event_Lgame(Context context) {
        Logger.i(TAG, "游戏进入游戏界面");

        ReportHelper.report(context, "lgame");
    }
    /**
     * The listener is stored before FyGuideActivity starts.
     */
    public static void showPrivacy(final Activity activity, final OnPrivacyListener listener) {
        onPrivacyListener = listener;
        activity.startActivity(new Intent(activity, FyGuideActivity.class));
    }

}
