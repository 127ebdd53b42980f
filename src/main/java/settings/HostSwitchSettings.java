package settings;

import android.content.Context;

import app.net.host.HostConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Host switching: hostMapping maps a source host URL to the target host URL that requests go to
 * outside production; the enabled flag is the one the door's host_switch sets in HostConfig.
 */
public class HostSwitchSettings {
    public static Map<String, String> hostMapping = new HashMap<>();

    private static HostSwitchSettings instance;

    private final Context context;

    private HostSwitchSettings(Context context) {
        this.context = context;
    }

    public static HostSwitchSettings getInstance(Context context) {
        if (instance == null) {
            instance = new HostSwitchSettings(context);
        }
        return instance;
    }

    public boolean isHostSwitchEnabled() {
        return HostConfig.getInstance(context).isHostSwitchEnabled();
    }
}
