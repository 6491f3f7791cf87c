/*
 * Success carries the value; failure carries an error code and a message.
 */
package app.net;

/**
 * The result of a load, or its error code and message.
 */
public interface LoadCallback<T> {
    void onSuccess(T result);

    void onError(int errorCode, String message);
}
