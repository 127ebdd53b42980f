/*
 * Keeps one app-wide listener per player event in an eagerly made singleton.
 * AbstractQuavolixPlayer's notify methods read these public fields directly, after the player's
 * own listener, and add the player's source to each call, so one listener here hears every player
 * the engine hands out. Every notify method checks for null first, so passing null to a setter
 * silences that event app-wide while each player's own listener still fires.
 */
package com.quavolix.media.player.client;

import com.quavolix.media.player.client.player.IPlayerLifeclyerCallback;

/**
 * Holds the listeners that hear every player's events; setting one replaces the last. The players
 * call them.
 */
public class QuavolixPlayerLifeclyer {

    /**
     * Created when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final QuavolixPlayerLifeclyer instance = new QuavolixPlayerLifeclyer();

    /**
     * Public because the players read them directly; any of them may be null.
     */
    public IPlayerLifeclyerCallback.OnPreparedListener onPreparedListener;
    public IPlayerLifeclyerCallback.OnLoadListener onLoadListener;
    public IPlayerLifeclyerCallback.OnStartListener onStartListener;
    public IPlayerLifeclyerCallback.OnPauseListener onPauseListener;
    public IPlayerLifeclyerCallback.OnStopListener onStopListener;
    public IPlayerLifeclyerCallback.OnCompleteListener onCompleteListener;
    public IPlayerLifeclyerCallback.OnSeekListener onSeekListener;
    public IPlayerLifeclyerCallback.OnErrorListener onErrorListener;
    public IPlayerLifeclyerCallback.OnBufferingListener onBufferingListener;
    public IPlayerLifeclyerCallback.OnProgressListener onProgressListener;
    /**
     * Only the app-wide set has this listener, with no per-player one. It gets the source and
     * whether the player counts as prepared at that moment.
     */
    public IPlayerLifeclyerCallback.OnProgressNotChangeListener onProgressNotChangeListener;
    /**
     * Also app-wide only. The players pass the what and extra codes with a null IMediaPlayer.
     */
    public IPlayerLifeclyerCallback.OnInfoListener onInfoListener;
    /**
     * The view it gets is null when the player has no bridge, and its last two arguments are
     * always 1 and 1.
     */
    public IPlayerLifeclyerCallback.OnVideoSizeChangeListener onVideoSizeChangeListener;

    public static QuavolixPlayerLifeclyer getInstance() {
        return instance;
    }

    /**
     * A later call overwrites the earlier listener, so two screens setting it keep only the
     * second.
     */
    public void setOnPreparedListener(IPlayerLifeclyerCallback.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnLoadListener(IPlayerLifeclyerCallback.OnLoadListener listener) {
        onLoadListener = listener;
    }

    public void setOnStartListener(IPlayerLifeclyerCallback.OnStartListener listener) {
        onStartListener = listener;
    }

    public void setOnPauseListener(IPlayerLifeclyerCallback.OnPauseListener listener) {
        onPauseListener = listener;
    }

    public void setOnStopListener(IPlayerLifeclyerCallback.OnStopListener listener) {
        onStopListener = listener;
    }

    public void setOnCompleteListener(IPlayerLifeclyerCallback.OnCompleteListener listener) {
        onCompleteListener = listener;
    }

    public void setOnSeekListener(IPlayerLifeclyerCallback.OnSeekListener listener) {
        onSeekListener = listener;
    }

    public void setOnErrorListener(IPlayerLifeclyerCallback.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnBufferingListener(IPlayerLifeclyerCallback.OnBufferingListener listener) {
        onBufferingListener = listener;
    }

    public void setOnProgressListener(IPlayerLifeclyerCallback.OnProgressListener listener) {
        onProgressListener = listener;
    }

    public void setOnProgressNotChangeListener(IPlayerLifeclyerCallback.OnProgressNotChangeListener listener) {
        onProgressNotChangeListener = listener;
    }

    /** The players run no network check, so this listener is never called and isn't kept. */
    public void setOnNetworkListener(IPlayerLifeclyerCallback.OnNetworkListener listener) {
    }

    public void setOnInfoListener(IPlayerLifeclyerCallback.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnVideoSizeChangeListener(IPlayerLifeclyerCallback.OnVideoSizeChangeListener listener) {
        onVideoSizeChangeListener = listener;
    }
}
