/*
 * Wraps AppLovin MAX banner, interstitial and rewarded ads behind one lazily created singleton.
 * initSDK reads the ad unit ids from the U8SDK parameters, then starts preloading an interstitial
 * and a rewarded ad. Each preload posts a delayed load to the main looper, and its own listener
 * retries after failures and preloads again after a close. The show methods check that an ad
 * exists and is ready, then store the caller's listener in currPopupListener or
 * currRewardListener, and the preload listeners forward events to it. Only one banner is kept at a
 * time: bannerShowed guards showBannerAd, and closeBannerAd clears it and tears the view down.
 */
package com.game.x6.sdk.max;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.game.x6.sdk.bx.IAdListener;
import com.game.x6.sdk.bx.INativeAdListener;
import com.game.x6.sdk.bx.IRewardVideoAdListener;
import com.game.x6.sdk.bx.IRewardedAdListener;
import com.game.x6.sdk.bx.NativeAdData;
import com.game.x6.sdk.utils.AdUtils;
import com.u8.sdk.R;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;

import java.util.List;

public class MaxAdSDK {

    /**
     * Shared instance, created on the first getInstance call and kept for the life of the process.
     */
    private static MaxAdSDK instance = null;
    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;
    /**
     * Ad unit ids, filled by parseSDKParams. If the banner id is empty, showBannerAd keeps
     * retrying; if the popup or reward id is empty, the load fails with code 56 and the preload
     * retry loop starts.
     */
    private String bannerCodeID = null;
    /**
     * Becomes true once a banner load has been requested and stays true until closeBannerAd clears
     * it; while it is true, showBannerAd returns without doing anything.
     */
    private boolean bannerShowed = false;
    private MaxAdView bannerAd = null;
    private ViewGroup bannerAdContainer = null;
    private String popCodeID = null;
    /**
     * True from the start of loadPopupAd until the ad loads, fails to load, fails to display, or
     * throws. A second load in that window is rejected with code 56.
     */
    private volatile boolean popupAdLoading = false;
    /**
     * Counts failures reported to the preload listener since the last successful load. It is reset
     * to 0 on load and lengthens the delay before the next preload.
     */
    private volatile int popupFailedTimes = 0;
    private String rewardID = null;
    /**
     * Same loading guard as popupAdLoading, applied to the rewarded ad.
     */
    private volatile boolean rewardAdLoading = false;
    /**
     * Failure count for rewarded preloads. It is reset on load and sets the retry delay in
     * preloadRewardAd.
     */
    private volatile int rewardFailedTimes = 0;


    private MaxAdSDK() {

    }

    public static MaxAdSDK getInstance() {
        if (instance == null) {
            instance = new MaxAdSDK();
        }
        return instance;
    }

    //初始化
    public void initSDK(Context context) {

        // Parameters are read first because the delayed loads read popCodeID and rewardID when
        // they run; with empty ids each load fails and schedules another.
        parseSDKParams();
        preloadPopupAd();
        preloadRewardAd();

    }

    //解析SDK参数
    public void parseSDKParams() {
        SDKParams sdkParams = U8SDK.getInstance().getSDKParams();
        bannerCodeID = sdkParams.getString("MAX_BANNER_CODE");
        popCodeID = sdkParams.getString("MAX_POP_CODE");
        rewardID = sdkParams.getString("MAX_REWARD_CODE");
    }

    //显示横幅广告
    public void showBannerAd(final Activity context, final String adId, final int position, final IAdListener listener) {
        // Builds a container for the given position, then hands off to the overload that takes a
        // ready ViewGroup.
        final ViewGroup v = AdUtils.generateBannerViewContainer(context, position);
        showBannerAd(context, adId, v, listener);
    }

