/*
 * Plain stand-in for the MHT channel SDK: the pay result.
 */
package com.daltalin.mhtsdk.listener;

public interface PayListener {
    void onSuccess();

    void onError(String msg);
}
