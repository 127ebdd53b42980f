/*
 * Build constants: debug is off, plus an application package name and a release build type. They
 * are compile-time constants, so callers copy them in at compile time.
 */
package config;

/**
 * 常量
 */

public final class AppConstants {

    public static final boolean DEBUG =
        false;


    public static final String APP_PACKAGE =
        "com.example.community";

    public static final String BUILD_TYPE =
        "release";
}
