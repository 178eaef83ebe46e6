/*
 * Declares the ad calls a game makes on an ad plug-in: banners placed at a screen position or
 * inside a caller's ViewGroup, splash, popup, native and rewarded video ads, each reporting back
 * through a listener. isSupportMethod lets the game ask by method name before making one of these
 * calls.
 */
package com.game.x6.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.game.x6.sdk.bx.IAdListener;
import com.game.x6.sdk.bx.INativeAdListener;
import com.game.x6.sdk.bx.IRewardVideoAdListener;
import com.game.x6.sdk.bx.IRewardedAdListener;
import com.game.x6.sdk.bx.NativeAdData;

import java.util.List;

/**
 * An ad plug-in as the game calls it.
 */
public interface IAd {

    /**
     * Callers pass a Gravity constant such as Gravity.BOTTOM as pos, the same kind of value
     * AdUtils.generateBannerViewContainer takes.
     */
    void showBannerAd(Activity activity, String type, int pos, IAdListener listener);

    void showBannerAd(Activity activity, String type, ViewGroup viewGroup, IAdListener listener);

    void closeBannerAd(Activity activity);

    void showSplashAd(Activity activity, String type, IAdListener listener);

    void showPopupAd(Activity activity, String type, IAdListener listener);

    void loadNativeAd(Activity activity, String type, INativeAdListener listener);

    boolean bindAdToView(Activity activity, String type, NativeAdData nativeAdData,
                         ViewGroup container, List<View> views, View clickView,
                         IAdListener listener);

    void showRewardVideoAd(Activity activity, String advID, String productName,
                           int productCount, IRewardVideoAdListener listener);

    void loadRewardVideoAd(Activity activity, String advID, String productName,
                           int productCount, IRewardedAdListener listener);

    /**
     * Takes a method name of this interface, such as "showSplashAd", and tells whether the plug-in
     * implements that call.
     */
    boolean isSupportMethod(String methodName);
}
