/*
 * Enforces play limits for minor and guest players from settings held in AppConfig. StartTiming
 * reads is_play, the play window (sinterval, einterval) and the duration limit (limitonlinetime).
 * It then shows the login page or a countdown or notice dialog, or reports "offline" and exits,
 * and may start one of two self-reposting checks: CanPlay every 10 seconds against the window, or
 * Timing every second against the duration. Online reports presence at once and then every
 * interval_anti seconds. All state is static, and the constructor must run first, because it sets
 * mContext, which every report, dialog and store uses.
 */
package com.callevo.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.callevo.config.AppConfig;
import com.callevo.config.Dataconfig;
import com.callevo.http2.ResponseCallback;
import com.callevo.sdk.CalleVoRequest;
import com.callevo.view.TouristInstructionsDialog;

public class TimeUtils2 {

    private static Handler handler;
    private static Runnable runnable;
    private static PreferenceHelper mSeference;
    private static Context mContext;
    private static final String TAG = "callevo：" + TimeUtils2.class.getSimpleName();

    /**
     * Seconds counted by Timing and compared with TouristTime. It is public and never reset in
     * this class, so a count carried over from an earlier StartTiming still counts against the
     * limit.
     */
    public static long time = 0;
    private static final Handler onlineHandler = new Handler();
    private static Runnable onlineRunnable;
    /**
     * Duration limit in seconds, parsed from limitonlinetime. Timing ticks once a second against
     * it, and 300 of it is the five-minute warning margin.
     */
    private static long TouristTime = 0;

    // 定时事件
    private static final Handler canplayHandler = new Handler();
    private static Runnable canplayRunnable;

    /**
     * Sets the shared context and cancels any pending online report; StartTiming and Online both
     * rely on mContext.
     */
    TimeUtils2(Context context){
        mContext = context;
        StopOnLineRunnable();
    }


