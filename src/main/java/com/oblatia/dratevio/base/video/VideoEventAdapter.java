/*
 * Implements every OnVideoListener callback as an empty method, so a subclass overrides only the
 * events it needs and inherits no-ops for the rest.
 */
package com.oblatia.dratevio.base.video;

import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.video2.BaseVideoView.OnVideoListener;

/**
 * Same no-op behaviour as DratevioVideoView.EmptyVideoEventListener, as a top-level class.
 */
public class VideoEventAdapter implements OnVideoListener {

    @Override
    public void onBuffering(BaseVideoView videoView, int bufferrage) {

    }

    @Override
    public void onComplete(BaseVideoView videoView) {

    }

    @Override
    public void onError(BaseVideoView videoView, int err) {

    }

    @Override
    public void onLoad(BaseVideoView videoView, boolean bFromNet) {

    }

    @Override
    public void onPause(BaseVideoView videoView) {

    }

    @Override
    public void onPrepared(BaseVideoView videoView) {

    }

    @Override
    public void onProgress(BaseVideoView videoView, long duration, long pos) {

    }

    @Override
    public void onSeek(BaseVideoView videoView, long pos) {

    }

    @Override
    public void onStart(BaseVideoView videoView) {

    }
}
