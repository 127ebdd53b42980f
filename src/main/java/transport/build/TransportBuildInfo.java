/*
 * Compile-time build constants for a library module: debug flag, identifier, build type and
 * version name.
 */
package transport.build;

/**
 * 库模块的构建信息
 *
 */
public final class TransportBuildInfo {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.google.android.datatransport.backend.cct";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "3.1.8";
}
