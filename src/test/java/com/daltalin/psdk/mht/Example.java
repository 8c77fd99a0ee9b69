/*
 * Runs every channel job once, in order, as the PSDK host in a game would, against a local login
 * server, and prints each step and each result the host's listener receives. It shares
 * ChannelSDKTest's host setup but asserts nothing. Its login waits on a counter of login results
 * instead of scanning a list.
 */
package com.daltalin.psdk.mht;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.daltalin.mhtsdk.MHTSDK;
import com.daltalin.packsdk.PSDK;
import com.daltalin.packsdk.bean.MHTManager;
import com.daltalin.packsdk.bean.OrderBean;
import com.daltalin.packsdk.server.LoginServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * Plays the PSDK host in a game and runs every channel job, printing what it does and what comes
 * back. It asserts nothing: `mvn -B -q test -Dtest=Example`.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Counts type-1 results, the login results. Because login compares it before and after,
     * nothing has to be cleared between logins.
     */
    private int logins;

    @Test
    public void run() throws Exception {
        LoginServer server = new LoginServer();
        ChannelSDK.checkLoginUrl = server.getCheckLoginUrl();
        PSDK.getInstance().psdkAppId = "game-1";
        PSDK.getInstance().psdkChannelId = "mht";
        MHTSDK.getInstance().appId = "mht-app";
        MHTSDK.getInstance().channelId = "c1";
        MHTSDK.getInstance().channelId2 = "c2";
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();

        PSDK.getInstance().setListener((type, bean) -> {
            System.out.println("  callback: type " + type + ", code " + bean.getCode() + ", message \"" + bean.getMsg()
                    + "\"" + (bean instanceof OrderBean ? ", order \"" + ((OrderBean) bean).getOrderNo() + "\"" : ""));
            // Adds one only for type 1, so init, register and other results don't end a login
            // wait.
            logins += type == 1 ? 1 : 0;
        });
        System.out.println("host start: onProxyCreate, MHTUser, MHTPay, onCreate(activity)");
        new MHTApplication().onProxyCreate(RuntimeEnvironment.getApplication());
        MHTUser user = new MHTUser();
        MHTPay pay = new MHTPay();
        // The adapters are built before onCreate, which the host forwards only to an adapter
        // already set.
        PSDK.getInstance().onCreate(activity);

        System.out.println("login with no account handed over");
        // No account has been handed to the SDK yet, so this login fails, though it still moves
        // the counter.
        login(user, activity);
        System.out.println("login as player-1");
        MHTSDK.getInstance().signIn("player-1", "session-abc");
        login(user, activity);
        System.out.println("  MHTManager: uId " + MHTManager.getuId() + ", token " + MHTManager.getToken()
                + ", userToken " + MHTManager.getUserToken() + ", channel " + MHTManager.getChannelName());
        // ChannelSDKTest expects this to equal the uId printed above.
        System.out.println("  MHTUser.getUserId(): " + user.getUserId());

        System.out.println("submitExtraData: role hero, level 12");
        Map<String, String> role = Map.of("serverId", "1", "serverName", "east-1", "roleId", "r-100",
                "roleName", "hero", "roleLevel", "12");
        user.submitExtraData(activity, role);

        System.out.println("pay: order-1001, 600");
        Map<String, String> order = Map.of("amount", "600", "mhtCurrency", "60",
                "notifyUrl", "https://game.example/notify",
                "zoneName", "east-1", "goodDec", "60 gems", "orderNo", "order-1001");
        pay.pay(activity, order);

        // Prints, for each name, whether each of the two adapters supports it.
        for (String method : new String[] {"login", "getUserId", "pay"}) {
            System.out.println("isSupportMethod(" + method + "): user " + user.isSupportMethod(method)
                    + ", pay " + pay.isSupportMethod(method));
        }
        System.out.println("logout");
        user.logout(activity);
        System.out.println("exit");
        user.exit(activity);
        System.out.println("  activity finishing: " + activity.isFinishing());
        server.stop();
    }

    /** Logs in and idles the main looper until the login answer, with a bounded wait. */
    private void login(MHTUser user, Activity activity) throws InterruptedException {
        int before = logins;
        user.login(activity);
        // Waits at most 500 rounds of 20 ms, about 10 s. Each round idles the main looper, where
        // the login answer is delivered, and the loop ends early once the counter moves.
        for (int i = 0; i < 500 && logins == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
