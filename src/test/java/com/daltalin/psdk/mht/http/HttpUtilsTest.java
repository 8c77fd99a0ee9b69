/*
 * Tests the HTTP helper's GET and POST against an in-process server. Its paths answer with an
 * echo, a 404, an empty 200, a body sent in two chunks, or a reply held until the test releases
 * it. Each request's callback appends to calls, and because answers are delivered on the main
 * looper, awaitComplete idles it until onComplete. Tests that make two requests remove the first
 * complete before waiting again.
 */
package com.daltalin.psdk.mht.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The HTTP helper against a local server; the callback's calls are read in order. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    private final List<String> calls = new ArrayList<>();
    private final Callback<String> callback = new Callback<String>() {
        @Override
        public void onSucceed(String body) {
            calls.add("succeed " + body);
        }

        @Override
        public void onFailed(Throwable error) {
            calls.add("failed " + error.getMessage());
        }

        @Override
        public void onComplete() {
            calls.add("complete");
        }
    };
    /**
     * Counts down as each of the two requests reaches /hold, so the cancel test knows both are in
     * flight.
     */
    private final CountDownLatch arrived = new CountDownLatch(2);
    /**
     * Holds /hold's answer until counted down or 5 s pass. tearDown counts it down so held
     * handlers end before the server stops.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private String query;
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", exchange -> {
            query = exchange.getRequestURI().getRawQuery();
            byte[] body = "hello".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/missing", exchange -> exchange.sendResponseHeaders(404, -1));
        server.createContext("/empty", exchange -> exchange.sendResponseHeaders(200, -1));
        server.createContext("/split", exchange -> {
            // Two chunks that split the second character, so the client reads them apart.
            byte[] body = "你好".getBytes(StandardCharsets.UTF_8);
            // Length 0 asks for a chunked body of unknown length, so the two writes can go out
            // separately.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                // UTF-8 gives 6 bytes, 3 per character. Bytes 0 to 4 end one byte into the second
                // character, and the 200 ms sleep lets that part arrive alone.
                out.write(body, 0, 4);
                out.flush();
                Thread.sleep(200);
                out.write(body, 4, 2);
            } catch (InterruptedException ignored) {
            }
        });
        server.createContext("/hold", exchange -> {
            arrived.countDown();
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            // Answers 404, so if a cancelled request still delivered its answer, calls would show
            // a failure.
            exchange.sendResponseHeaders(404, -1);
        });
        // A pool runs each handler on its own thread. The two /hold requests wait at the same
        // time, which the single dispatcher thread could not serve, so arrived would never reach
        // zero.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
    }

    private HttpUtils get(String path) {
        return HttpUtils.build().url(base + path).setJavaBean(String.class).onExecuteByGet(callback);
    }

    /** Idles the main looper, where the answer arrives, until onComplete or a bounded wait. */
    private void awaitComplete() throws InterruptedException {
        // Waits about 10 s at most. Because it checks contains, a complete left from an earlier
        // request ends the wait at once.
        for (int i = 0; i < 500 && !calls.contains("complete"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void getSendsTheParamsInOrderAndDeliversTheBody() throws Exception {
        HttpUtils.build().url(base + "/echo").addParam("name", "x y&").addParam("id", 7)
                .setJavaBean(String.class).onExecuteByGet(callback);
        awaitComplete();
        // The order follows addParam: the space is sent as "+", "&" as %26, and the int 7 as its
        // decimal text.
        assertEquals("name=x+y%26&id=7", query);
        assertEquals(List.of("succeed hello", "complete"), calls);
    }

    @Test
    public void aNonOkOrEmptyAnswerFails() throws Exception {
        get("/missing");
        awaitComplete();
        calls.remove("complete");
        get("/empty");
        awaitComplete();
        // Both the 404 and the bodiless 200 are expected to fail with the message ServerException,
        // each followed by complete.
        assertEquals(List.of("failed ServerException", "failed ServerException", "complete"), calls);
    }

    @Test
    public void aMultiByteAnswerSplitAcrossReadsArrivesWhole() throws Exception {
        get("/split");
        awaitComplete();
        calls.remove("complete");
        // A POST with no params sends an empty body.
        HttpUtils.build().url(base + "/split").setJavaBean(String.class).onExecuteByPost(callback);
        awaitComplete();
        // Both methods give the whole text, so the bytes must be joined before they are decoded.
        assertEquals(List.of("succeed 你好", "succeed 你好", "complete"), calls);
    }

    @Test
    public void aCancelledRequestOnlyCompletes() throws Exception {
        // A helper that started no request has nothing to cancel.
        assertFalse(HttpUtils.build().onCancel());
        HttpUtils get = get("/hold");
        HttpUtils post = HttpUtils.build().url(base + "/hold").addParam("id", 7)
                .setJavaBean(String.class).onExecuteByPost(callback);
        assertTrue(arrived.await(5, TimeUnit.SECONDS));
        // Lets the request threads go on from sending to waiting for the answer.
        Thread.sleep(300);
        assertTrue(get.onCancel());
        assertTrue(post.onCancel());
        release.countDown();
        awaitComplete();
        calls.remove("complete");
        awaitComplete();
        // After two waits only one complete is left and nothing else: each cancelled request
        // completes without succeed or failed, though the server answered.
        assertEquals(List.of("complete"), calls);
    }
}
