/*
 * Adds an explicit playback state and listener fan-out to the framework's BaseVideoView. init
 * configures the player and registers two dispatch lists with the base, so the base's video and
 * stop callbacks first reach PlaybackStateListener or StopCallback, which call setState. setState
 * filters each transition, runs onStateTransition to store the playback position in URL_TIME_MAP
 * under getUrlUniqueKey, and then tells state listeners. play enters TRYING_PLAY and clears render
 * tracking before delegating; progress callbacks later mark the first rendered frame. A
 * main-looper handler delays looping replays and is emptied on detach.
 */
package com.oblatia.dratevio.base.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.quavolix.media.player.client.player.IPlayerCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.video2.VideoOperateLayout;
import com.oblatia.dratevio.base.debug.DratevioDebugSettings;
import com.oblatia.dratevio.base.utils.ViewUtils;
import com.oblatia.dratevio.base.utils.DratevioLog;

public class DratevioVideoView extends BaseVideoView {

    /** 空闲状态 */
    public static final int STATE_IDLE = 0;

    /** 准备状态 */
    public static final int STATE_PREPARE = 1;

    /** 播放状态 */
    public static final int STATE_PLAYING = 3;

    /** 暂停播放状态 */
    public static final int STATE_PAUSE = 4;

    /** 播放完成状态 */
    public static final int STATE_COMPLETE = 5;

    /** 失败状态 */
    public static final int STATE_ERROR = 6;

    /** 停止状态 */
    public static final int STATE_STOP = 7;

    /** 尝试开始播放状态 */
    public static final int STATE_TRYING_PLAY = 8;

    /**
     * Runtime simple class name, so a subclass logs under its own name.
     */
    protected final String tag = getClass().getSimpleName();

    protected StateChangeListenerList stateChangeListeners = new StateChangeListenerList();
    /**
     * Its primary is PlaybackStateListener, so the state is updated before any listener added
     * through addOnVideoListener sees the event.
     */
    protected VideoEventListenerList videoEventListeners = new VideoEventListenerList(new PlaybackStateListener());
    /**
     * Same pattern for stop events: StopCallback moves to STOP before added stop listeners run.
     */
    protected StopListenerList stopListeners = new StopListenerList(new StopCallback());
    protected ReplayListenerList replayListeners = new ReplayListenerList();
    protected ScreenListenerList screenListeners = new ScreenListenerList();
    protected ReplayGuardListenerList replayGuardListeners = new ReplayGuardListenerList();
    protected RenderStartListenerList renderStartListeners = new RenderStartListenerList();
    /**
     * Main-thread handler; the delayed loop replay is posted here, and onDetachedFromWindow
     * removes every pending callback and message on it, which also covers anything the offline
     * cache corrector posts to it.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read in onComplete: when true, the complete layout is hidden and a replay is scheduled 500
     * ms later.
     */
    protected boolean autoLoop = false;

    /** 完成之后是否显示封面 */
    protected boolean showCoverWhenComplete = false;

    /** 完成之后是否显示完成相关的面板 */
    protected boolean showCompleteLayout = true;
    
    /** 为 false 时，完成状态不会被停止状态覆盖 */
    protected boolean changeWhenStopIfComplete = true;

    /** 状态改变时是否保存播放进度 */
    protected boolean resumeWhenStateChange = true;

    /**
     * Changed only through setState.
     */
    private int state = STATE_IDLE;

    /**
     * Set by autoReplay before replay(); replayVideo hands it to guard listeners and then clears
     * it.
     */
    private boolean replaying = false;
    /**
     * Seek time of the last play call; progress reported at exactly this position does not count
     * as a rendered frame.
     */
    private long playStartPosition = 0;
    /**
     * Cleared by play and set at most once per play by onProgress, which fires the render-start
     * listeners at that moment.
     */
    private boolean renderStarted = false;
    private Runnable lastFrameCallback;
    /**
     * When set, logDebug prefixes messages with it and this view's hash code to tell instances
     * apart.
     */
    private Object logTag;

