/*
 * onSuccess carries no payload; onError carries the failure's code and text.
 */
package app.net;

/**
 * The end of an operation that returns no data.
 */
public interface OperationCallback {
    void onSuccess();

    void onError(int errorCode, String errorMessage);
}
