/*
 * Adapts a BaseVideoView to PlaybackController by forwarding pause, play and reset to the wrapped
 * view and exposing that view and its player texture view. Each command is logged at error level
 * together with this instance's string form.
 */
package com.oblatia.framework.ui.video2;

import android.view.View;

import com.quavolix.media.player.client.ui.QuavolixPlayerView;
import com.oblatia.framework.ui.video.PlaybackController;
import com.oblatia.sdk.core.Logger2;

public class VideoViewControl implements PlaybackController {
    private static final String TAG = "w";

    private BaseVideoView videoView;

    public VideoViewControl(BaseVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public QuavolixPlayerView getQuavolixPlayerView() {
        // Returns the view's inner texture player view, not the BaseVideoView itself, which
        // getVideoView returns.
        return videoView.getQuavolixPlayerTextureView();
    }

    @Override
    public View getVideoView() {
        return videoView;
    }

    @Override
    public void pause() {
        Logger2.error(TAG,this + ":pause");
        videoView.pausePlay();
        videoView.pausePlayByUser(false);
    }

    @Override
    public void play() {
        Logger2.error(TAG,this + ":play");
        videoView.playVideo();
    }

    @Override
    public void reset() {
        Logger2.error(TAG,this + ":reset");
        videoView.reset();
    }
}
