/*
 * Routes PSDK payment requests to ChannelSDK.pay, passing the order map unchanged; isSupportMethod
 * accepts only the name "pay".
 */
package com.daltalin.psdk.mht;

import android.app.Activity;

import com.daltalin.packsdk.adapter.PayAdapter;
import com.daltalin.packsdk.utils.SDKUtils;

import java.util.Map;

public class MHTPay extends PayAdapter {

    private String[] supportedMethods = {"pay"};

    @Override
    public boolean isSupportMethod(String method) {
        return SDKUtils.contain(supportedMethods, method);
    }

    @Override
    protected void payByChannel(Activity activity, Map<String, String> map) {
        ChannelSDK.getInstance().pay(activity, map);
    }
}
