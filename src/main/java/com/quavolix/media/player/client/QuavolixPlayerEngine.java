package com.quavolix.media.player.client;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.HttpProxyCacheServer;
import com.quavolix.media.player.client.player.AbstractQuavolixPlayer;
import com.quavolix.media.player.client.player.QuavolixPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Keeps the app's players by name (a view binds the same player each time it asks) and the media
 * cache that they play from.
 */
public class QuavolixPlayerEngine {

    private static final QuavolixPlayerEngine instance = new QuavolixPlayerEngine();

    private final Map<String, AbstractQuavolixPlayer> players = new HashMap<>();
    private Context context;
    private HttpProxyCacheServer proxy;
    private OkHttpClient okHttpClient;

    public static QuavolixPlayerEngine Instance() {
        return instance;
    }

    /**
     * The media cache goes to the app's cache folder. The debug switch is taken for the callers
     * and changes nothing here.
     */
    public void init(Context context, boolean debug) {
        this.context = context.getApplicationContext();
        File cacheDir = new File(this.context.getCacheDir(), "video-cache");
        proxy = new HttpProxyCacheServer.Builder(this.context).cacheDirectory(cacheDir).build();
        okHttpClient = new OkHttpClient();
    }

    /** Null until init. */
    public Context getContext() {
        return context;
    }

    public AbstractQuavolixPlayer bindPlayer(String name) {
        return bindPlayer(name, false);
    }

    /** The player of that name, made on the first call; requestAudioFocus counts only then. */
    public synchronized AbstractQuavolixPlayer bindPlayer(String name, boolean requestAudioFocus) {
        AbstractQuavolixPlayer player = players.get(name);
        if (player == null) {
            player = new QuavolixPlayer(context, requestAudioFocus);
            players.put(name, player);
        }
        return player;
    }

    /** Stops the player of that name and forgets it. */
    public synchronized void unbindPlayer(String name) {
        AbstractQuavolixPlayer player = players.remove(name);
        if (player != null) {
            player.stop();
        }
    }

    public HttpProxyCacheServer getProxy() {
        return proxy;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** The cache file of the source, or null when the cache doesn't hold it. */
    public String getCachePathBySource(String source) {
        if (proxy == null || source == null || !proxy.isCached(source)) {
            return null;
        }
        return Uri.parse(proxy.getProxyUrl(source)).getPath();
    }

    /** What a player opens for the source: its cache file when there is one, else the source. */
    public String getPlayUrl(String source) {
        return proxy != null ? proxy.getProxyUrl(source) : source;
    }
}
