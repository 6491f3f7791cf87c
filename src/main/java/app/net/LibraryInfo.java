package app.net;

/**
 * Build constants of a library module.
 */
public final class LibraryInfo {

  /** The package name. */
  public static final String LIBRARY_PACKAGE_NAME = "com.contrarywind.view";

  /** The version name. */
  public static final String VERSION_NAME = "4.1.0";

  /** The version code. */
  public static final int VERSION_CODE = 31;

  /** The build type. */
  public static final String BUILD_TYPE = "release";

  /** The flavor. */
  public static final String FLAVOR = "";

  /** Legacy package name; same value as LIBRARY_PACKAGE_NAME. */
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME_LEGACY = "com.contrarywind.view";

  /** Whether this is a debug build. */
  public static final boolean DEBUG = false;
}
