/*
 * Holds fixed build values for the app module as compile-time constants: package identifier,
 * version name and code, flavor, debug flag and build type.
 */
package app.build2;

/**
 *
 · 这里记录app模块的构建信息。
 *
 */
public final class AppBuildInfo {

    public static final String APPLICATION_ID = "com.quavolix.intl";

    public static final String VERSION_NAME = "4.3.5";

    public static final int VERSION_CODE = 94;
    public static final String FLAVOR = "product";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
