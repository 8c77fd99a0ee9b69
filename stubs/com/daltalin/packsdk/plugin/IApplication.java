/*
 * Plain stand-in for the PSDK host framework: the application hooks that a channel plug-in gets.
 */
package com.daltalin.packsdk.plugin;

import android.app.Application;
import android.content.res.Configuration;

public interface IApplication {
    void onProxyCreate(Application application);

    void onProxyAttachBaseContext(Application app);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onTerminate();
}
