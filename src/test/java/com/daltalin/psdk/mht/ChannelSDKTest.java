/*
 * Drives the MHT channel plug-in as the PSDK host would, through the application hook, the user
 * and pay adapters and the activity's onCreate, against a local login server. Each result the
 * host's listener gets is recorded as a string and compared. Login answers arrive on the main
 * looper, so login polls it until one comes. The MHTSDK and PSDK singletons outlive a test, so
 * setUp resets their configuration, the signed-in user and billing before each one.
 */
package com.daltalin.psdk.mht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.daltalin.mhtsdk.MHTSDK;
import com.daltalin.packsdk.PSDK;
import com.daltalin.packsdk.bean.MHTManager;
import com.daltalin.packsdk.bean.OrderBean;
import com.daltalin.packsdk.server.LoginServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each channel job as the PSDK host joins the plug-in. A result reads "type:code message", with
 * " #orderNo" for pay.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelSDKTest {
    /**
     * Each result in arrival order. Tests clear it so that their asserts see only their own calls.
     */
    private final List<String> results = new ArrayList<>();
    private LoginServer server;
    private Activity activity;
    private MHTUser user;
    private MHTPay pay;

    @Before
    public void setUp() throws Exception {
        server = new LoginServer();
        // Points the plug-in's login check at this test's server, whose port is picked free on
        // each run.
        ChannelSDK.checkLoginUrl = server.getCheckLoginUrl();
        PSDK.getInstance().psdkAppId = "game-1";
        PSDK.getInstance().psdkChannelId = "mht";
        MHTSDK.getInstance().appId = "mht-app";
        MHTSDK.getInstance().channelId = "c1";
        MHTSDK.getInstance().channelId2 = "c2";
        // Signs out any user that an earlier test left on the singleton, without calling a
        // listener.
        MHTSDK.getInstance().destroy();
        MHTSDK.getInstance().setPaySucceeds(false);
        // Formats each result as type:code message, and an OrderBean adds " #" and its order
        // number, e.g. "3:200 支付成功 #order-7".
        PSDK.getInstance().setListener((type, bean) -> results.add(type + ":" + bean.getCode() + " " + bean.getMsg()
                + (bean instanceof OrderBean ? " #" + ((OrderBean) bean).getOrderNo() : "")));
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The host's start: the application hook when init is true, the adapters, the activity. Returns
     * the init result.
     */
    private String startHost(boolean init) {
        // Without this hook the init answer is a failure, which the test expects to read "0:1001
        // ".
        if (init) {
            new MHTApplication().onProxyCreate(RuntimeEnvironment.getApplication());
        }
        user = new MHTUser();
        pay = new MHTPay();
        // The host forwards onCreate only to an activity adapter already set, so the adapters are
        // built first. The init result is taken as the first entry, and remove(0) throws if none
        // came.
        PSDK.getInstance().onCreate(activity);
        return results.remove(0);
    }

    /** Logs in and returns the login result, idling the main looper for the server's answer. */
    private String login() throws InterruptedException {
        user.login(activity);
        // Scans the whole list for a type-1 result, so one left from an earlier login would end
        // the wait at once; callers clear results between logins. The wait is at most 500 rounds
        // of 20 ms, about 10 s.
        for (int i = 0; i < 500 && results.stream().noneMatch(r -> r.startsWith("1:")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The last result is the login result once it has come. If nothing came and the list is
        // empty, this throws.
        return results.get(results.size() - 1);
    }

    private void signedIn(String userId) throws InterruptedException {
        MHTSDK.getInstance().signIn(userId, "session-" + userId);
        assertEquals("1:200 登录成功", login());
        results.clear();
    }

    @Test
    public void initSucceedsOnlyAfterOnProxyCreate() {
        assertEquals("0:1001 ", startHost(false));
        assertEquals("0:200 ", startHost(true));
    }

    @Test
    public void loginIsCheckedByTheServer() throws Exception {
        startHost(true);
        MHTSDK.getInstance().signIn("first-player", "s-42");
        login();
        // The first sign-in of this user id reports type 8 ahead of the login result. The tokens
        // are the ones the server builds from the session s-42.
        assertEquals(List.of("8:200 ", "1:200 登录成功"), results);
        assertEquals("first-player", MHTManager.getuId());
        assertEquals("token-s-42", MHTManager.getToken());
        assertEquals("user-s-42", MHTManager.getUserToken());
        assertEquals("mht", MHTManager.getChannelName());
        assertEquals("first-player", user.getUserId());
    }

    @Test
    public void loginFailures() throws Exception {
        startHost(true);
        assertEquals("1:1001 no account was given", login());

        results.clear();
        MHTSDK.getInstance().signIn("refused-player", "");
        assertEquals("1:1001 登录失败:empty session", login());

        results.clear();
        // Binds a free port and closes it when the try ends, so the login check finds nothing
        // listening and reports an IOException.
        try (ServerSocket closed = new ServerSocket(0)) {
            ChannelSDK.checkLoginUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/sdk/checkLogin";
        }
        MHTSDK.getInstance().signIn("refused-player", "s-1");
        assertEquals("1:1001 登录失败:IOException", login());
    }

    @Test
    public void roleDataNeedsASignedInUser() throws Exception {
        startHost(true);
        Map<String, String> role = Map.of("serverId", "9", "serverName", "east", "roleId", "r1",
                "roleName", "hero", "roleLevel", "3");
        user.submitExtraData(activity, role);
        assertEquals(List.of("6:1001 not logged in"), results);
        signedIn("role-player");
        user.submitExtraData(activity, role);
        assertEquals(List.of("6:200 提交角色成功"), results);
    }

    @Test
    public void payReportsTheOrderOnlyWhenPaid() {
        startHost(true);
        Map<String, String> order = new HashMap<>(Map.of("amount", "600", "mhtCurrency", "60",
                "notifyUrl", "https://game.example/notify",
                "zoneName", "east", "goodDec", "60 gems", "orderNo", "order-7"));
        pay.pay(activity, order);
        MHTSDK.getInstance().setPaySucceeds(true);
        pay.pay(activity, order);
        assertEquals(List.of("3:1001 支付失败:not paid #", "3:200 支付成功 #order-7"), results);

        order.remove("amount");
        // With no amount, the test expects the pay call itself to throw NumberFormatException
        // rather than report a pay result.
        assertThrows(NumberFormatException.class, () -> pay.pay(activity, order));
    }

    @Test
    public void logoutTellsWhetherAUserWasSignedIn() throws Exception {
        startHost(true);
        signedIn("logout-player");
        user.logout(activity);
        user.logout(activity);
        assertEquals(List.of("2:200 ", "2:1001 "), results);
    }

    @Test
    public void exitFinishesTheActivity() {
        startHost(true);
        user.exit(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void supportedMethods() {
        startHost(true);
        assertTrue(user.isSupportMethod("login"));
        assertFalse(user.isSupportMethod("getUserId"));
        assertTrue(pay.isSupportMethod("pay"));
        assertFalse(pay.isSupportMethod("login"));
    }
}
