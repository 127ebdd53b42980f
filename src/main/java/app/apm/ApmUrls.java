/*
 * Supplies the APM host, choosing the test host when the config manager reports test mode and the
 * production host otherwise.
 */
package app.apm;

import com.oblatia.framework.config.ConfigManager;

import app.AppContextHolder;

public class ApmUrls {
    public static final String VERSION = "1.2.0";

    private static final String prodHost = "https://apm.vendor.example";
    private static final String testHost = "http://test-apm.vendor.example";

    public static final String LOG_TAG = "XLogging";

    // 如果是测试模式的时候，修改成测试地址
    public static String getHost() {
        // Any exception from the config lookup is printed and swallowed, so the production host is
        // the fallback.
        try {
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isTestMode()) {// 是否测试模式
                return testHost;
            }
        } catch (Exception e) {
            // 获取不到，不影响
            e.printStackTrace();
        }

        return prodHost;
    }
}
