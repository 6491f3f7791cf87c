package app.net;

import android.content.Context;

import com.hihonor.push.framework.aidl.entity.PushTokenResult;
import com.hihonor.push.sdk.common.data.ApiException;

public class HonorPushClient {

    public PushApi pushApi;

    public Context appContext;

    public HonorPushClient(Context context) {
        ArgumentChecks.checkNotNull(context);

        // Keeps the application context so the client does not hold on to a shorter-lived one such
        // as an Activity.
        this.appContext = context.getApplicationContext();
        this.pushApi = PushApi.getInstance();
    }

    /**
     * create a new HonorPushClient. HonorPushClient
     *
     * @param context context
     * @return HonorPushClient
     */
    public static HonorPushClient create(Context context) {
        return new HonorPushClient(context);
    }

    /**
     * Sends the push request, waits for it to finish and then stores a null push id.
     *
     * @throws ApiException An exception is returned if the invocation fails.
     */
    public void turnOnPush() throws ApiException {
        Context context = appContext;
        try {
            // Blocking call. The thread check sits inside the try, so its failure also surfaces as
            // an ApiException.
            ThreadGuard.ensureBackground();
            PushRequest request = ApiHelper.buildRequest(context, null);
            // Waits for the request. The stored push id is cleared only if the request and the
            // wait succeed.
            TaskUtils.await(pushApi.sendRequest(request));
            PrefsProvider.savePushId(context, null);
        } catch (Exception e) {
            throw ApiHelper.toApiException(e);
        }
    }

    /**
     * Sends the push request without waiting for it.
     *
     * @return Void
     */
    public TaskResult<Void> turnOffPush() {
        try {
            Context context = appContext;
            PushRequest request = ApiHelper.buildRequest(context, null);
            // Returns without waiting and leaves the stored push id alone. Failures while building
            // the request come back as a failed TaskResult, not as a throw.
            return pushApi.sendRequest(request);
        } catch (Exception e) {
            return TaskUtils.forException(ApiHelper.toApiException(e));
        }
    }

    /**
     * get pushId.
     *
     * @return String
     */
    public String getPushId() {
        Context context = appContext;
        // Reads only the locally stored id; no request is sent.
        return PrefsProvider.readPushId(context);
    }

    /**
     * Obtain the push token.
     *
     * @return TaskResult
     */
    public TaskResult<PushTokenResult> fetchPushTokenResult() {
        try {
            Context context = appContext;
            TokenRequest tokenRequest = ApiHelper.buildTokenRequest(context, null);
            return pushApi.fetchToken(tokenRequest);
        } catch (Exception e) {
            return TaskUtils.forException(ApiHelper.toApiException(e));
        }
    }

    /**
     * Obtain the push token.
     *
     * @return String
     * @throws ApiException An exception is returned if the invocation fails.
     */
    public String fetchPushToken() throws ApiException {
        try {
            ThreadGuard.ensureBackground();

            Context context = appContext;
            TokenRequest tokenRequest = ApiHelper.buildTokenRequest(context, null);
            // Blocking form of fetchPushTokenResult; only the token string is returned.
            return TaskUtils.await(pushApi.fetchToken(tokenRequest)).getPushToken();
        } catch (Exception e) {
            throw ApiHelper.toApiException(e);
        }
    }

    /**
     * Sets whether automatic initialization is enabled.
     *
     * @param enable {@code true} to enable automatic initialization of the module, {@code false} otherwise
     */
    public void setAutoInitEnabled(boolean enable) {
        Context context = appContext;
        SafePreferences prefs = PrefsProvider.getPreferences(context);

        // Auto-init runs only on a change from disabled to enabled. Disabling, or enabling when
        // already on, only stores the flag.
        boolean wasEnabled = prefs.getBoolean("key_auto_init");
        prefs.putBoolean("key_auto_init", enable);
        if (enable && !wasEnabled) {
            PushAutoInit.initIfEnabled(context);
        }
    }
}
