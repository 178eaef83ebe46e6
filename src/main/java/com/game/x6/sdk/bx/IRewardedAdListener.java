package com.game.x6.sdk.bx;

/**
 * Hears the load of a rewarded video (loadRewardVideoAd, which calls it nothing yet).
 */
public interface IRewardedAdListener {
}
