/*
 * Plain stand-in for the MHT channel SDK: the login result.
 */
package com.daltalin.mhtsdk.listener;

import com.daltalin.mhtsdk.model.User;

public interface LoginListener {
    void onLoginSuccess(User user);

    void onLoginFailed(int code, String msg);
}
