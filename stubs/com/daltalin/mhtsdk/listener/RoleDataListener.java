/*
 * Plain stand-in for the MHT channel SDK: the role data result.
 */
package com.daltalin.mhtsdk.listener;

public interface RoleDataListener {
    void onResp(int code, String msg);
}
