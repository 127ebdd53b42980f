package com.oblatia.pregnancy.music;

import android.media.MediaPlayer;
import android.support.v4.media.session.PlaybackStateCompat;

/**
 * Told by MusicPlayerManager when the song or the playback state changes.
 */
public interface PlaybackListener {

    void onSongChanged(Song song);

    void onPlaybackStateChanged(PlaybackStateCompat playbackState);

    /**
     * A listener that also hears the player's own callbacks.
     */
    interface DetailedListener extends PlaybackListener {

        void onPlaybackCompleted(MediaPlayer mediaPlayer);

        void onPlaybackError(MediaPlayer mediaPlayer);

        void onPlaybackInfo(MediaPlayer mediaPlayer, int what, int extra);

        void onPlaybackPrepared(MediaPlayer mediaPlayer);
    }
}
