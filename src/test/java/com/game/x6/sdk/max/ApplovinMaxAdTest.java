/*
 * Checks ApplovinMaxAd as the game uses it, under Robolectric. Each test calls start to reset
 * MaxAdSDK, pass ad unit codes through U8SDK parameters, build an activity and create the plug-in.
 * It then advances the main looper with idle so queued answers arrive, and compares what a
 * RecordingListener recorded. Codes of 16 hex digits load, while other values such as
 * "not-an-ad-unit" fail, which tests use to force failures.
 */
package com.game.x6.sdk.max;

import static com.game.x6.sdk.max.MaxAdProxyApplicationTest.field;
import static com.game.x6.sdk.max.MaxAdProxyApplicationTest.idle;
import static com.game.x6.sdk.max.MaxAdProxyApplicationTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.game.x6.sdk.IAd;
import com.u8.sdk.R;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The game's ad calls, as it creates ApplovinMaxAd with its activity and calls it as an IAd. */
@RunWith(RobolectricTestRunner.class)
public class ApplovinMaxAdTest {

    /**
     * Codes of 16 hex digits, the form the ad service loads; tests swap in other values to make
     * loads fail or wait.
     */
    private static final String BANNER = "1a2b3c4d5e6f7081";
    private static final String POP = "2a3b4c5d6e7f8091";
    private static final String REWARD = "3a4b5c6d7e8f90a1";

    private Activity activity;
    private IAd ad;

    /** The hosts' part: the framework gets the parameters and the activity, the game creates the ad. */
    private void start(String bannerCode, String popCode, String rewardCode) throws Exception {
        // instance is static, so it is cleared to keep the MaxAdSDK of an earlier start or test
        // out of this one.
        Field instance = MaxAdSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        params(bannerCode, popCode, rewardCode);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        U8SDK.getInstance().setContext(activity);
        ad = new ApplovinMaxAd(activity);
    }

    /**
     * HashMap accepts null values, which the null-code case relies on; calling this again, then
     * parseSDKParams, changes codes while the plug-in is alive.
     */
    private static void params(String bannerCode, String popCode, String rewardCode) {
        Map<String, String> params = new HashMap<>();
        params.put("MAX_BANNER_CODE", bannerCode);
        params.put("MAX_POP_CODE", popCode);
        params.put("MAX_REWARD_CODE", rewardCode);
        U8SDK.getInstance().onAppCreate(RuntimeEnvironment.getApplication(), new SDKParams(params));
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void adInitPreloadsInterstitialAndRewarded() throws Exception {
        start(BANNER, POP, REWARD);
        idle(1000);
        assertTrue(((MaxInterstitialAd) field(MaxAdSDK.getInstance(), "interstitialAd")).isReady());
        assertTrue(((MaxRewardedAd) field(MaxAdSDK.getInstance(), "rewardedAd")).isReady());

        // With empty pop and reward codes nothing full-screen loads; once real codes are parsed,
        // both ads are expected ready within two seconds.
        start(BANNER, "", "");
        idle(1000);
        params(BANNER, POP, REWARD);
        MaxAdSDK.getInstance().parseSDKParams();
        idle(2000);
        assertTrue(((MaxInterstitialAd) field(MaxAdSDK.getInstance(), "interstitialAd")).isReady());
        assertTrue(((MaxRewardedAd) field(MaxAdSDK.getInstance(), "rewardedAd")).isReady());
    }

    @Test
    public void splashAndNativeAdsAreNotSupported() throws Exception {
        start(BANNER, POP, REWARD);
        assertFalse(ad.isSupportMethod("showSplashAd"));
        assertFalse(ad.isSupportMethod("loadNativeAd"));
        assertTrue(ad.isSupportMethod("showPopupAd"));
    }

    @Test
    public void bannerAtPositionLoadsInContainerOnScreen() throws Exception {
        start(BANNER, POP, REWARD);
        RecordingListener listener = new RecordingListener();
        ad.showBannerAd(activity, "banner", Gravity.BOTTOM, listener);
        // Runs the posted banner load; a loaded banner is displayed at once, which the listener
        // sees as onLoaded then onShow.
        idle(0);
        // The container the plug-in added is the content view's first child, laid out with the
        // gravity passed as pos.
        ViewGroup container = (ViewGroup) content().getChildAt(0);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        MaxAdView bannerView = (MaxAdView) container.getChildAt(0);
        // The banner's height is expected to be the u8_banner_height dimension in pixels, not left
        // to wrap its content.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.u8_banner_height),
                bannerView.getLayoutParams().height);
        assertEquals(Arrays.asList("onLoaded", "onShow"), listener.calls);
    }

