package tornevia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.oblatia.period.base";
  public static final String BUILD_TYPE = "release";
}
