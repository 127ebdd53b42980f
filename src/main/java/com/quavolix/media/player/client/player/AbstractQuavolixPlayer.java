/*
 * Base of the players that QuavolixPlayerEngine hands out by name. Subclasses do the playback
 * (prepare, play, pause, stop, seek, position and duration). This class holds the source, an int
 * state, volume, looping, the fetcher flag and the view bridge, and fans events out. A subclass
 * sets state and calls a notify method, which calls the player's own IPlayerCallback listener
 * without the source and then the app-wide IPlayerLifeclyerCallback listener with playSource, each
 * only if it is not null. The state queries read only the state field, so they are as current as
 * the subclass keeps it.
 */
package com.quavolix.media.player.client.player;

import com.quavolix.media.player.client.QuavolixPlayerLifeclyer;
import com.quavolix.media.player.client.ui.IQuavolixViewBridge;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A named player: its source, state, volume and listeners. Each event goes to this player's own
 * listener and then to the one of QuavolixPlayerLifeclyer, which is told the source.
 */
public abstract class AbstractQuavolixPlayer {

    /**
     * States in lifecycle order. isPerpared relies on PREPARED through COMPLETED being one
     * contiguous range (2 to 5), so a new state numbered inside it would count as prepared.
     */
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_PREPARING = 1;
    protected static final int STATE_PREPARED = 2;
    protected static final int STATE_PLAYING = 3;
    protected static final int STATE_PAUSED = 4;
    protected static final int STATE_COMPLETED = 5;
    protected static final int STATE_STOPPED = 6;
    protected static final int STATE_ERROR = 7;

    /**
     * Starts idle, and nothing in this class changes it.
     */
    protected int state = STATE_IDLE;
    /**
     * Handed to every app-wide listener; until set it is passed as null.
     */
    protected String playSource;
    /**
     * Full volume (1.0) on both channels by default; nothing in this class applies the values to
     * playback.
     */
    protected float leftVolume = 1f;
    protected float rightVolume = 1f;
    protected boolean looping;
    /**
     * On by default; nothing in this class reads it.
     */
    protected boolean fetcher = true;
    /**
     * Null until set, and notifyVideoSizeChange then passes a null view.
     */
    protected IQuavolixViewBridge bridge;

    /**
     * Per-player listeners, one per event kind. Progress-not-change and info have none here and go
     * only to the app-wide set, while rendering start has only this one.
     */
    private IPlayerCallback.OnPreparedListener onPreparedListener;
    private IPlayerCallback.OnLoadListener onLoadListener;
    private IPlayerCallback.OnStartListener onStartListener;
    private IPlayerCallback.OnPauseListener onPauseListener;
    private IPlayerCallback.OnStopListener onStopListener;
    private IPlayerCallback.OnCompleteListener onCompleteListener;
    private IPlayerCallback.OnSeekListener onSeekListener;
    private IPlayerCallback.OnErrorListener onErrorListener;
    private IPlayerCallback.OnBufferingListener onBufferingListener;
    private IPlayerCallback.OnProgressListener onProgressListener;
    private IPlayerCallback.OnRendingStartListener onRendingStartListener;
    private IPlayerCallback.OnVideoSizeChangeListener onVideoSizeChangeListener;

    public abstract void prepare();

    /** Starts, or goes on from a pause; prepares first when the source isn't prepared. */
    public abstract void play();

    public abstract void pause();

    public abstract void stop();

    public abstract void seek2(long position);

    public abstract long getCurrentPos();

    public abstract long getTotalDuration();

    /**
     * Only stores the source; it leaves state as it is and prepares nothing.
     */
    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public String getPlaySource() {
        return playSource;
    }

    public void setQuavolixViewBridge(IQuavolixViewBridge bridge) {
        this.bridge = bridge;
    }

