// Stand-in for the Honor push SDK's request builders and error mapping.
package app.net;

import android.content.Context;

import com.hihonor.push.sdk.common.data.ApiException;

public final class ApiHelper {
    public static final int ERROR_INTERNAL = 8001000;

    public static PushRequest buildRequest(Context context, String subjectId) {
        return new PushRequest(context.getPackageName(), subjectId);
    }

    public static TokenRequest buildTokenRequest(Context context, String subjectId) {
        return new TokenRequest(context.getPackageName(), subjectId);
    }

    public static ApiException toApiException(Exception e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        return new ApiException(ERROR_INTERNAL, String.valueOf(e.getMessage()));
    }
}
