/*
 * Plain stand-in for the MHT channel SDK: a signed-in account.
 */
package com.daltalin.mhtsdk.model;

public class User {
    private final String userId;
    private final String ssid;

    public User(String userId, String ssid) {
        this.userId = userId;
        this.ssid = ssid;
    }

    public String getUserId() {
        return userId;
    }

    public String getSsid() {
        return ssid;
    }
}
