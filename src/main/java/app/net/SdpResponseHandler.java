package app.net;

public final class SdpResponseHandler implements ResultListener3<String> {
    public final ProgressListener delegate;

    public SdpResponseHandler(ProgressListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onError(int code, String categoryName) {
        delegate.onError(code, categoryName);
    }

    @Override
    public void onResult(String s) {
        // A null result means the string could not be parsed at all. That case is only reported
        // and never reaches the delegate here.
        ApiResponse result = ApiResponse.parse(s, new ApiResponse.MapListParser3<>(EmojiPackageInfo2.PARSER));
        if (result != null) {
            // Error code 0 is the only success value; any other code goes to onError with the
            // server message.
            if (result.errorCode == 0) {
                delegate.onProgress(result.data, result.expiresIn);
            } else {
                delegate.onError(result.errorCode, result.message);
            }

        } else {
            ErrorReporter2.report("SDP", delegate);
        }
    }
}