    static void StartTiming() {
        // Under-age block: when isbanshu is "1" and the birthday gives an age below 16, only the
        // notice is shown and the method returns before any timer is stopped or started.
        if(TextUtils.equals(Dataconfig.isbanshu,"1") && !TextUtils.isEmpty(AppConfig.BIRTHDAY) && Utils.getAge(AppConfig.BIRTHDAY)<16){
            Callevo_DialogUtils.showTip(mContext, "提示", "您目前为未成年人账号，已被纳入防沉迷系统。根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，本游戏不支持16周岁以下用户登录。");
            return;
        }
        // Both pending checks are removed before new ones are posted, so repeated StartTiming
        // calls don't leave two self-reposting loops. The timing stop must come before the new
        // Handler below, because it removes through the old handler reference.
        StopTimingRunnable();
        StopCanPlayRunnable();
        handler = new Handler();
        mSeference = new PreferenceHelper(mContext);     // 存放时间保存到本地

        //防沉迷类型
        if (TextUtils.equals(AppConfig.mode, "1")) {
            // tipType is sent as txtType on the notice URL of every exit dialog: 4 for mode "1", 1
            // otherwise.
            AppConfig.tipType = 4;
        } else {
            AppConfig.tipType = 1;
        }

        if (TextUtils.equals(AppConfig.is_play, "0")) {        //is_play为0（不可玩）
            // Not playable now. A guest (no birthday) outside mode "1" is reported offline and
            // exits at once; anyone else sees the notice and exits only when it is cancelled.
            Callevo_DialogUtils.closeShowingDialog();    // 关闭登录页面

            // 防沉迷模式为1时游客模式不限制；否则登录的是游客时直接下线
            if (!TextUtils.equals(AppConfig.mode, "1") && TextUtils.isEmpty(AppConfig.BIRTHDAY)) {
                // 上传下线
                ReportHelper.report(mContext,"offline");      // 游客登录在防沉迷时间时下线

                // 下线后退出游戏
                Utils.ExitGame(mContext);
                return;
            }
            Callevo_DialogUtils.showTouristInstructions(AppConfig.AUTHTIP_URL+"&txtType="+AppConfig.tipType, false, new TouristInstructionsDialog.TouristCallback() {
                @Override
                public void onCancel2(Context mContext) {
                    // 下线
                    ReportHelper.report(TimeUtils2.mContext,"offline");
                    // The parameter mContext shadows the static field, so the report above names
                    // TimeUtils2.mContext explicitly, while ExitGame gets the dialog's context.
                    Utils.ExitGame(mContext);
                }
            });
        } else if (TextUtils.equals(AppConfig.is_play, "1")){    //is_play为1（可玩）
            // Branches are chosen by which limits are "0": none, window only, duration only, or
            // both. If exactly one of sinterval and einterval is "0", no branch matches and
            // nothing is shown; an is_play other than "0" or "1" also does nothing.
            if(TextUtils.equals(AppConfig.sinterval, "0") && TextUtils.equals(AppConfig.einterval,"0") && TextUtils.equals(AppConfig.limitonlinetime, "0")){
                // 没有可玩时间 和 游戏时长，游客可以登录
                Callevo_DialogUtils.showLoginActivity(AppConfig.ACTIVITYURL);            // 显示登录页面
            }else if(!TextUtils.equals(AppConfig.sinterval, "0") && !TextUtils.equals(AppConfig.einterval,"0") && TextUtils.equals(AppConfig.limitonlinetime, "0")){
                // 有可玩时间，没有游戏时长
                if(atTheCurrentTime(AppConfig.sinterval,AppConfig.einterval)) {
                    // 现在是可玩时间，游客可以登录
                    if (!TextUtils.isEmpty(AppConfig.BIRTHDAY) && !Utils.checkAdult(AppConfig.BIRTHDAY)) {
                        // Remaining seconds are einterval minus the current time in seconds, e.g.
                        // einterval 5000 and now 4400 give Rtime 600. A minor sees this countdown
                        // and reaches login and CanPlay only after closing it.
                        Log.i("fy", "Rtime-1------>" + (Long.parseLong(AppConfig.einterval) - System.currentTimeMillis() / 1000));
                        Callevo_DialogUtils.showTouristInstructions(AppConfig.AUTHTIP_URL + "&txtType=5&Rtime=" + (Long.parseLong(AppConfig.einterval) - System.currentTimeMillis() / 1000), true, new TouristInstructionsDialog.TouristCallback() {
                            @Override
                            public void onCancel2(Context mContext) {
                                // 防沉迷倒计时关闭以后弹登录
                                Callevo_DialogUtils.showLoginActivity(AppConfig.ACTIVITYURL);
                                // 防沉迷到点后最新登录的会被强退
                                CanPlay();          // 判断定时事件
                            }
                        });
                    } else {
                        // 实名的或者没有名字的，直接登录，到点判断一下下线
                        Callevo_DialogUtils.showLoginActivity(AppConfig.ACTIVITYURL);            // 显示登录页面
                        // Adults and guests log in at once; CanPlay then re-checks the window
                        // every 10 seconds.
                        CanPlay();              // 判断定时事件
                    }
                }else {
                    // 最新登录又不在可玩时间时，关闭登录页面后下线，再退出游戏
                    Callevo_DialogUtils.closeShowingDialog();    // 关闭登录页面

                    // 关闭登录页面后上传下线
                    ReportHelper.report(mContext,"offline");      // 游客登录在防沉迷时间时下线

                    // 下线后显示在防沉迷时间
                    Callevo_DialogUtils.showTouristInstructions(AppConfig.AUTHTIP_URL + "&txtType=" + AppConfig.tipType, false, new TouristInstructionsDialog.TouristCallback() {
                        @Override
                        public void onCancel2(Context mContext) {
                            // 下线后退出游戏
                            Utils.ExitGame(mContext);
                        }
                    });
                }
            }else if(TextUtils.equals(AppConfig.sinterval, "0") && TextUtils.equals(AppConfig.einterval,"0") && !TextUtils.equals(AppConfig.limitonlinetime, "0")){
                // 没有可玩时间，有游戏时长
                TouristTime = Integer.parseInt(AppConfig.limitonlinetime);
                // time is not reset, so a count already at or past the limit (e.g. 3600 against
                // 3600) sends the player offline before login. limitonlinetime must be an integer
                // string, or parseInt throws.
                if(TimeUtils2.time >= TouristTime ) {
                    // 超出游戏时长，直接退出游戏
                    Callevo_DialogUtils.closeShowingDialog();    // 关闭登录页面

                    // 关闭登录页面后上传下线
                    ReportHelper.report(mContext,"offline");      // 游客登录在防沉迷时间时下线

                    // 下线后显示在防沉迷时间
                    Callevo_DialogUtils.showTouristInstructions(AppConfig.AUTHTIP_URL + "&txtType=" + AppConfig.tipType, false, new TouristInstructionsDialog.TouristCallback() {
                        @Override
                        public void onCancel2(Context mContext) {
                            // 下线后退出游戏
                            Utils.ExitGame(mContext);
                        }
                    });
                    return;
                }

                // 小于游戏时长，直接登录，定时倒计时
                if (!TextUtils.isEmpty(AppConfig.BIRTHDAY) && !Utils.checkAdult(AppConfig.BIRTHDAY)) {
                    Log.i("fy", "Rtime-2------>" + (TouristTime-time));
                    // Rtime is the remaining duration, e.g. a limit of 3600 and a time of 3000
                    // give 600.
                    Callevo_DialogUtils.showTouristInstructions(AppConfig.AUTHTIP_URL + "&txtType=5&Rtime=" + (TouristTime-time), true, new TouristInstructionsDialog.TouristCallback() {
                        @Override
                        public void onCancel2(Context mContext) {
                            // 防沉迷倒计时关闭以后弹登录
                            Callevo_DialogUtils.showLoginActivity(AppConfig.ACTIVITYURL);
                        }
                    });
                } else {        //游客或已成年
                    // Both branches then start Timing, whose first tick stops the loop when
                    // checkAdult passes.
                    Callevo_DialogUtils.showLoginActivity(AppConfig.ACTIVITYURL);
                }

                // 游戏正在进行中，计算游戏时长
                Timing();
            }else if(!TextUtils.equals(AppConfig.sinterval, "0") && !TextUtils.equals(AppConfig.einterval,"0") && !TextUtils.equals(AppConfig.limitonlinetime, "0")){
                // 既有可玩时间，也有游戏时长
                TouristTime = Integer.parseInt(AppConfig.limitonlinetime);
                // Playable only when inside the window and under the limit; failing either leads
                // to the exit flow in the else branch.
                if(atTheCurrentTime(AppConfig.sinterval,AppConfig.einterval) && TimeUtils2.time < TouristTime) {
                    // 现在在可玩时间，直接登录
                    if (!TextUtils.isEmpty(AppConfig.BIRTHDAY) && !Utils.checkAdult(AppConfig.BIRTHDAY)
                            && atTheCurrentTime(AppConfig.sinterval,AppConfig.einterval) && TimeUtils2.time < TouristTime) {
                        // The countdown is the smaller of the seconds until einterval and the
                        // seconds left of the limit, e.g. 900 and 600 give 600.
                        long RTime = Math.min(Long.parseLong(AppConfig.einterval) - System.currentTimeMillis() / 1000, TouristTime-time);
                        Log.i("fy", "Rtime-3------>" + RTime);
                        Callevo_DialogUtils.showTouristInstructions(AppConfig.AUTHTIP_URL + "&txtType=5&Rtime=" + RTime, true, new TouristInstructionsDialog.TouristCallback() {
                            @Override
                            public void onCancel2(Context mContext) {
                                // 防沉迷倒计时关闭以后弹登录
                                Callevo_DialogUtils.showLoginActivity(AppConfig.ACTIVITYURL);
                            }
                        });
                    } else {
                        Callevo_DialogUtils.showLoginActivity(AppConfig.ACTIVITYURL);
                    }
                    // 游戏正在进行中，计算游戏时长
                    Timing();
                }else {
                    // 现在不在可玩时间，直接退出游戏
                    // 最新登录又不在可玩时间时，关闭登录页面后下线，再退出游戏
                    Callevo_DialogUtils.closeShowingDialog();    // 关闭登录页面

                    // 关闭登录页面后上传下线
                    ReportHelper.report(mContext,"offline");      // 游客登录在防沉迷时间时下线

                    // 下线后显示在防沉迷时间
                    Callevo_DialogUtils.showTouristInstructions(AppConfig.AUTHTIP_URL + "&txtType=" + AppConfig.tipType, false, new TouristInstructionsDialog.TouristCallback() {
                        @Override
                        public void onCancel2(Context mContext) {
                            // 下线后退出游戏
                            Utils.ExitGame(mContext);
                        }
                    });
                }
            }
        }
    }


