// Stand-in for the AppLovin MAX ad service (see com.applovin.sdk.AppLovinSdk): what its full-screen
// ads share. A load answers on the main looper: loaded for an ad unit id of 16 hex digits, else
// failed. The ad is ready from a load until it is shown; a show reports displayed, then hidden.
// A show fails to display while the ad is not ready or another full-screen ad is on screen;
// destroying an ad unloads it.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAd<L extends MaxAdListener> {

    private static final Handler main = new Handler(Looper.getMainLooper());
    /** The display of the full-screen ad on screen: from its show until it is hidden. */
    private static Runnable onScreen;

    private final String adUnitId;
    private L listener;
    private boolean ready;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    static void post(Runnable runnable) {
        main.post(runnable);
    }

    /** Whether the ad unit serves ads: its id is 16 hex digits. */
    static boolean serves(String adUnitId) {
        return adUnitId != null && adUnitId.matches("[0-9a-fA-F]{16}");
    }

    static MaxError noAd(String adUnitId) {
        return new MaxError(-1, "no ad for ad unit id " + adUnitId);
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final L l = listener;
        post(() -> {
            if (serves(adUnitId)) {
                ready = true;
                l.onAdLoaded(new MaxAd());
            } else {
                l.onAdLoadFailed(adUnitId, noAd(adUnitId));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        ready = false;
        listener = null;
    }

    void show() {
        final L l = listener;
        final MaxAd ad = new MaxAd();
        if (!ready || onScreen != null && main.hasCallbacks(onScreen)) {
            final MaxError error = ready ? new MaxError(-23, "another full-screen ad is showing")
                    : new MaxError(-24, "ad is not ready");
            post(() -> l.onAdDisplayFailed(ad, error));
            return;
        }
        ready = false;
        onScreen = () -> {
            l.onAdDisplayed(ad);
            played(l, ad);
            l.onAdHidden(ad);
        };
        post(onScreen);
    }

    /** What a shown ad plays between displayed and hidden. */
    void played(L listener, MaxAd ad) {
    }
}