    /**
     * Each constructor ends in init, so listener wiring and player setup happen after the base
     * constructor returns.
     */
    public DratevioVideoView(Context context) {
        super(context);
        init();
    }

    public DratevioVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DratevioVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void prepareViews() {
        // Do nothing
    }

    public void clearProgressCache() {
        URL_TIME_MAP.remove(getUrlUniqueKey());
    }

    /**
     * 是否准备中或播放中
     * @return 是否准备或者播放
     */
    public boolean isPlayingOrPreparing() {
        // PAUSE is not counted, so onStateTransition saves the position when playback pauses.
        return state == STATE_TRYING_PLAY || state == STATE_PREPARE || state == STATE_PLAYING;
    }

    /**
     * 是否真实视频帧已经渲染出来
     * @return true表示视频画面已经开始渲染
     */
    public boolean isRenderStarted() {
        return renderStarted;
    }

    /**
     * 是否开启硬件解码
     */
    public boolean isHardwareDecodeEnabled() {
        // Reads VideoTechHelper's cache service readiness; init turns both hardware decoding and
        // hardware 265 decoding on or off from this one result.
        return VideoTechHelper.INSTANCE.isCacheServiceReady();
    }

    public boolean isHardware265Enabled() {
        return VideoTechHelper.INSTANCE.isVideoCacheEnabled();
    }

    /**
     * Example: logTag "feed" and hash code 12345 turn "play" into "feed12345 play"; with no tag
     * the text is logged as given.
     */
    protected void logDebug(String text) {
        if (logTag != null) {
            text = "" + logTag + hashCode() + " " + text;
        }
        DratevioLog.logDebug(tag, text);
    }

    /**
     * Default render-start reaction registered in init; a subclass overrides it to act once
     * progress has moved past the start position.
     */
    protected void onRenderStart() {
        logDebug("onRealRenderStart");
    }

    /**
     * Runs inside setState after the field is updated, so state already equals newState. With
     * resumeWhenStateChange on, every move into a non-active state stores a position: COMPLETE
     * stores 0, resetting the cached position to the start, while IDLE, PAUSE, ERROR and STOP
     * store playedTime, e.g. pausing at 42000 ms caches 42000.
     */
    protected void onStateTransition(int previousState, int newState) {
        if (resumeWhenStateChange && !isPlayingOrPreparing()) {
            if (state == STATE_COMPLETE) {
                putProgressCache(0);
            } else {
                saveProgress();
            }
        }
    }

    public void removeReplayListener(ReplayListener l) {
        replayListeners.removeListener(l);
    }

    public void removeStateChangeListener(StateChangeListener l) {
        stateChangeListeners.removeListener(l);
    }

    public void removeRenderStartListener(RenderStartListener l) {
        renderStartListeners.removeListener(l);
    }

    public void removeReplayGuardListener(ReplayGuardListener l) {
        replayGuardListeners.removeListener(l);
    }

    public void removeScreenListener(VideoOperateLayout.ScreenChangeListener l) {
        screenListeners.removeListener(l);
    }

    protected boolean isViewHandled(View parent, View child) {
        return ViewUtils.INSTANCE.replaceChild(this, parent, child);
    }

    /**
     * 重设播放资源，需要主动调用播放视频
     * @param url 播放资源
     */
    public void resetPlaySource(String url) {
        logDebug("resetPlaySource：" + url);
        setPlaySource(url);
        setState(STATE_IDLE);
        reset();
    }

    /**
     * 保存当前播放进度
     */
    public void saveProgress() {
        putProgressCache(playedTime);
    }

    public void putProgressCache(long progress) {
        URL_TIME_MAP.put(getUrlUniqueKey(), progress);
    }

    /**
     * These overrides route listeners into the local lists, so nulls and duplicates are dropped
     * and the state-updating primary always runs first.
     */
    @Override
    public void addOnStopListener(IPlayerCallback.OnStopListener l) {
        stopListeners.addListener(l);
    }

    @Override
    public void addOnVideoListener(OnVideoListener l) {
        videoEventListeners.addListener(l);
    }

