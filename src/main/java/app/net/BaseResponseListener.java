/*
 * Base handler that unwraps a BaseJsonResponse on success: onSuccess casts the result and hands it
 * to handleResponse, which passes non-null data and its expiry to the subclass's onData.
 */
package app.net;

import android.util.Log;

import java.net.HttpURLConnection;

public abstract class BaseResponseListener<D> extends Dispatcher.BaseHandler {
    public BaseResponseListener() {
        super(com.valnezo.app.scheduler.ThreadMode.Current);
    }

    public BaseResponseListener(com.valnezo.app.scheduler.ThreadMode handler) {
        super(handler);
    }

    @Override
    public void onSuccess(Object data) {
        handleResponse((BaseJsonResponse<D>) data);
    }

    public abstract void onData(D data, long expiresIn);

    /**
     * Logs the response's error code and error message as a warning.
     *
     * @param response The result response.
     */
    public void logResponse(BaseJsonResponse response) {
        Log.w("ValnezoStore", "Responded " + response.getErrorCode() + " " + response.getMessage());
    }

    public void handleResponse(BaseJsonResponse<D> response) {
        // A success with no response object is thrown as a RuntimeException, not reported through
        // onError.
        if (response == null) {
            throw new RuntimeException("Succeeded with null response.");
        }

        D data = response.getData();
        if (data != null) {
            onData(data, response.getExpiresIn());

        } else {
            // A response without data is logged, then reported to onError as HTTP 404.
            logResponse(response);
            onError(HttpURLConnection.HTTP_NOT_FOUND, "Response is empty or not right.");
        }
    }
}
