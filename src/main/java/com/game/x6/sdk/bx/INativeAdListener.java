package com.game.x6.sdk.bx;

/**
 * Hears the load of a native ad (loadNativeAd, which calls it nothing yet).
 */
public interface INativeAdListener {
}
