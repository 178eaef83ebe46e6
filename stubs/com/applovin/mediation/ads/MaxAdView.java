// Stand-in for the AppLovin MAX ad service (see FullscreenAd): a banner view. A load answers on the
// main looper like a full-screen ad's, and a loaded banner is displayed at once; a destroyed view
// reports nothing more.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {

    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final MaxAdViewAdListener l = listener;
        FullscreenAd.post(() -> {
            if (destroyed) {
                return;
            }
            if (FullscreenAd.serves(adUnitId)) {
                MaxAd ad = new MaxAd();
                l.onAdLoaded(ad);
                l.onAdDisplayed(ad);
            } else {
                l.onAdLoadFailed(adUnitId, FullscreenAd.noAd(adUnitId));
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
