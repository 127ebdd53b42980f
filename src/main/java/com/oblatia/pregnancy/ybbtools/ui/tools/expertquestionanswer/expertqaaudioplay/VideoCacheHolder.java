/*
 * Lazily creates one HttpProxyCacheServer per process, capped at 200 * 1024 * 1024 = 209,715,200
 * bytes and kept in the audio cache directory from AudioCacheCleaner.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expertquestionanswer.expertqaaudioplay;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.oblatia.pregnancy.ybbtools.utils.AudioCacheCleaner;

public class VideoCacheHolder {

    private VideoCacheHolder() {
    }

    private static HttpProxyCacheServer proxyCache;

    public static HttpProxyCacheServer getProxyCache(Context context) {
        if (proxyCache == null) {
            // If the builder threw IllegalStateException, null is returned and the field stays
            // unset, so the next call tries again.
            proxyCache = createProxyCache(context);
        }
        return proxyCache;
    }

    private static HttpProxyCacheServer createProxyCache(Context context) {
        HttpProxyCacheServer proxy = null;
        try {

            proxy = new HttpProxyCacheServer.Builder(context)
                    .maxCacheSize(200 * 1024 * 1024)
                    .cacheDirectory(AudioCacheCleaner.getAudioCacheDir(context)).
                            build();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return proxy;
    }


}