    /**
     * 开始在线
     */
    public static void Online() {
        // An is_anti of "0" turns reporting off entirely, so no loop is posted.
        if(TextUtils.equals(AppConfig.is_anti,"0")) return;
        // 第一次上线立即上报，不等待间隔
        CalleVoRequest.get().startOnline(mContext, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
            }
            @Override
            public void onFailure(int code, String msg) {
            }
        });
        // The runnable reposts itself after each report, giving one report every interval_anti
        // seconds ("60" gives 60000 ms) until StopOnLineRunnable removes it; responses and
        // failures are ignored. interval_anti is re-parsed on every tick, so changing it alters
        // later delays.
        onlineRunnable = new Runnable() {
            @Override
            public void run() {
                // 在线
                CalleVoRequest.get().startOnline(mContext, new ResponseCallback() {
                    @Override
                    public void onResponse(String response) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
                onlineHandler.postDelayed(onlineRunnable, Long.parseLong(AppConfig.interval_anti)*1000);
            }
        };
        onlineHandler.postDelayed(onlineRunnable, Long.parseLong(AppConfig.interval_anti)*1000);
    }

    /**
     * 停止在线
     */
    public static void StopOnLineRunnable() {
        if(onlineRunnable != null){
            onlineHandler.removeCallbacks(onlineRunnable);
        }
        // isfirst_setExtData is set to true even when no online loop was running.
        AppConfig.isfirst_setExtData = true;
    }

    private static void CanPlay() {
        // Polls every 10 seconds while inside the window. On the first poll outside it, it reports
        // offline, shows the exit notice and stops, since that branch never reposts.
        canplayRunnable = new Runnable() {
            @Override
            public void run() {
                if(atTheCurrentTime(AppConfig.sinterval,AppConfig.einterval)) {
                    Log.i("fy", "-------时间内-----");
                    canplayHandler.postDelayed(canplayRunnable, 10000);
                }
                else {
                    Log.i("fy", "-------时间外-----");
                    Callevo_DialogUtils.closeShowingDialog();    // 关闭登录页面

                    // 关闭登录页面后上传下线
                    ReportHelper.report(mContext,"offline");      // 游客登录在防沉迷时间时下线

                    // 下线后显示在防沉迷时间
                    Callevo_DialogUtils.showTouristInstructions(AppConfig.AUTHTIP_URL+"&txtType="+AppConfig.tipType, false, new TouristInstructionsDialog.TouristCallback() {
                        @Override
                        public void onCancel2(Context mContext) {
                            Utils.ExitGame(mContext);
                        }
                    });
                    StopCanPlayRunnable();
                }
            }
        };
        canplayHandler.postDelayed(canplayRunnable, 10000); //延迟10秒
    }

    private static void StopCanPlayRunnable() {
        if(canplayRunnable != null){
            canplayHandler.removeCallbacks(canplayRunnable);
        }
    }
    /**
     * 开始计时
     */
    private static void Timing() {
        // One tick per second, with checks in this order. Being outside a non-zero window ends
        // play. A passing checkAdult, or AppConfig.isShow being false, just stops the loop without
        // reposting, so counting stays stopped until StartTiming runs again. Otherwise time grows
        // by one.
        runnable = new Runnable() {
            @Override
            public void run() {
                // 不在可玩时间段内则下线
                if(!TextUtils.isEmpty(AppConfig.sinterval) && !TextUtils.isEmpty(AppConfig.einterval) && !TextUtils.equals(AppConfig.sinterval, "0") && !TextUtils.equals(AppConfig.einterval, "0") && !atTheCurrentTime(AppConfig.sinterval,AppConfig.einterval)) {
                    Log.i("fy", "jishi---stop---Out of time------->"+time);

                    //退出
                    Callevo_DialogUtils.closeShowingDialog();    // 关闭登录页面

                    // 关闭登录页面后上传下线
                    ReportHelper.report(mContext,"offline");      // 游客登录在防沉迷时间时下线

                    // 下线后显示在防沉迷时间
                    Callevo_DialogUtils.showTouristInstructions(AppConfig.AUTHTIP_URL+"&txtType="+AppConfig.tipType, false, new TouristInstructionsDialog.TouristCallback() {
                        @Override
                        public void onCancel2(Context mContext) {
                            Utils.ExitGame(mContext);
                        }
                    });
                    return;
                }

                if(Utils.checkAdult(AppConfig.BIRTHDAY)){
                    Log.i("fy", "jishi---stop---BIRTHDAY------->"+time);
                    return;
                }
                if(!AppConfig.isShow){
                    Log.i("fy", "jishi---stop---switchAccount------->"+time);
                    return;
                }
                time += 1;
                Log.i("fy", "jishi----time--------->"+time);
                if(time % 10 == 0){
                    // Every 10 seconds (time 10, 20, ...) the count is saved as the fifth value,
                    // alongside the login record from AppConfig.loginMap.
                    mSeference.saveEventRecord(AppConfig.loginMap.get("user"), AppConfig.loginMap.get("pwd"), AppConfig.loginMap.get("uid"), AppConfig.loginMap.get("time"), ""+time);
                }

                //剩余5分钟提示
                if(time == (TouristTime-300)) {
                    // Fires only on the exact tick where time equals the limit minus 300, e.g.
                    // 3300 for a 3600 limit. With a limit under 300, or a count already past that
                    // point, no warning shows.
                    Log.i("fy", "jishi----5fen--------->"+time);
                    Callevo_DialogUtils.closeShowingDialog();    // 关闭登录页面
                    // 提示5分钟后游客将被强制下线
                    Callevo_DialogUtils.showTouristInstructions(AppConfig.AUTHTIP_URL + "&txtType=3", true, new TouristInstructionsDialog.TouristCallback() {
                        @Override
                        public void onCancel2(Context mContext) {

                        }
                    });
                }

                // 超过限定时间
                if(time >= TouristTime) {
                    // Limit reached: the exit flow runs, and the return ends the loop.
                    Callevo_DialogUtils.closeShowingDialog();    // 关闭登录页面

                    // 上传下线
                    ReportHelper.report(mContext,"offline");      // 游客登录在防沉迷时间时下线

                    // 下线后显示在防沉迷时间
                    Callevo_DialogUtils.showTouristInstructions(AppConfig.AUTHTIP_URL + "&txtType=" + AppConfig.tipType, false, new TouristInstructionsDialog.TouristCallback() {
                        @Override
                        public void onCancel2(Context mContext) {
                            // 下线后退出游戏
                            Utils.ExitGame(mContext);
                        }
                    });
                    return;
                }
                // Reposting only here means every return above ends the loop.
                handler.postDelayed(runnable, 1000);
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    private static void StopTimingRunnable() {
        if(handler != null && runnable != null){
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Parses the hour and minute of both bounds with Utils.getHour and getMin and leaves the
     * comparison to Utils.atTheCurrentTime.
     */
    static boolean atTheCurrentTime(String sinterval, String einterval) {
        boolean rule = false;
        int sHour = Integer.parseInt(Utils.getHour(sinterval));
        int sMinutes = Integer.parseInt(Utils.getMin(sinterval));
        int eHour = Integer.parseInt(Utils.getHour(einterval));
        int eMinutes = Integer.parseInt(Utils.getMin(einterval));
        // The end minute is lowered by one, so an end minute of 30 is passed as 29 and an end
        // minute of 0 as -1.
        eMinutes = eMinutes - 1;

        rule = Utils.atTheCurrentTime(sHour, sMinutes, eHour, eMinutes);
        return rule;
    }

}
