/*
 * Plain stand-in for the PSDK login server, which can't be had here. It runs on 127.0.0.1 at a free
 * port in its caller's process and checks the login that ChannelSDK posts to /sdk/checkLogin.
 */
package com.daltalin.packsdk.server;

import com.daltalin.packsdk.utils.SDKUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LoginServer {
    private final HttpServer server;

    /** Starts the server at once. */
    public LoginServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sdk/checkLogin", this::checkLogin);
        server.start();
    }

    /** The check-login address, for ChannelSDK.checkLoginUrl. */
    public String getCheckLoginUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk/checkLogin";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Decodes the form body and recomputes the sign over all pairs but sign. A wrong sign or an
     * empty session is refused; otherwise the answer holds the uId and tokens made from the session.
     */
    private void checkLogin(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String sign = params.remove("sign");
        String session = params.get("session");
        JSONObject answer = new JSONObject();
        try {
            if (!SDKUtils.getUrlSign(params).equals(sign)) {
                answer.put("code", 401).put("message", "wrong sign");
            } else if (session == null || session.isEmpty()) {
                answer.put("code", 401).put("message", "empty session");
            } else {
                JSONObject content = new JSONObject()
                        .put("uId", params.get("uId"))
                        .put("token", "token-" + session)
                        .put("userToken", "user-" + session);
                answer.put("code", 200).put("message", "ok").put("content", content);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
