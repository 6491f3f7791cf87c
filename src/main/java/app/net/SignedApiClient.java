/*
 * Signs store API requests by giving each parameter map the common parameters, the session's
 * openid and access token, and a fresh signature for the path. init hands request start-up to the
 * client's handler as a what-0 message carrying a TokenRefreshTask.
 */
package app.net;

import com.valnezo.store.StoreApiRequest;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class SignedApiClient extends MessageTaskHandler {

    public final ValnezoClient handler;

    public SignedApiClient(ValnezoClient messageHandler) {
        this.handler = messageHandler;
    }

    @Override
    public void init(ResultListener4 request) {
        handler.obtainMessage(0, new TokenRefreshTask(this, request)).sendToTarget();
    }

    @Override
    public Map<String, String> sign(String path,
                                    BaseListener params,
                                    Map<String, String> requestParams) throws NoSuchAlgorithmException {
        // The returned map is used from here on, since addCommonParams may return a different map
        // than it was given.
        requestParams = StoreApiRequest.addCommonParams(requestParams);
        // params must be this concrete type; any other session fails here with
        // ClassCastException.
        StoreApiRequest.AccessToken accessToken = (StoreApiRequest.AccessToken) params;
        requestParams.put("openid", accessToken.openid);
        String token = accessToken.accessToken;
        if (token != null) {
            requestParams.put("access_token", token);
        }
        // Any earlier signature is taken out so it is not part of the map passed to addSignature.
        requestParams.remove("signature");
        return StoreApiRequest.addSignature(path, requestParams);
    }

    @Override
    public String getAlgorithm() {
        return "https://api.valnezo.com:1443/api/v1";
    }
}
