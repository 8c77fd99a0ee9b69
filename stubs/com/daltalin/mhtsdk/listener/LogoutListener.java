/*
 * Plain stand-in for the MHT channel SDK: whether a logout signed a user out.
 */
package com.daltalin.mhtsdk.listener;

public interface LogoutListener {
    void logout(boolean isLogout);
}
