/*
 * Supplies an access token for the open id carried by the network listener. It first builds a
 * token from the "accessToken" shared prefs and returns it at once if isValid() accepts it.
 * Otherwise it sends a signed refresh request, and its TokenCallback gets the same prefs, the
 * result callback and the open id. TokenRefreshCallback writes under these same TOKEN and
 * EXPIRE_TIME keys.
 */
package app.net;

import com.valnezo.app.scheduler.ThreadMode;
import com.valnezo.app.storage.SharedPrefs;
import com.valnezo.store.StoreApiRequest;

import java.util.HashMap;
import java.util.Map;

public class AccessTokenRequestHandler extends AbstractRequestHandler<ResultListener4> {
    public final StoreApiRequest store;

    public AccessTokenRequestHandler(StoreApiRequest valnezoApiRequest, ResultListener4 accessTokenCallback) {
        super(accessTokenCallback);
        this.store = valnezoApiRequest;
    }

    @Override
    public void handleRequest(BaseListener networkListener, ResultListener4 accessTokenCallback) {
        // networkListener must be a ValnezoClient.OpenIdKey, or the cast throws.
        String str = ((ValnezoClient.OpenIdKey) networkListener).openId;
        SharedPrefs sharedPrefs = new SharedPrefs("accessToken", EventLogger.instance.context);
        // With nothing cached, the token part is null and the expiry is -1.
        StoreApiRequest.AccessToken accessToken = new StoreApiRequest.AccessToken(str, sharedPrefs.getString2(StoreApiRequest.CacheKey.TOKEN, (String) null), sharedPrefs.getLong2(StoreApiRequest.CacheKey.EXPIRE_TIME, -1L));
        if (accessToken.isValid()) {
            accessTokenCallback.onResult(accessToken);
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        try {
            hashMap.put("op", "refresh");
            hashMap.put("appid", EventLogger.appId);
            hashMap.put("secret", EventLogger.appSecret);
            StoreApiRequest.addCommonParams(hashMap);
            hashMap.put("openid", str);
            // Called after every parameter is put, so a parameter added below this call would not
            // be part of what it sees.
            StoreApiRequest.addSignature("/token", hashMap);
            AdClient.request("https://api.valnezo.com:1443/api/v1/token", hashMap, new TokenCallback(this, ThreadMode.Background, sharedPrefs, accessTokenCallback, str), Parser2.STRING_PARSER);
        } catch (Exception e) {
            // Any failure while building or sending the request is reported as code 500 after the
            // trace is printed.
            e.printStackTrace();
            accessTokenCallback.onError(500, "See above exception.");
        }
    }
}
