// Stand-in for the Honor push SDK's argument checks.
package app.net;

public final class ArgumentChecks {
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("must not be null");
        }
        return value;
    }
}
