/*
 * Compile-time build flags: debugging off, a release build type and the application identifier
 * string.
 */
package app.home.flow;

public final class HomeBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.oblatia.home";
  public static final String BUILD_TYPE = "release";
}
