/*
 * Supplies an access token for an open id to a ResultListener4: a token cached in shared
 * preferences is returned at once if still valid, otherwise a signed refresh request is posted and
 * its reply goes to TokenRefreshCallback along with the preferences, listener and open id.
 */
package app.net;

import com.valnezo.app.storage.SharedPrefs;
import com.valnezo.store.StoreApiRequest;

import java.util.HashMap;

public class TokenRefreshTask extends AbstractRequestHandler<ResultListener4> {
    public final SignedApiClient hostClient;

    public TokenRefreshTask(SignedApiClient signedApiClient, ResultListener4 resultListener4) {
        super(resultListener4);
        this.hostClient = signedApiClient;
    }

    @Override
    public void handleRequest(BaseListener baseListener, ResultListener4 resultListener4) {
        // The cast sits outside the try, so a listener that is not an OpenIdKey throws
        // ClassCastException to the caller instead of reaching onError.
        String str = ((ValnezoClient.OpenIdKey) baseListener).openId;
        SharedPrefs sharedPrefs = new SharedPrefs("accessToken", EventLogger.instance.context);
        // With nothing cached the token is null and the expiry -1.
        StoreApiRequest.AccessToken accessToken = new StoreApiRequest.AccessToken(str,
                sharedPrefs.getString2(StoreApiRequest.CacheKey.TOKEN, null), sharedPrefs.getLong2(StoreApiRequest.CacheKey.EXPIRE_TIME, -1L));
        // Reuse the cached token while it is still valid; otherwise request a fresh one.
        if (accessToken.isValid()) {
            resultListener4.onResult(accessToken);
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            hashMap.put("op", "refresh");
            hashMap.put("appid", EventLogger.appId);
            hashMap.put("secret", EventLogger.appSecret);
            StoreApiRequest.addCommonParams(hashMap);
            hashMap.put("openid", str);
            // The signature is added only after every other parameter, openid included, is in the
            // map.
            StoreApiRequest.addSignature("/token", hashMap);
            HttpHelper.post("https://api.valnezo.com:1443/api/v1" + "/token", hashMap, new TokenRefreshCallback(this, sharedPrefs, resultListener4, str));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building or posting the request is reported as code 500 with a
            // fixed message.
            resultListener4.onError(500, "See above exception.");
        }
    }
}
