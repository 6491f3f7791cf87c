/*
 * A single check that implementers answer from their own state.
 */
package app.net;

/**
 * What a signing session holds (an open id, an access token): whether it may still sign requests.
 */
public interface Base {
    boolean isValid();
}
