package app.net;

import com.valnezo.sdk.constant.DTGender;

import org.json.JSONObject;

/**
 * Stand-in for the sticker store SDK's entry point (src/main/java/app/net/StoreApi.java, which
 * stays out of the build until the SDK it fronts is built): only login, which the login path
 * calls. The sticker service is not rebuilt; this only lets the code run. Delete this file when
 * the real StoreApi is built.
 */
public class StoreApi {
    public static void login(String userId, String nickname, DTGender gender,
                             String avatarUrl, String customKey, String customValue, JSONObject extra) {
    }
}
