package com.game.x6.sdk.bx;

/**
 * A loaded native ad, to bind to views (bindAdToView, which reads nothing of it yet).
 */
public class NativeAdData {
}
