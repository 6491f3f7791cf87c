/*
 * Only failures are declared here, as an integer code with a message.
 */
package app.net;

/**
 * Base of the SDK's result callbacks: a failure arrives as a code and a message.
 */
public interface AdRequest {
    void onError(int code, String message);
}