    //显示横幅广告
    public void showBannerAd(final Activity context, final String adId, final ViewGroup v, final IAdListener listener) {

        // While the banner id is empty, the same call is reposted to the main looper every 2000 ms
        // with the same arguments, with no limit on attempts.
        if (TextUtils.isEmpty(bannerCodeID)) {
            Log.e("U8SDK", "showBannerAd ignored. bannerCodeID is null. retry after 2 secs.");
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showBannerAd(context, adId, v, listener);
                }
            },2000);
            return;
        }

        if (bannerShowed) {
            Log.w("U8SDK", "banner ad already show. ignored");
            return;
        }

        try {
            // The previous banner view and container are cleared before the new container v is
            // adopted, so only one banner container is held at a time.
            if (bannerAd != null) {
                bannerAdContainer.removeAllViews();
                bannerAd = null;
            }

            if (bannerAdContainer != null) {
                AdUtils.destroySelf(bannerAdContainer);
                bannerAdContainer = null;
            }

            bannerAdContainer = v;

            // The view is built with the U8SDK context, not the Activity passed in.
            bannerAd = new MaxAdView(this.bannerCodeID, U8SDK.getInstance().getContext());

            // Each MAX callback maps to one IAdListener call: load failure reports 56, display
            // failure reports 57, and expand and collapse are ignored.
            bannerAd.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    listener.onLoaded();
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    listener.onShow();

                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    listener.onClosed();
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    listener.onClicked();

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                    Log.d("U8SDK", "onAdLoadFailed. msg:" + adUnitId + ";err:" + maxError.getCode() + ";" + maxError.getMessage());

                    listener.onFailed(56, "ad load failed");
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    Log.d("U8SDK", "onAdDisplayFailed. msg:" + maxError.getMessage() + ";err:" + maxError.getCode() + ";" + maxError.getMessage());
                    listener.onFailed(57, "ad load failed");
                }

                @Override
                public void onAdExpanded(MaxAd maxAd) {

                }

                @Override
                public void onAdCollapsed(MaxAd maxAd) {

                }
            });

            //设置容器
            int height = U8SDK.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.u8_banner_height);

            // Full-width banner whose height comes from the u8_banner_height dimension; the black
            // background fills that area.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            bannerAd.setLayoutParams(params);
            bannerAd.setBackgroundColor(Color.BLACK);

            bannerAdContainer.addView(bannerAd);


            //显示广告
            bannerAd.loadAd();
            // Set once the load is requested, not when it succeeds, so after a load failure
            // further showBannerAd calls are still ignored until closeBannerAd runs.
            bannerShowed = true;

        } catch (Exception e) {
            e.printStackTrace();
            // An exception thrown before the flag is set leaves bannerShowed false, so a later
            // showBannerAd can try again.
            listener.onFailed(57, "load ad failed with exception:" + e.getMessage());
        }
    }

    //关闭横幅广告
    public void closeBannerAd(Activity activity) {
        // The flag is cleared at once on the calling thread, so the next showBannerAd is accepted;
        // the view teardown is posted to the main thread.
        bannerShowed = false;
        U8SDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {

                // Destroys the MAX view, empties its container, then removes the container itself
                // and drops both references.
                if (bannerAd != null) {
                    bannerAd.destroy();
                    bannerAdContainer.removeAllViews();

                    bannerAd = null;
                }

                if (bannerAdContainer != null) {
                    AdUtils.destroySelf(bannerAdContainer);
                    bannerAdContainer = null;
                }
            }
        });
    }


    //预加载插屏广告
    private void preloadPopupAd() {
        // A ready interstitial stops the preload. popupAdLoading is not checked here, so a preload
        // started during a load reaches loadPopupAd and is rejected there.
        if (this.interstitialAd != null && interstitialAd.isReady()) {
            Log.w("U8SDK", "mInterstitialAd is exists. ignore preload");
            return;
        }
        Log.d("U8SDK", "begin to preload popup ad");
        Handler handler = new Handler(Looper.getMainLooper());
        // The delay grows by 50 ms per failure: 200 ms with no failures, 350 ms after three.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty ad id is passed; loadPopupAd always uses popCodeID.
                loadPopupAd(U8SDK.getInstance().getContext(), "", new IAdListener() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // Every error from loadPopupAd counts here, including the "already
                        // loading" rejection, and each one schedules another attempt. A display
                        // failure (57) also ends the show of the showPopupAd caller.
                        if (code == 57 && currPopupListener != null) {
                            currPopupListener.onFailed(code, msg);
                        }
                        popupFailedTimes++;
                        Log.d("U8SDK", "begin to retry load reward video ad for index:0");
                        preloadPopupAd();
                    }

                    @Override
                    public void onLoaded() {
                        popupFailedTimes = 0;// 重置失败次数
                        Log.d("U8SDK", "popup ad preloaded.");
                    }

                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onClosed() {
                        // After the show caller has been told of the close, a new interstitial is
                        // preloaded, because the one just shown is used up.
                        if (currPopupListener != null) {
                            currPopupListener.onClosed();
                        }
                        preloadPopupAd();
                        //当前策略：关闭后重新加载插屏广告
                    }

                    @Override
                    public void onClicked() {

                    }

                    @Override
                    public void onSkip() {

                    }
                });
            }
        }, popupFailedTimes * 50 + 200);
    }

    /**
     * Set by showPopupAd and replaced on every show, never cleared. It receives close events and
     * display failures (57) from the preload listener.
     */
    private IAdListener currPopupListener;

    //加载插屏广告
    private void loadPopupAd(final Activity activity, final String adId, final IAdListener listener) {

        if (popupAdLoading) {
            Log.w("U8SDK", "popup ad is loading. ignored");
            listener.onFailed(56, "ad is loading. ignored");
            return;
        }

        // The flag is set before the id check, so the empty-id path has to reset it before it
        // reports failure.
        popupAdLoading = true;

        if (TextUtils.isEmpty(popCodeID)) {
            popupAdLoading = false;
            Log.w("U8SDK", "ad code id id is null. ignored");
            listener.onFailed(56, "ad code id is null");
            return;
        }


        try {
            // Any previous interstitial is destroyed, and each load gets a new MaxInterstitialAd
            // object.
            if (this.interstitialAd != null) {
                this.interstitialAd.destroy();
            }
            this.interstitialAd = new MaxInterstitialAd(this.popCodeID, U8SDK.getInstance().getContext());

            // This listener belongs to the preload caller, which hands close and display failure
            // on to the showPopupAd caller.
            interstitialAd.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    listener.onLoaded();
                    // The flag is cleared after the listener has been told of the load, so while
                    // onLoaded runs a new load would still be rejected.
                    popupAdLoading = false;
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    listener.onShow();
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    listener.onClosed();
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    listener.onClicked();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                    popupAdLoading = false;
                    Log.e("U8SDK", "popup ad load failed. msg:" + adUnitId + ";err:" + maxError.getCode() + ";msg:" + maxError.getMessage());
                    listener.onFailed(56, "ad load failed");
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    popupAdLoading = false;
                    Log.e("U8SDK", "popup ad load failed.err:" + maxError.getCode() + ";msg:" + maxError.getMessage());
                    listener.onFailed(57, "ad load failed");
                }

                @Override
                public void onAdExpanded(MaxAd maxAd) {

                }

                @Override
                public void onAdCollapsed(MaxAd maxAd) {

                }
            });
            interstitialAd.loadAd();
        } catch (Exception e) {
            popupAdLoading = false;
            e.printStackTrace();
            listener.onFailed(56, "ad load failed");
            return;
        }
    }

    //显示插屏广告
    public void showPopupAd(final Activity activity, final String adId, final IAdListener listener) {
        // Both not-ready paths start a preload and report 57 at once. The caller's listener is not
        // stored on these paths, so it gets nothing further from that preload.
        if (this.interstitialAd == null) {
            preloadPopupAd();
            listener.onFailed(57, "pop ad is not exists. preload...");
            return;
        }
        if (!this.interstitialAd.isReady()) {
            preloadPopupAd();
            listener.onFailed(57, "pop ad is not ready. preload...");
            return;
        }
        // The listener is stored before showAd so that close and display-failure callbacks reach
        // this caller.
        this.currPopupListener = listener;
        this.interstitialAd.showAd();
        // onShow is called right after showAd is requested, not from MAX's display callback; the
        // preload listener's onShow is empty, so the caller gets one onShow from this line.
        listener.onShow();
    }

    /**
     * 预加载激励视频广告
     */
    private void preloadRewardAd() {
        // Unlike the popup preload, this also returns while a load is running, so no
        // rejection-driven retry happens here.
        if (this.rewardedAd != null && rewardedAd.isReady()) {
            Log.w("U8SDK", "reward ad is ready. ignore preload");
            return;
        }
        Log.d("U8SDK", "begin to preload reward ad");
        if (this.rewardAdLoading) {
            Log.w("U8SDK", "reward ad is loading. ignore...");
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // The delay grows by 100 ms per failure: 100 ms with no failures, 400 ms after three.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRewardAd(U8SDK.getInstance().getContext(), "", new IRewardVideoAdListener() {
                    @Override
                    public void onReward(String rewardItem, int rewardAmount) {
                        Log.d("U8SDK", "onReward called.");
                        if (currRewardListener != null) {
                            // A reward is passed to the show caller only when one has been stored
                            // by showRewardVideoAd.
                            currRewardListener.onReward(rewardItem, rewardAmount);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // A display failure (57) ends the show of the showRewardVideoAd caller.
                        if (code == 57 && currRewardListener != null) {
                            currRewardListener.onFailed(code, msg);
                        }
                        rewardFailedTimes ++;
                        Log.d("U8SDK", "begin to retry load reward video ad for index:0");
                        preloadRewardAd();
                    }

                    @Override
                    public void onLoaded() {
                        rewardFailedTimes = 0;// 重置失败次数
                        Log.d("U8SDK", "reward ad preloaded.");
                    }

                    @Override
                    public void onShow() {
                        if (currRewardListener != null) {
                            currRewardListener.onShow();
                        }
                    }

                    @Override
                    public void onClosed() {
                        if (currRewardListener != null) {
                            currRewardListener.onClosed();
                        }
                        // Preloads again after a close, because the rewarded ad that was shown is
                        // used up.
                        preloadRewardAd();
                    }

                    @Override
                    public void onClicked() {
                        if (currRewardListener != null) {
                            currRewardListener.onClicked();
                        }
                    }

                    @Override
                    public void onSkip() {
                    }
                });
            }
        },rewardFailedTimes * 100 + 100);
    }

    /**
     * Set by showRewardVideoAd and never cleared. It receives reward, show, close, click and
     * display-failure events from the preload listener.
     */
    private IRewardVideoAdListener currRewardListener;

    private void loadRewardAd(final Activity activity, final String adid, final IRewardVideoAdListener listener) {

        if (this.rewardAdLoading) {
            Log.w("U8SDK", "reward ad is loading. ignored");
            listener.onFailed(56, "ad is loading. ignored");
            return;
        }
        this.rewardAdLoading = true;
        if (TextUtils.isEmpty(this.rewardID)) {
            rewardAdLoading = false;
            Log.w("U8SDK", "ad code id id is null. ignored");
            listener.onFailed(56, "ad code id is null");
            return;
        }

        try {
            // The ad comes from the library's getInstance for the unit id, not from a constructor,
            // and no earlier ad is destroyed first.
            this.rewardedAd =MaxRewardedAd.getInstance(this.rewardID, U8SDK.getInstance().getContext());

            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    Log.d("U8SDK", "reward ad onUserRewarded called");
                    // The MaxReward contents are ignored: the reward is always reported as "item"
                    // with amount 1.
                    listener.onReward("item", 1);
                }

                @Override
                public void onRewardedVideoStarted(MaxAd ad) {
                    Log.d("U8SDK", "reward ad onRewardedVideoStarted called");
                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) {
                    Log.d("U8SDK", "reward ad onRewardedVideoCompleted called");
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    Log.d("U8SDK", "reward ad onAdLoaded called");
                    // The flag is cleared before onLoaded is called, so a load started from inside
                    // the listener would be accepted.
                    rewardAdLoading = false;
                    listener.onLoaded();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    Log.d("U8SDK", "reward ad onAdDisplayed called");
                    listener.onShow();
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    Log.d("U8SDK", "reward ad onAdHidden called");
                    listener.onClosed();
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    listener.onClicked();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                    Log.e("U8SDK", "reward ad load failed. msg:" + adUnitId + ";err:" + maxError.getCode() + ";msg:" + maxError.getMessage());

                    // The loading flag clears on load, on load failure, on display failure, on an
                    // empty ad id and on exception, so a new load can start afterwards.
                    rewardAdLoading = false;
                    listener.onFailed(56, "ad load failed");
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                    Log.e("U8SDK", "reward ad show failed.err:" + maxError.getCode() + ";msg:" + maxError.getMessage());

                    rewardAdLoading = false;
                    // A display failure reports 57, which the preload listener forwards to the
                    // show caller before it schedules another preload.
                    listener.onFailed(57, "ad load failed");
                }
            });

            this.rewardedAd.loadAd();
        } catch (Exception e) {
            rewardAdLoading = false;
            e.printStackTrace();
            listener.onFailed(56, "ad load failed");
            return;
        }
    }


    //加载激励视频广告
    public void loadRewardVideoAd(final Activity activity, final String advID, final String productName, final int productCount, final IRewardedAdListener listener) {
        // Only logs and returns; the listener passed in is never called.
        Log.d("U8SDK", "loadRewardVideoAd called. but curr no impl...");
    }

    //显示激励视频广告
    public void showRewardVideoAd(Activity activity, final String advID, final String productName, final int productCount, final IRewardVideoAdListener listener) {
        // As with popups, a missing or unready ad starts a preload and reports 57 straight away,
        // without storing the listener.
        if (this.rewardedAd == null) {
            preloadRewardAd();
            listener.onFailed(57, "reward ad is not exists. preload...");
            return;
        }
        if (!this.rewardedAd.isReady()) {
            preloadRewardAd();
            listener.onFailed(57, "reward ad is not ready. preload...");
            return;
        }

        // The listener is stored before showAd. No direct onShow is called here; the caller gets
        // onShow from MAX's display callback through the preload listener.
        this.currRewardListener = listener;
        this.rewardedAd.showAd();
    }

    /**
     * Does nothing and never calls the listener.
     */
    public void loadNativeAd(Activity activity, String adid, INativeAdListener listener) {
    }

    /**
     * Always returns false without touching the views or the listener.
     */
    public boolean bindAdToView(Activity activity, String tag, NativeAdData data, ViewGroup adContainer, List<View> clickableViews, View cover, IAdListener listener) {
        return false;
    }

}
