/*
 * API endpoint whose constructor also registers a server host under HOST_KEY in the shared
 * HostConfig.hosts map. ConfigManager's test-environment flag picks between the test host and the
 * production host.
 */
package health;

import com.oblatia.framework.config.ConfigManager;

import app.AppContextHolder;
import app.net.host.ApiEndpoint;
import app.net.host.HostConfig;

public class HealthTipHost extends ApiEndpoint {
    /**
     * Built during class initialization, so the first use of this class runs the constructor and
     * needs AppContextHolder's context to be ready.
     */
    public static HealthTipHost DEFAULT_HOST =
            new HealthTipHost("https://tips.example", "/v3/health_tip", 0);
    public static final String HOST_KEY = "HOST_KEY_PREGNANY_SERVER";

    public HealthTipHost(String host, String path, int type) {
        super(host, path, type);
        // Only a missing key is filled, so an existing entry, wherever it was put, is never
        // overwritten.
        if(!HostConfig.hosts.containsKey(HOST_KEY)){
            if(ConfigManager.getInstance(AppContextHolder.getContext()).isTestEnv()){
                HostConfig.hosts.put(HOST_KEY, "https://test-pregnancy.example");
            }else {
                HostConfig.hosts.put(HOST_KEY, "https://pregnancy.example");
            }
        }
    }
}
