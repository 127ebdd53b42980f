package com.oblatia.tools.dratevioWeight;

public final class BuildConfig {
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.oblatia.tools.dratevioWeight";
}
