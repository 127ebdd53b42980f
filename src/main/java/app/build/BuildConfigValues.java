/*
 * Compile-time constants for the debug flag, package name and build type.
 */
package app.build;

public final class BuildConfigValues {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.quavolix.uiwapper";
    public static final String BUILD_TYPE = "release";
}
