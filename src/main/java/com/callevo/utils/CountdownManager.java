/*
 * Enforces play-time limits for the current account. start() reads the limits held in AppConfig
 * and does one of three things: it blocks at once with a dialog, it shows a notice and lets play
 * continue, or it begins a one-second tick that counts elapsedSeconds and blocks when the
 * allowance or the allowed period runs out. A separate 10-second poll, scheduleTimeout, covers a
 * period that has no duration limit, and startReporting and stopReporting run an independent
 * repeating user-info query. All state is static and shared by every call. The package-private
 * constructor must run first, because it stores the Context that start(), the ticks and the
 * reports use.
 */
package com.callevo.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.callevo.config.Dataconfig;
import com.callevo.config.AppConfig;
import com.callevo.http2.ResponseCallback;
import com.callevo.sdk.SdkRequests;
import com.callevo.view.TouristInstructionsDialog;

/**
 * 未登录/在线时长/在线时段登录提醒管理
 */
public class CountdownManager {
    /**
     * Created anew by each start() on the calling thread; only tickRunnable is posted to it.
     */
    private static Handler tickHandler;
    private static Runnable tickRunnable;
    /**
     * Allowance in seconds, set from limitonlinetime by the two branches of start() that have a
     * duration limit; the other branches leave the previous value.
     */
    private static long limitSeconds = 0;
    private static final String TAG = "callevo：c0";
    private static PreferenceHelper prefHelper;
    private static Runnable timeoutRunnable;
    /**
     * Both handlers are built when the class is initialized, so they bind to the Looper of the
     * thread that first loads this class.
     */
    private static final Handler timeoutHandler = new Handler();
    private static final Handler reportHandler = new Handler();
    private static Runnable reportRunnable;
    /**
     * Seconds counted by the tick across all start() calls. start() never resets it, so a later
     * start() compares the new limit with time already played.
     */
    public static long elapsedSeconds;
    private static Context appContext;

    /**
     * Stopping reports here removes any report loop left from an earlier instance, because the
     * handlers and runnables are static.
     */
    CountdownManager(Context context) {
        appContext = context;
        stopReporting();
    }

