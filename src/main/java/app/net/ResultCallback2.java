/*
 * Callback extending AdRequest with success, error-code and typed-result notifications.
 */
package app.net;

public interface ResultCallback2<T> extends AdRequest {
    public void onSuccess();

    public void onError(int retcord, String msg);

    void onResult(T result);
}
