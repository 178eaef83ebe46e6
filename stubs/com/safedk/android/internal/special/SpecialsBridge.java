// Stand-in for the ad SDK's bridge that the plug-in destroys banner views through (see
// com.applovin.sdk.AppLovinSdk).
package com.safedk.android.internal.special;

import com.applovin.mediation.ads.MaxAdView;

public class SpecialsBridge {

    public static void maxAdViewDestroy(MaxAdView maxAdView) {
        maxAdView.destroy();
    }
}
