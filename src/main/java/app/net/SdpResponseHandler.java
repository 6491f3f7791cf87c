/*
 * Turns a raw response string into emoticon packs for a ProgressListener. Parsed replies with
 * error code 0 are converted and delivered with their expiry; other codes and request errors go to
 * onError.
 */
package app.net;

import java.util.HashMap;
import java.util.Map;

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
    public void onResponse(String s) {
        ApiResponse result = ApiResponse.parse(s, new ApiResponse.MapListParser(EmoticonPack.PARSER));
        if (result != null) {
            if (result.errorCode == 0) {
                delegate.onSuccess(toPackages((HashMap<String, EmoticonPack>) result.data), result.expiresIn);
            } else {
                delegate.onError(result.errorCode, result.message);
            }

        } else {
            // An unparseable reply does not reach onError here; ErrorReporter2 reports it under
            // the "SDP" tag with the delegate.
            ErrorReporter2.reportError("SDP", delegate);
        }
    }

    /** The store's packages as the keyboard holds them, by guid; null stays null. */
    private static HashMap<String, EmojiPackageInfo2> toPackages(HashMap<String, EmoticonPack> packs) {
        if (packs == null) {
            return null;
        }
        HashMap<String, EmojiPackageInfo2> packages = new HashMap<>();
        for (Map.Entry<String, EmoticonPack> entry : packs.entrySet()) {
            // Each pack is mapped with the app context and false, then wrapped; keys are copied
            // unchanged.
            packages.put(entry.getKey(), new EmojiPackageInfo2(
                    EmojiBeanMapper.toEmojiPackage(StoreHub.getAppContext(), entry.getValue(), false)));
        }
        return packages;
    }
}
