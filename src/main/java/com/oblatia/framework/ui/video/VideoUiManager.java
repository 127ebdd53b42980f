/*
 * Keeps a seek bar and an optional progress bar in step with a QuavolixPlayer, and turns seek-bar
 * drags into seeks. Progress and buffering callbacks are scaled to 0..MAX_PROGRESS. Drag start and
 * moves set the tracking flag and seek target, and release performs the seek and, when allowed,
 * resumes play. Each event is also forwarded to the optional SeekListener.
 */
package com.oblatia.framework.ui.video;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.player.QuavolixPlayer;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.sdk.core.Logger2;

import app.AppContextHolder;

/**
 * 视频 UI 通用管理
 *
 * @使用方法:
 * 1.setPlayer
 * 2.setSeekBar,setProgressBar(可选)
 * 3.setListener
 *
 */
public class VideoUiManager implements IPlayerCallback.OnProgressListener, IPlayerCallback.OnBufferingListener,
        SeekBar.OnSeekBarChangeListener {
    /*
     * 回调监听
     */
    private SeekListener listener;

    public void setListener(SeekListener listener) {
        this.listener = listener;
    }

    private static final String TAG = "QuavolixVideoUIManager";

    /**
     * Both bars use this max; progress is current * 1000 / total, e.g. 30000 ms of 120000 ms gives
     * 250.
     */
    public static final int MAX_PROGRESS = 1000;
    /*
     * bind component
     */
    private QuavolixPlayer player;
    private ProgressBar progressBar;
    private SeekBar seekBar;

    /**
     * seekTargetMs is set by drag moves and used on release; positionBeforeSeek is the player
     * position recorded when a drag starts.
     */
    protected long seekTargetMs = 0;
    protected long positionBeforeSeek = 0;

    public VideoUiManager() {
        super();
    }

    /**
     * Must be given a non-null player before any drag, since the tracking callbacks dereference
     * it.
     */
    public void setPlayer(QuavolixPlayer p) {
        player = p;
        player.setOnBufferingListener(this);
        player.setOnProgressListener(this);
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
        if (this.progressBar != null) {
            this.progressBar.setMax(MAX_PROGRESS);
        }
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
        if (this.seekBar != null) {
            this.seekBar.setMax(MAX_PROGRESS);
            this.seekBar.setOnSeekBarChangeListener(this);
        }
    }

    @Override
    public void onBuffering(int percent) {
        if (listener != null) {
            listener.onBuffering(percent);
        }
        if (seekBar != null) {
            // Percent 0..100 is scaled by 10 into the 0..1000 range, e.g. 45 becomes 450; the
            // listener gets the raw percent.
            seekBar.setSecondaryProgress(percent * 10);
        }
    }

    @Override
    public void onPorgress(long current, long total) {
        // Without a seek bar, or during a drag, nothing happens, not even the listener callback,
        // so progress cannot move the thumb under the user's finger.
        if (seekBar != null && !tracking) {
            if (listener != null) {
                listener.onProgress(current, total);
            }
            long progress;
            // A zero total would divide by zero, so both bars are set to 0 instead.
            if (total == 0) {
                progress = 0;
                if (seekBar.getVisibility() == View.VISIBLE) {
                    seekBar.setProgress((int) progress);
                }
                if (progressBar != null
                        && progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setProgress((int) progress);
                }
            } else {
                // Bars that are not VISIBLE are skipped; while current does not exceed total, the
                // result stays within 0..1000 before the int cast.
                progress = current * MAX_PROGRESS / total;
                if (progressBar != null
                        && progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setProgress((int) progress);
                }
                if (seekBar.getVisibility() == View.VISIBLE) {
                    seekBar.setProgress((int) progress);
                }
            }

        }
    }

    private boolean tracking = false;
    private int lastProgress = 0;
    private boolean lastFromUser = false;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        if (lastProgress == progress && lastFromUser == fromUser) {
            return;
        }
        lastProgress = progress;
        lastFromUser = fromUser;
        if (player == null) {
            return;
        }
        if (fromUser) {
            if (tracking) {
                // The target is recomputed only during a touch drag, e.g. total 200000 ms at
                // progress 600 gives 120000 ms; a user change outside a drag reports the previous
                // target.
                seekTargetMs = player.getTotalDuration() * progress
                        / MAX_PROGRESS;
            }
            if (listener != null) {
                listener.onSeek(seekTargetMs);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
        positionBeforeSeek = player.getCurrentPos();
        if (listener != null) {
            listener.onStartSeek();
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == null) {
            return;
        }
        try {
            // Cleared first so progress updates resume even if the seek below throws.
            tracking = false;
            Logger2.info(TAG, "mlSeekToTime:" + seekTargetMs + " duration:"
                    + player.getTotalDuration());
            try {
                // A drag to the very end is pulled back 1000 ms unless the disableSeekEndOpt
                // switch is on, e.g. 60000 becomes 59000; a failed switch lookup is caught here so
                // the seek still happens.
                if ((int) seekTargetMs == player.getTotalDuration()) {
                    if (!ConfigHelper.Companion.isSwitchOn(AppContextHolder.getContext(), "disableSeekEndOpt")) {
                        seekTargetMs = player.getTotalDuration() - 1000;//减掉一秒
                        Logger2.info(TAG, "调整为减1秒" + seekTargetMs);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.seek2((int) seekTargetMs);
            // Playback resumes only for a prepared player that is neither paused nor stopped.
            if (player.isPaused() || player.isStopped() || !player.isPerpared()) {
                // 不满足播放条件时不调用play
            } else {
                player.play();
                Logger2.info(TAG, "调用play");
            }

            if (listener != null) {
                listener.onStopSeek();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public interface SeekListener {
        void onStartSeek();// seek开始

        void onSeek(long ms);// Seek 事件

        void onStopSeek();// Seek结束

        void onProgress(long currentMs, long totalMs);// 进度回调

        void onBuffering(int progress);// 缓存进度回调
    }

}
