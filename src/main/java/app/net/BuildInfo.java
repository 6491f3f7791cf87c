package app.net;

/**
 * Build constants of a library module.
 */
public final class BuildInfo {

  /** The application ID. */
  public static final String APPLICATION_ID = "com.meituan.android.walle";

  /** The version name. */
  public static final String VERSION_NAME = "";

  /** The version code. */
  public static final int VERSION_CODE = -1;

  /** The build type. */
  public static final String BUILD_TYPE = "release";

  /** The flavor. */
  public static final String FLAVOR = "";

  /** Whether this is a debug build. */
  public static final boolean DEBUG = false;
}
