package app.net;

/**
 * It has no methods, so implementing it adds no obligations.
 */
public interface Marker2 {
    // Just a marker interface.
}
