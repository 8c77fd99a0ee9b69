/*
 * Plain stand-in for the MHT channel SDK: the init result.
 */
package com.daltalin.mhtsdk.listener;

public interface KFAntInitListener {
    void onResp(int code, String content);
}
