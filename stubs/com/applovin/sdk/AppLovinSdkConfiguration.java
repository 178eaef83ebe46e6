// Stand-in for the AppLovin ad SDK (see AppLovinSdk): what initialization reports.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
