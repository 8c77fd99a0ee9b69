/*
 * Plain stand-in for the PSDK host framework: the pay part of a channel.
 */
package com.daltalin.packsdk.adapter;

import android.app.Activity;

import java.util.Map;

public abstract class PayAdapter {
    public void pay(Activity activity, Map<String, String> payment) {
        payByChannel(activity, payment);
    }

    public abstract boolean isSupportMethod(String method);

    protected abstract void payByChannel(Activity activity, Map<String, String> payment);
}
