/*
 * Holds the SDK's process-wide configuration and session state as static fields: integer result
 * codes, many string switches that hold "0" or "1", URLs, and login and timing values. Every field
 * except the constants is public and non-final, so any caller can overwrite it, and the values
 * written here are only starting values. saveMap fills the shared login map and writes it out when
 * permission allows. changeSecretFloat updates one switch and then notifies a single registered
 * observer. The two resource helpers look up ids by name at runtime.
 */
package com.callevo.config;

import android.content.Context;
import android.util.Log;

import com.callevo.utils.SavedAccounts;
import com.callevo.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
    /**
     * Message and result codes; each of the eleven values is distinct, so a receiver can tell them
     * apart in one switch.
     */
    public static final int BANSHU_PAY_SUCCESS = 202;
    public static final int CODE_BUTTON = 19;
    public static final int CODE_SUCCESS = 3;
    public static final int FLAG_FAIL = 20;
    public static final int FLAG_SHOW_POPWINDOW = 2;
    public static final int LOGINOUT_SUCCESS = 11;
    public static final int LOGIN_FAIL = 24;
    public static final int LOGIN_SUCCESS = 5;
    public static final int PAY_FAIL = 201;
    public static final int REGISTER_FAIL = 25;
    public static final int REGISTER_SUCCESS = 4;

    /**
     * saveMap overwrites the same four keys on each call, so after it runs they describe the
     * latest saved login.
     */
    public static Map<String, String> loginMap = new HashMap<>();
    public static int appid = 100000;
    public static String appkey = "";
    public static String ver_id = "";
    public static boolean isShow = false;
    public static boolean ISACCOUNT = false;

    public static String uid = "";
    public static String token = "";
    public static String sdkversion = "df";
    public static String userfloat = "0"; // 用户中心ICON
    public static String secretfloat = "0"; // 密码保护ICON
    public static String announcementfloat = "0"; // 公告ICON
    public static String libaofloat = "0"; // 礼包ICON
    public static String servicefloat = "0"; // 客服ICON
    public static String forumfloat = "0"; // 论坛ICON
    public static String tuijianfloat = "0"; // 推荐ICON
    public static String logoutfloat = "0"; // 登出ICON

    public static String auth_swhich = "0";
    public static String is_anti = "0"; //防沉迷开关
    public static String interval_anti = "0"; //防沉迷弹窗间隔
    public static String holiday = "0"; //节假日防沉迷
    public static String sdk_accountreg = "0"; //默认游客显示注册
    public static String sdk_visitorreg = ""; //控制游客默认注册方式 0默认,1手机号,2邮箱
    public static String protocol_switch = "1"; //是否显示协议
    public static String agree_url = ""; //用户协议
    public static String privacy_url = ""; //个人信息收集与使用政策
    public static String children_url = ""; //儿童个人信息保护规则
    public static String fpwd_url = ""; //忘记密码邮箱链接
    public static String floatimg = ""; //浮标编辑图片
    public static String reg_invited = "0"; //在线注册显示邀请码输入框
    public static String invitedurl = ""; //填写邀请码说明
    public static String is_install = "1"; //未安装微信或QQ 1不显示图标 0显示图标
    public static String is_select = "0"; //0未选中条约 1选中协议
    public static String sdk_clicklogin = "0"; //0关闭一键登陆 2开启一键登录全类型登录 1开启一键登录只开启游客登录

    public static String USERURL = "";
    public static String LIBAOURL = "";
    public static String SERVICEURL = "";
    public static String ANNOUNCEMENTURL = "";
    public static String TUIJIANURL = "";
    public static String SECRETMSGURL = "";
    public static String SECRETMSG_PARAMS = "";
    public static String VALID = "";
    public static String AUTHTIP_URL = "";
    public static String ACTIVITYURL = "";//活动中心链接
    public static String AUTHENTICATION = "";//未成年人认证链接
    public static String SURVEY_URL = "";//问卷调查链接
    public static String LOGOUTURL_URL = "";// 登出注销链接
    public static String mode;//登出链接提交方式

    public static String BIRTHDAY = "";
    public static boolean isfirst_setExtData = true; // 首次上报 扩展字段

    public static String billno = "";
    public static String is_check; //是否开启审核模式
    public static String reg_quickly; //是否新用户登陆后马上绑定用户
    public static String sdk_switchaccount; //是否关闭切换账号
    public static String secret_message; //密保消息开关
    public static long appStartTime = 0L;  // App启动时间

    /**
     * Thirty minutes in milliseconds: 30 * 60 * 1000 = 1,800,000.
     */
    public static long twiceCrashLimit = 30 * 60 * 1000;

    /**
     * Sixty minutes in milliseconds: 60 * 60 * 1000 = 3,600,000; both products fit in an int
     * before being widened to long.
     */
    public static long thirdCrashLimit = 60 * 60 * 1000;

    public static int eventOrder = -1; // 记录上报的 唯一编号
    public static String is_play = "0"; // 是否是迷你游戏
    public static String sinterval = "0"; // 进入防守沉迷多久后断开 insterval 小时
    public static String einterval = "0"; // 防守沉迷后多久后断开 insterval 小时
    public static String limitonlinetime = "0"; // 游戏在线时长防沉迷  limitonlinetime 小时断开
    public static int tipType = 0; // 0是 select通知 1是 msg通知
    /**
     * Marked volatile so a state written on one thread is seen by reads on another thread without
     * extra locking.
     */
    public static volatile int oneKeyLoginState = -1; // 每次进入游戏fysdk， 和 断网， 此值置为-1, 0表示预登陆中， 1表示预登陆失败， 2表示预登陆成功，
    /**
     * Single listener slot for changeSecretFloat; assigning a new observer replaces the old one,
     * and null turns notification off.
     */
    public static SecretFloatObserver secretFloatObserver = null;
    public static boolean showlog = false;

    public interface SecretFloatObserver {
        void changeValue();
    }

    /**
     * Updates the in-memory map on every call, then writes it out through SavedAccounts only when
     * Utils.hasPermission returns true; without permission the values stay only in loginMap and a
     * log line records the skip.
     */
    public static void saveMap(Context mContext, String user, String pwd, String uid, String time) {
        loginMap.put("user", user);
        loginMap.put("pwd", pwd);
        loginMap.put("uid", uid);
        loginMap.put("time", time);
        boolean hasPermission = Utils.hasPermission(mContext);
        if (hasPermission) {
            SavedAccounts.saveAccounts(mContext);
        } else {
            // 处理无权限情况
            Log.i("fy", "no Permission saveUserToSd");
        }
    }

    /**
     * Resolves a resource id from its name and type in the app's own package, for example name
     * "logo" with type "drawable"; getIdentifier returns 0 when nothing matches.
     */
    public static int resourceId(Context c, String name, String type) {
        return c.getResources().getIdentifier(name, type, c.getPackageName());
    }

    /**
     * Looks up the color id by name and returns its value; a name with no matching color gives id
     * 0, which getColor rejects with Resources.NotFoundException.
     */
    public static int getColor(Context c, String name) {
        return c.getResources().getColor(c.getResources().getIdentifier(name, "color", c.getPackageName()));
    }

    /**
     * The field is assigned before the observer is called, so changeValue can read the new value
     * from AppConfig.secretfloat.
     */
    public static void changeSecretFloat(String secretFloat) {
        AppConfig.secretfloat = secretFloat;
        if (AppConfig.secretFloatObserver != null) {
            AppConfig.secretFloatObserver.changeValue();
        }
    }

    /**
     * The channel id is stored in ver_id; nothing else is derived from it here.
     */
    public static void setChannelId(String channelID) {
        AppConfig.ver_id = channelID;
    }
}
