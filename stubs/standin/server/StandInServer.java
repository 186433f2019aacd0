/*
 * Stand-in backend (not the real service): the passenger app's ride API, asset-wallet API and
 * socket pushes, served on 127.0.0.1 from the seed (seed.json) and state kept in memory.
 * The JDK's HTTP server answers every path with HTTP 200 and the app's JSON envelope; a plain
 * ServerSocket (PushHub) carries the order pushes; a timer plays dispatcher and driver.
 * Loopback control calls for tests live under /__stub/.
 *
 * Start: java -cp <classes and gson> standin.server.StandInServer
 * (System properties standin.http.port, default 18080; standin.socket.port, default 18081;
 * standin.dispatch.ms, default 5000, the time between two steps of an order, 0 = only by hook).
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class StandInServer {
    /** Envelope kinds: BaseBean {code,msg,data}; BaseWalletBean {code,message,status,result}; BaseExchange {code,rtnResult,message,status}. */
    static final int BASE = 0, WALLET = 1, EXCHANGE = 2;

    interface Handler {
        Object handle(Req r);
    }

    /** A handler's answer with its own success message. */
    static final class Said {
        final String msg;
        final Object data;

        Said(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    private static final class Route {
        final int kind;
        final Handler handler;

        Route(int kind, Handler handler) {
            this.kind = kind;
            this.handler = handler;
        }
    }

    final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;
    private PushHub push;
    private ExecutorService pool;
    private ScheduledExecutorService timer;
    volatile long dispatchMs;

    private StandInServer() {
        store = new Store(Seed.load());
        new RideApi(this, store).register();
        new WalletApi(this, store).register();
        registerHooks();
    }

    public static StandInServer start(int httpPort, int socketPort) {
        StandInServer s = new StandInServer();
        try {
            s.push = new PushHub(s.store, socketPort);
            s.store.push = s.push;
            s.pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "standin-http");
                t.setDaemon(true);
                return t;
            });
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
            s.http.createContext("/", s::serve);
            s.http.setExecutor(s.pool);
            s.http.start();
        } catch (IOException e) {
            s.stop();
            throw new UncheckedIOException(e);
        }
        s.store.baseUrl = s.baseUrl();
        s.dispatchMs = Long.getLong("standin.dispatch.ms", 5000L);
        s.timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "standin-dispatch");
            t.setDaemon(true);
            return t;
        });
        s.timer.scheduleWithFixedDelay(s::tick, 250, 250, TimeUnit.MILLISECONDS);
        System.out.println("[standin] HTTP on " + s.baseUrl() + ", socket on 127.0.0.1:" + s.socketPort()
                + ", dispatch step " + s.dispatchMs + " ms");
        return s;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int socketPort() {
        return push.port();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + httpPort();
    }

    public void stop() {
        if (timer != null) {
            timer.shutdownNow();
        }
        if (http != null) {
            http.stop(0);
        }
        if (pool != null) {
            pool.shutdownNow();
        }
        if (push != null) {
            push.close();
        }
    }

    public static void main(String[] args) {
        start(Integer.getInteger("standin.http.port", 18080), Integer.getInteger("standin.socket.port", 18081));
    }

    /** Moves each open order one step once dispatchMs has passed since its last change. */
    private void tick() {
        long ms = dispatchMs;
        if (ms <= 0) {
            return;
        }
        synchronized (store) {
            long now = System.currentTimeMillis();
            for (Store.Order o : new ArrayList<>(store.orders.values())) {
                if (o.status >= 10 && o.status < 42 && now - o.lastStep >= ms) {
                    if (store.advance(o) != null) {
                        o.lastStep = now;   // e.g. no free driver yet: try again a step later
                    }
                }
            }
        }
    }

    void route(String path, int kind, Handler h) {
        routes.put(path, new Route(kind, h));
    }

    // ---- HTTP ---------------------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("/h5") || path.startsWith("/h5/")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(name) + "</title></head><body><h1>"
                        + escape(name) + "</h1><p>Stand-in page " + escape(path) + "</p></body></html>";
                reply(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/files/")) {
                byte[] data;
                synchronized (store) {
                    data = store.files.get(path.substring(7));
                }
                reply(ex, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
                return;
            }
            Req r = new Req(this, ex.getRequestMethod(), path, ex.getRequestHeaders(), body);
            r.parse(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"));
            Route route = routes.get(path);
            if (route == null && path.startsWith(RideApi.PAY)) {
                route = routes.get(RideApi.PAY);
            }
            Object out;
            if (route == null) {
                out = envelope(BASE, 404, "No such endpoint: " + path, null);
            } else {
                try {
                    Object data;
                    synchronized (store) {
                        data = route.handler.handle(r);
                    }
                    out = data instanceof Said ? envelope(route.kind, 0, ((Said) data).msg, ((Said) data).data)
                            : envelope(route.kind, 0, "ok", data);
                } catch (Store.Fail f) {
                    out = envelope(route.kind, f.code, f.getMessage(), f.result);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    out = envelope(route.kind, 500, "Stand-in server error: " + e, null);
                }
            }
            String json = Json.GSON.toJson(out);
            System.out.println("[standin] " + ex.getRequestMethod() + " " + path + " " + r.params.keySet() + " -> "
                    + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
            reply(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static Map<String, Object> envelope(int kind, int code, String msg, Object data) {
        if (kind == WALLET) {
            return Json.obj("code", code, "message", msg, "status", code == 0 ? "ok" : "error", "result", data);
        }
        if (kind == EXCHANGE) {
            return Json.obj("code", code, "rtnResult", data, "message", msg, "status", code == 0 ? "ok" : "error");
        }
        return Json.obj("code", code, "msg", msg, "data", data);
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** One request: its parameters from the query, a form body or a JSON body, and its user. */
    static final class Req {
        final StandInServer server;
        final String method, path;
        final Headers headers;
        final byte[] body;
        final Map<String, String> params = new LinkedHashMap<>();

        Req(StandInServer server, String method, String path, Headers headers, byte[] body) {
            this.server = server;
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        void parse(String rawQuery, String contentType) {
            form(rawQuery);
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty() || path.equals("/upload")) {
                return;
            }
            if ((contentType != null && contentType.contains("json")) || text.startsWith("{")) {
                try {
                    JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            params.put(e.getKey(), e.getValue().getAsString());
                        } else if (!e.getValue().isJsonNull()) {
                            params.put(e.getKey(), e.getValue().toString());
                        }
                    }
                } catch (RuntimeException e) {
                    // not JSON after all: read as a form below
                    form(text);
                }
            } else {
                form(text);
            }
        }

        private void form(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        /** A parameter, or null when missing, "" or "null". */
        String p(String name) {
            String v = params.get(name);
            return v == null || v.trim().isEmpty() || v.trim().equals("null") ? null : v.trim();
        }

        String need(String name) {
            String v = p(name);
            if (v == null) {
                throw new Store.Fail(Store.ERR_PARAM, "Missing parameter: " + name);
            }
            return v;
        }

        double num(String name) {
            try {
                return Double.parseDouble(need(name));
            } catch (NumberFormatException e) {
                throw new Store.Fail(Store.ERR_PARAM, "Not a number: " + name);
            }
        }

        int integer(String name, int def) {
            String v = p(name);
            try {
                return v == null ? def : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new Store.Fail(Store.ERR_PARAM, "Not a whole number: " + name);
            }
        }

        String header(String name) {
            String v = headers.getFirst(name);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        Store.User userOrNull() {
            return server.store.userByToken(header("token"));
        }

        Store.User user() {
            Store.User u = userOrNull();
            if (u == null) {
                throw new Store.Fail(Store.ERR_TOKEN, "Please log in again (token invalid)");
            }
            return u;
        }
    }

    // ---- test and control hooks (loopback only, like everything here) ---------------------------

    private void registerHooks() {
        // the last login SMS code of a phone, or the last asset-area code of a user's phone
        route("/__stub/sms", BASE, r -> {
            String phone = r.need("phone");
            String[] c = store.loginCodes.get(phone);
            if (c != null) {
                return c[0];
            }
            Store.User u = store.userByPhone(phone);
            if (u != null && u.mobileCode != null) {
                return u.mobileCode;
            }
            throw new Store.Fail(Store.ERR_PARAM, "No code sent to " + phone);
        });
        route("/__stub/order/advance", BASE, r -> {
            Store.Order o = hookOrder(r);
            String why = store.advance(o);
            if (why != null) {
                throw new Store.Fail(Store.ERR_STATE, why);
            }
            return store.view(o);
        });
        route("/__stub/order/driver-cancel", BASE, r -> {
            Store.Order o = hookOrder(r);
            if (!Store.cancellable(o)) {
                throw new Store.Fail(Store.ERR_STATE, "Order " + o.orderId + " can't be cancelled in status " + o.status);
            }
            store.cancel(o, 1, r.p("reason") != null ? r.p("reason") : "Driver cancelled");
            return store.view(o);
        });
        route("/__stub/dispatch", BASE, r -> {
            dispatchMs = Math.max(0, (long) r.num("ms"));
            return String.valueOf(dispatchMs);
        });
        // the newest app version (and the oldest one still allowed) that checkVersion compares with
        route("/__stub/version", BASE, r -> {
            Seed.AppVersion v = store.seed.appVersion;
            v.versionCode = r.integer("versionCode", v.versionCode);
            v.forceBelow = r.integer("forceBelow", v.forceBelow);
            v.lastVersion = r.p("lastVersion") != null ? r.p("lastVersion") : v.lastVersion;
            return v.lastVersion + " (" + v.versionCode + "), forced below " + v.forceBelow;
        });
        route("/__stub/balance", BASE, r -> {
            Store.User u = store.userByPhone(r.need("phone"));
            if (u == null) {
                throw new Store.Fail(Store.ERR_PARAM, "No such user");
            }
            long delta = Store.cents(r.num("amount"));
            store.ledger(u, delta, "3", "Adjustment", null, delta >= 0 ? "1" : "2", delta >= 0 ? "Income" : "Expense");
            return Store.money(u.balanceCents);
        });
        route("/__stub/password", BASE, r -> {
            String v = r.need("result");
            if (!v.equals("ok") && !v.equals("wrong")) {
                throw new Store.Fail(Store.ERR_PARAM, "result must be ok or wrong");
            }
            store.passwordJudge = v;
            return v;
        });
        // files posted by the upload stand-in: raw body, key and token (from getQiniuToken) in the query
        route("/upload", BASE, r -> {
            Store.User owner = null;
            for (Store.User u : store.users.values()) {
                if (r.p("token") != null && u.uploadTokens.contains(r.p("token"))) {
                    owner = u;
                }
            }
            if (owner == null) {
                throw new Store.Fail(Store.ERR_TOKEN, "Upload token invalid");
            }
            String key = r.p("key") != null ? r.p("key") : "upload_" + store.nextId();
            if (r.body.length == 0 || key.contains("/")) {
                throw new Store.Fail(Store.ERR_PARAM, "Empty file or bad key");
            }
            store.files.put(key, r.body);
            return Json.obj("key", key, "hash", Integer.toHexString(java.util.Arrays.hashCode(r.body)), "size", r.body.length,
                    "url", store.baseUrl + "/files/" + key);
        });
    }

    private Store.Order hookOrder(Req r) {
        Store.Order o = store.orders.get(r.need("orderId"));
        if (o == null) {
            throw new Store.Fail(Store.ERR_ORDER, "Order not found");
        }
        return o;
    }

    static List<Object> list() {
        return new ArrayList<>();
    }
}
