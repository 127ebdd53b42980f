/*
 * Holds the single PlayerLifecycleProxy, which is built on the first getInstance call. Its
 * constructor installs one handler for each of fourteen callback kinds on the
 * QuavolixPlayerLifeclyer singleton. Each handler looks up the adapter for the callback's id when
 * the event arrives and forwards every argument unchanged. Callers register an adapter with
 * addListener before that id plays and drop it with removeListener afterwards. The map is a plain
 * HashMap with no locking, shared by those calls and by every handler.
 */
package com.oblatia.framework.ui.video2.helper;

import com.quavolix.media.player.client.QuavolixPlayerLifeclyer;
import com.quavolix.media.player.client.player.IPlayerLifeclyerCallback;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;
import com.oblatia.sdk.core.Logger2;

import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Routes lifecycle callbacks from the QuavolixPlayerLifeclyer singleton to one
 * PlayerListenerAdapter per source id. Callbacks for an id with no registered adapter are dropped.
 */
public class PlayerLifecycleProxy {
    private static final String TAG = "a";
    /**
     * Keyed by source id, with one adapter per id, so a later addListener for the same id replaces
     * the earlier adapter.
     */
    private HashMap<String, PlayerListenerAdapter> listeners = new HashMap<>();

    /**
     * put overwrites: after registering adapter A and then adapter B under "x", only B receives
     * callbacks for "x".
     */
    public void addListener(String sourceId, PlayerListenerAdapter listener) {
        listeners.put(sourceId, listener);
    }

    /**
     * Removing an id that was never added does nothing; after removal, callbacks for that id find
     * no adapter and are dropped.
     */
    public void removeListener(String sourceId) {
        listeners.remove(sourceId);
    }

    /**
     * Holder idiom: the JVM initializes SingletonHolder on the first getInstance call, and class
     * initialization runs once, so the callbacks are wired once.
     */
    private static class SingletonHolder {
        private static PlayerLifecycleProxy instance = new PlayerLifecycleProxy();

        static PlayerLifecycleProxy getInstance() {
            return instance;
        }
    }

