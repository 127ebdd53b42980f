package app.config2;

/**
 *
 * 全局通用静态字段静态配置
 *
 */
public final class AppConfig {
    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "com.quavolix.circle";
    /**
     * 打包类型
     */
    public static final String BUILD_TYPE = "release";

    /**
     * debug
     */
    public static final boolean DEBUG = false;
}