    @Override
    protected void findViews() {
        prepareViews();
        super.findViews();
    }

    /**
     * 获取当前设置的 PlaySource
     */
    public String getPlaySource() {
        return mPlaySource;
    }

    /**
     * 获取已经播放的进度
     * @return 毫秒
     */
    public long getProgressCache() {
        // A source with no saved entry yields 0.
        Long time = URL_TIME_MAP.get(getUrlUniqueKey());
        return time == null ? 0 : time;
    }

    /**
     * 获取当前状态
     */
    public int getState() {
        return state;
    }

    protected void init() {
        setPlayer("dratevio_video_player");
        setNeedCachePlayWithoutNet(DratevioDebugSettings.INSTANCE.getVideoConfig().getNeedCachePlayWithoutNet());

        // Both decode flags follow the same check so they are never set differently here.
        if (isHardwareDecodeEnabled()) {
            getQuavolixPlayer().set265Hardware(true);
            getQuavolixPlayer().useHardware(true);
        } else {
            getQuavolixPlayer().set265Hardware(false);
            getQuavolixPlayer().useHardware(false);
        }

        // The corrector is bound only when the debug config enables it, and it shares this view's
        // handler.
        if (DratevioDebugSettings.INSTANCE.getVideoConfig().getOfflineCacheCorrection()) {
            new VideoOfflineCacheCorrector(handler).bindVideoView(this);
        }

        // Complete-layout errors become STATE_ERROR; replay and retry are both reported to replay
        // listeners as onReplayChanged with true.
        getCompleteLayout().setShowErrorListener(this::showError);
        getCompleteLayout().setReplayListener(this::handleReplay);
        getCompleteLayout().setOnClickErrorRetryBtnListener(this::handleRetry);
        // Registered through super because this class's own overrides would add each list into
        // itself instead of the base.
        super.addOnVideoListener(videoEventListeners);
        super.addOnStopListener(stopListeners);
        renderStartListeners.addListener(this::onRenderStart);
    }

    private void showError(int resId) {
        logDebug("onShowError：" + DynamicLangController.getPluginString(resId));
        setState(STATE_ERROR);
    }

    private void handleReplay(boolean replay) {
        replayListeners.onReplayChanged(this, true);
    }

    private void handleRetry() {
        replayListeners.onReplayChanged(this, true);
    }

    /**
     * Applies a transition and returns true only when it happened. Repeating the current state
     * returns false with no callbacks, which lets onProgress call this every tick. With
     * changeWhenStopIfComplete off, COMPLETE is never replaced by STOP.
     */
    protected boolean setState(int state) {
        if (this.state != state) {
            // changeWhenStopIfComplete 为 false 时，完成状态不被停止状态覆盖
            if (!changeWhenStopIfComplete && this.state == STATE_COMPLETE && state == STATE_STOP) {
                return false;
            }

            // Logged before the rules below are checked, so a rejected attempt logs twice.
            // Example: TRYING_PLAY to PREPARE passes, but PAUSE to PLAYING fails, so an onStart or
            // onProgress after a pause leaves the state at PAUSE unless play has first moved it to
            // TRYING_PLAY.
            logDebug("setState：" + stateName(state));
            // PREPARE 只能由 TRYING_PLAY 进入，PLAYING 只能由 TRYING_PLAY 或 PREPARE 进入
            if ((state != STATE_PREPARE || this.state == STATE_TRYING_PLAY) &&
                    (state != STATE_PLAYING || this.state == STATE_TRYING_PLAY || this.state == STATE_PREPARE)) {
                int pre = this.state;
                this.state = state;
                // onStateTransition runs before the listeners, so any saved position is already
                // cached when they hear of the change.
                onStateTransition(pre, state);
                stateChangeListeners.onStateChanged(this, pre, state);
                return true;
            } else {
                logDebug("setState fail, pre state is " + stateName(this.state));
                return false;
            }
        }
        return false;
    }

