package app.net;

/**
 * Adds a typed success callback. Errors arrive through onError, which is inherited from AdRequest.
 */
public interface ResultCallback2<T> extends AdRequest {
    void onResult(T result);
}
