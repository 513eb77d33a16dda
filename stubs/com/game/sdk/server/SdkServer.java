package com.game.sdk.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 替身（stand-in）：SDK 的服务器，在 127.0.0.1，数据在内存。发公钥、答启动（upUrl 有值时要更新）、
 * 首次登录即注册、注销、存角色；也替代计费：订单不付，除非测试自己设 paid。
 */
public class SdkServer implements HttpHandler {
    public boolean paid;
    public String upUrl;
    public final Map<String, String> roles = new HashMap<>();
    public final List<String> orders = new ArrayList<>();
    private final Set<String> keys = new HashSet<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final HttpServer server;

    public SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<?, ?> in = new Gson().fromJson(body, Map.class);
        String path = exchange.getRequestURI().getPath();
        String member = tokens.get(in.get("user_token"));
        Map<String, Object> data = new HashMap<>();
        int code = 200;
        String msg = "成功";
        if (path.equals("/rsakey")) {
            String key = UUID.randomUUID().toString();
            keys.add(key);
            data.put("rsa_key", key);
        } else if (path.equals("/startup")) {
            if (!keys.contains(in.get("rsa_key"))) {
                code = 1001;
                msg = "rsakey错误";
            }
            data.put("user_token", UUID.randomUUID().toString());
            data.put("timestamp", System.currentTimeMillis());
            data.put("xianshi", "1");
            data.put("hb_time", 60);
            data.put("up_status", upUrl == null ? "0" : "1");
            data.put("up_url", upUrl);
        } else if (path.equals("/login")) {
            String user = (String) in.get("username");
            passwords.putIfAbsent(user, (String) in.get("password"));
            if (passwords.get(user).equals(in.get("password"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, user);
                data.put("mem_id", user);
                data.put("user_token", token);
            } else {
                code = 1004;
                msg = "密码错误";
            }
        } else if (member == null) {
            code = 1002;
            msg = "请先登录";
        } else if (path.equals("/logout")) {
            tokens.remove(in.get("user_token"));
            msg = "退出成功";
        } else if (path.equals("/role")) {
            roles.put(member, body);
        } else {
            orders.add(body);
            if (!paid) {
                code = 1003;
                msg = "订单未支付";
            }
        }
        byte[] out = new Gson().toJson(Map.of("code", code, "msg", msg, "data", data)).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }
}