    public static PlayerLifecycleProxy getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Private so the holder's instance is the only one. Handlers read the map at call time, so
     * adapters added after construction still receive events.
     */
    private PlayerLifecycleProxy() {
        Logger2.error(TAG, "QuavolixPlayerLifeclyerProxy()");
        // Each set call hands the player one handler object for one callback kind.
        QuavolixPlayerLifeclyer.getInstance().setOnCompleteListener(new IPlayerLifeclyerCallback.OnCompleteListener() {
            @Override
            public void onComplete(String id) {
                // The complete, prepared, error, pause, start and stop handlers log their id; the
                // later ones forward without logging.
                Logger2.error(TAG, "onComplete..." + id);
                PlayerListenerAdapter adapter = listeners.get(id);
                if (adapter != null) {
                    adapter.onComplete(id);
                }
            }
        });
        QuavolixPlayerLifeclyer.getInstance().setOnPreparedListener(new IPlayerLifeclyerCallback.OnPreparedListener() {
            @Override
            public void onPrepared(String id) {
                Logger2.error(TAG, "onPrepared..." + id);
                PlayerListenerAdapter adapter = listeners.get(id);
                if (adapter != null) {
                    adapter.onPrepared(id);
                }
            }
        });
        QuavolixPlayerLifeclyer.getInstance().setOnErrorListener(new IPlayerLifeclyerCallback.OnErrorListener() {
            @Override
            public void onError(String id, int errorCode) {
                Logger2.error(TAG, "onError..." + id);
                PlayerListenerAdapter adapter = listeners.get(id);
                if (adapter != null) {
                    // errorCode is passed through unchanged, though the log line shows only the
                    // id.
                    adapter.onError(id, errorCode);
                }
            }
        });
        QuavolixPlayerLifeclyer.getInstance().setOnPauseListener(new IPlayerLifeclyerCallback.OnPauseListener() {
            @Override
            public void onPause(String id) {
                Logger2.error(TAG, "onPause..." + id);
                PlayerListenerAdapter adapter = listeners.get(id);
                if (adapter != null) {
                    adapter.onPause(id);
                }
            }
        });
        QuavolixPlayerLifeclyer.getInstance().setOnStartListener(new IPlayerLifeclyerCallback.OnStartListener() {
            @Override
            public void onStart(String id) {
                Logger2.error(TAG, "onStart..." + id);
                PlayerListenerAdapter adapter = listeners.get(id);
                if (adapter != null) {
                    adapter.onStart(id);
                }
            }
        });
        QuavolixPlayerLifeclyer.getInstance().setOnStopListener(new IPlayerLifeclyerCallback.OnStopListener() {
            @Override
            public void onStop(String id) {
                Logger2.error(TAG, "onStop..." + id);
                PlayerListenerAdapter adapter = listeners.get(id);
                if (adapter != null) {
                    adapter.onStop(id);
                }
            }
        });
        QuavolixPlayerLifeclyer.getInstance().setOnVideoSizeChangeListener(new IPlayerLifeclyerCallback.OnVideoSizeChangeListener() {
            @Override
            public void onVideoSizeChange(String id, QuavolixPlayerView QuavolixPlayerView, int width, int height, int sarNum, int sarDen) {
                PlayerListenerAdapter adapter = listeners.get(id);
                if (adapter != null) {
                    // The view, width, height, sarNum and sarDen are forwarded exactly as
                    // received.
                    adapter.onVideoSizeChange(id, QuavolixPlayerView, width, height, sarNum, sarDen);
                }
            }
        });
        QuavolixPlayerLifeclyer.getInstance().setOnSeekListener(new IPlayerLifeclyerCallback.OnSeekListener() {
            @Override
            public void onSeek(String id, long position) {
                PlayerListenerAdapter adapter = listeners.get(id);
                if (adapter != null) {
                    adapter.onSeek(id, position);
                }
            }
        });
        QuavolixPlayerLifeclyer.getInstance().setOnProgressListener(new IPlayerLifeclyerCallback.OnProgressListener() {
            @Override
            public void onPorgress(String id, long new_position, long duration) {
                PlayerListenerAdapter adapter = listeners.get(id);
                if (adapter != null) {
                    // Position and duration are forwarded untouched; nothing is clamped or
                    // computed here.
                    adapter.onPorgress(id, new_position, duration);
                }
            }
        });
        QuavolixPlayerLifeclyer.getInstance().setOnProgressNotChangeListener(new IPlayerLifeclyerCallback.OnProgressNotChangeListener() {
            @Override
            public boolean onProgressNotChange(String id, boolean show) {
                // The boolean callbacks, this one, onCheckResult and onInfo, return the adapter's
                // answer, or false when no adapter is registered for the id.
                PlayerListenerAdapter adapter = listeners.get(id);
                if (adapter != null) {
                    return adapter.onProgressNotChange(id, show);
                }
                return false;
            }
        });
        QuavolixPlayerLifeclyer.getInstance().setOnNetworkListener(new IPlayerLifeclyerCallback.OnNetworkListener() {
            @Override
            public boolean onCheckResult(String id) {
                PlayerListenerAdapter adapter = listeners.get(id);
                if (adapter != null) {
                    return adapter.onCheckResult(id);
                }
                return false;
            }
        });
        QuavolixPlayerLifeclyer.getInstance().setOnLoadListener(new IPlayerLifeclyerCallback.OnLoadListener() {
            @Override
            public void onLoad(String id, boolean load) {
                PlayerListenerAdapter adapter = listeners.get(id);
                if (adapter != null) {
                    adapter.onLoad(id, load);
                }
            }
        });
        QuavolixPlayerLifeclyer.getInstance().setOnInfoListener(new IPlayerLifeclyerCallback.OnInfoListener() {
            @Override
            public boolean onInfo(String id, IMediaPlayer mp, int what, int extra) {
                PlayerListenerAdapter adapter = listeners.get(id);
                if (adapter != null) {
                    return adapter.onInfo(id, mp, what, extra);
                }
                return false;
            }
        });
        QuavolixPlayerLifeclyer.getInstance().setOnBufferingListener(new IPlayerLifeclyerCallback.OnBufferingListener() {
            @Override
            public void onBuffering(String id, int percent) {
                PlayerListenerAdapter adapter = listeners.get(id);
                if (adapter != null) {
                    // percent is forwarded as given, with no range check here.
                    adapter.onBuffering(id, percent);
                }
            }
        });
    }

}
