/*
 * Fixed build flags for this module: a release build with DEBUG off, plus its application id.
 */
package com.oblatia.yunyu.weekchange;

public final class WeekChangeBuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.oblatia.yunyu.weekchange";

  public static final String BUILD_TYPE = "release";
}
