/*
 * The callback a GIF request ends with: either a page of results or an error.
 */
package app.net;

/**
 * Gets a page of GIF search or trending results, or the error.
 */
public interface CallbackDispatcher {
    void onResult(ImageInfo[] results);

    void onError(int errorCode, String message);
}
