package com.valnezo.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the sticker store SDK's servers (its API, user-auth, event and static-file hosts),
 * which are outside this project: an HTTP server on 127.0.0.1 with its state in memory. The SDK's
 * fixed hosts are pointed at it by the setting sticker_server_url. It checks each request's
 * signature as the SDK computes it (user-auth host: MD5 of path, app secret and the sorted
 * parameters; API host: MD5 of the API root, path and the sorted parameters, with a valid access
 * token for all but /token), and answers from the apps, users, tokens and events it holds.
 */
public final class StickerServer {
    /** The API root the SDK signs its store requests with (the address is never called). */
    static final String SIGNED_ROOT = "http://api.emojistore.example:1443/api/v1";
    /** Seconds a token lasts. */
    static final long TOKEN_SECONDS = 7200;

    private static StickerServer started;

    private final HttpServer server;
    final Gson gson = new Gson();
    final Map<String, String> secretByApp = new ConcurrentHashMap<>();
    /** open id by the app's key of its user ("appId/third_key"). */
    final Map<String, String> openIdByUser = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> userByOpenId = new ConcurrentHashMap<>();
    /** token -> {openid, expiry in ms} */
    public final Map<String, Object[]> tokens = new ConcurrentHashMap<>();
    /** The config every app gets (/promotion/config, answered by PromotionArea with its entrances): its periodic tasks' intervals in ms. */
    public final Map<String, Object> config = new LinkedHashMap<>(Map.of("log_upload_interval", 60000L,
            "whitelist_update_interval", 3600000L, "config_update_interval", 3600000L));
    /** The keyword whitelist every app gets, and its version. */
    public final List<String> whitelist = new ArrayList<>(List.of("hello", "goodnight", "thanks"));
    public int whitelistVersion = 1;
    /** The static host's files (placeholder stickers), by path. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** How often each static file was fetched. */
    public final Map<String, Integer> fetches = new ConcurrentHashMap<>();
    /** Events uploaded, in arrival order, as JSON text. */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /** The store's data and each user's collection. */
    public final StoreArea store;

