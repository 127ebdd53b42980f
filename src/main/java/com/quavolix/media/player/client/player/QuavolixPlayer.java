/*
 * Wraps one MediaPlayer at a time. prepare releases any old player, builds a new one wired to
 * report its events through the superclass's notify methods, and prepares it asynchronously. play
 * either starts a prepared player or records the request and prepares. State comes from the
 * superclass, playWhenPrepared bridges the asynchronous gap, and lastPos drives stall detection.
 * Ticks run on a main-thread handler; pause, completion, error and release cancel them, and a tick
 * ends its own chain once isPlaying is false.
 */
package com.quavolix.media.player.client.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.ui.IQuavolixViewBridge;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;

/**
 * A player over android.media.MediaPlayer. While it plays it reports the progress every second,
 * and a stall when the position hasn't moved since the last report.
 */
public class QuavolixPlayer extends AbstractQuavolixPlayer {

    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final Context context;
    private final boolean requestAudioFocus;
    /**
     * Bound to the main looper, so progressTick runs on the UI thread whichever thread called
     * play.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    /**
     * Set when play comes before the player is prepared; the prepared listener reads it to start
     * then. Pause, stop and a successful play clear it.
     */
    private boolean playWhenPrepared;
    /**
     * Position at the previous tick. The value -1 means no tick yet, so the first tick after play
     * never matches a real position and never reports a stall.
     */
    private long lastPos = -1;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (!isPlaying()) {
                return;
            }
            long pos = getCurrentPos();
            // Example: ticks reading 4000 then 4000 report a stall before reporting progress 4000;
            // ticks reading 4000 then 5000 report only the progress.
            if (pos == lastPos) {
                notifyProgressNotChange();
            }
            lastPos = pos;
            notifyProgress(pos, getTotalDuration());
            // Reschedules itself, so one chain keeps running as long as play removes any pending
            // tick before posting.
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public QuavolixPlayer(Context context, boolean requestAudioFocus) {
        this.context = context;
        this.requestAudioFocus = requestAudioFocus;
    }

    @Override
    public void prepare() {
        // Drops the previous MediaPlayer and its tick chain and returns state to idle, so an empty
        // source leaves nothing running.
        release();
        if (playSource == null || playSource.isEmpty()) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            state = STATE_PREPARED;
            notifyLoad(false);
            notifyPrepared();
            if (playWhenPrepared) {
                play();
            }
        });
        player.setOnCompletionListener(mp -> {
            state = STATE_COMPLETED;
            handler.removeCallbacks(progressTick);
            notifyComplete();
        });
        // Returning true tells MediaPlayer the error is handled, so its completion listener is not
        // called afterwards.
        player.setOnErrorListener((mp, what, extra) -> {
            state = STATE_ERROR;
            handler.removeCallbacks(progressTick);
            notifyError(what);
            return true;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> notifyBuffering(percent));
        player.setOnSeekCompleteListener(mp -> notifyProgress(getCurrentPos(), getTotalDuration()));
        player.setOnVideoSizeChangedListener((mp, width, height) -> notifyVideoSizeChange(width, height));
        // Buffering start and end become load true and false, and the first video frame becomes a
        // rendering start. Every info code is also passed on raw; returning false leaves the info
        // unhandled.
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                notifyRendingStart();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                notifyLoad(true);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                notifyLoad(false);
            }
            notifyInfo(what, extra);
            return false;
        });
        try {
            // With fetcher set, the engine turns playSource into the URL actually played;
            // otherwise playSource is used as is.
            String source = fetcher ? QuavolixPlayerEngine.Instance().getPlayUrl(playSource) : playSource;
            player.setDataSource(context, Uri.parse(source));
            player.setLooping(looping);
            player.setVolume(leftVolume, rightVolume);
            // Uses the bridge view's surface if one exists already; a bridge set later attaches
            // its surface through setQuavolixViewBridge.
            attachSurface();
            state = STATE_PREPARING;
            // This load true is paired with the load false in the prepared listener.
            notifyLoad(true);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure ends in the error state, while the MediaPlayer stays assigned
            // until the next release.
            state = STATE_ERROR;
            notifyError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
        }
    }

    @Override
    public void play() {
        if (isPerpared()) {
            playWhenPrepared = false;
            if (requestAudioFocus) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // Requested with no listener, so focus changes do not pause or resume this player.
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
            mediaPlayer.start();
            state = STATE_PLAYING;
            notifyStart();
            // Resetting lastPos keeps the first tick after a start or resume from reporting a
            // stall.
            lastPos = -1;
            // Removing first keeps a repeated play from running two tick chains at twice the rate.
            handler.removeCallbacks(progressTick);
            handler.post(progressTick);
        } else {
            playWhenPrepared = true;
            // A second play while preparing only keeps the flag, since calling prepare again would
            // release the player being prepared.
            if (!isPreparing()) {
                prepare();
            }
        }
    }

    @Override
    public void pause() {
        playWhenPrepared = false;
        if (isPlaying()) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
            handler.removeCallbacks(progressTick);
            notifyPause();
        }
    }

    @Override
    public void stop() {
        playWhenPrepared = false;
        if (mediaPlayer != null) {
            release();
            // Set after release, which leaves state idle, so the player reads as stopped; with no
            // MediaPlayer nothing is notified.
            state = STATE_STOPPED;
            notifyStop();
        }
    }

    @Override
    public void seek2(long position) {
        if (isPerpared()) {
            // MediaPlayer.seekTo takes int milliseconds; the seek-complete listener then reports
            // the new position as progress.
            mediaPlayer.seekTo((int) position);
            notifySeek(position);
        }
    }

    @Override
    public long getCurrentPos() {
        // Position and duration both read 0 until the player is prepared, so no query reaches an
        // unprepared MediaPlayer.
        return isPerpared() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getTotalDuration() {
        return isPerpared() ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void setVolume(float left, float right) {
        // The superclass keeps the value for the next prepare, and a live player gets it at once.
        super.setVolume(left, right);
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        super.setLooping(looping);
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    /** The player draws into the view of the bridge it is given. */
    @Override
    public void setQuavolixViewBridge(IQuavolixViewBridge bridge) {
        super.setQuavolixViewBridge(bridge);
        // Lets a view set after prepare still receive video.
        attachSurface();
    }

    private void attachSurface() {
        if (mediaPlayer == null) {
            return;
        }
        QuavolixPlayerView view = bridge != null ? bridge.getQuavolixPlayerView() : null;
        Surface surface = view != null ? view.getSurface() : null;
        // A view whose surface isn't ready yet changes nothing, so the player keeps any earlier
        // surface.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    private void release() {
        handler.removeCallbacks(progressTick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // State becomes idle even when there was no player, and prepare relies on this before it
        // checks the source.
        state = STATE_IDLE;
    }
}
