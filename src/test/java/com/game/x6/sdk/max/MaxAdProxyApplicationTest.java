/*
 * Checks MaxAdProxyApplication's start-up and app-open ad. start gives U8SDK a splash code, reruns
 * androidx.startup, calls onProxyCreate and reads the SplashAppOpenManager it made. Tests then
 * bring an activity up so ProcessLifecycleOwner reports the process started, and count the
 * plug-in's U8SDK log lines. tearDown puts the process-wide lifecycle back to stopped and removes
 * the observer. field, logged and idle are shared with ApplovinMaxAdTest.
 */
package com.game.x6.sdk.max;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MethodCallsLogger;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

/** App start and the splash, as the framework starts the plug-in and the process comes to the foreground. */
@RunWith(RobolectricTestRunner.class)
public class MaxAdProxyApplicationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The observer onProxyCreate created, read from its appOpenManager field; tearDown removes it
     * from ProcessLifecycleOwner.
     */
    private MaxAdProxyApplication.SplashAppOpenManager manager;
    /**
     * Null unless a test brings an activity up.
     */
    private ActivityController<Activity> activity;

    /** The framework's part: parameters, the app's start-up providers, then onProxyCreate. */
    private void start(String splashCode) throws Exception {
        U8SDK.getInstance().onAppCreate(app, new SDKParams(Collections.singletonMap("MAX_SPLASH_CODE", splashCode)));
        // androidx.startup's AppInitializer outlives the test's application: start it anew.
        Field initializer = AppInitializer.class.getDeclaredField("sInstance");
        initializer.setAccessible(true);
        initializer.set(null, null);
        Robolectric.setupContentProvider(InitializationProvider.class);
        MaxAdProxyApplication proxy = new MaxAdProxyApplication();
        proxy.onProxyCreate();
        // Runs the app-open load posted on the main looper, so tests see its first answer right
        // after start.
        idle(0);
        manager = (MaxAdProxyApplication.SplashAppOpenManager) field(proxy, "appOpenManager");
    }

    /** ProcessLifecycleOwner outlives the test: leave it stopped, without this test's observer. */
    @After
    public void tearDown() {
        if (activity != null) {
            activity.pause();
            // ProcessLifecycleOwner reports pause and stop only after TIMEOUT_MS, so the looper
            // runs that long for the process to reach stopped.
            idle(ProcessLifecycleOwner.TIMEOUT_MS);
            activity.stop();
        }
        if (manager != null) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(manager);
        }
    }

    @Test
    public void appStartInitializesSdkAndLoadsAppOpenAd() throws Exception {
        // Clears the provider and consent first, so the asserts prove onProxyCreate sets the
        // provider to "max", gives consent and initializes the SDK.
        AppLovinSdk.getInstance(app).setMediationProvider(null);
        AppLovinPrivacySettings.setHasUserConsent(false, app);
        start("0a1b2c3d4e5f6071");
        assertEquals("max", AppLovinSdk.getInstance(app).getMediationProvider());
        assertTrue(AppLovinPrivacySettings.hasUserConsent(app));
        assertTrue(AppLovinSdk.getInstance(app).isInitialized());
        assertTrue(appOpenAd().isReady());
    }

    @Test
    public void foregroundShowsReadyAppOpenAdThenLoadsAgain() throws Exception {
        start("0a1b2c3d4e5f6071");
        activity = Robolectric.buildActivity(Activity.class).setup();
        idle(0);
        // The ready ad is shown and hidden within one idle(0), and a new one is expected to load
        // in the same pass.
        assertEquals(1, logged("onAdHidden called in splash ad"));
        assertTrue(appOpenAd().isReady());
    }

    @Test
    public void failedAppOpenLoadRetriesAfter500msAndForegroundWithoutAdLoads() throws Exception {
        start("no-such-ad-unit");
        assertEquals(1, logged("onAdLoadFailed called in splash ad"));
        // The second failure is expected at exactly 500 ms, not at 499.
        idle(499);
        assertEquals(1, logged("onAdLoadFailed called in splash ad"));
        idle(1);
        assertEquals(2, logged("onAdLoadFailed called in splash ad"));

        activity = Robolectric.buildActivity(Activity.class).setup();
        idle(0);
        // A foreground with no ready ad logs the not-ready line and loads at once, giving the
        // third failure.
        assertEquals(1, logged("appOpenAd not ready. begin to load splash ad"));
        assertEquals(3, logged("onAdLoadFailed called in splash ad"));
    }

    @Test
    public void lifecycleAdapterCallsOnStartForOnStartAloneOncePerLogger() throws Exception {
        start("0a1b2c3d4e5f6071");
        MaxAdProxyApplication_SplashAppOpenManager_LifecycleAdapter adapter =
                new MaxAdProxyApplication_SplashAppOpenManager_LifecycleAdapter(manager);
        MethodCallsLogger logger = new MethodCallsLogger();
        // With one MethodCallsLogger, the second ON_START is skipped. Calls flagged onAny, and
        // ON_STOP, do not reach onStart, while a later ON_START without a logger does.
        adapter.callMethods(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_START, false, logger);
        adapter.callMethods(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_START, false, logger);
        assertEquals(1, logged("onStart called in splash"));

        adapter.callMethods(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_START, true, null);
        adapter.callMethods(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_STOP, false, null);
        assertEquals(1, logged("onStart called in splash"));

        adapter.callMethods(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_START, false, null);
        assertEquals(2, logged("onStart called in splash"));
    }

    private MaxAppOpenAd appOpenAd() throws Exception {
        return (MaxAppOpenAd) field(manager, "appOpenAd");
    }

    /**
     * getDeclaredField on the owner's own class finds only fields declared there, not inherited
     * ones.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** How many of the plug-in's log lines begin with the given text. */
    static long logged(String text) {
        // Counts every U8SDK entry logged so far, so callers compare running totals.
        return ShadowLog.getLogsForTag("U8SDK").stream().filter(item -> item.msg.startsWith(text)).count();
    }

    /** Lets the main looper run what is due within the given milliseconds. */
    static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
