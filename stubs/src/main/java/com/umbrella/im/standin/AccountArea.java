package com.umbrella.im.standin;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import static com.umbrella.im.standin.StandInServer.error;
import static com.umbrella.im.standin.StandInServer.ok;
import static com.umbrella.im.standin.StandInServer.string;

/**
 * The server stand-in's account endpoints: registering (with a password, or for a WeChat account),
 * WeChat sign-in and binding, a first password, a new password or a new phone (each with an SMS
 * code). Beside them, a stand-in for WeChat's sign-in service (its
 * OAuth endpoints under wx/, which the setting wechat_api_url points the app at): its accounts,
 * their avatars (wx/head/&lt;openid&gt;, a placeholder picture), and the authorization codes that
 * {@link #authorize} hands out as the WeChat app would. It also
 * keeps the app's released versions (oldest first; {@link #publish} adds one), and can tell the
 * app once that the server has moved ({@link #move}).
 */
public final class AccountArea implements StandInServer.Area {

    private static final Map<String, Map<String, Object>> wxUsers = new LinkedHashMap<>();
    private static final Map<String, String> openIdByCode = new LinkedHashMap<>();
    private static final Map<String, String> openIdByToken = new LinkedHashMap<>();

    private static final List<Map<String, Object>> versions = new ArrayList<>();

    static {
        publish("1.0.0", "首个版本");
    }

    private static Map<String, Object> movedTo;

    private final StandInServer server;
    /** The last id handed out: a cancelled user's id is not given again. */
    private int lastId = 10000;

    AccountArea(StandInServer server) {
        this.server = server;
    }

    /** The WeChat app's part: the user with this nickname agrees; returns the code for the app. */
    public static synchronized String authorize(String nickname) {
        String openId = "wx-" + nickname;
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("openid", openId);
        user.put("nickname", nickname);
        user.put("headimgurl", StandInServer.start() + "wx/head/" + openId);
        wxUsers.put(openId, user);
        String code = UUID.randomUUID().toString();
        openIdByCode.put(code, openId);
        return code;
    }

