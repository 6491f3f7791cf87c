/*
 * Callback with no arguments and no result, fired through call().
 */
package app.net;

public interface Callback3 {
    void call();
}
