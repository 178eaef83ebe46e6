// Stand-in for the AppLovin MAX ad service (see com.applovin.sdk.AppLovinSdk): hears a banner.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {

    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
