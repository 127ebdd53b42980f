/*
 * Groups one-method listener interfaces for a single player's events: preparation, loading, start,
 * pause, stop, completion, seek, error, buffering, progress, first rendered frame and video size.
 */
package com.quavolix.media.player.client.player;

import com.quavolix.media.player.client.ui.QuavolixPlayerView;

/**
 * The listeners of one player's events.
 */
public interface IPlayerCallback {

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnLoadListener {
        /** load is true while the player waits for data, false once it has it. */
        void onLoad(boolean load);
    }

    interface OnStartListener {
        void onStart();
    }

    interface OnPauseListener {
        void onPause();
    }

    interface OnStopListener {
        void onStop();
    }

    interface OnCompleteListener {
        void onComplete();
    }

    interface OnSeekListener {
        void onSeek(long position);
    }

    interface OnErrorListener {
        /**
         * what is an error code; QuavolixPlayer hands notifyError either MediaPlayer's own what
         * code or MEDIA_ERROR_UNKNOWN when setup throws.
         */
        void onError(int what);
    }

    interface OnBufferingListener {
        void onBuffering(int percent);
    }

    interface OnProgressListener {
        void onPorgress(long current, long total);
    }

    interface OnRendingStartListener {
        void onRendingStart();
    }

    interface OnVideoSizeChangeListener {
        /**
         * Carries the view being drawn into, the video size, and the sample aspect ratio as a
         * numerator and denominator.
         */
        void onVideoSizeChange(QuavolixPlayerView view, int width, int height, int sarNum, int sarDen);
    }
}
