/*
 * Compile-time constants describing a release build with no flavor; as static final primitives and
 * strings they are inlined into any code that reads them.
 */
package app.net;

public final class BuildConfig3 {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.chad.library";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME_LEGACY = "com.chad.library";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 3;
  public static final String FLAVOR = "";
  public static final String FLAVOR_DIMENSION = "unspecified";
}
