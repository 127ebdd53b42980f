/*
 * Declares the auto-play controls a video item exposes: play, pause, stop, repeat and playing
 * queries, and its view.
 */
package com.oblatia.framework.ui.video2;

import android.view.View;

/**
 * auto play interface
 */
public interface AutoPlayable {
    boolean autoPlay(double ratio);

    boolean autoIsRepeat();

    boolean autoPausePlay();

    boolean autoStopPlay();

    boolean autoIsPlaying();

    View getAutoPlayVideoView();
}
