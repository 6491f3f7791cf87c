/*
 * Build-time constants for a release, non-debug build: two empty strings, an int of -1, and the
 * library package name, which is also repeated in a deprecated field.
 */
package app.net;

public final class BuildConfig4 {
    public static final boolean DEBUG = false;
    public static final String EMPTY_B = "";
    public static final String EMPTY_A = "";
    public static final int NO_VALUE = -1;
    public static final String BUILD_TYPE = "release";
    public static final String LIBRARY_PACKAGE = "com.trello.rxlifecycle3.components";
    @Deprecated
    public static final String LIBRARY_PACKAGE_OLD = "com.trello.rxlifecycle3.components";
}
