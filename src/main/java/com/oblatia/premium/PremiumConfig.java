/*
 * Compile-time constants for this module's debug flag, package name and build type.
 */
package com.oblatia.premium;

final public class PremiumConfig {
    public static final boolean debug = false;
    public static final String packageName = "com.oblatia.premium";
    public static final String buildType = "release";
}
