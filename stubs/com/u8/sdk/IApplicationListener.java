// Stand-in for the game's SDK framework's application hook (see U8SDK): the framework's
// application forwards its life to each plug-in's proxy application.
package com.u8.sdk;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {

    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyTerminate();
}
