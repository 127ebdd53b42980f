/*
 * Compile-time build settings: debug off, release variant and a fixed application package string.
 */
package app.config;

public final class AppConfig {
  public static final boolean DEBUG_ENABLED = false;
  public static final String APP_PACKAGE = "com.velmefen.seeyou.chat";
  public static final String BUILD_VARIANT = "release";
}
