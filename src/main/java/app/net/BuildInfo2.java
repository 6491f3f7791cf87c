/*
 * Compile-time build constants: a release build with DEBUG off, no flavor, version code -1 and an
 * empty version name; the class holds no state.
 */
package app.net;

public final class BuildInfo2 {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "me.tatarka.rxlifecycle_android_lifecycle_kotlin";
    @Deprecated
    public static final String APPLICATION_ID = "me.tatarka.rxlifecycle_android_lifecycle_kotlin";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";

    public BuildInfo2() {
    }
}
