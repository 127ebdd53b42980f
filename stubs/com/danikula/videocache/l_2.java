// Stand-in for AndroidVideoCache (com.danikula.videocache), not served: its debug-log switch, under
// the shrunk name the callers use.
package com.danikula.videocache;

public class l_2 {
    static volatile boolean debug;

    /**
     * Turns the cache's debug logging on or off.
     */
    public static void d(boolean enabled) {
        debug = enabled;
    }
}
