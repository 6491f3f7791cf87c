// Stand-in for the Honor push SDK's link to the Honor push service. No push service is here:
// turning push on or off succeeds and does nothing, and no token is ever given.
package app.net;

import com.hihonor.push.framework.aidl.entity.PushTokenResult;
import com.hihonor.push.sdk.common.data.ApiException;

public final class PushApi {
    public static final int ERROR_SERVICE_MISSING = 8002002;
    public static final PushApi INSTANCE = new PushApi();

    public static PushApi getInstance() {
        return INSTANCE;
    }

    public TaskResult<Void> sendRequest(PushRequest request) {
        return TaskUtils.forResult(null);
    }

    public TaskResult<PushTokenResult> fetchToken(TokenRequest request) {
        return TaskUtils.forException(new ApiException(ERROR_SERVICE_MISSING, "push service not available"));
    }
}
