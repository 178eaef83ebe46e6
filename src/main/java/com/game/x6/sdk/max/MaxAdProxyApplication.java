/*
 * Configures AppLovin at application start for MAX mediation, records user consent as granted and
 * starts SDK initialisation. When initialisation reports back, the callback creates a
 * SplashAppOpenManager. The manager observes the whole process lifecycle, loads an app-open ad for
 * the ad unit in MAX_SPLASH_CODE, and on each foreground shows a loaded ad or starts a new load.
 * After a load failure, a hidden ad or a failed display it loads again, so one ad is normally
 * pending or ready.
 */
package com.game.x6.sdk.max;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.u8.sdk.IApplicationListener;
import com.u8.sdk.U8SDK;

public class MaxAdProxyApplication implements IApplicationListener, LifecycleObserver {
    /**
     * Null until the initialisation callback assigns it.
     */
    private SplashAppOpenManager appOpenManager;
    @Override
    public void onProxyCreate() {
        // Set before initializeSdk runs, so the provider is in place when initialisation starts.
        AppLovinSdk.getInstance(U8SDK.getInstance().getApplication()).setMediationProvider("max");

        // Consent is recorded as granted for every user, before initialisation.
        AppLovinPrivacySettings.setHasUserConsent(true, U8SDK.getInstance().getApplication());

        AppLovinSdk.initializeSdk(U8SDK.getInstance().getApplication(), new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // Created only after initialisation, so its first loadAd goes to an initialised
                // SDK.
                appOpenManager = new SplashAppOpenManager(U8SDK.getInstance().getApplication());
            }
        });

    }


    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyTerminate() {

    }
    public class SplashAppOpenManager implements LifecycleObserver, MaxAdListener {

        private final MaxAppOpenAd appOpenAd;
        private final Context context;

        public SplashAppOpenManager(final Context context) {
            // Registered before appOpenAd is assigned: if the process is already started,
            // addObserver delivers ON_START at once, and showAdIfReady then sees a null appOpenAd
            // and returns early.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
            this.context = context;
            final String splashCode = U8SDK.getInstance().getSDKParams().getString("MAX_SPLASH_CODE");
            appOpenAd = new MaxAppOpenAd(splashCode, context);
            // The listener is attached before loadAd so the first load result reaches the
            // callbacks below.
            appOpenAd.setListener(this);
            Log.d("U8SDK", "begin to load splash ad...");
            appOpenAd.loadAd();
        }

        private void showAdIfReady() {
            // Show the ad if it is ready, otherwise start loading another one
            if (appOpenAd == null || !AppLovinSdk.getInstance(context).isInitialized()) {
                Log.e("U8SDK", "appOpenAd is not ready......");
                return;
            }
            if (appOpenAd.isReady()) {
                appOpenAd.showAd("splash");
            } else {
                Log.d("U8SDK", "appOpenAd not ready. begin to load splash ad...");
                appOpenAd.loadAd();
            }
        }

        /**
         * Fires on ON_START of the whole process from ProcessLifecycleOwner, not of single
         * activities.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            Log.d("U8SDK", "onStart called in splash...");

            // Show the ad (if available) when the app foregrounds
            showAdIfReady();
        }

        @Override
        public void onAdLoaded(final MaxAd ad) {
            Log.d("U8SDK","splash ad loaded");
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            Log.e("U8SDK", "onAdLoadFailed called in splash ad. error:" + error.getCode() + ";msg:" + error.getMessage());
            // Retry loading after a short delay
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    appOpenAd.loadAd();
                }
            }, 500);
        }

        @Override
        public void onAdDisplayed(final MaxAd ad) { }

        @Override
        public void onAdHidden(final MaxAd ad)
        {
            Log.d("U8SDK", "onAdHidden called in splash ad..");
            // Load the next ad once this one is hidden
            appOpenAd.loadAd();
        }

        @Override
        public void onAdClicked(final MaxAd ad) {}

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            Log.e("U8SDK", "onAdDisplayFailed called in splash ad..");
            // As with a hidden ad, a failed display starts a new load.
            appOpenAd.loadAd();
        }
    }
}
