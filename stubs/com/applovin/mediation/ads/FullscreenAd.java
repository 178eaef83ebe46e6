// Stand-in for the AppLovin MAX ad service (see com.applovin.sdk.AppLovinSdk): what its full-screen
// ads share. A load answers on the main looper: loaded for an ad unit id of 16 hex digits, else
// failed. The ad is ready from a load until it is shown; a show reports displayed, then hidden.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAd<L extends MaxAdListener> {

    private final String adUnitId;
    private L listener;
    private boolean ready;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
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

    void show() {
        final boolean wasReady = ready;
        final L l = listener;
        ready = false;
        post(() -> {
            MaxAd ad = new MaxAd();
            if (!wasReady) {
                l.onAdDisplayFailed(ad, new MaxError(-2, "ad is not ready"));
                return;
            }
            l.onAdDisplayed(ad);
            played(l, ad);
            l.onAdHidden(ad);
        });
    }

    /** What a shown ad plays between displayed and hidden. */
    void played(L listener, MaxAd ad) {
    }
}