    public static String stateName(int state) {
        switch (state) {
            case STATE_IDLE: return "IDLE";
            case STATE_TRYING_PLAY: return "TRYING_PLAY";
            case STATE_PREPARE: return "PREPARE";
            case STATE_PLAYING: return "PLAYING";
            case STATE_PAUSE: return "PAUSE";
            case STATE_COMPLETE: return "COMPLETE";
            case STATE_ERROR: return "ERROR";
            case STATE_STOP: return "STOP";
        }
        return "UNKNOWN";
    }

    @Override
    protected void onAttachedToWindow() {
        logDebug("onAttachedToWindow");
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        logDebug("onDetachedFromWindow");
        // Drops the pending auto-loop replay so it cannot fire after the view leaves the window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onFullScreenEvent() {
        logDebug("onFullScreenEvent");
        super.onFullScreenEvent();
        screenListeners.onFullScreen();
    }

    @Override
    public void onNormalScreen() {
        logDebug("onNormalScreen");
        super.onNormalScreen();
        screenListeners.onNormalScreen();
    }

    @Override
    public void onRendingStart() {
        super.onRendingStart();
        logDebug("onRendingStart");
    }

    /**
     * 播放视频
     *
     * @param seekTime 需要跳转的位置
     * @param bShowLoadingView 是否显示LoadingView
     * @param isReplay 是否是重播
     */
    @Override
    public void play(long seekTime, boolean bShowLoadingView, boolean isReplay) {
        logDebug("play：time=" + seekTime + ", isReplay=" + isReplay + ", state=" + stateName(state));
        // Tracking is reset and TRYING_PLAY entered before the base starts playback, so later
        // PREPARE and PLAYING callbacks pass setState's rules; TRYING_PLAY itself is accepted from
        // any other state.
        renderStarted = false;
        playStartPosition = seekTime;
        setState(STATE_TRYING_PLAY);
        super.play(seekTime, bShowLoadingView, isReplay);
    }

    @Override
    public void removeOnStopListener(IPlayerCallback.OnStopListener l) {
        stopListeners.removeListener(l);
    }

    @Override
    public void removeOnVideoListener(OnVideoListener l) {
        videoEventListeners.removeListener(l);
    }

    @Override
    public void replayVideo() {
        // Guard listeners see the same replaying value before and after the base replay; it is
        // cleared afterwards, so a later call reports false unless autoReplay sets it again.
        replayGuardListeners.onBeforeReplay(replaying);
        super.replayVideo();
        replayGuardListeners.onAfterReplay(replaying);
        replaying = false;
    }

    public void setAutoLoop(boolean autoLoop) {
        this.autoLoop = autoLoop;
    }

    public void setChangeWhenStopIfComplete(boolean changeWhenStopIfComplete) {
        this.changeWhenStopIfComplete = changeWhenStopIfComplete;
    }

    public void setLogTag(Object logTag) {
        this.logTag = logTag;
    }

    /**
     * Unmuting sets full volume 1, not any earlier custom level.
     */
    public void setMute(boolean mute) {
        if (mute) {
            setVolume(0f);
        } else {
            setVolume(1f);
        }
    }

    public void setShowCompleteLayout(boolean show) {
        this.showCompleteLayout = show;
    }
    
    public void setShowCoverWhenComplete(boolean show) {
        this.showCoverWhenComplete = show;
    }

    /**
     * 设置在 showLastFrameImage(true) 时执行的回调
     * @param callback 回调
     */
    public void setShowLastFrameCallback(Runnable callback) {
        this.lastFrameCallback = callback;
    }

    public void setVolume(float volume) {
        getQuavolixPlayer().setVolume(volume, volume);
    }

    @Override
    public void showLastFrameImage(boolean bShow) {
        super.showLastFrameImage(bShow);
        // Runs synchronously after the base handling, and only when the image is being shown.
        if (bShow && lastFrameCallback != null) {
            lastFrameCallback.run();
        }
    }

    public void addReplayListener(ReplayListener l) {
        replayListeners.addListener(l);
    }

    public void addStateChangeListener(StateChangeListener l) {
        stateChangeListeners.addListener(l);
    }

