/*
 * Runs the whole flow once and prints it instead of asserting: SDK parameters and start-up
 * providers, the proxy application's start, an activity in the foreground, then the ad plug-in's
 * banner, interstitial and rewarded calls. The main looper is advanced after each step so queued
 * answers print through named RecordingListeners.
 */
package com.game.x6.sdk.max;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.startup.InitializationProvider;

import com.game.x6.sdk.IAd;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: plays the game's SDK framework and the game, as the hosts that load and call the
 * plug-in, and prints what each ad job does. Run with: mvn -B test -Dtest=MaxAdExample
 */
@RunWith(RobolectricTestRunner.class)
public class MaxAdExample {

    @Test
    public void run() {
        // Sends android.util.Log output, including the plug-in's U8SDK lines, to standard out
        // alongside the listener prints.
        ShadowLog.stream = System.out;

        // The framework: the application and the SDK parameters, then the app's start-up providers.
        Map<String, String> params = new HashMap<>();
        params.put("MAX_SPLASH_CODE", "0a1b2c3d4e5f6071");
        params.put("MAX_BANNER_CODE", "1a2b3c4d5e6f7081");
        params.put("MAX_POP_CODE", "2a3b4c5d6e7f8091");
        params.put("MAX_REWARD_CODE", "3a4b5c6d7e8f90a1");
        U8SDK.getInstance().onAppCreate(RuntimeEnvironment.getApplication(), new SDKParams(params));
        // androidx.startup's InitializationProvider initializes ProcessLifecycleOwner, which must
        // happen before onProxyCreate.
        Robolectric.setupContentProvider(InitializationProvider.class);

        System.out.println("== app start");
        new MaxAdProxyApplication().onProxyCreate();
        run(0);

        System.out.println("== splash on foreground");
        // Bringing the first activity up moves the process to the foreground, where a ready
        // app-open ad is shown.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        U8SDK.getInstance().setContext(activity);
        run(0);

        System.out.println("== ad init");
        IAd ad = new ApplovinMaxAd(activity);
        // One second lets the interstitial and rewarded loads answer before any show.
        run(1000);

        System.out.println("== banner at a position");
        ad.showBannerAd(activity, "banner", Gravity.BOTTOM, new RecordingListener("banner"));
        run(0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup container = (ViewGroup) content.getChildAt(0);
        System.out.println("banner container gravity bottom: "
                + (((FrameLayout.LayoutParams) container.getLayoutParams()).gravity == Gravity.BOTTOM)
                + ", ad view height: " + container.getChildAt(0).getLayoutParams().height + " px");

        System.out.println("== close banner");
        ad.closeBannerAd(activity);
        run(0);
        System.out.println("banner container on screen: " + (container.getParent() != null));

        System.out.println("== banner in a given ViewGroup");
        FrameLayout own = new FrameLayout(activity);
        content.addView(own);
        ad.showBannerAd(activity, "banner", own, new RecordingListener("banner"));
        run(0);
        System.out.println("views in the given ViewGroup: " + own.getChildCount());

        System.out.println("== interstitial, twice in a row, then once reloaded");
        // The first show takes the loaded ad, so the second right after it is expected to fail; a
        // second of looper time reloads one for the third show.
        ad.showPopupAd(activity, "popup", new RecordingListener("popup"));
        ad.showPopupAd(activity, "popup", new RecordingListener("popup"));
        run(1000);
        ad.showPopupAd(activity, "popup", new RecordingListener("popup"));
        run(0);

        System.out.println("== rewarded video");
        ad.showRewardVideoAd(activity, "reward", "gold", 10, new RecordingListener("reward"));
        run(0);
    }

    /** Lets the main looper run what is due within the given milliseconds. */
    private static void run(long millis) {
        // idleFor runs posted and delayed tasks that fall due within the window; 0 runs only what
        // is already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
