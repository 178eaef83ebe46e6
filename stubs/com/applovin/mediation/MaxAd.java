// Stand-in for the AppLovin MAX ad service (see com.applovin.sdk.AppLovinSdk): an ad it serves.
package com.applovin.mediation;

public class MaxAd {
}
