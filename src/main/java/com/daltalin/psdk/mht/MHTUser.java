/*
 * Forwards PSDK user calls to the ChannelSDK singleton after running the UserAdapter base
 * behaviour first. isSupportMethod accepts only login, submitExtraData, logout and exit.
 * submitExtraData carries role data to MHTSDK.
 */
package com.daltalin.psdk.mht;

import android.app.Activity;

import com.daltalin.packsdk.PSDK;
import com.daltalin.packsdk.adapter.UserAdapter;
import com.daltalin.packsdk.utils.SDKUtils;

import java.util.Map;

public class MHTUser extends UserAdapter {

    private String[] supportedMethods = {"login", "submitExtraData", "logout", "exit"};

    public MHTUser() {
        // Hands the ChannelSDK singleton to PSDK as its activity adapter as soon as an MHTUser is
        // built.
        PSDK.getInstance().setActivity(ChannelSDK.getInstance());
    }


    @Override
    public void login(Activity activity) {
        super.login(activity);
        ChannelSDK.getInstance().login(activity);
    }

    @Override
    public String getUserId() {
        return super.getUserId();
    }


    @Override
    public void submitExtraData(Activity activity, Map<String, String> map) {
        super.submitExtraData(activity, map);
        ChannelSDK.getInstance().setRoleData(activity, map);
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        ChannelSDK.getInstance().logout(activity);
    }


    @Override
    public boolean isSupportMethod(String method) {
        return SDKUtils.contain(supportedMethods, method);
    }

    @Override
    public void exit(Activity activity) {
        super.exit(activity);
        ChannelSDK.getInstance().exit(activity);
    }
}
