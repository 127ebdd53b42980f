package wifistat;

import java.util.HashSet;
import java.util.Set;

/**
 * The BSSIDs already reported by the wifi statistics in this process, so a network is reported
 * once; clear() lets every network be reported again.
 */
public final class WifiStatCache {

    private static final Set<String> reported = new HashSet<>();

    private WifiStatCache() {
    }

    public static synchronized void clear() {
        reported.clear();
    }
}
