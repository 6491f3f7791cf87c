package com.umbrella.im.standin;

import imserver.ImServer;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's server, which is outside this project: an HTTP server on 127.0.0.1 with
 * its state in memory. It answers the Retrofit endpoints the built app code calls, each reply a
 * BaseNetBean ({errorCode, errMsg, body}); a business error comes with HTTP 400 (401 for a missing
 * or stale token), as the app's error handler reads it. It also stands in for Aliyun OSS: objects
 * are PUT to and read from /oss/&lt;bucket&gt;/&lt;key&gt; on the same server (offMsg/&lt;userId&gt; is the
 * IM server's offline-message file of the user), and it serves the app's
 * help and download pages under /page/. Each area of the app adds its endpoints as an
 * {@link Area} in a file of its own beside this one.
 */
public final class StandInServer {

    /** Phone and password of the accounts the server starts with. */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";
    /** This account logs in only after its device passed the SMS-code check. */
    public static final String CHECKED_PHONE = "13800000002";
    /** A second account that logs in without the check, for the user on the other side of a chat. */
    public static final String OTHER_PHONE = "13800000003";
    /** The SMS code the stand-in "sends" (there is no SMS here). */
    public static final String SMS_CODE = "246810";

    /** A body that is a JSON array reaches the areas under this key of an object. */
    static final String LIST = "list";

    static StandInServer started;

    /** An area's endpoints: the reply to a path it serves, else null. phone is the caller's, null before login. */
    interface Area {
        Reply handle(String path, JsonObject body, String phone);

        /** The account of phone from now has phone to: the state the area keeps under a phone follows it. */
        default void phoneChanged(String from, String to) {
        }

        /** Puts what the area holds for the user into the answer to "ready" (the user's data after a login). */
        default void ready(String phone, Map<String, Object> ready) {
        }
    }

    private final HttpServer server;
    final Gson gson = new Gson();
    final Map<String, Map<String, Object>> usersByPhone = new LinkedHashMap<>();
    final Map<String, String> passwordByPhone = new HashMap<>();
    final Map<String, String> phoneByToken = new ConcurrentHashMap<>();
    final Map<String, Boolean> deviceChecked = new HashMap<>();
    final Map<String, String> codeByPhone = new HashMap<>();
    final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** The IM server's stand-in, beside this one: a login's token is registered with it. */
    final ImServer im = new ImServer();
    private final int imPort;
    private final List<Area> areas = new ArrayList<>();

    private StandInServer() throws Exception {
        imPort = im.start(0);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        addUser("10001", PHONE, PASSWORD, "Umbrella", true);
        addUser("10002", CHECKED_PHONE, PASSWORD, "Checked", false);
        addUser("10003", OTHER_PHONE, PASSWORD, "Third", true);
        // Each area's endpoints (a file of its own beside this one), in the order they are asked.
        areas.add(new AccountArea(this));
        areas.add(new FriendsArea(this));
        areas.add(new RedPacketArea(this));
        areas.add(new WalletArea(this));
        areas.add(new GroupsArea(this));
        areas.add(new MallArea(this));
        areas.add(new SquareArea(this));
        areas.add(new FavouritesArea(this));
        areas.add(new MeArea(this));
        server.start();
    }

    /** Starts the server once per process and returns its base URL, http://127.0.0.1:port/. */
    public static synchronized String start() {
        if (started == null) {
            try {
                started = new StandInServer();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return "http://127.0.0.1:" + started.server.getAddress().getPort() + "/";
    }

    /** Starts the servers once per process and returns the IM server's URL. */
    public static synchronized String imUrl() {
        start();
        return "http://127.0.0.1:" + started.imPort;
    }

    void addUser(String id, String phone, String password, String name, boolean checked) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userId", id);
        user.put("xmgNo", "xm" + id);
        user.put("phoneNo", phone);
        user.put("nickName", name);
        user.put("sex", 2);
        user.put("isSetLoginPwd", 1);
        usersByPhone.put(phone, user);
        passwordByPhone.put(phone, md5(password));
        deviceChecked.put(phone, checked);
    }

    /** Gives the account of phone from the phone to: its sessions, password and each area's state follow. */
    void changePhone(String from, String to) {
        Map<String, Object> user = usersByPhone.remove(from);
        user.put("phoneNo", to);
        usersByPhone.put(to, user);
        move(passwordByPhone, from, to);
        move(deviceChecked, from, to);
        phoneByToken.replaceAll((token, phone) -> phone.equals(from) ? to : phone);
        for (Area area : areas) area.phoneChanged(from, to);
    }

    /** Whether the body's validateNum is the code sent to the phone; a right code is used up. */
    boolean takeCode(String phone, JsonObject body) {
        String code = codeByPhone.get(phone);
        if (code == null || !code.equals(string(body, "validateNum"))) return false;
        codeByPhone.remove(phone);
        return true;
    }

    /** Moves a map's entry under the key from to the key to. */
    static <V> void move(Map<String, V> map, String from, String to) {
        if (map.containsKey(from)) map.put(to, map.remove(from));
    }

    /** Sets the field of each record that holds from to to. */
    static void rename(Iterable<Map<String, Object>> records, String field, String from, String to) {
        for (Map<String, Object> record : records) {
            if (from.equals(record.get(field))) record.put(field, to);
        }
    }

    /** The id of the user of this phone. */
    String userId(String phone) {
        return (String) usersByPhone.get(phone).get("userId");
    }

    /** The phone of the user with this id; null when there is none. */
    String phoneOf(String userId) {
        for (Map.Entry<String, Map<String, Object>> user : usersByPhone.entrySet()) {
            if (user.getValue().get("userId").equals(userId)) return user.getKey();
        }
        return null;
    }

    /** The user with this id; null when there is none. */
    Map<String, Object> userById(String userId) {
        return usersByPhone.get(phoneOf(userId));
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            byte[] in = read(exchange.getRequestBody());
            if (path.startsWith("oss/")) {
                oss(exchange, path.substring("oss/".length()), in);
                return;
            }
            if (path.startsWith("wx/head/")) {
                byte[] head = AccountArea.head(path.substring("wx/head/".length()));
                send(exchange, head == null ? 404 : 200, head == null ? new byte[0] : head);
                return;
            }
            if (path.startsWith("page/")) {
                page(exchange, path.substring("page/".length()));
                return;
            }
            JsonElement json = in.length == 0 ? new JsonObject()
                    : JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
            JsonObject body = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
            if (json.isJsonArray()) body.add(LIST, json);
            // A GET's query parameters are read as the body's.
            String query = exchange.getRequestURI().getQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    body.addProperty(kv[0], kv.length > 1 ? kv[1] : "");
                }
            }
            Reply reply;
            synchronized (this) {
                reply = handle(path, body, token(exchange));
            }
            send(exchange, reply.status, gson.toJson(reply.bean).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, gson.toJson(bean(500, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Reply handle(String path, JsonObject body, String token) {
        switch (path) {
            case "login":
                return login(string(body, "phoneNo"), string(body, "password"));
            case "user/getValidateNum": {
                String phone = string(body, "mobile");
                // Type 1 is the code for registering a new phone; the others are for an account.
                boolean register = "1".equals(string(body, "type"));
                if (register && usersByPhone.containsKey(phone)) return error(10010002, "该手机号已注册");
                if (!register && !usersByPhone.containsKey(phone)) return error(10010003, "该手机号未注册");
                codeByPhone.put(phone, SMS_CODE);
                return ok(null);
            }
            case "user/checkValidate": {
                String phone = string(body, "mobile");
                String code = codeByPhone.get(phone);
                if (code == null || !code.equals(string(body, "validateNum"))) return error(10010004, "验证码错误");
                codeByPhone.remove(phone);
                deviceChecked.put(phone, true);
                return ok(null);
            }
            default:
                break;
        }
        String phone = token == null ? null : phoneByToken.get(token);
        for (Area area : areas) {
            Reply reply = area.handle(path, body, phone);
            if (reply != null) return reply;
        }
        if (phone == null) return expired();
        switch (path) {
            case "ready": {
                Map<String, Object> ready = new LinkedHashMap<>();
                ready.put("group", new ArrayList<>());
                ready.put("friends", new ArrayList<>());
                ready.put("groupMemberList", new ArrayList<>());
                ready.put("topList", new ArrayList<>());
                ready.put("walletShowed", new ArrayList<>());
                ready.put("alipayCodeStatus", false);
                ready.put("time", System.currentTimeMillis());
                for (Area area : areas) area.ready(phone, ready);
                return ok(ready);
            }
            case "config/getConfig":
                return ok(new LinkedHashMap<>());
            case "offLineMsg/delOffLineMsgFile":
                im.deleteOfflineMessages(userId(phone));
                return ok(null);
            case "home/logout":
                phoneByToken.remove(token);
                return ok(null);
            default:
                return new Reply(404, bean(404, "未知接口: " + path, null));
        }
    }

    /** The reply to a call that needs a login and has none. */
    static Reply expired() {
        return new Reply(401, bean(10070002, "登录已过期,请重新登录", null));
    }

    private Reply login(String phone, String password) {
        Map<String, Object> user = usersByPhone.get(phone);
        if (user == null || !passwordByPhone.get(phone).equals(password)) {
            return error(10010001, "手机号或密码错误");
        }
        if (!deviceChecked.get(phone)) {
            return error(10010012, "当前设备需要短信验证");
        }
        return session(phone);
    }

    /** Logs the account in: a new token, registered with the IM server, and the user with it. */
    Reply session(String phone) {
        Map<String, Object> user = usersByPhone.get(phone);
        String token = UUID.randomUUID().toString();
        phoneByToken.put(token, phone);
        im.addUser(token, (String) user.get("userId"));
        Map<String, Object> active = new LinkedHashMap<>(user);
        active.put("accessToken", token);
        return ok(active);
    }

    private void oss(HttpExchange exchange, String key, byte[] in) throws IOException {
        if ("PUT".equals(exchange.getRequestMethod())) {
            // Any PUT is stored under its path without checking the request's Authorization
            // signature, and the reply carries no ETag header. Aliyun OSS differs: it rejects an
            // unsigned write to a bucket that is not public-read-write, and it answers a PUT with
            // the object's ETag.
            objects.put(key, in);
            send(exchange, 200, new byte[0]);
        } else {
            // offMsg/<userId>: the IM server's offline-message file of the user.
            String[] parts = key.split("/", 3);
            byte[] object = parts.length == 3 && parts[1].equals("offMsg") ? im.offlineMessages(parts[2]) : objects.get(key);
            // A read always comes back with send's Content-Type of application/json, whatever
            // bytes the object holds, and a missing key gives 404 with an empty body. Aliyun OSS
            // differs: it returns the Content-Type stored at upload, and a missing key gives a
            // NoSuchKey XML error body.
            send(exchange, object == null ? 404 : 200, object == null ? new byte[0] : object);
        }
    }

    /** The pages the settings help_url and download_url point at: the help, and the newest version to download. */
    private void page(HttpExchange exchange, String name) throws IOException {
        String html = name.equals("help") ? "<h1>帮助</h1><p>登录、注册、账号与安全、钱包和群聊的问题，请联系客服。</p>"
                : name.equals("download") ? "<h1>下载地址</h1><p>最新版本 " + AccountArea.newestVersion() + "</p>" : null;
        if (html == null) {
            send(exchange, 404, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String token(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring("Bearer ".length()) : null;
    }

    static String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    static Reply ok(Object body) {
        return new Reply(200, bean(0, "成功", body));
    }

    static Reply error(long code, String message) {
        return new Reply(400, bean(code, message, null));
    }

    static Map<String, Object> bean(long code, String message, Object body) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("errorCode", code);
        bean.put("errMsg", message);
        bean.put("body", body);
        return bean;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The app sends passwords as their 32-character MD5 hex (xxcore's md532). */
    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static final class Reply {
        final int status;
        final Object bean;

        Reply(int status, Object bean) {
            this.status = status;
            this.bean = bean;
        }
    }
}