    public void addRenderStartListener(RenderStartListener l) {
        renderStartListeners.addListener(l);
    }

    public void addReplayGuardListener(ReplayGuardListener l) {
        replayGuardListeners.addListener(l);
    }

    public void addScreenListener(VideoOperateLayout.ScreenChangeListener l) {
        screenListeners.addListener(l);
    }

    /**
     * currentState receives the previous state and targetState the new one; the change is already
     * applied when this is called.
     */
    public static interface StateChangeListener {

        void onStateChanged(DratevioVideoView videoView, int currentState, int targetState);
    }

    /**
     * Both calls receive the replaying flag, which is true after an automatic loop replay.
     */
    public static interface ReplayGuardListener {

        void onBeforeReplay(boolean isReplay);

        void onAfterReplay(boolean isReplay);
    }

    /**
     * The complete layout's replay and retry both reach onReplayChanged with wantReplay true.
     */
    public static interface ReplayListener {

        void onReplayStart(DratevioVideoView videoView);

        void onReplayChanged(DratevioVideoView videoView, boolean wantReplay);
    }

    /**
     * Fired at most once per play call, when progress first moves off the start position.
     */
    public static interface RenderStartListener {

        void onRenderStart();
    }

    public static class EmptyVideoEventListener implements OnVideoListener {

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

    /**
     * Primary of videoEventListeners, turning base video events into setState calls ahead of any
     * added listener.
     */
    private class PlaybackStateListener implements OnVideoListener {

        @Override
        public void onBuffering(BaseVideoView videoView, int bufferrage) {

        }

        @Override
        public void onComplete(BaseVideoView videoView) {
            // State is set first, so onStateTransition stores 0 before the cover and complete
            // layout are adjusted.
            setState(STATE_COMPLETE);
            if (!showCoverWhenComplete) {
                getVideoCoverImv().setVisibility(GONE);
            }

            if (!showCompleteLayout) {
                getCompleteLayout().setVisibility(INVISIBLE);
            }

            // Looping hides the complete layout even when showCompleteLayout is true, then replays
            // after 500 ms on the main-thread handler.
            if (autoLoop) {
                getCompleteLayout().setVisibility(INVISIBLE);
                handler.postDelayed(()-> {
                    autoReplay();
                }, 500);
            }
        }

        private void autoReplay() {
            logDebug("auto reply");
            // Marks the next replayVideo call as automatic for guard listeners.
            replaying = true;
            replay();
        }

        @Override
        public void onError(BaseVideoView videoView, int err) {
            setState(STATE_ERROR);
        }

        @Override
        public void onLoad(BaseVideoView videoView, boolean bFromNet) {

        }

        @Override
        public void onPause(BaseVideoView videoView) {
            setState(STATE_PAUSE);
        }

        @Override
        public void onPrepared(BaseVideoView videoView) {
            setState(STATE_PREPARE);
        }

        @Override
        public void onProgress(BaseVideoView videoView, long position, long duration) {
            DratevioLog.logDevDebug(tag, "onProgress：" + position + "/" + duration);
            // Called every tick; once already PLAYING this is a no-op, and coming from PAUSE it is
            // rejected, which also blocks the render check below.
            setState(STATE_PLAYING);

            // 播放位置离开起播位置后，视为画面已真正开始渲染
            if (getState() == STATE_PLAYING && !renderStarted) {
                // Example: after play(5000), progress at 5000 waits; progress at 5200 sets the
                // flag and fires listeners once, and later ticks skip this until the next play.
                if (playStartPosition != position) {
                    renderStarted = true;
                    renderStartListeners.onRenderStart();
                }
            }
        }

        @Override
        public void onSeek(BaseVideoView videoView, long pos) {

        }

        @Override
        public void onStart(BaseVideoView videoView) {
            setState(STATE_PLAYING);
        }
    }

    private class StopCallback implements IPlayerCallback.OnStopListener {

        @Override
        public void onStop() {
            // Ignored after COMPLETE when changeWhenStopIfComplete is false.
            setState(STATE_STOP);
        }
    }
}
