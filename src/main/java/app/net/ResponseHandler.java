package app.net;

public abstract class ResponseHandler<D> extends BaseResponseListener {

    @Override
    public void onSuccess(final Object t) {
        // Throws ClassCastException if anything other than a BaseJsonResponse arrives.
        handleResponse((BaseJsonResponse) t);
    }

    @Override
    public void handleResponse(final BaseJsonResponse response) {
        if (response != null) {
            // Only code 0 is success; every other code is logged and reported as 500.
            if (response.getErrorCode() == 0) {
                onData(response.getData(), response.getExpiresIn());
            } else {
                logResponse(response);
                onError(500, "Response code indicates an error.");
            }
        } else {
            // A missing response is not an error: onData receives null and -1.
            onData(null, -1L);
        }
    }

    /**
     * Receives the response data and its expiry, or null and -1 when there was no response.
     */
    @Override
    public abstract void onData(final Object value, long expiration);

}