    @Test
    public void bannerInGivenViewGroup() throws Exception {
        start(BANNER, POP, REWARD);
        FrameLayout viewGroup = new FrameLayout(activity);
        RecordingListener listener = new RecordingListener();
        ad.showBannerAd(activity, "banner", viewGroup, listener);
        idle(0);
        assertTrue(viewGroup.getChildAt(0) instanceof MaxAdView);
        assertEquals(Arrays.asList("onLoaded", "onShow"), listener.calls);
    }

    @Test
    public void closeBannerDestroysViewAndRemovesContainerThenShowWorks() throws Exception {
        start(BANNER, POP, REWARD);
        RecordingListener closed = new RecordingListener();
        ad.showBannerAd(activity, "banner", Gravity.TOP, closed);
        // Closing before idle means the queued load reaches a destroyed MaxAdView, which answers
        // nothing, so the listener stays empty.
        ad.closeBannerAd(activity);
        idle(0);
        assertEquals(0, content().getChildCount());
        assertEquals(Arrays.asList(), closed.calls);

        RecordingListener again = new RecordingListener();
        ad.showBannerAd(activity, "banner", Gravity.TOP, again);
        idle(0);
        assertEquals(1, content().getChildCount());
        assertEquals(Arrays.asList("onLoaded", "onShow"), again.calls);
    }

    @Test
    public void bannerShowIgnoredWhileUpFailsOnBadCodeRetriesWithoutCode() throws Exception {
        start(BANNER, POP, REWARD);
        ad.showBannerAd(activity, "banner", Gravity.TOP, new RecordingListener());
        FrameLayout viewGroup = new FrameLayout(activity);
        RecordingListener second = new RecordingListener();
        // The first banner is still up, so this second show, even into another ViewGroup, is
        // expected to add nothing and call no listener method.
        ad.showBannerAd(activity, "banner", viewGroup, second);
        idle(0);
        assertEquals(0, viewGroup.getChildCount());
        assertEquals(Arrays.asList(), second.calls);

        ad.closeBannerAd(activity);
        // A code that is not 16 hex digits makes the banner load fail, reported as onFailed 56.
        params("not-an-ad-unit", POP, REWARD);
        MaxAdSDK.getInstance().parseSDKParams();
        RecordingListener failed = new RecordingListener();
        ad.showBannerAd(activity, "banner", viewGroup, failed);
        idle(0);
        assertEquals(Arrays.asList("onFailed 56 ad load failed"), failed.calls);

        ad.closeBannerAd(activity);
        // With no banner code the show waits; real codes return at once, yet the load is expected
        // at exactly 2000 ms, not 1999, so a two-second timer picks the show up.
        params(null, POP, REWARD);
        MaxAdSDK.getInstance().parseSDKParams();
        RecordingListener waiting = new RecordingListener();
        ad.showBannerAd(activity, "banner", viewGroup, waiting);
        params(BANNER, POP, REWARD);
        MaxAdSDK.getInstance().parseSDKParams();
        idle(1999);
        assertEquals(Arrays.asList(), waiting.calls);
        idle(1);
        assertEquals(Arrays.asList("onLoaded", "onShow"), waiting.calls);
    }

    @Test
    public void interstitialShowsAndPreloadsAnotherAfterClose() throws Exception {
        start(BANNER, POP, REWARD);
        idle(1000);
        RecordingListener first = new RecordingListener();
        ad.showPopupAd(activity, "popup", first);
        // onShow is recorded before any idle, inside showPopupAd itself; onClosed needs the looper
        // to run the ad's display.
        assertEquals(Arrays.asList("onShow"), first.calls);
        idle(1000);
        assertEquals(Arrays.asList("onShow", "onClosed"), first.calls);
        RecordingListener next = new RecordingListener();
        ad.showPopupAd(activity, "popup", next);
        assertEquals(Arrays.asList("onShow"), next.calls);

        idle(1000);
        // With a rewarded ad waiting on screen, the popup gets onShow at once, then its display is
        // refused as onFailed 57.
        ad.showRewardVideoAd(activity, "reward", "gold", 10, new RecordingListener());
        RecordingListener failed = new RecordingListener();
        ad.showPopupAd(activity, "popup", failed);
        idle(0);
        assertEquals(Arrays.asList("onShow", "onFailed 57 ad load failed"), failed.calls);
    }

