/*
 * Fixed settings for a release build of the store package, with debug off, plus shared sentinel
 * values.
 */
package app.net;

public final class StoreConstants {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.valnezo.store";
    public static final String BUILD_TYPE = "release";
    public static final int INVALID_ID = -1;
    public static final String EMPTY = "";
}
