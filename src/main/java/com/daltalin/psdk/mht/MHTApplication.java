/*
 * Runs MHTSDK.initSDK with the Application when the proxied application is created; the attach,
 * configuration-change and terminate hooks do nothing.
 */
package com.daltalin.psdk.mht;

import android.app.Application;
import android.content.res.Configuration;

import com.daltalin.mhtsdk.MHTSDK;
import com.daltalin.packsdk.plugin.IApplication;

public class MHTApplication implements IApplication {


    @Override
    public void onProxyCreate(Application application) {
        MHTSDK.getInstance().initSDK(application);
    }

    @Override
    public void onProxyAttachBaseContext(Application app) {
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onTerminate() {

    }
}
