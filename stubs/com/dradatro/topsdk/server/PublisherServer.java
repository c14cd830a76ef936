// Stand-in for the publisher's server: a small HTTP server on 127.0.0.1 with the endpoints the
// SDK's net code calls, its state kept in memory. It answers {"code":0,"msg":"ok","data":...};
// a non-zero code is an error. Start it with main (README) or, in tests, with start(port).
// Platform sign-in (Google, Facebook) is a stand-in too: a login on platform P signs in the device's
// one account on P, the user who has P bound, else a new user (not a guest) with P bound.
package com.dradatro.topsdk.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PublisherServer {
    public static final int DEFAULT_PORT = 18089;
    static final Set<String> PLATFORMS = Set.of("google", "facebook");
    static final String DATA_CONFIG = "{\"analyticBatchSize\": 2, \"analyticIntervalSeconds\": 1, \"logBatchSize\": 2, \"logIntervalSeconds\": 1}";

    public final List<JsonObject> analytics = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> logs = Collections.synchronizedList(new ArrayList<>());
    public final List<String> checkedAgreements = Collections.synchronizedList(new ArrayList<>());
    /** When set, a guest's order is refused with 6003: the account must be bound first. */
    public volatile boolean guestPayNeedsBind;

    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> binds = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> guests = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private final HttpServer server;

    private PublisherServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static PublisherServer start(int port) throws IOException {
        return new PublisherServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Publisher server stand-in on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (path.startsWith("/config/") || path.startsWith("/files/")) {
                boolean known = path.endsWith("/top_data_config.json");
                send(exchange, known ? 200 : 404, known ? DATA_CONFIG : "not found");
                return;
            }
            if (path.equals("/data/log")) {
                JsonObject log = new JsonObject();
                log.add("device", JsonParser.parseString(formField(body, "device")));
                log.add("logs", JsonParser.parseString(formField(body, "logs")));
                logs.add(log);
                send(exchange, 200, answer(0, "ok", null));
                return;
            }
            JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            send(exchange, 200, route(path, request));
        } catch (RuntimeException e) {
            send(exchange, 400, answer(400, String.valueOf(e), null));
        }
    }

    private String route(String path, JsonObject request) {
        switch (path) {
            case "/data/analytic":
                analytics.add(request);
                return answer(0, "ok", null);
            case "/sdk/init":
                return str(request, "appId").isEmpty() ? answer(7211, "unknown app", null) : answer(0, "ok", null);
            case "/account/login":
                return login(request);
            case "/account/agreement":
                JsonObject agreement = new JsonObject();
                agreement.addProperty("version", "1");
                agreement.addProperty("url", "http://127.0.0.1/agreement.html");
                return answer(0, "ok", agreement);
            case "/account/agreementChecked":
                checkedAgreements.add(str(request, "agreement"));
                return answer(0, "ok", null);
            case "/pay/check":
                JsonObject order = orders.get(str(request, "orderId"));
                JsonObject check = new JsonObject();
                check.addProperty("valid", order != null && str(order, "productId").equals(str(request, "productId")));
                return answer(0, "ok", check);
            default:
                break;
        }
        String userId = tokens.get(str(request, "token"));
        if (userId == null) {
            return answer(6001, "token invalid", null);
        }
        JsonObject user = users.get(userId);
        Set<String> bound = binds.get(userId);
        switch (path) {
            case "/account/logout":
                tokens.remove(str(request, "token"));
                return answer(0, "ok", null);
            case "/account/userInfo":
                return answer(0, "ok", user);
            case "/account/bindInfo":
                return answer(0, "ok", new Gson().toJsonTree(bound));
            case "/account/bind":
                bound.add(str(request, "platform"));
                return answer(0, "ok", null);
            case "/account/unbind":
                return bound.remove(str(request, "platform")) ? answer(0, "ok", null) : answer(6004, "not bound", null);
            case "/pay/order":
                if (guestPayNeedsBind && user.get("guest").getAsBoolean() && bound.isEmpty()) {
                    return answer(6003, "bind an account before paying", null);
                }
                JsonObject order = new JsonObject();
                order.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
                order.addProperty("paySecret", UUID.randomUUID().toString());
                order.addProperty("productId", str(request, "productId"));
                orders.put(order.get("id").getAsString(), order);
                return answer(0, "ok", order);
            default:
                return answer(404, "no such endpoint " + path, null);
        }
    }

    private synchronized String login(JsonObject request) {
        String platform = str(request, "platform");
        String userId;
        if ("ACCESS_TOKEN".equals(str(request, "authType"))) {
            userId = tokens.get(str(request, "accessToken"));
            if (userId == null) {
                return answer(6001, "token invalid", null);
            }
        } else if ("GUEST".equals(str(request, "authType"))) {
            userId = guests.computeIfAbsent(str(request, "guestId"), guestId -> newUser("guest"));
        } else if ("PLATFORM".equals(str(request, "authType")) && PLATFORMS.contains(platform)) {
            userId = binds.entrySet().stream().filter(bind -> bind.getValue().contains(platform))
                    .map(Map.Entry::getKey).findFirst().orElseGet(() -> newUser(platform));
        } else {
            return answer(6002, "sign-in with " + platform + " is not available", null);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        JsonObject data = users.get(userId).deepCopy();
        data.addProperty("token", token);
        return answer(0, "ok", data);
    }

    /** A guest, or a user signed in on a platform, who then has it bound. */
    private String newUser(String platform) {
        boolean guest = platform.equals("guest");
        String id = String.valueOf(100000 + users.size());
        JsonObject user = new JsonObject();
        user.addProperty("userId", id);
        user.addProperty("userName", platform + id);
        user.addProperty("guest", guest);
        users.put(id, user);
        binds.put(id, Collections.synchronizedSet(new LinkedHashSet<>(guest ? Set.of() : Set.of(platform))));
        return id;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String formField(String body, String name) {
        int start = body.indexOf("\r\n\r\n", body.indexOf("name=\"" + name + "\"")) + 4;
        return body.substring(start, body.indexOf("\r\n--", start));
    }

    private static String answer(int code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer.toString();
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
