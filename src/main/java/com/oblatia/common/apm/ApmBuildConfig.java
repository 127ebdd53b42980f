package com.oblatia.common.apm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class ApmBuildConfig {
  /**
   * Fixed for this build: DEBUG is false and the build type is release.
   */
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.oblatia.common.apm";
  public static final String BUILD_TYPE = "release";
}
