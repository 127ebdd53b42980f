package com.oblatia.pregnancy.music.musicplayerproxy.utils;

import android.net.Uri;

/**
 * Hands the player the address to stream a song from. No local caching proxy runs here, so the
 * player streams straight from the song's own address.
 */
public class AudioProxyHelper {

    public void start() {
        // Nothing to start without a local proxy.
    }

    public void prepare() {
        // Nothing to set up per song without a local proxy.
    }

    public Uri getProxyUrl(String url) {
        return Uri.parse(url);
    }

    public void release() {
        // Nothing to stop without a local proxy.
    }
}
