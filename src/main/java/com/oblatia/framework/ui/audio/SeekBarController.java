/*
 * Links an Android SeekBar to a QuavolixPlayer on a 0 to 1000 scale: player progress and buffering
 * move the bar, and user drags become a seek. bindView attaches to the view's seek bar, and
 * bindPlayer registers for player callbacks. The SeekListener is told of each progress tick and
 * drag position. A tracking flag, set between touch start and touch stop, suppresses player
 * updates during a drag.
 */
package com.oblatia.framework.ui.audio;

import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.player.QuavolixPlayer;

/**
 * 进度控制条控制器 :将进度条进度变化交由播放器控制 这里指修改播放进度,以及调用显示的时间点计算<br /> 1,处理播放回调进度更新 2,处理进度条拖拽seek执行
 * 3,处理缓冲条显示进度
 */
public class SeekBarController implements
        IPlayerCallback.OnProgressListener, IPlayerCallback.OnBufferingListener,
        SeekBar.OnSeekBarChangeListener {
    //使用最大刻度1000分所有进度刻度
    public final static int MAX_PROGRESS = 1000;
    //进度条当前进度点
    protected long seekPosition = 0;
    //seek之前进度条播放位置
    protected long positionBeforeSeek = 0;
    private QuavolixPlayer player;
    private SeekListener listener;

    private SeekBar seekBar;

    private SeekAudioView seekAudioView;

    private int lastProgress = 0;
    private boolean lastFromUser = false;

    private boolean tracking = false;
    public void setListener(SeekListener listener) {
        this.listener = listener;
    }

    public void bindPlayer(QuavolixPlayer player) {
        this.player = player;
        this.player.setOnBufferingListener(this);
        this.player.setOnProgressListener(this);
    }

    public void bindView(SeekAudioView seekAudioView) {
        this.seekAudioView = seekAudioView;
        this.seekBar = seekAudioView.getOperateLayout().getSeekBar();
        if (seekBar != null) {
            seekBar.setMax(MAX_PROGRESS);
            seekBar.setOnSeekBarChangeListener(this);
        }
    }

    @Override
    public void onBuffering(int percent) {
        ProgressBar bar = this.seekBar;
        if (bar != null) {
            // Percent is scaled by 10, so 45 becomes 450 of 1000.
            bar.setSecondaryProgress(percent * (MAX_PROGRESS / 100));
        }
    }

    @Override
    public void onPorgress(long current, long total) {
        //拖动进度条时不更新进度
        if (seekBar != null && !tracking) {
            if(listener!=null) {
                listener.onProgress(current, total);
            }
            // A zero total sets the bar to 0 and avoids division by zero. Otherwise, for example,
            // 30000 of 120000 ms gives 250.
            if (total == 0) {
                seekBar.setProgress(0);
            } else {
                long progress = (current * MAX_PROGRESS / total);
                seekBar.setProgress((int) progress);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Repeated identical pairs of progress and fromUser are dropped.
        if (lastProgress==progress && lastFromUser == fromUser){
            return;
        }

        lastProgress = progress;
        lastFromUser = fromUser;

        if (fromUser) {
            if (tracking) {
                // This maps the bar back to ms; for example, 250 on a 200000 ms track gives 50000.
                // Outside a drag, the last seekPosition is reported unchanged.
                seekPosition = (player.getTotalDuration() * progress) / (long) MAX_PROGRESS;
            }

            if (listener != null) {
                listener.onSeek(seekPosition);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.tracking = true;
        // player must have been set by bindPlayer before a drag begins.
        positionBeforeSeek = player.getCurrentPos();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == null) {
            return;

        }
        this.tracking = false;

        // seekPosition is narrowed to int before the seek is issued.
        player.seek2((int) seekPosition);

        //未暂停、未停止且已准备好时恢复播放
        if (!player.isPaused() && !player.isStopped() && player.isPerpared()) {
            player.play();
        }

        if (listener != null) {
            listener.onStopSeek();
        }
    }

    public interface SeekListener {
        void onProgress(long current, long total);
        void onSeek(long position);

        void onStopSeek();
    }
}
