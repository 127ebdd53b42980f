/*
 * Mirrors the single-player listeners for listeners that hear from any player, adding the played
 * source to each call. It also adds hooks with no single-player twin: a stalled-progress check, a
 * network check result, raw info codes, and the video size together with its view.
 */
package com.quavolix.media.player.client.player;

import com.quavolix.media.player.client.ui.QuavolixPlayerView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The listeners of every player's events, each told the source (fileUrl) that the player plays.
 */
public interface IPlayerLifeclyerCallback {

    interface OnPreparedListener {
        void onPrepared(String fileUrl);
    }

    interface OnLoadListener {
        void onLoad(String fileUrl, boolean isOnPrepared);
    }

    interface OnStartListener {
        void onStart(String fileUrl);
    }

    interface OnPauseListener {
        void onPause(String fileUrl);
    }

    interface OnStopListener {
        void onStop(String fileUrl);
    }

    interface OnCompleteListener {
        void onComplete(String fileUrl);
    }

    interface OnSeekListener {
        void onSeek(String fileUrl, long pos);
    }

    interface OnErrorListener {
        void onError(String fileUrl, int errorCode);
    }

    interface OnBufferingListener {
        void onBuffering(String fileUrl, int percentage);
    }

    interface OnProgressListener {
        void onPorgress(String fileUrl, long pos, long duration);
    }

    interface OnProgressNotChangeListener {
        /**
         * Unlike most listeners here it returns a boolean, as the network and info listeners also
         * do, and it receives isOnPrepared along with the source.
         */
        boolean onProgressNotChange(String fileUrl, boolean isOnPrepared);
    }

    interface OnNetworkListener {
        boolean onCheckResult(String result);
    }

    interface OnInfoListener {
        /**
         * Receives the ijkplayer IMediaPlayer that raised the event, together with its raw what
         * and extra codes.
         */
        boolean onInfo(String fileUrl, IMediaPlayer mp, int what, int extra);
    }

    interface OnVideoSizeChangeListener {
        void onVideoSizeChange(String fileUrl, QuavolixPlayerView quavolixPlayerView, int width, int height, int sarNum, int sarDen);
    }
}