    /** The avatar of WeChat's user with this openid (a placeholder: one solid square); null for none. */
    static synchronized byte[] head(String openId) throws IOException {
        if (!wxUsers.containsKey(openId)) return null;
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        image.createGraphics().fillRect(0, 0, 64, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** Releases a newer version of the app. */
    public static synchronized void publish(String versionName, String content) {
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("versionName", versionName);
        version.put("content", content);
        version.put("isForce", 0);
        versions.add(version);
    }

    /** The name of the newest version released. */
    static synchronized String newestVersion() {
        return (String) versions.get(versions.size() - 1).get("versionName");
    }

    /** The next call (past login and SMS codes) is answered that the servers are now at these addresses. */
    public static synchronized void move(String serverUrl, String socketUrl) {
        movedTo = new LinkedHashMap<>();
        movedTo.put("interface", Map.of("android", Map.of("domainAddr", serverUrl)));
        movedTo.put("socket", Map.of("android", Map.of("domainAddr", socketUrl)));
    }

    private static synchronized Map<String, Object> takeMove() {
        Map<String, Object> moved = movedTo;
        movedTo = null;
        return moved;
    }

    @Override
    public StandInServer.Reply handle(String path, JsonObject body, String phone) {
        Map<String, Object> moved = takeMove();
        if (moved != null) return new StandInServer.Reply(400, StandInServer.bean(1000500, "服务器地址已变更", moved));
        switch (path) {
            case "wx/sns/oauth2/access_token":
                return accessToken(string(body, "code"));
            case "wx/sns/userinfo":
                return userInfo(string(body, "access_token"), string(body, "openid"));
            case "user/register":
            case "user/bindWxUser":
                return register(body);
            case "wxLogin": {
                String openId = string(body, "wxOpenId");
                for (Map<String, Object> user : server.usersByPhone.values()) {
                    if (openId != null && openId.equals(user.get("wxOpenId"))) {
                        return server.session((String) user.get("phoneNo"));
                    }
                }
                return error(10010005, "该微信未绑定手机号");
            }
            case "user/firstSetPwd":
                if (phone == null) return StandInServer.expired();
                server.passwordByPhone.put(phone, string(body, "password"));
                server.usersByPhone.get(phone).put("isSetLoginPwd", 1);
                return ok(null);
            case "user/modifyUserPwd": {
                String mobile = string(body, "mobile");
                if (!server.usersByPhone.containsKey(mobile)) return error(10010003, "该手机号未注册");
                if (!server.takeCode(mobile, body)) return error(10010004, "验证码错误");
                server.passwordByPhone.put(mobile, string(body, "pwd"));
                server.usersByPhone.get(mobile).put("isSetLoginPwd", 1);
                return ok(null);
            }
            case "user/changePhoneNo": {
                if (phone == null) return StandInServer.expired();
                String to = string(body, "phoneNo");
                if (to == null || server.usersByPhone.containsKey(to)) return error(10010002, "该手机号已注册");
                if (!server.takeCode(to, body)) return error(10010004, "验证码错误");
                server.changePhone(phone, to);
                return ok(null);
            }
            case "user/bindOpenid": {
                if (phone == null) return StandInServer.expired();
                String openId = string(body, "wxOpenId");
                for (Map<String, Object> user : server.usersByPhone.values()) {
                    if (openId == null || openId.equals(user.get("wxOpenId")) && !phone.equals(user.get("phoneNo"))) {
                        return error(10010006, "该微信已绑定其他账号");
                    }
                }
                server.usersByPhone.get(phone).put("wxOpenId", openId);
                return ok(null);
            }
            case "version/getVersionUpdInfo":
            case "version/queryVersionList":
            case "version/getVersionDetail":
                return version(path, string(body, "version"));
            default:
                return null;
        }
    }

    private StandInServer.Reply register(JsonObject body) {
        String phone = string(body, "phoneNo");
        if (phone == null || server.usersByPhone.containsKey(phone)) return error(10010002, "该手机号已注册");
        // The phone's SMS code passed user/checkValidate before.
        if (!Boolean.TRUE.equals(server.deviceChecked.get(phone))) return error(10010004, "验证码错误");
        String id;
        do id = String.valueOf(++lastId); while (server.userById(id) != null);
        String password = string(body, "password");
        server.addUser(id, phone, "", string(body, "name"), true);
        server.passwordByPhone.put(phone, password == null ? "" : password);
        Map<String, Object> user = server.usersByPhone.get(phone);
        user.put("headUrl", string(body, "headUrl"));
        user.put("isSetLoginPwd", password == null ? 0 : 1);
        user.put("wxOpenId", string(body, "wxOpenId"));
        Map<String, Object> registered = new LinkedHashMap<>();
        registered.put("userId", id);
        return ok(registered);
    }

    private static synchronized StandInServer.Reply version(String path, String name) {
        if (path.endsWith("UpdInfo")) return ok(versions.get(versions.size() - 1));
        if (path.endsWith("List")) {
            List<Map<String, Object>> newestFirst = new ArrayList<>(versions);
            Collections.reverse(newestFirst);
            return ok(newestFirst);
        }
        for (Map<String, Object> version : versions) {
            if (version.get("versionName").equals(name)) return ok(version.get("content"));
        }
        return error(10090001, "版本不存在");
    }

    /**
     * Ignores appid, secret and grant_type, and answers only access_token and openid; WeChat
     * checks the app's credentials and also answers expires_in, refresh_token and scope.
     */
    private static synchronized StandInServer.Reply accessToken(String code) {
        String openId = openIdByCode.remove(code);
        if (openId == null) return wxError(40029, "invalid code");
        // No token is ever dropped here, so it never expires, unlike a WeChat access token, which
        // lasts only the time given in expires_in.
        String token = UUID.randomUUID().toString();
        openIdByToken.put(token, openId);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("access_token", token);
        reply.put("openid", openId);
        return new StandInServer.Reply(200, reply);
    }

    private static synchronized StandInServer.Reply userInfo(String token, String openId) {
        if (openId == null || !openId.equals(openIdByToken.get(token))) return wxError(40001, "invalid credential");
        // Answers only openid, nickname and headimgurl; WeChat's userinfo also carries sex,
        // province, city, country and privilege.
        return new StandInServer.Reply(200, wxUsers.get(openId));
    }

    private static StandInServer.Reply wxError(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", code);
        reply.put("errmsg", message);
        return new StandInServer.Reply(200, reply);
    }
}
