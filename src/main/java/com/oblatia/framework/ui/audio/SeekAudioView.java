/*
 * A concrete audio view with a seek bar, loading spinner and play/pause layout inflated from
 * base_audio_view. Construction inflates the layout, finds the child views, then creates a
 * SeekBarController bound to the layout's seek bar. On each bind, the controller is hooked to the
 * player before the base listeners. Player callbacks update the spinner, times and icons only
 * while this view owns the player. Progress ticks feed playedTime for saving when pauseWhenInit is
 * set.
 */
package com.oblatia.framework.ui.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.quavolix.media.player.client.player.QuavolixPlayer;
import com.oblatia.framework.network.NetworkState;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.Logger2;

import app.state.IntValueHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 进度控制的播放view<br/>
 *     包括控制栏(显示隐藏,初始化和重置)
 */
public class SeekAudioView extends BaseAudioView {
    private static final String TAG6 = SeekAudioView.class.getSimpleName();

    //进度控制条控制器
    private SeekBarController seekController;
    //播放区域view
    private ViewGroup playArea;
    //加载进度条
    private ProgressBar loadingProgressBar;
    //播放操作布局视图
    private AudioOperateLayout operateLayout;

    public SeekAudioView(Context context) {
        super(context);
    }

    public SeekAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置缓冲条的状态
     *
     * @param isShow
     */
    private void showLoading(boolean isShow) {
        // The early return keeps the seek bar state in step with the spinner. isShown is also
        // false while the view is detached or an ancestor is hidden, so a hide request then does
        // nothing.
        if (isLoadingVisible() == isShow) {
            return;
        }
        if (isShow) {
            loadingProgressBar.setVisibility(VISIBLE);
            // The seek bar is disabled while loading, so a drag cannot start mid-buffer.
            getOperateLayout().getSeekBar().setEnabled(false);
        } else {
            loadingProgressBar.setVisibility(GONE);
            getOperateLayout().getSeekBar().setEnabled(true);
        }
    }

    private boolean ensureCurrentSource() {
        //非当前播放回调源不处理
        if (!isCurrentSource()) {
            // A non-owning view clears its displayed progress instead of showing another view's
            // position.
            operateLayout.resetProgress();
            return false;
        }
        return true;
    }

    /**
     * 查看view的各个控件
     */
    protected void findViews() {
        playArea = findViewById(R.id.video_play_area_rl);
        loadingProgressBar = findViewById(R.id.video_operate_loading_pb);
        operateLayout = findViewById(R.id.quavolix_video_operate_layout);
        // This gives the operate layout a back reference to this view.
        operateLayout.setVideoView(this);
    }

    /**
     * 进度效果栏的初始化
     */
    protected void initSeekController() {
        seekController = new SeekBarController();
        // bindView reads the seek bar from operateLayout, so findViews must run before this.
        seekController.bindView(this);
        seekController.setListener(this);


    }

    /**
     * 控制进度显示的加载条是否正在显示
     *
     * @return
     */
    public boolean isLoadingVisible() {
        return loadingProgressBar.isShown();
    }

    @Override
    public void inflateLayout() {
        ViewFactory
            .from(getContext()).getLayoutInflater().inflate(R.layout.base_audio_view, this);
        findViews();
        initSeekController();
        initView();
    }

    @Override
    public void bindPlayerListeners() {
        // The engine's player must be a QuavolixPlayer for this cast. The seek controller is bound
        // before the base listeners.
        seekController.bindPlayer((QuavolixPlayer) getQuavolixPlayer());
        super.bindPlayerListeners();
    }

    /**
     * 初始化播放view状态
     */
    @Override
    public void initView() {
        Logger2.err(TAG6, bridge + ",initView");
        //播放进度保存
        savePlayProgress();
        // playedTime is zeroed after the save, so a later resume starts from the cache rather than
        // a stale field.
        this.playedTime = 0;

        operateLayout.resetProgress();
    }

    public ProgressBar getLoadingProgressBar() {
        return loadingProgressBar;
    }

    public AudioOperateLayout getOperateLayout() {
        return operateLayout;
    }

    public ViewGroup getPlayArea() {
        return playArea;
    }

    /**
     * 设置当前视图监听到activity变化是属于自己的
     */
    @Override
    public final void onHostPaused() {
        if (!isCurrentSource()) {
            return;
        }

        // A preparing player is reset. A playing one is paused when pauseWhenInit keeps progress
        // and reset otherwise. A paused player is left alone.
        if (getQuavolixPlayer().isPreparing()) {
            //正在缓冲的清除
            resetPlayer();
        } else if (isPlayingSource()) {
            //播放中的暂停
            if (isPauseWhenInit()) {
                pausePlayer();
            } else {
                resetPlayer();
            }
        }
    }

    /**
     * 需要暂停播放器和更新视图为暂停界面
     */
    @Override
    public void pausePlayer() {
        super.pausePlayer();
        operateLayout.showPlayIcon();
    }

    @Override
    public void onLoad(boolean isLoading) {
        if (!isCurrentSource()) return;

        this.loading = isLoading;

        Logger2.err(TAG6, "onLoad....loading = " + isLoading + ",curPos=" + getQuavolixPlayer().getCurrentPos());
        //正在缓冲或者已有播放进度时才切换转圈圈
        if (isLoading || getQuavolixPlayer().getCurrentPos() > 0) {
            showLoading(isLoading);
        }

        if (isLoading) {
            // The start of loading rechecks the network, so buffering on a blocked mobile
            // connection is stopped.
            checkNotWifi();
        }

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onNetChangeEvent(final IntValueHolder event) {
        super.onNetChangeEvent(event);
        // Besides the base checks, a visible spinner triggers checkNotWifi even when the loading
        // flag is false, so checkNotWifi can run twice for one event.
        if (isCurrentSource() && NetworkState.getInstance().getNetworkType() != 4 && isLoadingVisible()) {
            checkNotWifi();
        }
    }

    @Override
    public void onProgress(long current, long total) {
        // Ticks are ignored unless this view owns the player and it is playing.
        if (!isPlayingSource()) return;
        //进度超过已播放时间后隐藏缓冲动画。
        if (playedTime < current && playedTime > 0) {
            showLoading(false);
        }
        operateLayout.updateTimes(current, total);

        // Only with pauseWhenInit is the live position kept, and that is what savePlayProgress
        // later writes.
        if (isPauseWhenInit()) {
            //播放进度保存
            this.playedTime = current;
            this.duration = total;
        }
    }

    @Override
    public void onSeek(long position) {
        if (!ensureCurrentSource()) return;

        operateLayout.updateCurrentTime(position);
    }

    @Override
    public void onStopSeek() {

    }

    @Override
    public void play2() {
        super.play2();
        // The pause icon is shown after every call, whether or not the checks let playback start.
        operateLayout.showPauseIcon();
    }

    @Override
    protected void onPreparing() {
        // The spinner is shown on prepare and hidden later from onLoad or onProgress.
        showLoading(true);
    }
}