    public IQuavolixViewBridge getQuavolixBridge() {
        return bridge;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    public float getLeftVolume() {
        return leftVolume;
    }

    public float getRightVolume() {
        return rightVolume;
    }

    /**
     * Stored only; nothing in this class reads it.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** With the fetcher on, a source plays from its cache file when the cache holds it. */
    public void setFetcher(boolean fetcher) {
        this.fetcher = fetcher;
    }

    /** The cache fetches nothing in the background, so there is nothing to pause. */
    public void pauseFetcher() {
    }

    /** The platform player picks its decoders itself: the decoder settings are taken and unused. */
    public void useHardware(boolean useHardware) {
    }

    public void set265Hardware(boolean use) {
    }

    public void set265HardwareReally(boolean use) {
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    /** Prepared and not stopped or failed since: also while playing, paused or completed. */
    public boolean isPerpared() {
        // Example: PLAYING (3) and PAUSED (4) count as prepared, while IDLE (0), PREPARING (1),
        // STOPPED (6) and ERROR (7) do not.
        return state >= STATE_PREPARED && state <= STATE_COMPLETED;
    }

    public boolean isPrepared() {
        // Same answer as isPerpared, under the spelling callers may expect.
        return isPerpared();
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isStopped() {
        return state == STATE_STOPPED;
    }

    public boolean isCompleted() {
        return state == STATE_COMPLETED;
    }

    /**
     * Each setter replaces the previous listener, and null stops that player's own reports of the
     * event.
     */
    public void setOnPreparedListener(IPlayerCallback.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnLoadListener(IPlayerCallback.OnLoadListener listener) {
        onLoadListener = listener;
    }

    public void setOnStartListener(IPlayerCallback.OnStartListener listener) {
        onStartListener = listener;
    }

    public void setOnPauseListener(IPlayerCallback.OnPauseListener listener) {
        onPauseListener = listener;
    }

    public void setOnStopListener(IPlayerCallback.OnStopListener listener) {
        onStopListener = listener;
    }

    public void setOnCompleteListener(IPlayerCallback.OnCompleteListener listener) {
        onCompleteListener = listener;
    }

    public void setOnSeekListener(IPlayerCallback.OnSeekListener listener) {
        onSeekListener = listener;
    }

    public void setOnErrorListener(IPlayerCallback.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnBufferingListener(IPlayerCallback.OnBufferingListener listener) {
        onBufferingListener = listener;
    }

    public void setOnProgressListener(IPlayerCallback.OnProgressListener listener) {
        onProgressListener = listener;
    }

    public void setOnRendingStartListener(IPlayerCallback.OnRendingStartListener listener) {
        onRendingStartListener = listener;
    }

    public void setOnVideoSizeChangeListener(IPlayerCallback.OnVideoSizeChangeListener listener) {
        onVideoSizeChangeListener = listener;
    }

    /**
     * Looked up on each call, so a listener set after this player was made is still heard.
     */
    private static QuavolixPlayerLifeclyer all() {
        return QuavolixPlayerLifeclyer.getInstance();
    }

    protected void notifyPrepared() {
        if (onPreparedListener != null) onPreparedListener.onPrepared();
        if (all().onPreparedListener != null) all().onPreparedListener.onPrepared(playSource);
    }

    protected void notifyLoad(boolean load) {
        if (onLoadListener != null) onLoadListener.onLoad(load);
        // The own listener gets the flag passed in, but the app-wide one gets isPerpared()
        // instead, so they can differ: a call with true while still preparing reports false
        // app-wide.
        if (all().onLoadListener != null) all().onLoadListener.onLoad(playSource, isPerpared());
    }

    protected void notifyStart() {
        if (onStartListener != null) onStartListener.onStart();
        if (all().onStartListener != null) all().onStartListener.onStart(playSource);
    }

    protected void notifyPause() {
        if (onPauseListener != null) onPauseListener.onPause();
        if (all().onPauseListener != null) all().onPauseListener.onPause(playSource);
    }

    protected void notifyStop() {
        if (onStopListener != null) onStopListener.onStop();
        if (all().onStopListener != null) all().onStopListener.onStop(playSource);
    }

    protected void notifyComplete() {
        if (onCompleteListener != null) onCompleteListener.onComplete();
        if (all().onCompleteListener != null) all().onCompleteListener.onComplete(playSource);
    }

    protected void notifySeek(long position) {
        if (onSeekListener != null) onSeekListener.onSeek(position);
        if (all().onSeekListener != null) all().onSeekListener.onSeek(playSource, position);
    }

    protected void notifyError(int what) {
        // The code is passed unchanged to both listeners; state is not set to STATE_ERROR here.
        if (onErrorListener != null) onErrorListener.onError(what);
        if (all().onErrorListener != null) all().onErrorListener.onError(playSource, what);
    }

    protected void notifyBuffering(int percent) {
        if (onBufferingListener != null) onBufferingListener.onBuffering(percent);
        if (all().onBufferingListener != null) all().onBufferingListener.onBuffering(playSource, percent);
    }

    protected void notifyProgress(long current, long total) {
        // Both get current and total as given, with no check that current lies within total.
        if (onProgressListener != null) onProgressListener.onPorgress(current, total);
        if (all().onProgressListener != null) all().onProgressListener.onPorgress(playSource, current, total);
    }

    protected void notifyProgressNotChange() {
        // No per-player listener exists for this event, so only the app-wide one hears it, with
        // the prepared flag read at call time.
        if (all().onProgressNotChangeListener != null) {
            all().onProgressNotChangeListener.onProgressNotChange(playSource, isPerpared());
        }
    }

    protected void notifyRendingStart() {
        // The reverse case: only the player's own listener hears rendering start.
        if (onRendingStartListener != null) onRendingStartListener.onRendingStart();
    }

    protected void notifyInfo(int what, int extra) {
        // App-wide only. This class holds no IMediaPlayer, so the listener always gets null for
        // it.
        if (all().onInfoListener != null) all().onInfoListener.onInfo(playSource, (IMediaPlayer) null, what, extra);
    }

    protected void notifyVideoSizeChange(int width, int height) {
        // The view comes through the bridge and is null with no bridge. Both listeners get it with
        // width and height, and the last two arguments are always 1 and 1.
        QuavolixPlayerView view = bridge != null ? bridge.getQuavolixPlayerView() : null;
        if (onVideoSizeChangeListener != null) onVideoSizeChangeListener.onVideoSizeChange(view, width, height, 1, 1);
        if (all().onVideoSizeChangeListener != null) {
            all().onVideoSizeChangeListener.onVideoSizeChange(playSource, view, width, height, 1, 1);
        }
    }
}