    private StickerServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        // Placeholder stickers: solid frames in four colours, one animated over three frames.
        files.put("/emoji/wave.gif", gif(48, 48, new int[]{0, 1, 2}, 20));
        files.put("/emoji/smile.gif", gif(48, 48, new int[]{3}, 0));
        // The terms page the store's service declaration screen loads (a placeholder text).
        files.put("/pages/sdk/term.html", "<html><body><h1>服务声明</h1><p>表情商店的服务声明。</p></body></html>".getBytes(StandardCharsets.UTF_8));
        files.put("/pages/sdk/term_en.html", "<html><body><h1>Service declaration</h1><p>The sticker store's terms.</p></body></html>".getBytes(StandardCharsets.UTF_8));
        store = new StoreArea(this);
        server.start();
    }

    /** Starts the server once per process, registers the app, and returns http://127.0.0.1:port. */
    public static synchronized String start(String appId, String appSecret) {
        if (started == null) {
            try {
                started = new StickerServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        started.secretByApp.put(appId, appSecret);
        return "http://127.0.0.1:" + started.server.getAddress().getPort();
    }

    /** The running server, or null. */
    public static StickerServer get() {
        return started;
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] file = files.get(exchange.getRequestURI().getPath());
        if (file != null) {
            fetches.merge(exchange.getRequestURI().getPath(), 1, Integer::sum);
            exchange.getResponseHeaders().set("Content-Type", exchange.getRequestURI().getPath().endsWith(".html") ? "text/html; charset=utf-8" : "image/gif");
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        // The static host has no such file.
        if (!exchange.getRequestURI().getPath().matches("/(private/v2|api/v1)/.*")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Map<String, Object> reply;
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = read(exchange.getRequestBody());
            Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
            synchronized (this) {
                if (path.startsWith("/private/v2/")) {
                    path = path.substring("/private/v2".length());
                    reply = privateApi(path, params, body);
                    // The whitelist, collection, GIF and keyword parsers read errors as status/msg.
                    if (reply.containsKey("error_code") && path.matches("/(whitelist|user/collect/.*|gifs/.*|hot/keyword)")) {
                        reply = StoreArea.failed((int) reply.get("error_code"), (String) reply.get("message"));
                    }
                } else {
                    reply = storeApi(path.substring("/api/v1".length()), params, body);
                }
            }
        } catch (Exception e) {
            reply = error(500, String.valueOf(e));
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The user-auth host: signed with the app's secret. */
    private Map<String, Object> privateApi(String path, Map<String, String> params, byte[] body) throws Exception {
        String secret = secretByApp.get(params.get("app_id"));
        if (secret == null) return error(1001, "unknown app");
        // The SDK signs its config fetch as it signs its event uploads.
        String signed = path.equals("/promotion/config") ? "/event/callback" : path;
        if (!sign(signed + secret, params).equals(params.get("signature"))) return error(1002, "signature mismatch");
        switch (path) {
            case "/user/auth": {
                String key = params.get("app_id") + "/" + (params.containsKey("third_key") ? params.get("third_key") : params.get("device_no"));
                String openId = openIdByUser.computeIfAbsent(key, k -> UUID.randomUUID().toString().replace("-", ""));
                Map<String, String> user = new HashMap<>();
                for (String field : new String[]{"third_key", "name", "gender", "info"}) {
                    if (params.containsKey(field)) user.put(field, params.get(field));
                }
                userByOpenId.put(openId, user);
                return ok(Collections.singletonMap("openid", openId));
            }
            case "/event/callback":
                events.add(new String(body, StandardCharsets.UTF_8));
                return ok(null);
            case "/whitelist": {
                // The whole list again whenever the client's version is older (status/msg envelope).
                Map<String, Object> update = new LinkedHashMap<>();
                update.put("version", whitelistVersion);
                update.put("reset", true);
                List<Map<String, Object>> items = new ArrayList<>();
                if (Integer.parseInt(params.getOrDefault("version", "0")) < whitelistVersion) {
                    for (String word : whitelist) items.add(Map.of("text", word, "type", 0));
                }
                update.put("items", items);
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("status", 0);
                reply.put("msg", "ok");
                reply.put("data", update);
                return reply;
            }
            default: {
                Map<String, Object> reply = store.privateApi(path, params, body);
                if (reply == null) reply = PromotionArea.privateApi(this, path, params, body);
                return reply != null ? reply : error(404, "no such path: " + path);
            }
        }
    }

    /** The store's API host: signed over its root; every call but /token needs a valid token. */
    private Map<String, Object> storeApi(String path, Map<String, String> params, byte[] body) throws Exception {
        if (!sign(SIGNED_ROOT + path, params).equals(params.get("signature"))) return error(1002, "signature mismatch");
        if (path.equals("/token")) {
            String secret = secretByApp.get(params.get("appid"));
            if (secret == null || !secret.equals(params.get("secret"))) return error(1001, "unknown app or wrong secret");
            if (!userByOpenId.containsKey(params.get("openid"))) return error(1003, "unknown openid");
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, new Object[]{params.get("openid"), System.currentTimeMillis() + TOKEN_SECONDS * 1000});
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("access_token", token);
            data.put("expires_in", TOKEN_SECONDS);
            return ok(data);
        }
        Object[] token = tokens.get(String.valueOf(params.get("access_token")));
        if (token == null || (long) token[1] < System.currentTimeMillis() || !token[0].equals(params.get("openid"))) {
            return error(1004, "access token invalid or expired");
        }
        switch (path) {
            case "/callback/events":
                events.add(new String(body, StandardCharsets.UTF_8));
                return ok(null);
            default: {
                Map<String, Object> reply = store.storeApi(path, params);
                return reply != null ? reply : error(404, "no such path: " + path);
            }
        }
    }

    /** Upper-case MD5 of prefix and the sorted k=v pairs joined by '&', the signature left out. */
    static String sign(String prefix, Map<String, String> params) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<>(params);
        sorted.remove("signature");
        StringBuilder text = new StringBuilder(prefix);
        boolean first = true;
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (!first) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
            first = false;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("error_code", 0);
        reply.put("message", "ok");
        if (data != null) reply.put("data", data);
        return reply;
    }

    static Map<String, Object> error(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("error_code", code);
        reply.put("message", message);
        return reply;
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * A w x h GIF (looping) whose frames are solid colours of the palette (red, green, blue,
     * yellow), each shown delay hundredths of a second. The image data uses 3-bit codes with a
     * clear code before every two pixels, so no LZW dictionary is needed.
     */
    static byte[] gif(int w, int h, int[] frameColours, int delay) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("GIF89a".getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(new byte[]{(byte) w, (byte) (w >> 8), (byte) h, (byte) (h >> 8), (byte) 0x81, 0, 0});
        out.writeBytes(new byte[]{(byte) 0xFF, 0, 0, 0, (byte) 0xFF, 0, 0, 0, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0});
        out.writeBytes(new byte[]{0x21, (byte) 0xFF, 11});
        out.writeBytes("NETSCAPE2.0".getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(new byte[]{3, 1, 0, 0, 0});
        for (int colour : frameColours) {
            out.writeBytes(new byte[]{0x21, (byte) 0xF9, 4, 0x04, (byte) delay, (byte) (delay >> 8), 0, 0});
            out.writeBytes(new byte[]{0x2C, 0, 0, 0, 0, (byte) w, (byte) (w >> 8), (byte) h, (byte) (h >> 8), 0, 2});
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            int bits = 0;
            int count = 0;
            for (int i = 0; i <= w * h; i++) {
                int code = i == w * h ? 5 : (i % 2 == 0 ? 4 : -1);
                for (int c : code == -1 ? new int[]{colour} : code == 4 ? new int[]{4, colour} : new int[]{5}) {
                    bits |= c << count;
                    count += 3;
                    while (count >= 8) {
                        data.write(bits & 0xFF);
                        bits >>= 8;
                        count -= 8;
                    }
                }
            }
            if (count > 0) data.write(bits & 0xFF);
            byte[] raw = data.toByteArray();
            for (int off = 0; off < raw.length; off += 255) {
                int n = Math.min(255, raw.length - off);
                out.write(n);
                out.write(raw, off, n);
            }
            out.write(0);
        }
        out.write(0x3B);
        return out.toByteArray();
    }
}
