// Stand-in for the AppLovin MAX ad service (see com.applovin.sdk.AppLovinSdk): a rewarded ad's reward.
package com.applovin.mediation;

public class MaxReward {
}
