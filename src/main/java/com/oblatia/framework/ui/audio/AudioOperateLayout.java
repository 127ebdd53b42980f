package com.oblatia.framework.ui.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblatia.framework.ui.video.VideoTimeUtil;

/**
 * The control row under an audio player: a play/pause button, the played time, a seek bar and the
 * total time. The button pauses a playing player and starts a paused one.
 */
public class AudioOperateLayout extends LinearLayout {
    private final ImageView playPauseView;
    private final TextView currentTimeView;
    private final SeekBar seekBar;
    private final TextView totalTimeView;
    private SeekAudioView audioView;
    private long total;

    public AudioOperateLayout(Context context) {
        this(context, null);
    }

    public AudioOperateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        playPauseView = new ImageView(context);
        playPauseView.setOnClickListener(new PlayPauseClickListener(this));
        addView(playPauseView);
        currentTimeView = new TextView(context);
        addView(currentTimeView);
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        totalTimeView = new TextView(context);
        addView(totalTimeView);
        showPlayIcon();
        resetProgress();
    }

    public void setVideoView(SeekAudioView audioView) {
        this.audioView = audioView;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void showPlayIcon() {
        playPauseView.setImageResource(android.R.drawable.ic_media_play);
    }

    public void showPauseIcon() {
        playPauseView.setImageResource(android.R.drawable.ic_media_pause);
    }

    /** Back to the start: no time played, the bar at 0. */
    public void resetProgress() {
        seekBar.setProgress(0);
        currentTimeView.setText(VideoTimeUtil.formatTime(0));
        totalTimeView.setText(VideoTimeUtil.formatTime(total));
    }

    /** Played time and length in ms; the bar shows the played share. */
    public void updateTimes(long current, long total) {
        this.total = total;
        seekBar.setMax(total > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) Math.max(total, 0));
        seekBar.setProgress((int) Math.min(Math.max(current, 0), seekBar.getMax()));
        currentTimeView.setText(VideoTimeUtil.formatTime(current));
        totalTimeView.setText(VideoTimeUtil.formatTime(total));
    }

    /** Played time in ms while the user seeks. */
    public void updateCurrentTime(long position) {
        currentTimeView.setText(VideoTimeUtil.formatTime(position));
    }

    /** The play/pause button's listener; its body is run through the click aspect's closure. */
    static class PlayPauseClickListener implements View.OnClickListener {
        final AudioOperateLayout layout;

        PlayPauseClickListener(AudioOperateLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onClick(View v) {
            handlePlayPauseClick(this, v, null);
        }

        static void handlePlayPauseClick(PlayPauseClickListener listener, View v, org.aspectj.lang.JoinPoint joinPoint) {
            SeekAudioView audioView = listener.layout.audioView;
            if (audioView == null) {
                return;
            }
            if (audioView.isPlayingSource()) {
                audioView.pausePlayer();
            } else {
                audioView.play2();
            }
        }
    }
}
