// Stand-in for the game's SDK framework, the host that loads this plug-in; it can't be had here.
// It holds what the host hands in: the application, the current activity and the SDK parameters.
package com.u8.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class U8SDK {

    private static final U8SDK instance = new U8SDK();

    private Application application;
    private Activity context;
    private SDKParams sdkParams;

    public static U8SDK getInstance() {
        return instance;
    }

    /** The host's part: the application and the parameters, at app start. */
    public void onAppCreate(Application application, SDKParams sdkParams) {
        this.application = application;
        this.sdkParams = sdkParams;
    }

    /** The host's part: the current activity. */
    public void setContext(Activity context) {
        this.context = context;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    /** Runs at once on the main thread, else posts to it. */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