    /**
     * Checks the sinterval/einterval period every 10 seconds, with the first check 10 s after
     * scheduling. The first check that falls outside the period shows the blocking dialog and ends
     * the poll.
     */
    private static void scheduleTimeout() {
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!CountdownManager.isWithinPeriod(AppConfig.sinterval, AppConfig.einterval)) {
                    Log.i("fy", "-------时间外-----");
                    DialogManager.dismissEverything();
                    ReportHelper.report(appContext, "offline");
                    DialogManager.showAuthTipDialog(AppConfig.AUTHTIP_URL + "&txtType=" + AppConfig.tipType, false, new TouristInstructionsDialog.TouristCallback() {
                        @Override
                        public void onCancel2(Context context) {
                            Utils.ExitGame(context);
                        }
                    });
                    cancelTimeout();
                } else {
                    Log.i("fy", "-------时间内-----");
                    // Re-posting the same field keeps exactly one pending callback, which
                    // cancelTimeout can remove.
                    timeoutHandler.postDelayed(timeoutRunnable, 10000);
                }
            }
        };
        timeoutHandler.postDelayed(timeoutRunnable, 10000);
    }

    private static void cancelTimeout() {
        if (timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * Does nothing when is_anti is "0". Otherwise it queries user info once now, then every
     * interval_anti seconds; e.g. "60" gives 60000 ms. Results and failures are ignored.
     */
    public static void startReporting() {
        if (TextUtils.equals(AppConfig.is_anti, "0")) {
            return;
        }
        SdkRequests.getInstance().queryUserInfo(appContext, new ResponseCallback() {
            @Override
            public void onResponse(String result) {
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
        reportRunnable = new Runnable() {
            @Override
            public void run() {
                SdkRequests.getInstance().queryUserInfo(appContext, new ResponseCallback() {
                    @Override
                    public void onResponse(String result) {

                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {

                    }
                });
                // The interval is parsed again on every run, and a non-numeric interval_anti throws
                // NumberFormatException here.
                reportHandler.postDelayed(reportRunnable, Long.parseLong(AppConfig.interval_anti) * 1000);
            }
        };
        reportHandler.postDelayed(reportRunnable, Long.parseLong(AppConfig.interval_anti) * 1000);
    }

    static void start() {
        // The age gate applies only when isbanshu is "1" and a birthday is known. It returns
        // before any timer is cancelled, so ticks or polls from an earlier start() keep running.
        if (TextUtils.equals(Dataconfig.isbanshu, "1") && !TextUtils.isEmpty(AppConfig.BIRTHDAY) && Utils.getAge(AppConfig.BIRTHDAY) < 16) {
            DialogManager.showTipDialog(appContext, "提示", "您目前为未成年人账号，已被纳入防沉迷系统。根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，本游戏不支持16周岁以下用户登录。");
            return;
        }
        // Pending callbacks are removed before tickHandler is replaced. In the other order, the
        // old runnable would stay queued on a handler no longer referenced and would keep
        // counting.
        cancelTick();
        cancelTimeout();
        tickHandler = new Handler();
        // prefHelper is rebuilt here; only the tick uses it, to save progress.
        prefHelper = new PreferenceHelper(appContext);
        // mode decides the txtType of every blocking dialog shown later: 4 for "1", else 1.
        if (TextUtils.equals(AppConfig.mode, "1")) {
            AppConfig.tipType = 4;
        } else {
            AppConfig.tipType = 1;
        }
        // is_play "0" blocks at once, "1" applies the limits, and any other value does
        // nothing.
        if (TextUtils.equals(AppConfig.is_play, "0")) {
            DialogManager.dismissEverything();
            // With mode not "1" and no BIRTHDAY, the game exits without showing a dialog.
            if (!TextUtils.equals(AppConfig.mode, "1") && TextUtils.isEmpty(AppConfig.BIRTHDAY)) {
                ReportHelper.report(appContext, "offline");
                Utils.ExitGame(appContext);
            } else {
                DialogManager.showAuthTipDialog(AppConfig.AUTHTIP_URL + "&txtType=" + AppConfig.tipType, false, new TouristInstructionsDialog.TouristCallback() {
                    @Override
                    public void onCancel2(Context context) {
                        ReportHelper.report(appContext, "offline");
                        Utils.ExitGame(context);
                    }
                });
            }
        } else if (TextUtils.equals(AppConfig.is_play, "1")) {
            // Branches are chosen by which of sinterval, einterval and limitonlinetime equal "0".
            // Combinations with only one of sinterval and einterval equal to "0" match no branch.
            if (TextUtils.equals(AppConfig.sinterval, "0") && TextUtils.equals(AppConfig.einterval, "0") && TextUtils.equals(AppConfig.limitonlinetime, "0")) {
                DialogManager.showPushDialog(AppConfig.ACTIVITYURL);
            } else if (TextUtils.equals(AppConfig.sinterval, "0") && TextUtils.equals(AppConfig.einterval, "0") && !TextUtils.equals(AppConfig.limitonlinetime, "0")) { // 未成年在线时长
                // limitonlinetime is the allowance in seconds and must parse as an int.
                limitSeconds = Integer.parseInt(AppConfig.limitonlinetime);
                // If elapsedSeconds is already at or over the limit, play is blocked at once and
                // no tick starts.
                if (elapsedSeconds >= limitSeconds) {
                    DialogManager.dismissEverything();
                    ReportHelper.report(appContext, "offline");
                    DialogManager.showAuthTipDialog(AppConfig.AUTHTIP_URL + "&txtType=" + AppConfig.tipType, false, new TouristInstructionsDialog.TouristCallback() {
                        @Override
                        public void onCancel2(Context context) {
                            Utils.ExitGame(context);
                        }
                    });
                } else {
                    // Only a known non-adult birthday gets the closable notice with the remaining
                    // time; e.g. a limit of 3600 with 600 s played sends Rtime=3000. The tick
                    // starts whether or not the notice is shown.
                    if (!TextUtils.isEmpty(AppConfig.BIRTHDAY) && !Utils.checkAdult(AppConfig.BIRTHDAY)) {
                        Log.i("fy", "Rtime-2------>" + (limitSeconds - elapsedSeconds));
                        DialogManager.showAuthTipDialog(AppConfig.AUTHTIP_URL + "&txtType=5&Rtime=" + (limitSeconds - elapsedSeconds), true, new TouristInstructionsDialog.TouristCallback() {
                            @Override
                            public void onCancel2(Context context) {
                                DialogManager.showPushDialog(AppConfig.ACTIVITYURL);
                            }
                        });
                    } else {
                        DialogManager.showPushDialog(AppConfig.ACTIVITYURL);
                    }
                    startTicking();
                }
            } else if (!TextUtils.equals(AppConfig.sinterval, "0") && !TextUtils.equals(AppConfig.einterval, "0") && !TextUtils.equals(AppConfig.limitonlinetime, "0")) { // 未成年在线时长&在线时段
                limitSeconds = Integer.parseInt(AppConfig.limitonlinetime);
                // Play continues only when the time is inside the period and under the allowance;
                // failing either shows the same blocking dialog the tick uses when it ends.
                if (isWithinPeriod(AppConfig.sinterval, AppConfig.einterval) && elapsedSeconds < limitSeconds) {
                    // Only a known non-adult birthday gets the closable notice; the period and
                    // allowance tests are evaluated again here.
                    if (!TextUtils.isEmpty(AppConfig.BIRTHDAY) && !Utils.checkAdult(AppConfig.BIRTHDAY)
                            && isWithinPeriod(AppConfig.sinterval, AppConfig.einterval) && elapsedSeconds < limitSeconds) {
                        // Here einterval is read as epoch seconds. Rtime is the smaller of time left in
                        // the period and allowance left; 1200 s to period end and 1800 s allowance
                        // left gives 1200.
                        long test = Math.min(Long.parseLong(AppConfig.einterval) - System.currentTimeMillis() / 1000, limitSeconds - elapsedSeconds);
                        Log.i("fy", "Rtime-3------>" + test);
                        DialogManager.showAuthTipDialog(AppConfig.AUTHTIP_URL + "&txtType=5&Rtime=" + test, true, new TouristInstructionsDialog.TouristCallback() {
                            @Override
                            public void onCancel2(Context context) {
                                DialogManager.showPushDialog(AppConfig.ACTIVITYURL);
                            }
                        });
                    } else {
                        DialogManager.showPushDialog(AppConfig.ACTIVITYURL);
                    }
                    // Because sinterval and einterval are both set in this branch, this tick also
                    // rechecks the period every second.
                    startTicking();
                } else {
                    DialogManager.dismissEverything();
                    ReportHelper.report(appContext, "offline");
                    DialogManager.showAuthTipDialog(AppConfig.AUTHTIP_URL + "&txtType=" + AppConfig.tipType, false, new TouristInstructionsDialog.TouristCallback() {
                        @Override
                        public void onCancel2(Context context) {
                            Utils.ExitGame(context);
                        }
                    });
                }
            } else if (!TextUtils.equals(AppConfig.sinterval, "0") && !TextUtils.equals(AppConfig.einterval, "0") && TextUtils.equals(AppConfig.limitonlinetime, "0")) { // 在线时段
                // Without a duration limit there is no tick, and scheduleTimeout alone watches for
                // the end of the period. For a minor the poll starts only after the notice is
                // closed.
                if (isWithinPeriod(AppConfig.sinterval, AppConfig.einterval)) {
                    if (!TextUtils.isEmpty(AppConfig.BIRTHDAY) && !Utils.checkAdult(AppConfig.BIRTHDAY)) {
                        Log.i("fy", "Rtime-1------>" + (Long.parseLong(AppConfig.einterval) - System.currentTimeMillis() / 1000));
                        // Rtime is the number of seconds from now to einterval, read as epoch
                        // seconds; e.g. an einterval 1200 s ahead of the clock gives 1200.
                        DialogManager.showAuthTipDialog(AppConfig.AUTHTIP_URL + "&txtType=5&Rtime=" + (Long.parseLong(AppConfig.einterval) - System.currentTimeMillis() / 1000), true, new TouristInstructionsDialog.TouristCallback() {
                            @Override
                            public void onCancel2(Context context) {
                                DialogManager.showPushDialog(AppConfig.ACTIVITYURL);
                                scheduleTimeout();
                            }
                        });
                    } else {
                        DialogManager.showPushDialog(AppConfig.ACTIVITYURL);
                        scheduleTimeout();
                    }

                } else {
                    DialogManager.dismissEverything();
                    ReportHelper.report(appContext, "offline");
                    DialogManager.showAuthTipDialog(AppConfig.AUTHTIP_URL + "&txtType=" + AppConfig.tipType, false, new TouristInstructionsDialog.TouristCallback() {
                        @Override
                        public void onCancel2(Context context) {
                            Utils.ExitGame(context);
                        }
                    });
                }
            }
        }
    }

    /**
     * isfirst_setExtData is set to true even when nothing was scheduled.
     */
    public static void stopReporting() {
        // Only the latest reportRunnable is removed; the handler stays usable for a later
        // startReporting.
        if (reportRunnable != null) {
            reportHandler.removeCallbacks(reportRunnable);
        }
        AppConfig.isfirst_setExtData = true;
    }

    private static void cancelTick() {
        // Both checks are needed because tickHandler exists only after start(), and tickRunnable
        // only after startTicking.
        if (tickHandler != null && tickRunnable != null) {
            tickHandler.removeCallbacks(tickRunnable);
        }
    }

    /**
     * Counts one second per tick. The loop ends without re-posting when outside the period, for
     * adults, when isShow is false, or once the limit is reached; only startTicking restarts
     * it.
     */
    private static void startTicking() {
        tickRunnable = new Runnable() {

            @Override
            public void run() {
                // The period is checked only when sinterval and einterval are both set (non-empty, not "0").
                if (!TextUtils.isEmpty(AppConfig.sinterval) && !TextUtils.isEmpty(AppConfig.einterval) && !TextUtils.equals(AppConfig.sinterval, "0") && !TextUtils.equals(AppConfig.einterval, "0")) { // 有在线时段时
                    if (!CountdownManager.isWithinPeriod(AppConfig.sinterval, AppConfig.einterval)) { // 时间外
                        Log.i("fy", "jishi---stop---Out of time------->" + elapsedSeconds);
                        DialogManager.dismissEverything();
                        ReportHelper.report(appContext, "offline");
                        DialogManager.showAuthTipDialog(AppConfig.AUTHTIP_URL + "&txtType=" + AppConfig.tipType, false, new TouristInstructionsDialog.TouristCallback() {
                            @Override
                            public void onCancel2(Context context) {
                                Utils.ExitGame(context);
                            }
                        });
                        return;
                    }
                }
                // The period check runs first, so outside the period an adult is blocked like
                // anyone else. Inside it, an adult ends the tick on its first run without counting
                // anything.
                if (Utils.checkAdult(AppConfig.BIRTHDAY)) {
                    Log.i("fy", "jishi---stop---BIRTHDAY------->" + elapsedSeconds);
                    return;
                }
                // When isShow is false, counting stops without blocking, and elapsedSeconds keeps
                // its value for the next startTicking.
                if (!AppConfig.isShow) {
                    Log.i("fy", "jishi---stop---switchAccount------->" + elapsedSeconds);
                    return;
                }
                elapsedSeconds++;
                Log.i("fy", "jishi----time--------->" + elapsedSeconds);
                // Progress is saved with the login values every 10 seconds, so up to the last 9
                // counted seconds can be missing from the stored record.
                if (elapsedSeconds % 10 == 0) {
                    prefHelper.saveEventRecord(AppConfig.loginMap.get("user"), AppConfig.loginMap.get("pwd"), AppConfig.loginMap.get("uid"), AppConfig.loginMap.get("time"), elapsedSeconds + "");
                }
                // The five-minute warning fires only on the exact second limit-300, e.g. 3300 for
                // a 3600 limit. With a limit under 300 the target is negative and never reached. A
                // count resumed past the target, e.g. at 3400, skips the warning.
                if (elapsedSeconds == limitSeconds - 300) {
                    Log.i("fy", "jishi----5fen--------->" + elapsedSeconds);
                    DialogManager.dismissEverything();
                    DialogManager.showAuthTipDialog(AppConfig.AUTHTIP_URL + "&txtType=3", true, new TouristInstructionsDialog.TouristCallback() {
                        @Override
                        public void onCancel2(Context context) {

                        }
                    });
                }
                // The check follows the increment, so with a 3600 limit the block comes on the
                // tick that makes elapsedSeconds 3600, and no further tick is queued.
                if (elapsedSeconds >= limitSeconds) {
                    DialogManager.dismissEverything();
                    ReportHelper.report(appContext, "offline");
                    DialogManager.showAuthTipDialog(AppConfig.AUTHTIP_URL + "&txtType=" + AppConfig.tipType, false, new TouristInstructionsDialog.TouristCallback() {
                        @Override
                        public void onCancel2(Context context) {
                            Utils.ExitGame(context);
                        }
                    });
                    return;
                }
                tickHandler.postDelayed(tickRunnable, 1000);
            }
        };
        tickHandler.postDelayed(tickRunnable, 1000);
    }


    /**
     * Passes Utils.atTheCurrentTime four ints: the hour and minute of ext1, the hour of ext2, and
     * the minute of ext2 minus one. Each comes from a Utils getter parsed with Integer.parseInt,
     * so any result that is not an integer string throws NumberFormatException.
     */
    static boolean isWithinPeriod(String ext1, String ext2) {
        int currentHour = Integer.parseInt(Utils.getHour(ext1));
        int currentMinute = Integer.parseInt(Utils.getMin(ext1));
        int startHour = Integer.parseInt(Utils.getHour(ext2));
        int endHour = Integer.parseInt(Utils.getMin(ext2));
        return Utils.atTheCurrentTime(currentHour, currentMinute, startHour, endHour - 1);
    }
}
