/*
 * Routes lifecycle events to SplashAppOpenManager. callMethods acts only on ON_START outside the
 * on-any pass, then calls the receiver's onStart when no logger is given or the logger approves
 * the call.
 */
package com.game.x6.sdk.max;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MaxAdProxyApplication_SplashAppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final MaxAdProxyApplication.SplashAppOpenManager mReceiver;

    MaxAdProxyApplication_SplashAppOpenManager_LifecycleAdapter(MaxAdProxyApplication.SplashAppOpenManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        if (!onAny) {
            if (event == Lifecycle.Event.ON_START) {
                if (logger == null || logger.approveCall("onStart", 1)) {
                    mReceiver.onStart();
                }

            }
        }
    }
}
