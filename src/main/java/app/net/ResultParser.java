/*
 * Parses a JSON response into emoticon category data for a ProgressListener. Transport errors pass
 * through unchanged, and a non-zero errorCode in the body becomes an onError call carrying the
 * body's message.
 */
package app.net;

public final class ResultParser implements ResultListener3<String> {

    public final ProgressListener delegate;

    public ResultParser(ProgressListener proxy) {
        this.delegate = proxy;
    }

    @Override
    public void onError(int code, String message) {
        delegate.onError(code, message);
    }

    @Override
    public void onResponse(String json) {
        ApiResponse resp = ApiResponse.parse(json,
                new ApiResponse.MapListParser<>(EmoticonCategory.ARRAY_CREATOR));
        // A null parse result goes to ErrorReporter2 with the code "CDC" instead of to onError
        // directly.
        if (resp == null) {
            ErrorReporter2.reportError("CDC", delegate);
            return;
        }
        if (resp.errorCode != 0) {
            delegate.onError(resp.errorCode, resp.message);
            return;
        }
        delegate.onSuccess(resp.data, resp.expiresIn);
    }
}
