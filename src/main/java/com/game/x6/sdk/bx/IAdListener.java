package com.game.x6.sdk.bx;

/**
 * Hears what happens to an ad. onFailed gets 56 for a load failure, 57 for a show failure.
 */
public interface IAdListener {

    void onFailed(int code, String msg);

    void onLoaded();

    void onShow();

    void onClosed();

    void onClicked();

    void onSkip();
}
