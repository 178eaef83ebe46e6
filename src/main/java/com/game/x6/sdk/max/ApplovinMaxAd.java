/*
 * Adapts the IAd interface to the MaxAdSDK singleton that the constructor initialises with the
 * given activity. Banner, popup and reward-video calls each wrap the real call in an anonymous
 * Runnable handed to U8SDK's runOnMainThread, which forwards the unchanged arguments to that same
 * singleton. Splash and native methods have empty bodies, and bindAdToView returns false.
 */
package com.game.x6.sdk.max;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.game.x6.sdk.IAd;
import com.game.x6.sdk.bx.IAdListener;
import com.game.x6.sdk.bx.INativeAdListener;
import com.game.x6.sdk.bx.IRewardVideoAdListener;
import com.game.x6.sdk.bx.IRewardedAdListener;
import com.game.x6.sdk.bx.NativeAdData;
import com.u8.sdk.U8SDK;

import java.util.List;

public class ApplovinMaxAd implements IAd{

	public ApplovinMaxAd(Activity ctx){
		// Every later method reaches this same MaxAdSDK.getInstance() object, so each of them uses
		// the state set up here.
		MaxAdSDK.getInstance().initSDK(ctx);
	}
	@Override
	public void showBannerAd(final Activity activity, final String type,
							 final int pos, final IAdListener listener) {
		// Parameters are final so the anonymous Runnable can capture them; the work runs later
		// through runOnMainThread, not inside this call.
		U8SDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				MaxAdSDK.getInstance().showBannerAd(activity,type,pos,listener);
			}
		});
	}

	/**
	 * Same path as the other banner overload, but passes a container ViewGroup instead of an int
	 * position.
	 */
	@Override
	public void showBannerAd(final Activity activity, final String type,
							 final ViewGroup viewGroup, final IAdListener listener) {
		U8SDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				MaxAdSDK.getInstance().showBannerAd(activity,type,viewGroup,listener);
			}
		});
	}

	@Override
	public void closeBannerAd(final Activity activity) {
		U8SDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				MaxAdSDK.getInstance().closeBannerAd(activity);
			}
		});
	}

	/**
	 * Empty body: the listener is never called back, so a caller waiting on it gets nothing.
	 */
	@Override
	public void showSplashAd(final Activity activity, final String type, final IAdListener listener) {

	}

	@Override
	public void showPopupAd(final Activity activity, final String type,
							final IAdListener listener) {
		U8SDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				MaxAdSDK.getInstance().showPopupAd(activity,type,listener);
			}
		});
	}

	/**
	 * Empty body: no native ad is loaded and the listener never hears back.
	 */
	@Override
	public void loadNativeAd(Activity activity, String type,
							 INativeAdListener listener) {

	}

	@Override
	public boolean bindAdToView(Activity activity, String type, NativeAdData nativeAdData,
	                            ViewGroup container, List<View> views, View clickView,
	                            IAdListener listener) {
		// No view, container or listener is touched; false is the only result.
		return false;
	}

	@Override
	public void showRewardVideoAd(final Activity activity, final String advID, final String productName,
								  final int productCount, final IRewardVideoAdListener listener) {
		U8SDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				MaxAdSDK.getInstance().showRewardVideoAd(activity, advID, productName, productCount, listener);
			}
		});
	}

	@Override
	public void loadRewardVideoAd(final Activity activity, final String advID, final String productName,
								  final int productCount, final IRewardedAdListener listener) {
		U8SDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				MaxAdSDK.getInstance().loadRewardVideoAd(activity, advID, productName, productCount, listener);
			}
		});
	}

	/**
	 * Only these four exact names give false; for example "showBannerAd" gives true, and so does
	 * any unknown name or null, since equals on null returns false.
	 */
	@Override
	public boolean isSupportMethod(String methodName) {
		// Splash and native ads, and loading a reward video ahead, have no implementation here.
		return !"showSplashAd".equals(methodName) && !"loadNativeAd".equals(methodName)
				&& !"bindAdToView".equals(methodName) && !"loadRewardVideoAd".equals(methodName);
	}
}
