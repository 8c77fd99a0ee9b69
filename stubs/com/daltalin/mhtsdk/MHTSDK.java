/*
 * Plain stand-in for the MHT channel SDK, a sign-in and billing service that can't be had here. It
 * has no login screen: the account a person would type is handed to it by signIn. As billing it
 * answers unpaid unless a test's own call to setPaySucceeds says otherwise.
 */
package com.daltalin.mhtsdk;

import android.app.Activity;
import android.app.Application;

import com.daltalin.mhtsdk.listener.KFAntInitListener;
import com.daltalin.mhtsdk.listener.LoginListener;
import com.daltalin.mhtsdk.listener.LogoutListener;
import com.daltalin.mhtsdk.listener.PayListener;
import com.daltalin.mhtsdk.listener.RegisterListener;
import com.daltalin.mhtsdk.listener.RoleDataListener;
import com.daltalin.mhtsdk.model.Payment;
import com.daltalin.mhtsdk.model.RoleData;
import com.daltalin.mhtsdk.model.User;

import java.util.HashSet;
import java.util.Set;

public class MHTSDK {
    private static MHTSDK instance;

    /** The channel's configuration, which the game gives. */
    public String appId;
    public String channelId;
    public String channelId2;

    private Application application;
    private LogoutListener logoutListener;
    private RegisterListener registerListener;
    private final Set<String> knownUserIds = new HashSet<>();
    private User account;
    private User user;
    private boolean paySucceeds;

    public static synchronized MHTSDK getInstance() {
        if (instance == null) {
            instance = new MHTSDK();
        }
        return instance;
    }

    public void initSDK(Application application) {
        this.application = application;
    }

    /** Answers 200 when initSDK ran for this activity's application. */
    public void onCreate(Activity activity, KFAntInitListener listener) {
        if (application != null && application == activity.getApplication()) {
            listener.onResp(200, "init ok");
        } else {
            listener.onResp(500, "initSDK was not called");
        }
    }

    public void setLogoutListener(LogoutListener listener) {
        logoutListener = listener;
    }

    public void setRegisterListener(RegisterListener listener) {
        registerListener = listener;
    }

    /** Stand-in only: the account that the next login signs in with, as if typed. */
    public void signIn(String userId, String ssid) {
        account = new User(userId, ssid);
    }

    /** Stand-in only, for tests: whether billing takes the next payments. */
    public void setPaySucceeds(boolean succeeds) {
        paySucceeds = succeeds;
    }

    public void login(Activity activity, LoginListener listener) {
        if (account == null) {
            listener.onLoginFailed(401, "no account was given");
            return;
        }
        user = account;
        account = null;
        if (knownUserIds.add(user.getUserId()) && registerListener != null) {
            registerListener.register(true);
        }
        listener.onLoginSuccess(user);
    }

    public void logout(Activity activity) {
        boolean signedIn = user != null;
        user = null;
        if (logoutListener != null) {
            logoutListener.logout(signedIn);
        }
    }

    public void setRoleData(RoleData roleData, RoleDataListener listener) {
        if (user != null) {
            listener.onResp(200, "role data saved");
        } else {
            listener.onResp(401, "not logged in");
        }
    }

    public void pay(Payment payment, PayListener listener) {
        if (paySucceeds) {
            listener.onSuccess();
        } else {
            listener.onError("not paid");
        }
    }

    /** Signs out, calling no listener. */
    public void destroy() {
        user = null;
    }
}
