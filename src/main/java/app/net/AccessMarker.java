/*
 * Its private constructor allows no instances, so only null can be passed.
 */
package app.net;

/**
 * The marker parameter of the association popup's accessor constructors; it is always passed null.
 */
public final class AccessMarker {
    private AccessMarker() {
    }
}
