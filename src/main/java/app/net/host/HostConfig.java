/*
 * Holds the process-wide table from host key to base URL, plus device-local switches that change
 * how hosts are resolved. initHosts clears the static hosts map and fills it through the
 * registered HostMapListener in three steps: applyCommon, then exactly one environment method
 * chosen from ConfigManager, then applyDefault. With no listener set, the map stays empty, so
 * setCallback has to run before initHosts. addHosts merges extra entries after https rewriting,
 * and the host-switch flag lives in an MMKV-backed store that ApiEndpoint.switchHost reads.
 */
package app.net.host;

import android.content.Context;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.io.SerializableStore;
import com.oblatia.sdk.core.Logger2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostConfig {
    private static final String TAG = "HostConfig";

    private static HostConfig instance;

    /**
     * Shared mutable table read by ApiEndpoint.getUrl. initHosts clears and refills it, and
     * addHosts adds to it.
     */
    public static Map<String, String> hosts = new HashMap<>();

    private static HostMapListener callback;

    public final static String HOST_SWITCH_FILE = "FILE_host_switch";
    public final static String HTTPS_USE_FILE = "FILE_https_use";

    private final Context context;
    private MmkvStore hostStatusStore;

    public HostConfig(Context context) {
        this.context = context;
        this.hostStatusStore = new MmkvStore(context, "host_status_sp", false);
    }

    /**
     * The first context passed creates the instance; later calls return that instance and ignore
     * their argument.
     */
    public static HostConfig getInstance(Context context) {
        if (instance == null) {
            instance = new HostConfig(context);
        }
        return instance;
    }

    public static Map<String, String> initHosts(Context context) {
        hosts.clear();

        ConfigManager.Environment environment = ConfigManager.getInstance(context).getEnvironment();
        if (callback != null) {
            callback.applyCommon(hosts);
        }
        if (environment == ConfigManager.Environment.PRE_PRODUCT) {
            if (callback != null) {
                callback.applyPreProduct(hosts);
            }
        } else if (environment == ConfigManager.Environment.TEST) {
            if (callback != null) {
                callback.applyTest(hosts);
            }

        } else if (environment == ConfigManager.Environment.DEV) {
            if (callback != null) {
                callback.applyDev(hosts);
            }
        } else if (environment == ConfigManager.Environment.TEST_QA) {
            if (callback != null) {
                callback.applyTestQa(hosts);
            }
        } else {
            if (callback != null) {
                callback.applyRelease(hosts);
            }
        }

        if (callback != null) {
            callback.applyDefault(hosts);
        }

        Logger2.debug(TAG, "initHost Finish; size: " + hosts.size());
        return hosts;
    }

    /**
     * 注册host 接口
     */
    public static void setCallback(HostMapListener listener) {
        callback = listener;
    }

    /**
     * 动态添加
     */
    public void addHosts(Map<String, String> d) {
        // Entries in d replace existing hosts that have the same key.
        Map<String, String> mapHosts = replaceWithHttps(d);
        hosts.putAll(mapHosts);
    }

    public boolean isHostSwitchEnabled() {
        if (this.hostStatusStore != null) {
            return this.hostStatusStore.getBoolean("host_switch_status", false);
        }
        return false;
    }

    public Map<String, String> replaceWithHttps(Map<String, String> map) {
        boolean isHttpsUsed = FileStorage.getBoolean(this.context, "https_use_status", false);
        List<String> needHttpsHosts;
        if (isHttpsUsed) {
            needHttpsHosts = (List<String>) SerializableStore.getList(context,
                    HTTPS_USE_FILE, String.class);
            // If no list is stored, no value is rewritten.
            if (needHttpsHosts == null) {
                return map;
            }

            for (Map.Entry<String, String> entry : map.entrySet()) {
                String host = entry.getValue();
                boolean isHttps = false;
                for (String h : needHttpsHosts) {
                    if (host.contains(h)) {
                        isHttps = true;
                        break;
                    }
                }
                if (isHttps) {
                    host = host.replace("http://", "https://");
                    entry.setValue(host);
                }
            }

        }
        return map;
    }

    public void setHostSwitchEnabled(boolean enabled) {
        if (this.hostStatusStore != null) {
            this.hostStatusStore.putBoolean("host_switch_status", enabled);
        }
    }
}
