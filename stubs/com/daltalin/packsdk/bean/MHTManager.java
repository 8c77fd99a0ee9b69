/*
 * Plain stand-in for the PSDK host framework: the signed-in user as the channel reports it.
 */
package com.daltalin.packsdk.bean;

public class MHTManager {
    private static String uId;
    private static String token;
    private static String userToken;
    private static String channelName;

    public static String getuId() {
        return uId;
    }

    public static void setuId(String uId) {
        MHTManager.uId = uId;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        MHTManager.token = token;
    }

    public static String getUserToken() {
        return userToken;
    }

    public static void setUserToken(String userToken) {
        MHTManager.userToken = userToken;
    }

    public static String getChannelName() {
        return channelName;
    }

    public static void setChannelName(String channelName) {
        MHTManager.channelName = channelName;
    }
}
