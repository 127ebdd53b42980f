/*
 * A base Android view for audio playback that drives a shared, name-keyed player from
 * QuavolixPlayerEngine and turns its callbacks into view state. Playback runs play2, then
 * playFrom, then checkBeforePlay, which rebinds the player's listeners and bridge to this view,
 * and then prepare or resume. Whether this view owns the shared player is judged by
 * isCurrentSource, which compares the player's bridge and source with this view's. When
 * pauseWhenInit is set, positions are stored per source in PlayProgressCache. Network events from
 * EventBus and host-activity pauses can stop or pause playback, and subclasses supply
 * inflateLayout and the view updates.
 */
package com.oblatia.framework.ui.audio;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.player.AbstractQuavolixPlayer;
import com.quavolix.media.player.client.player.IPlayerCallback;
import com.oblatia.framework.network.NetworkState;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import app.state.IntValueHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放组件的抽象实现，目前支持seekbar的视图组件
 */
public abstract class BaseAudioView extends RelativeLayout
    implements IPlayerCallback.OnPreparedListener, IPlayerCallback.OnLoadListener,
    IPlayerCallback.OnStartListener, IPlayerCallback.OnCompleteListener, IPlayerCallback.OnSeekListener,
    SeekBarController.SeekListener, IPlayerCallback.OnPauseListener, IPlayerCallback.OnErrorListener {
    private static final String TAG = BaseAudioView.class.getSimpleName();

    //是否允许使用数据网络播放
    protected static boolean mobileDataAllowed;
    //非wifi下是否停止播放
    protected boolean pauseWhenNotWifi = false;
    //是否正加载中
    protected boolean loading = false;
    /**
     * When true, progress is kept: SeekAudioView records playedTime on each tick, savePlayProgress
     * writes it to the cache, and a host pause pauses instead of resetting.
     */
    protected boolean pauseWhenInit = false;
    //是否完全播放完成后初始化
    private boolean initViewWhenComplete = false;
    //真实地址播放还是缓存播放
    protected boolean fetcher = true;
    //是否硬件加速
    protected boolean useHardware = false;
    //视图回调
    protected AudioViewBridge bridge = new AudioViewBridge(this);
    //播放器名称
    protected String playerName = "meetyouplayer_audio_default_main";
    //生命周期监听
    protected Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The activity is compared with getContext() by identity, so these hooks react only
            // when this view's context is that activity itself. The callback is registered on the
            // Application, so it sees every activity.
            if (activity == getContext()) {
                unbindPlayer2();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == getContext()) {
                onHostPaused();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }
    };
    //子类如果需要保持亮屏继续播放
    protected boolean keepScreenOn = false;
    //播放过的时间
    protected long playedTime;
    //播放源
    protected String playSource;
    //总时长
    protected long duration = 0;

    public BaseAudioView(Context context) {
        this(context, null);
    }

    public BaseAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs after this class's field initializers, so bridge is already set, but before
        // any subclass field initializers. Subclass fields assigned in inflateLayout must
        // therefore have no initializer, or it would overwrite them.
        inflateLayout();
    }

    public abstract void inflateLayout();

    /**
     * 初始化view状态到初始状态
     */
    public void initView() {

    }

    /**
     * 绑定所有回调实例回调到视图状态维护中
     */
    public void bindPlayerListeners() {
        // The fetcher and hardware options are pushed on every bind, so changes from their setters
        // apply at the next bind.
        getQuavolixPlayer().setFetcher(fetcher);
        getQuavolixPlayer().useHardware(useHardware);
        getQuavolixPlayer().setOnPreparedListener(this);
        getQuavolixPlayer().setOnStartListener(this);
        getQuavolixPlayer().setOnPauseListener(this);
        getQuavolixPlayer().setOnLoadListener(this);
        getQuavolixPlayer().setOnCompleteListener(this);
        getQuavolixPlayer().setOnSeekListener(this);
        getQuavolixPlayer().setOnErrorListener(this);
        // Setting the bridge marks this view as the player's current owner; isCurrentSource
        // compares against it.
        getQuavolixPlayer().setQuavolixViewBridge(bridge);
    }

    /**
     * 检查播放之前的条件是否允许(返回false 即停止主业务操作)
     *
     * @return
     */
    public boolean checkBeforePlay() {
        // Wi-Fi state is read once up front and reused in the mobile-data check below.
        boolean isWifi = NetworkState.getInstance().isWifi();
        if (StringUtils.isEmpty(playSource)) {
            Logger2.err(TAG, "checkBeforePlay...play source is empty");
            return false;
        }
        // If another view's bridge owns the shared player, that view is reset first so its UI
        // stops showing this playback.
        if (getQuavolixPlayer().getQuavolixBridge() != bridge && null != getQuavolixPlayer().getQuavolixBridge()) {
            //如果回调与当前不匹配的话需要重置，提醒旧界面播放器已被结束
            getQuavolixPlayer().getQuavolixBridge().reset();
        }
        // Listeners are bound here, before the network checks, so callbacks route to this view
        // even when a later check returns false.
        bindPlayerListeners();
        //用户的有效网络情况下才进行播放
        if (!NetworkState.getInstance().isNetworkConnected()) {
            Logger2.err(TAG, bridge+",无网络，显示网络错误");
            Logger2.err(TAG, "checkBeforePlay...no net work");
            return false;
        }
        //需要判断用户是否允许数据网络播放，否则需要wifi才允许播放
        if (!mobileDataAllowed && !isWifi && pauseWhenNotWifi) {
            Logger2.err(TAG, "checkBeforePlay...not wifi");
            return false;
        }

        //状态已经播放中，不重置
        if (getQuavolixPlayer().isPlaying()) {
            Logger2.err(TAG, "checkBeforePlay...is playing");
            return false;
        }

        Logger2.err(TAG, "checkBeforePlay...OK!!!");
        return true;
    }

    /**
     * 是否当前播放源
     *
     * @return
     */
    public boolean isCurrentSource() {
        // A view is current only when it owns the player's bridge and its non-empty source equals
        // the player's source; a null or empty playSource is never current.
        return getQuavolixPlayer().getQuavolixBridge() == bridge && !TextUtils.isEmpty(playSource) && playSource.equals(getQuavolixPlayer().getPlaySource());
    }

    /**
     * 播放完成后是否重置到初始view状态
     *
     * @return
     */
    public boolean isInitViewWhenComplete() {
        return initViewWhenComplete;
    }

    /**
     * 是否正在加载中
     *
     * @return
     */
    public boolean isLoading() {
        return loading;
    }

    public boolean isPauseWhenInit() {
        return pauseWhenInit;
    }

    /**
     * 是否当前播放源且已暂停
     *
     * @return
     */
    public boolean isPausedForSource() {
        return isCurrentSource() && getQuavolixPlayer().isPaused();
    }

    public boolean isPlayingSource() {
        return isCurrentSource() && getQuavolixPlayer().isPlaying();
    }

    /**
     * 是否非wifi下停止播放。默认会播放。
     *
     * @param pauseWhenNotWifi
     */
    public void setPauseWhenNotWifi(boolean pauseWhenNotWifi) {
        this.pauseWhenNotWifi = pauseWhenNotWifi;
    }

    /**
     * 解绑播放器
     */
    public final void unbindPlayer2() {
        // Unbinding is skipped when the engine has no context.
        if (QuavolixPlayerEngine.Instance().getContext() != null) {
            QuavolixPlayerEngine.Instance().unbindPlayer(playerName);
        }
    }

    /**
     * 监控到所在的activity被暂停(处理各自逻辑)
     */
    protected void onHostPaused() {

    }

    /**
     * 暂停播放(子类应该选择，是暂停重置，还是暂停保存。)<br/>
     * 需要暂停播放器但是更新视图交由overload方法处理
     */
    public void pausePlayer() {
        getQuavolixPlayer().pause();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This registration is paired with the unregister calls in onDetachedFromWindow, so attach
        // and detach must stay balanced.
        EventBus.getDefault().register(this);
        ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(activityCallbacks);
    }

    @Override
    public void onComplete() {
        // Completion of a source this view no longer owns is ignored.
        if (isCurrentSource()) {
            //播放完成后重置播放点
            this.playedTime = 0;
            //播放完成后遗弃缓存
            PlayProgressCache.getInstance().clearProgress(playSource);
            // playedTime is zeroed before initView, so a subclass initView that saves progress
            // skips the finished position, because savePlayProgress requires a non-zero
            // playedTime.
            if (isInitViewWhenComplete()) {
                initView();
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(activityCallbacks);
        // Only the owning view stops the shared player on detach; other views leave it running.
        if (isCurrentSource()) {
            resetPlayer();
        }
    }

    @Override
    public void onError(int type) {

        // Type 800 is ignored. Any other type stops the player and resets the view, and a toast
        // appears only if the network is also down.
        if (type != 800) {
            resetPlayer();
            if (!NetworkState.getInstance().isNetworkConnected()) {
                ToastUtils2.showToastResSafe(getContext(), R.string.no_internet_for_loading);
            }
        }

    }

    @Override
    public void onLoad(boolean loading) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(final IntValueHolder event) {
        Logger2.err(TAG, "event=" + event.getValue());
        // This acts only for the owning view and only when the network type is not 4.
        if (isCurrentSource() && NetworkState.getInstance().getNetworkType() != 4) {
            //不允许数据网络时暂停缓冲
            if (!mobileDataAllowed && pauseWhenNotWifi) {
                getQuavolixPlayer().pauseFetcher();
            }
            // While loading, checkNotWifi decides whether to stop playback and save progress for
            // the current connection.
            if (loading) {
                checkNotWifi();
            }
        }


    }

    @Override
    public void onPause() {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onProgress(long current, long total) {

    }

    @Override
    public void onSeek(long position) {

    }

    @Override
    public void onStart() {
        // The screen is only switched on to stay awake here; this method never clears it.
        if (keepScreenOn) {
            setKeepScreenOn(true);
        }

    }

    @Override
    public void onStopSeek() {

    }

    /**
     * 进度条播放时起始播放点已经设定,单独调用此方法不会在判断之前播放的进度点进行播放。
     *
     */
    public void playFrom(long startPosition) {

        // Every play path passes these checks. A false result leaves the player as it was, apart
        // from the listener rebinding.
        if (!checkBeforePlay()) return;

        // A preparation in progress is stopped before seeking or preparing again.
        if (getQuavolixPlayer().isPreparing()) {
            getQuavolixPlayer().stop();
        }


        //有起始播放点时统一调用seek2方法
        if (startPosition > 0) {
            // A startPosition of 0 or below skips the seek, so a paused player resumes where it
            // stopped.
            getQuavolixPlayer().seek2(startPosition);
        }

        if (getQuavolixPlayer().isPaused()) {//seek或暂停
            getQuavolixPlayer().play();
        } else if (!getQuavolixPlayer().isPerpared()) {//初次及重置后播放
            onPreparing();
            prepareSource();
            getQuavolixPlayer().play();
        } else {//切换播放及续播
            getQuavolixPlayer().play();
        }
    }

    /**
     * 播放此url视频从播放点开始
     */
    public void play2() {

        // Resuming a paused current source passes 0, so no seek is issued and the player keeps its
        // own position.
        if (isCurrentSource() && getQuavolixPlayer().isPaused()) {
            //从暂停状态继续播放用最精确的同步播放时间(播放器本身)
            playFrom(0);
        } else {
            //从缓存的播放进度开始播放
            if (PlayProgressCache.getInstance().hasProgress(playSource)) {
                // Any other case starts from the cached position for this source. For example, a
                // saved 45000 ms leads to playFrom(45000); with no entry, playback starts from 0.
                playedTime = PlayProgressCache.getInstance().getPosition(playSource);
            } else {
                playedTime = 0;
            }
            playFrom(playedTime);
        }
    }

    /**
     * 播放器开始准备状态的界面逻辑处理
     */
    protected void onPreparing() {
    }

    public void allowMobileAndPlay() {
        // The flag is static, so after this call every instance in the process may play over
        // mobile data.
        mobileDataAllowed = true;
        play2();
    }

    /**
     * 准备播放源
     */
    protected void prepareSource() {
        // The source must be set before prepare is called.
        getQuavolixPlayer().setPlaySource(playSource);
        getQuavolixPlayer().prepare();
    }

    /**
     * 重置播放器
     */
    public void resetPlayer() {
        // Stopping and then calling initView returns both the player and the view to their initial
        // state; a subclass initView may save progress first.
        getQuavolixPlayer().stop();

        initView();
    }

    protected void savePlayProgress() {
        // Progress is saved only for the owning view, only with a non-zero position, and only when
        // pauseWhenInit is set. The duration is whatever the last progress tick recorded.
        if (isCurrentSource() && playedTime != 0 && isPauseWhenInit()) {
            //播放进度保存
            PlayProgressCache.getInstance().saveProgress(playSource, playedTime, duration);
        }
    }

    /**
     * 停止播放保留播放点
     */
    public void pauseAndSave() {
        // Progress is saved before the player is stopped.
        savePlayProgress();
        getQuavolixPlayer().stop();
    }

    /**
     * 设置播放完毕是否重置到初始状态
     *
     * @param initViewWhenComplete
     */
    public void setInitViewWhenComplete(boolean initViewWhenComplete) {
        this.initViewWhenComplete = initViewWhenComplete;
    }

    protected void checkNotWifi() {
        // Types 0 and 4 skip the mobile-data branch below.
        int type = NetworkState.getInstance().getNetworkType();
        if (!NetworkState.getInstance().isNetworkConnected()) {
            Logger2.err(TAG, "checkIsNotWifi....loading is true and no network");

            //没网络直接停止缓冲，提示无网
            pauseAndSave();
            // With no network, playback is stopped with its position kept and a toast is shown.
            ToastUtils2.showToastResSafe(getContext(), R.string.no_internet_for_loading);
        } else if (type != 0 && type != 4) {
            // On any other connected type, playback is stopped only if mobile data is not allowed
            // and pauseWhenNotWifi is set.
            if (!mobileDataAllowed && pauseWhenNotWifi) {
                Logger2.err(TAG, "checkIsNotWifi....loading is true and mobile network");
                pauseAndSave();
            }
        }
    }

    public String getPlaySource() {
        return this.playSource;
    }

    public long getPlayedTime() {
        return this.playedTime;
    }

    public void setPauseWhenInit(boolean pauseWhenInit) {
        this.pauseWhenInit = pauseWhenInit;
    }

    /**
     * 设置播放源
     *
     * @param v3PlaySource
     */
    public void setPlaySource(String v3PlaySource) {
        Logger2.err(TAG, "setPlaySource..." + v3PlaySource);
        // A null source resets the shared player whether or not this view owns it, and the
        // previous playSource is kept.
        if (null == v3PlaySource) {
            Logger2.err(TAG, "setPlaySource...播放地址被设置为null，马上重置");
            resetPlayer();
            return;
        }
        this.playSource = v3PlaySource;
        // If this view owns the player, a matching source leaves playback untouched and a
        // different source resets it. A view that does not own the player only resets its UI.
        if (getQuavolixPlayer().getQuavolixBridge() == bridge) {
            //如果是自己的回调优先比较视频源
            if (!playSource.equals(getQuavolixPlayer().getPlaySource())) {
                Logger2.err(TAG, "setPlaySource...reset now...the bridge is player's bridge,but source is not player's source");
                resetPlayer();
            }
        } else {
            Logger2.err(TAG, "setPlaySource...just initView...the bridge is not player's bridge!");
            initView();
        }

    }

    /**
     * 绑定播放器，优先使用外部设置
     *
     * @param audioPlayerMain
     */
    public void setPlayer(String audioPlayerMain) {
        // This takes effect on the next getQuavolixPlayer call.
        this.playerName = audioPlayerMain;
    }

    public void setFetcher2(boolean fetcher) {
        this.fetcher = fetcher;
    }

    public void setUseHardware(boolean useHardware) {
        this.useHardware = useHardware;
    }

    /**
     * 绑定播放器
     */
    protected AbstractQuavolixPlayer getQuavolixPlayer() {
        // No player is cached in this view; each call asks the engine to bind playerName.
        return QuavolixPlayerEngine.Instance().bindPlayer(playerName);
    }
}
