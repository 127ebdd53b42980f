// Stand-in for AndroidVideoCache (com.danikula.videocache), not served: the check whether the cache
// service is ready, under the shrunk name the callers use.
package com.danikula.videocache;

public class t {
    /**
     * The stand-in runs no local proxy, so the cache service is never ready.
     */
    public static boolean c() {
        return false;
    }
}
