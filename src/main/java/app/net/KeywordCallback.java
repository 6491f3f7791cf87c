/*
 * Success hands over the keyword list; failure hands over a code and a message instead.
 */
package app.net;

import java.util.List;

/**
 * Gets the hot keywords of GIF search, or the error.
 */
public interface KeywordCallback {
    void onResult(List<String> keywords);

    void onError(int code, String message);
}
