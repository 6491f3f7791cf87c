package app.net;

import com.valnezo.app.scheduler.ResponseHandler;
import com.valnezo.app.storage.SharedPrefs;
import com.valnezo.store.ValnezoApiRequest;

import java.util.HashMap;
import java.util.Map;

public class AccessTokenRequestHandler extends AbstractRequestHandler<ResultListener4> {
    public final ValnezoApiRequest store;

    public AccessTokenRequestHandler(ValnezoApiRequest valnezoApiRequest, ResultListener4 accessTokenCallback) {
        super(accessTokenCallback);
        this.store = valnezoApiRequest;
    }

    @Override
    public void handleRequest(BaseListener networkListener, ResultListener4 accessTokenCallback) {
        // networkListener must be a ValnezoClient.OpenIdKey, or the cast throws.
        String str = ((ValnezoClient.OpenIdKey) networkListener).openId;
        SharedPrefs sharedPrefs = new SharedPrefs("accessToken", Analytics.getAppContext());
        // A missing cached token reads as null and a missing expiry as -1.
        ValnezoApiRequest.AccessToken accessToken = new ValnezoApiRequest.AccessToken(str, sharedPrefs.getString2(ValnezoApiRequest.CacheKey.TOKEN, (String) null), sharedPrefs.getLong2(ValnezoApiRequest.CacheKey.EXPIRE_TIME, -1L));
        // A still-valid cached token is returned without any network request.
        if (accessToken.isValid()) {
            accessTokenCallback.onResult(accessToken);
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        try {
            hashMap.put("op", "refresh");
            hashMap.put("appid", EventLogger.APP_ID);
            hashMap.put("secret", EventLogger.APP_SECRET);
            ValnezoApiRequest.addCommonParams(hashMap);
            hashMap.put("openid", str);
            // The signature is added after all other parameters so that it covers them.
            ValnezoApiRequest.addSignature("/token", hashMap);
            // The response is handled on a background thread and refreshes the same SharedPrefs
            // cache.
            AdClient.sendGetWithParams("https://api.valnezo.com:1443/api/v1/token", hashMap, new TokenCallback(this, ResponseHandler.CallbackThread.Background, sharedPrefs, accessTokenCallback, str), Parser2.STRING_PARSER);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building or sending the request is reported as error 500.
            accessTokenCallback.onError(500, "See above exception.");
        }
    }
}
