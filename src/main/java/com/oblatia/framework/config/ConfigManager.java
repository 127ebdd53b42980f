/*
 * Keeps the chosen environment and the debug flag in private preferences and reads them on every
 * call, so a change shows up at once. The backend url is a static value shared by the whole
 * process. getInstance creates one instance on first use and the static helpers delegate to it.
 * Most named switches just return isProduct, isTest, isPreRelease, isDevelop or isDebug, and the
 * rest return fixed values.
 */
package com.oblatia.framework.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 环境配置：当前环境（正式/预发/测试/开发）、调试开关，以及本地后台地址。
 * 本地后台地址（系统属性 oblatia.backend 或 setBackendUrl）设置后，HostConfigCallback 把所有 host 指向它。
 */
public class ConfigManager {

    /**
     * Preferences store the ordinal of each value, so reordering these values or inserting one
     * before others would change which environment a stored number maps to.
     */
    public enum Environment {
        PRODUCT, PRE_PRODUCT, TEST, DEV, TEST_QA
    }

    public static final String BACKEND_PROPERTY = "oblatia.backend";
    private static final String SP_NAME = "framework_config";
    private static final String KEY_ENV = "environment";
    private static final String KEY_DEBUG = "debug";

    private static volatile ConfigManager instance;
    /**
     * Read once from the system property when the class is initialised, and null if the property
     * is unset; setBackendUrl replaces it afterwards.
     */
    private static String backendUrl = System.getProperty(BACKEND_PROPERTY);

    private final Context context;
    private final SharedPreferences sp;

    private ConfigManager(Context context) {
        // Prefers the application context, so the singleton does not hold on to an activity. Falls
        // back to the given context when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.sp = this.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field builds the instance once. The first caller's
     * context is the one kept, and the context passed by any later caller is ignored.
     */
    public static ConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(context);
                }
            }
        }
        return instance;
    }

    public static ConfigManager from(Context context) {
        return getInstance(context);
    }

    public static boolean isDebugMode(Context context) {
        return getInstance(context).isDebugMode();
    }

    public static boolean isDebug(Context context) {
        return getInstance(context).isDebug();
    }

    public static boolean isTestEnv(Context context) {
        return getInstance(context).isTestEnv();
    }

    public static boolean isTest(Context context) {
        return getInstance(context).isTest();
    }

    /**
     * 本地后台地址，如 http://127.0.0.1:8080；未设置时为 null
     */
    public static String getBackendUrl() {
        return backendUrl;
    }

    public static void setBackendUrl(String url) {
        backendUrl = url;
    }

    public Context getApplicationContext() {
        return context;
    }

    public Environment getEnvironment() {
        // An unset key reads as PRODUCT. A stored ordinal outside the enum's range falls back to
        // PRODUCT instead of throwing: with five values, a stored 7 gives PRODUCT.
        int ordinal = sp.getInt(KEY_ENV, Environment.PRODUCT.ordinal());
        Environment[] values = Environment.values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : Environment.PRODUCT;
    }

    public void setEnvironment(Environment environment) {
        // apply writes to disk later, but the preferences in memory change at once, so the next
        // getEnvironment already sees the new value.
        sp.edit().putInt(KEY_ENV, environment.ordinal()).apply();
    }

    /**
     * 推送注册用的环境名
     */
    public String getEnv() {
        // Push environment names, for example: PRE_PRODUCT gives "yf", TEST and TEST_QA both give
        // "test", and PRODUCT falls to the default "prod".
        switch (getEnvironment()) {
            case PRE_PRODUCT:
                return "yf";
            case TEST:
            case TEST_QA:
                return "test";
            case DEV:
                return "dev";
            default:
                return "prod";
        }
    }

    public void refresh() {
        // 配置全部实时读取，无缓存可刷新
    }

    // ---- environment ----

    public boolean isProduct() {
        return getEnvironment() == Environment.PRODUCT;
    }

    public boolean isProduction() {
        return isProduct();
    }

    public boolean isProduceEnv() {
        return isProduct();
    }

    public boolean isRelease() {
        return isProduct();
    }

    public boolean isReleaseMode() {
        return isProduct();
    }

    public boolean isReleaseBuild() {
        return isProduct();
    }

    public boolean isTest() {
        // TEST_QA is treated as a test environment too, so every alias of isTest is true for it.
        Environment env = getEnvironment();
        return env == Environment.TEST || env == Environment.TEST_QA;
    }

    public boolean isTestEnv() {
        return isTest();
    }

    public boolean isTestEnvironment() {
        return isTest();
    }

    public boolean isPreRelease() {
        return getEnvironment() == Environment.PRE_PRODUCT;
    }

    public boolean isPreEnv() {
        return isPreRelease();
    }

    public boolean isPreReleaseEnv() {
        return isPreRelease();
    }

    public boolean isPreProductEnv() {
        return isPreRelease();
    }

    public boolean isDevelop() {
        return getEnvironment() == Environment.DEV;
    }

    public boolean isDevEnv() {
        return isDevelop();
    }

    public boolean isDevEnvironment() {
        return isDevelop();
    }

    // ---- debug switches ----

    public boolean isDebug() {
        // False until setDebug(true) has been stored. Every debug-named switch below returns this
        // one flag.
        return sp.getBoolean(KEY_DEBUG, false);
    }

    public void setDebug(boolean debug) {
        sp.edit().putBoolean(KEY_DEBUG, debug).apply();
    }

    public boolean isDebugMode() {
        return isDebug();
    }

    public boolean isDebugEnabled() {
        return isDebug();
    }

    public boolean isTestApiOpen() {
        return isDebug();
    }

    public boolean isDevelopMode() {
        return isDebug();
    }

    public boolean isTestMode() {
        return isDebug();
    }

    /** Whether the user has accepted the privacy policy; false until something stores it. */
    public boolean isPrivacyAccepted() {
        return sp.getBoolean("privacy_accepted", false);
    }

    public boolean isToastEnabled() {
        return isDebug();
    }

    public boolean isEnabled() {
        return isDebug();
    }

    public boolean isFeatureOn() {
        return isDebug();
    }

    public boolean isSwitchOn() {
        return isDebug();
    }

    public boolean isSaleTestEnabled() {
        return isDebug();
    }

    public boolean isShowBottomSpace() {
        return isDebug();
    }

    public boolean isExtendedInterval() {
        return isDebug();
    }

    public boolean isHttpsFixDisabled() {
        return isDebug();
    }

    public boolean useDefaultChannel() {
        return isDebug();
    }

    public boolean isCrashDisabled() {
        return isDebug();
    }

    public boolean isCrashHandlerSkipped() {
        return isDebug();
    }

    public boolean isCrashHandlerEnabled() {
        // Returns a constant, independent of the debug flag that isCrashDisabled and
        // isCrashHandlerSkipped follow.
        return true;
    }

    /**
     * 没有远端下发的配置
     */
    public boolean hasConfig() {
        return false;
    }

    public boolean isReminderOpen() {
        return true;
    }

    // ---- app flavour ----

    public boolean isMainApp() {
        // Constant: this build is the main app and not the international one.
        return true;
    }

    public boolean isInternational() {
        return false;
    }
}
