/*
 * Plain stand-in for the PSDK host framework: the user part of a channel. The host's own part of
 * each call does nothing here.
 */
package com.daltalin.packsdk.adapter;

import android.app.Activity;

import com.daltalin.packsdk.bean.MHTManager;

import java.util.Map;

public abstract class UserAdapter {
    public void login(Activity activity) {
    }

    public void submitExtraData(Activity activity, Map<String, String> data) {
    }

    public void logout(Activity activity) {
    }

    public void exit(Activity activity) {
    }

    public String getUserId() {
        return MHTManager.getuId();
    }

    public abstract boolean isSupportMethod(String method);
}
