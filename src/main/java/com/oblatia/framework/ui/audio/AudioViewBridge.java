/*
 * Adapts a BaseAudioView to the PlaybackController interface so the player engine can call back
 * into the view. Each call is logged and forwarded to the view's own player methods, and the view
 * itself is returned as the video view.
 */
package com.oblatia.framework.ui.audio;

import android.view.View;

import com.quavolix.media.player.client.ui.QuavolixPlayerView;
import com.oblatia.framework.ui.video.PlaybackController;
import com.oblatia.sdk.core.Logger2;

public class AudioViewBridge implements PlaybackController {
    private static final String TAG = "e";
    private BaseAudioView audioView;

    public AudioViewBridge(BaseAudioView audioView) {
        this.audioView = audioView;
    }

    @Override
    public QuavolixPlayerView 	getQuavolixPlayerView() {
        // Audio has no player view, so callers always get null here.
        return null;
    }

    @Override
    public View getVideoView() {
        return audioView;
    }

    @Override
    public void pause() {
        Logger2.err(TAG, this + ":pause");
        audioView.pausePlayer();
    }

    @Override
    public void play() {
        Logger2.err(TAG, this + ":play");
        audioView.pausePlayer();
    }

    @Override
    public void reset() {
        Logger2.err(TAG, this + ":reset");
        audioView.resetPlayer();
    }
}
