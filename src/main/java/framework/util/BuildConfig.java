package framework.util;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.oblatia.framework";
    public static final String BUILD_TYPE = "release";
}
