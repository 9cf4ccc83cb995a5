/*
 * Loads and shows one rewarded video through the ad SDK with mediation, and forwards the results
 * to a static AdvertisementListener. init shows a loading dialog and stores the listener. It then
 * loads directly, or first initializes and starts the SDK and loads only after start succeeds.
 * loadRewardVideo requests the slot built by buildAdSlot, and the ad is shown from the cached
 * callback, which also hides the loading dialog, as do both error paths. showRewardVideo attaches
 * the interaction listener that relays show, close, video error and reward events.
 */
package com.callevo.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.callevo.common.AdvertisementListener;
import com.callevo.config.Dataconfig;

public class RewardAdHelper {
    /**
     * Set only in the start success callback; after that, later init calls skip SDK setup and load
     * directly.
     */
    private static boolean initialized = false;
    /**
     * Replaced on every init, so callbacks from any load in progress report to the most recently
     * supplied listener.
     */
    public static AdvertisementListener listener;

    /**
     * 自定义权限控制
     */
    private static TTCustomController createCustomController() {
        // Tells the SDK which device data it may use: Wi-Fi state and Android ID are allowed;
        // external storage writes, location and phone state are refused.
        return new TTCustomController() {
            @Override
            public boolean isCanUseWifiState() {
                return true;
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return false;
            }

            @Override
            public boolean isCanUseAndroidId() {
                return true;
            }

            // Builds the mediation privacy settings that getMediationPrivacyConfig returns to the
            // SDK.
            public MediationPrivacyConfig getPrivacyConfig() {
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        return false; // 允许个性化广告
                    }
                    @Override
                    public boolean isProgrammaticRecommend() {
                        return true; // 允许程序化推荐
                    }
                };
            }

            @Override
            public IMediationPrivacyConfig getMediationPrivacyConfig() {
                return getPrivacyConfig();
            }

            @Override
            public boolean isCanUseLocation() {
                return false; // 不使用定位
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false; // 不使用设备信息
            }
        };
    }

    public static void init(Context context, AdvertisementListener advertisementListener) {
        // The cast requires an Activity; any other Context throws ClassCastException before the
        // dialog or the SDK is touched.
        Activity activity = (Activity) context;
        // Posted to the UI thread, where the dialog is shown; hideLoading dismisses it the same
        // way on every exit path.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.showLoadingDialog(context);
            }
        });
        listener = advertisementListener;
        if (initialized) {

            // 已初始化，直接加载广告
            loadRewardVideo(activity);
        } else {
            // 1.初始化SDK
            TTAdSdk.init(context, buildAdConfig(context));

            // 2.启动SDK，成功后加载广告
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    initialized = true;
                    Logger.i("", "");

                    loadRewardVideo(activity);
                }

                @Override
                public void fail(int i, String s) {
                    // initialized stays false here, so the next init call runs SDK init and start
                    // again.
                    hideLoading(activity);
                    Logger.i("", i + "" + s);

                    listener.onError(i, "" + s);
                }
            });
        }
    }

    /**
     * 适配配置 TTAdConfig
     */
    private static TTAdConfig buildAdConfig(android.content.Context context) {
        // Uses the app ID from Dataconfig and passes in the permission controller built above.
        return new TTAdConfig.Builder()
                .appId(Dataconfig.adappid)                     // 应用ID
                .useMediation(true)                         // 开启聚合
                .debug(true)                                // 上线建议设为false
                .themeStatus(0)                             // 主题模式
                .supportMultiProcess(false)                 // 不支持多进程
                .customController(createCustomController()) // 权限控制
                .build();
    }

    /**
     * 加载激励视频广告
     */
    public static void loadRewardVideo(Activity activity) {
        // 创建广告加载器
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // 构建广告请求参数
        AdSlot adSlot = buildAdSlot();
        // 发起广告加载
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // Load failures hide the dialog and pass the SDK code and message straight to the
            // listener.
            @Override
            public void onError(int code, String message) {
                hideLoading(activity);
                Logger.i("", code + "" + message);

                listener.onError(code, "" + message);
            }

            // The no-argument overload does nothing; display is driven only by the overload that
            // receives the ad.
            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                // 广告加载成功
                Logger.i("", "广告加载成功");

            }

            // Showing from the cached callback means playback starts only after the video is ready
            // locally.
            @Override
            public void onRewardVideoCached(final TTRewardVideoAd ad) {
                hideLoading(activity);

                // 广告缓存成功，开始展示
                Logger.i("", "广告缓存成功 在此回调中进行广告展示");

                showRewardVideo(activity, ad);
            }
        });
    }

    /**
     * 构建广告请求参数 AdSlot
     */
    private static AdSlot buildAdSlot() {
        // The slot uses the code ID from Dataconfig and mediation options with sound on, a reward
        // amount of 100 and detailed load-error output.
        return new AdSlot.Builder()
                .setCodeId(Dataconfig.adcodeid)          // 广告位ID
                .setOrientation(1)                        // 视频方向
                // 聚合参数
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(false)                  // 是否静音（false=不静音）
                        .setExtraObject("show_adn_load_error_detail", true) // 显示详细聚合失败原因（调试用）
                        .setRewardName("")                // 奖励名称
                        .setRewardAmount(100)             // 奖励数量
                        .setExtraObject("goldcoin", "100")// 额外奖励参数
                        .build())
                .build();
    }

    /**
     * 展示激励视频广告
     */
    private static void showRewardVideo(Activity activity, TTRewardVideoAd ad) {
        // Without an activity or an ad, nothing is shown and the listener receives no callback.
        if (activity == null || ad == null) return;
        // 设置广告事件监听
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                // 广告展示
                Logger.i("", "");

                MediationBaseManager mediationManager = ad.getMediationManager();
                if (mediationManager != null && mediationManager.getShowEcpm() != null) {
                    // 展示广告时获取当前广告平台的ecpm信息
                    MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                    showEcpm.getEcpm(); //展示广告的价格
                    showEcpm.getSdkName(); //展示广告的adn名称
                    showEcpm.getSlotId(); //展示广告的平台代码位id
                }

                // The listener is notified after the eCPM details have been read from the
                // mediation manager.
                listener.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                Logger.i("", "");

            }

            @Override
            public void onAdClose() {
                Logger.i("", "");

                // Closing the ad is reported separately from the reward, so the listener may
                // receive both events.
                listener.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                Logger.i("", "广告视频播放完成");
            }

            @Override
            public void onVideoError() {
                Logger.i("", "");

                // Playback errors reach the listener as code -1 with an empty message.
                listener.onError(-1, "");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle) {
                // 奖励发放
                Logger.i("", "isRewardValid：" + isRewardValid + "，rewardType：" + rewardType + "，extraInfo：" + bundle.toString());

                // The reward is relayed whether it is valid or not; the listener has to check
                // isRewardValid.
                listener.onRewardArrived(isRewardValid, rewardType, bundle);

                if (isRewardValid) {
                    Logger.i("", "验证通过发放奖励");
                } else {
                    Logger.i("", "");
                }
            }

            @Override
            public void onSkippedVideo() {
                Logger.i("", "");

            }
        });

        // 展示广告
        ad.showRewardVideoAd(activity);
    }

    /**
     * Dismissal is posted to the UI thread, so callers on SDK callback threads can use it.
     */
    private static void hideLoading(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissLoadingDialog();
            }
        });
    }

}