    @Test
    public void rewardedVideoRewardsTheCallerOfTheLatestShow() throws Exception {
        start(BANNER, POP, REWARD);
        idle(1000);
        RecordingListener first = new RecordingListener();
        ad.showRewardVideoAd(activity, "reward", "gold", 10, first);
        idle(0);
        assertEquals(Arrays.asList("onShow", "onReward item 1", "onClosed"), first.calls);

        idle(1000);
        RecordingListener next = new RecordingListener();
        ad.showRewardVideoAd(activity, "reward", "gold", 10, next);
        idle(0);
        assertEquals(Arrays.asList("onShow", "onReward item 1", "onClosed"), next.calls);
        // MaxRewardedAd is one shared instance per ad unit id, yet first keeps its three calls:
        // the second show's callbacks reach only the latest caller.
        assertEquals(3, first.calls.size());

        idle(1000);
        // With a popup on screen the rewarded display fails, and unlike the popup path the
        // listener gets onFailed 57 alone, with no onShow first.
        ad.showPopupAd(activity, "popup", new RecordingListener());
        RecordingListener failed = new RecordingListener();
        ad.showRewardVideoAd(activity, "reward", "gold", 10, failed);
        idle(0);
        assertEquals(Arrays.asList("onFailed 57 ad load failed"), failed.calls);
    }

    @Test
    public void notReadyFailsWith57AndPreloads() throws Exception {
        start(BANNER, POP, REWARD);
        RecordingListener popup = new RecordingListener();
        ad.showPopupAd(activity, "popup", popup);
        RecordingListener reward = new RecordingListener();
        ad.showRewardVideoAd(activity, "reward", "gold", 10, reward);
        // Nothing has loaded right after start, so both shows fail at once with 57, and each is
        // expected to start a preload.
        assertEquals(Arrays.asList("onFailed 57 pop ad is not exists. preload..."), popup.calls);
        assertEquals(Arrays.asList("onFailed 57 reward ad is not exists. preload..."), reward.calls);

        idle(1000);
        ad.showPopupAd(activity, "popup", popup);
        // Lets the popup finish first; otherwise it would still be on screen and the rewarded
        // display would be refused.
        idle(0);
        ad.showRewardVideoAd(activity, "reward", "gold", 10, reward);
        assertEquals(Arrays.asList("onFailed 57 pop ad is not exists. preload...", "onShow", "onClosed"), popup.calls);
        idle(0);
        assertEquals(Arrays.asList("onFailed 57 reward ad is not exists. preload...", "onShow", "onReward item 1", "onClosed"),
                reward.calls);
    }

    @Test
    public void failedPreloadsRetryWithDelayGrowingWithFailures() throws Exception {
        // The loop steps the looper one millisecond at a time up to 800 ms and records when each
        // load failure is logged; a while loop catches several failures in one step.
        start(BANNER, "not-an-ad-unit", "not-an-ad-unit");
        List<Long> popupFailures = new ArrayList<>();
        List<Long> rewardFailures = new ArrayList<>();
        for (long millis = 0; millis <= 800; millis++) {
            idle(millis == 0 ? 0 : 1);
            while (popupFailures.size() < logged("popup ad load failed")) {
                popupFailures.add(millis);
            }
            while (rewardFailures.size() < logged("reward ad load failed")) {
                rewardFailures.add(millis);
            }
        }
        // Popup failures at 200, 450 and 750 ms leave gaps of 250 then 300, growing by 50;
        // rewarded ones at 100, 300 and 600 leave gaps of 200 then 300, growing by 100.
        assertEquals(Arrays.asList(200L, 450L, 750L), popupFailures);
        assertEquals(Arrays.asList(100L, 300L, 600L), rewardFailures);
    }
}
