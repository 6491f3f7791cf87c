/*
 * Adds only onResponse; the error callback comes from AdRequest.
 */
package app.net;

/**
 * A request's result callback: the response, or the error as code and message.
 */
public interface ResultListener3<T> extends AdRequest {
    void onResponse(T response);
}
