/*
 * Routes each signed-in request by path and answers null for any path it does not know. The four
 * profile-field paths share the tail of handle, which stores the field in the server's user map:
 * an int when the JSON value is a number, a string otherwise. The real-name check keeps the
 * trimmed name and upper-cased ID per phone, and the face check needs that record plus an uploaded
 * object before it builds a FaceAuth record and sets isAuth. Cancelling wipes the phone from the
 * server's maps and from both maps here, and phoneChanged carries both maps over to the new phone.
 */
package com.umbrella.im.standin;

import static com.umbrella.im.standin.StandInServer.error;
import static com.umbrella.im.standin.StandInServer.ok;
import static com.umbrella.im.standin.StandInServer.string;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server stand-in's "Me" endpoints: the profile's fields, the global reminder, cancelling the
 * account (with the SMS code sent by user/getValidateNum), the real-name and face checks, and the
 * name and ID number attested by the real-name check (newPay/getNewPayUserWallet). A
 * face-recognition service is not rebuilt: any image uploaded to the OSS stand-in passes as the
 * face of the user who passed the real-name check.
 */
final class MeArea implements StandInServer.Area {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";

    private final StandInServer server;
    /** The name and ID number of each phone that passed the real-name check. */
    private final Map<String, String[]> realNames = new HashMap<>();
    /** The face-check record (FaceAuth) of each phone that passed it. */
    private final Map<String, Map<String, Object>> faces = new HashMap<>();

    MeArea(StandInServer server) {
        this.server = server;
    }

    @Override
    public void phoneChanged(String from, String to) {
        StandInServer.move(realNames, from, to);
        StandInServer.move(faces, from, to);
    }

    @Override
    public StandInServer.Reply handle(String path, JsonObject body, String phone) {
        String field;
        switch (path) {
            case "user/updateUserName":
                if (phone == null) return StandInServer.expired();
                String name = string(body, "name");
                if (name == null || name.trim().isEmpty()) return error(10020001, "昵称不能为空");
                return update(phone, "nickName", name);
            case "user/updateUserUrl":
                field = "headUrl";
                break;
            case "user/updUserSex":
                field = "sex";
                break;
            case "user/updUserSignature":
                field = "signature";
                break;
            case "user/updGlobalReminder":
                field = "globalReminder";
                break;
            case "user/cancellation":
                return phone == null ? StandInServer.expired() : cancel(phone, body);
            case "face/userRealName":
                return phone == null ? StandInServer.expired() : realName(phone, body);
            case "face/facePersonVerify":
                return phone == null ? StandInServer.expired() : face(phone, string(body, "imgFileUrl"));
            case "face/submitFaceVerify":
                return phone == null ? StandInServer.expired() : faceAgain(phone, body);
            case "face/getByUserId":
                return phone == null ? StandInServer.expired() : ok(faces.get(phone));
            case "newPay/getNewPayUserWallet":
                return phone == null ? StandInServer.expired() : attested(phone);
            default:
                return null;
        }
        if (phone == null) return StandInServer.expired();
        if (!body.has(field) || body.get(field).isJsonNull()) return error(10020002, "参数错误");
        boolean number = body.get(field).getAsJsonPrimitive().isNumber();
        return update(phone, field, number ? (Object) body.get(field).getAsInt() : body.get(field).getAsString());
    }

    private StandInServer.Reply update(String phone, String field, Object value) {
        server.usersByPhone.get(phone).put(field, value);
        return ok(null);
    }

    /** The account goes once the code sent to its phone is given; its sessions end with it. */
    private StandInServer.Reply cancel(String phone, JsonObject body) {
        Map<String, Object> user = server.usersByPhone.get(phone);
        if (!user.get("userId").equals(string(body, "userId"))) return error(10020003, "用户不匹配");
        String code = server.codeByPhone.get(phone);
        if (code == null || !code.equals(string(body, "validateNum"))) return error(10010004, "验证码错误");
        server.codeByPhone.remove(phone);
        server.usersByPhone.remove(phone);
        server.passwordByPhone.remove(phone);
        server.deviceChecked.remove(phone);
        server.phoneByToken.values().removeIf(phone::equals);
        realNames.remove(phone);
        faces.remove(phone);
        return ok(null);
    }

    /** A name and an 18-character ID number whose check character (ISO 7064 MOD 11-2) holds. */
    private StandInServer.Reply realName(String phone, JsonObject body) {
        String name = string(body, "realName");
        String id = string(body, "idCard");
        if (name == null || name.trim().isEmpty() || id == null || !validId(id.toUpperCase())) return ok(false);
        realNames.put(phone, new String[] {name.trim(), id.toUpperCase()});
        return ok(true);
    }

    /** The name and ID number the caller passed the real-name check with; none before. */
    private StandInServer.Reply attested(String phone) {
        Map<String, Object> attested = new LinkedHashMap<>();
        String[] realName = realNames.get(phone);
        if (realName != null) {
            attested.put("name", realName[0]);
            attested.put("idcardNo", realName[1]);
        }
        return ok(attested);
    }

    private static boolean validId(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        return ID_CHECKS.charAt(sum % 11) == id.charAt(17);
    }

    private StandInServer.Reply face(String phone, String url) {
        String[] realName = realNames.get(phone);
        if (realName == null) return error(10020004, "请先实名认证");
        if (!uploaded(url)) return error(10020005, "认证失败,请重新认证!");
        Map<String, Object> user = server.usersByPhone.get(phone);
        String now = String.valueOf(System.currentTimeMillis());
        Map<String, Object> face = new LinkedHashMap<>();
        face.put("createTime", now);
        face.put("id", faces.size() + 1);
        face.put("idcard", realName[1]);
        face.put("imgUrl", url);
        face.put("isDel", 0);
        face.put("score", "100");
        face.put("status", 1);
        face.put("surname", realName[0]);
        face.put("updateTime", now);
        face.put("userId", user.get("userId"));
        face.put("verifyType", 1);
        faces.put(phone, face);
        user.put("isAuth", 1);
        return ok(null);
    }

    /** A later check (as before paying): the phone is the caller's, whose face passed before. */
    private StandInServer.Reply faceAgain(String phone, JsonObject body) {
        Map<String, Object> face = faces.get(phone);
        if (face == null || !phone.equals(string(body, "mobile"))) return error(10020004, "请先实名认证");
        String url = string(body, "imgFileUrl");
        if (!uploaded(url)) return error(10020005, "认证失败,请重新认证!");
        face.put("imgUrl", url);
        face.put("verifyType", 2);
        face.put("updateTime", String.valueOf(System.currentTimeMillis()));
        return ok(null);
    }

    /** Whether the URL is one of an object on the OSS stand-in. */
    private boolean uploaded(String url) {
        int at = url == null ? -1 : url.indexOf("/oss/");
        return at >= 0 && server.objects.containsKey(url.substring(at + "/oss/".length()));
    }
}
