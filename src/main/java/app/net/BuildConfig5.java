/*
 * Fixed constants describing a release, non-debug build of this module.
 */
package app.net;

public final class BuildConfig5 {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.umbrella.im.xxcore";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
