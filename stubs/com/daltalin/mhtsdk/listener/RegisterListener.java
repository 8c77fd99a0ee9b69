/*
 * Plain stand-in for the MHT channel SDK: told when a new account signs in.
 */
package com.daltalin.mhtsdk.listener;

public interface RegisterListener {
    void register(boolean isRegister);
}
