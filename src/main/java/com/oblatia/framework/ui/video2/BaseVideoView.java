/*
 * A video player view that inflates its own overlay layout and attaches a shared, named player
 * from the player engine. It then drives the cover, loading, paused-frame, mobile-network,
 * completion and progress overlays from that player's callbacks. Several views can share one
 * player name, so this view hands the player its own bridge object, and isCurrentBridge decides
 * whether a callback or command concerns this view. Playback runs through setPlaySource, then
 * playVideo or play, then checkBeforePlay, which rebinds the player and checks the network, and
 * then seek, prepare and play. Positions are saved per source key in a static map when the view is
 * reset, detached, paused by its activity, or stopped by an error or network loss, and are read
 * back on the next playVideo. Window attach and detach, activity lifecycle callbacks and EventBus
 * network events register and release this view's listeners and pause or reset playback.
 */
package com.oblatia.framework.ui.video2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.collection.ArrayMap;

import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.player.AbstractQuavolixPlayer;
import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.player.QuavolixPlayer;
import com.quavolix.media.player.client.ui.QuavolixPlayerTextureView;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.utils.VideoFrameUtils;
import com.oblatia.framework.ui.video.QuavolixVideoImageView;
import com.oblatia.framework.ui.video.VideoUiManager;
import com.oblatia.framework.ui.video2.helper.PreloadVideoHelper;
import com.oblatia.framework.ui.video2.helper.ScrollAutoPauseHelper;
import com.oblatia.framework.ui.video2.helper.ViewPagerAutoPauseHelper;
import com.oblatia.framework.ui.views.AroundCircleView;
import com.oblatia.framework.ui.views.VideoHorizontalProgressView;
import com.oblatia.framework.util.BitmapUtils;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import door.DoorStore;
import event.NetChangeEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频播放控件，负责绑定播放器并管理播放相关的界面状态
 */
public class BaseVideoView extends RelativeLayout implements IPlayerCallback.OnPreparedListener, IPlayerCallback.OnLoadListener,
        IPlayerCallback.OnStartListener, IPlayerCallback.OnRendingStartListener, CustomProgressBar.OnVisibilityListener,
        IPlayerCallback.OnCompleteListener, IPlayerCallback.OnSeekListener, VideoUiManager.SeekListener, IPlayerCallback.OnPauseListener,
        IPlayerCallback.OnErrorListener, IPlayerCallback.OnStopListener, VideoOperateLayout.MuteState {
    /**
     * Shared by every instance and keyed by getUrlUniqueKey(), which is the play source unless a
     * subclass overrides it. savePlayedTime writes it only for a nonzero position, playVideo reads
     * it, replay and onComplete remove the current key, and clearPlayTime empties it. The map is
     * an unsynchronized ArrayMap, so it is only touched from the threads that call into this view.
     */
    protected static final ArrayMap<String, Long> URL_TIME_MAP = new ArrayMap<>();
    /**
     * Source for which isToastWhenNotWifi last got past its size parse. Playing that same source
     * again therefore does not show the data-usage toast a second time until another source has
     * been checked.
     */
    private static String TOASTED_URL = null;
    /**
     * Process-wide switch read by checkBeforePlay, checkIsNotWifi and onNetChangeEvent. Once
     * playWithMobileNet sets it to true, every instance plays on a non-wifi network without
     * showing the mobile-network layout. Nothing in this class sets it back to false.
     */
    public static boolean IS_PLAY_WITH_MOBILE_NET = false; // 表示允许移动网络状态下播放视频/直播
    /**
     * 设置视频宽度充满布局父容器
     */
    public static final int SCALETYPE_FILL = 1;
    /**
     * 设置按视频比例完全显示
     */
    public static final int SCALETYPE_FIT = 2;
    private static final String TAG = BaseVideoView.class.getSimpleName();

    /**
     * Player seek callback. The operate layout is updated only while this view owns the player;
     * otherwise checkView resets the operate layout instead. Registered OnVideoListeners are told
     * about every seek, whether or not this view owns the player.
     */
    @Override
    public void onSeek(long position) {
        Logger2.info(TAG, "onSeek :" + position);
        if (checkView()) {
            mOperateLayout.onSeek(position);
        }
        if (null != mOnVideoListenerList) {
            for (OnVideoListener listener : mOnVideoListenerList) {
                listener.onSeek(this, position);
            }
        }
    }

    @Override
    public void onStartSeek() {
        // Called by VideoUiManager when the user starts dragging the seek bar. The external
        // listener is told first, then the operate layout.
        if (null != mOnSeekListener) {
            mOnSeekListener.onStartSeek();
        }
        if (null != mOperateLayout) {
            mOperateLayout.onStartSeek();
        }
    }

    @Override
    public void onStopSeek() {
        // End of a user drag. It records the seek statistics event and sets isSeeked. If the
        // shared player is paused, it captures a new last frame so the paused image matches the
        // new position. The paused check here asks the player directly rather than going through
        // isPaused(), so ownership is not tested.
        onSeekEvent();
        isSeeked = true;
        if (getQuavolixPlayer().isPaused()) {
            showLastFrameImage(true);
        }
        if (null != mOnSeekListener) {
            mOnSeekListener.onStopSeek();
        }
        if (null != mOperateLayout) {
            mOperateLayout.onStopSeek();
        }
    }

    @Override
    public void onVisible(int visible) {
        // Visibility callback from the bottom CustomProgressBar. Once playback is complete, any
        // attempt to make the bar visible is undone, so the bar stays hidden under the completion
        // layout.
        if (isCompleted() && View.VISIBLE == visible) {
            mVideoBottomProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 取消绘制动画
     *
     * @param need
     */
    public void cancelCircleAnim(boolean need) {
        // Passes need to the completion layout's play-next mode. Like the next three methods, it
        // assumes findViews has already set mCompleteLayout, which the constructor guarantees.
        mCompleteLayout.updatePlayNextMode(need);
    }

    /**
     * 是否正在绘制动画
     *
     * @return
     */
    public boolean isAnimExecuting() {
        return mCompleteLayout.isPlayNextAnimating();
    }

    /**
     * 开启播放计时的动画
     */
    public void startCircleAnim() {
        mCompleteLayout.startPlayNextAnim();
    }

    /**
     * 设置绘制动画监听器
     *
     * @param listener
     */
    public void setAnimListener(AroundCircleView.AnimListener listener) {
        mCompleteLayout.setAnimListener(listener);
    }

    /**
     * Public playback callbacks fanned out to every entry of mOnVideoListenerList in the order
     * they were added. onLoad is sent only while this view owns the player, onError is not sent
     * for error code 800, and the rest are forwarded as the player reports them.
     */
    public static interface OnVideoListener {
        void onStart(BaseVideoView videoView);

        void onProgress(BaseVideoView videoView, long progress, long duration);

        void onSeek(BaseVideoView videoView, long progress);

        void onPause(BaseVideoView videoView);

        void onComplete(BaseVideoView videoView);

        void onError(BaseVideoView videoView, int code);

        void onPrepared(BaseVideoView videoView);

        void onBuffering(BaseVideoView videoView, int percent);

        /**
         * @param videoView
         * @param isLoading 是否正在加载，true--正在加载，false--加载完成
         */
        void onLoad(BaseVideoView videoView, boolean isLoading);
    }

    /**
     * Given to the completion layout through setOnClickErrorRetryBtnListener. This class never
     * calls it itself.
     */
    public static interface OnRetryClickListener {
        /**
         * 点击重试之后触发
         */
        public void onRetryClick();
    }

    /**
     * Single external drag listener set by setSeekListener. It is called before the operate layout
     * on both drag start and drag end.
     */
    public static interface OnSeekListener {
        void onStartSeek();

        void onStopSeek();
    }

    /**
     * Optional external size listener. initPlayerInThisView's size callback calls it after storing
     * the new width and height and, in FIT mode, after pushing them to the texture view.
     */
    private IPlayerCallback.OnVideoSizeChangeListener changeListener;


    public BaseVideoView(Context context) {
        // Delegates to the attribute constructor with no attributes, so the horizontal-progress
        // style starts off.
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs init() before the styled attributes are read. While init runs,
     * isShowHorizontalProgressStyle is still false, and the attribute only affects loading
     * displays shown after construction. The TypedArray is recycled because it is a pooled
     * resource.
     */
    public BaseVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseVideoView);
        isShowHorizontalProgressStyle = a.getBoolean(R.styleable.BaseVideoView_showHorizontalProgressStyle, false);
        a.recycle();
    }

    /**
     * 视频事件回调
     */
    private List<OnVideoListener> mOnVideoListenerList;

    /**
     * 拖动进度回调
     */
    private OnSeekListener mOnSeekListener;

    /**
     * 用来显示视频图像的subView
     */
    protected QuavolixPlayerTextureView quavolixPlayerTextureView;
    /**
     * 播放器的容器,播放器或者封面图会加入到此容器中
     * 方便管理子类使用
     */
    protected ViewGroup mPlayArea;
    /**
     * 视频播放的url地址
     */
    protected String mPlaySource;
    /**
     * 播放器实例别名，默认为meetyouplayer_default_main
     */
    protected String mPlayerName = "meetyouplayer_default_main";
    /*
     * 暂停时显示最后一帧的视图
     */
    protected QuavolixVideoImageView mark_video;
    /*
     * 视频初始封面
     */
    protected LoaderImageView videoCoverImv;
    /*
     * 过渡的圆圈
     */
    protected ProgressBar mLoadingPb;
    /**
     * 水平进度条加载效果
     */
    protected VideoHorizontalProgressView mHorizontalProgressView;
    /**
     * 移动流量提示layout
     */
    protected VideoMobileNetworkLayout mMobileNetworkLayout;
    /**
     * 视频播放结束布局
     */
    protected VideoCompleteLayout mCompleteLayout;
    /**
     * 视频播放操作布局
     */
    protected VideoOperateLayout mOperateLayout;
    /**
     * 视频滑动调节布局
     */
    protected VideoDragLayout mDragLayout;
    /**
     * 底部可拖动的进度条
     */
    protected CustomProgressBar mVideoBottomProgressBar;
    /*
     * 提供播放器绑定的ui控件
     */
    protected VideoUiManager mUIManager;
    /**
     * 播放是否需要检查wifi
     */
    private boolean mNeedCheckWifi = true; //是否要进行WIFI判断
    /**
     * 是否需要检查网络
     */
    private boolean isCheckNetwork = true;
    /**
     * 在没有网络时，播放视频时是否需要缓存播放
     */
    private boolean isNeedCachePlayWithoutNet;
    /**
     * Last loading flag accepted by onLoad while this view owned the player. checkBeforePlay and
     * checkIsNotWifi read it to decide whether playback without a network may fall back to the
     * cache, and onNetChangeEvent reads it to decide whether to re-run the network check.
     */
    protected boolean isNoCacheLoading = false;
    //是否允许video 播放完成后直接退出全屏。默认退出
    private boolean mAllowCompleteNormalScreen = true;
    /**
     * 暂停后是否从上次位置播放
     */
    private boolean playWithLastTimeIfPause = false;
    /**
     * 当手机在非wifi下播放时，是否弹出toast提示，默认弹出
     */
    private boolean isToastWhenNotWifi = true;
    /**
     * 视频大小
     */
    private String mVideoSize = "0M";
    /**
     * Position in milliseconds recorded by onProgress while this view is playing. initView, replay
     * and onComplete set it to 0, and playVideo reloads it from URL_TIME_MAP. A value of 0 means
     * nothing has played, so savePlayedTime never stores it.
     */
    protected long playedTime = 0;
    /**
     * 各种侦听变量，用来控制事件的处理
     */
    protected ScrollAutoPauseHelper mListScrollHelper = new ScrollAutoPauseHelper(this);
    /**
     * Both auto-pause helpers receive this view. They are hooked up in onAttachedToWindow and
     * released in onDetached.
     */
    protected ViewPagerAutoPauseHelper mViewPagerChangeHelper = new ViewPagerAutoPauseHelper(this);
    /**
     * This view's identity token for the shared player. It is handed over in initPlayerInThisView
     * and compared by reference in isCurrentBridge, setPlaySource, checkBeforePlay and the surface
     * callbacks.
     */
    private VideoViewControl mBridge = new VideoViewControl(this);
    /**
     * Only SCALETYPE_FIT makes the size callback push the video size and sample aspect ratio into
     * the texture view. With SCALETYPE_FILL those calls are skipped.
     */
    private int mScaleType = SCALETYPE_FIT;
    //视频的宽和高，屏幕宽度
    private int mVideoWidth, mVideoHeight, mScrrenWidth = 0;

    /**
     * Applied to the player by each initPlayerInThisView call, so a change takes effect on the
     * next play attempt.
     */
    private boolean mUseFetcher = true;
    // 硬解码，默认关闭
    private boolean mUseHardware = false;

    /**
     * Together with isShowBottomProgress, decides isShortNeedProgress, and it also picks GONE
     * instead of INVISIBLE for the bottom bar in several places.
     */
    private boolean isHideAllView;
    /**
     * 底部黄色的进度条是否隐藏
     */
    private boolean isHideSeekBarAndTime = false;

    /**
     * 仅仅隐藏底部进度条(默认为隐藏所有操作部门)
     */
    private boolean isOnlyHideBottomProgress = false;


    /**
     * 全屏时，即使底部不显示，底部进度条横屏时仍然要显示
     */
    private boolean isShowBottomProgress = false;

    /**
     * 是否需要控制封面图的隐藏时机，默认关闭
     */
    private boolean isOptCoverImage = false;

    /**
     * Mute icon found in findViews and handed to the operate layout, which owns its behaviour.
     */
    private ImageView mVioceMuteImv;

    // 播放完成是否给全屏
    private boolean isFullScreenWhenComplete;

    /**
     * Set to true by initView and to false by playUI, so isShowInit() reports whether the view is
     * still in its pre-play state.
     */
    private boolean isShowInit = false;
    private boolean isSeeked = false;
    /**
     * 暂停图片是否支持自动旋转（如果有方向信息的话）
     */
    private boolean isPausePicAutoRotato = false;

    /**
     * 播放完成是否优化显示封面
     */
    private boolean isOptCoverImageWhenComplete = false;

    // 是否显示水平进度条样式
    private boolean isShowHorizontalProgressStyle = false;

    /**
     * Mirrored into the operate layout by setScrollExitFullScreen.
     */
    protected boolean isScrollExitFullScreen = false;


    /**
     * 是否在页面onPause时，自动暂停播放，默认true
     */
    private boolean isPausePlayWhenOnPause = true;

    /**
     * isCheckNetwork为true,且没网时,是否弹toast, 默认为true
     */
    private boolean isNoNetShowToast = true;

    /**
     * When false, onError still saves the position, stops the player and notifies listeners, but
     * shows neither the error layout nor the no-network toast.
     */
    protected boolean isShowErrorView = true;
    //视频进度条进度色
    private String mProgressBarColor = null;
    //视频进度条缓存进度色
    private String mProgressBarSecondColor = null;

    /**
     * 播放出错时是否弹出无网络toast
     */
    private boolean isOnErrorShowToast = true;

    /**
     * Handler on the thread that built the view. The delayed cover-hiding runnables are posted
     * here, and each post is preceded by removeCallbacksAndMessages(null), so only the latest
     * pending hide survives.
     */
    private Handler mHandler = new Handler();

    /**
     * Asks the activity watcher for the top activity. This method does not use the view's own
     * context.
     */
    public Activity getTopActivity() {
        return WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
    }

    /**
     * Registered on the Application in onAttachedToWindow. Each callback compares the activity
     * with getContext(), so only the activity whose context is exactly this view's context
     * triggers the hooks; a wrapped context never matches. Pause is forwarded only while
     * isPausePlayWhenOnPause is true.
     */
    private Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity == getContext()) {
                onActivityCreate(savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (activity == getContext()) {
                onActivityStart();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == getContext()) {
                onActivityResume();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == getContext()) {
                onActivityDestroy();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity == getContext()) {
                onActivityStopp();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == getContext() && isPausePlayWhenOnPause) {
                onActivityPause();
            }
        }
    };

    /**
     * 当Activity的destroy( )方法被调用时就会被执行
     */
    public final void onActivityDestroy() {
        // Each step has its own try so that a failure in one does not skip the others. The player
        // is unbound by name only when the engine has a context. Unregistering the lifecycle
        // callbacks is posted to the main looper, so it happens on a later loop turn, after the
        // current lifecycle dispatch has returned. onDetached then releases EventBus and the
        // helpers, and resets the view if it still owns the player.
        try {
            if (QuavolixPlayerEngine.Instance().getContext() != null) {
                QuavolixPlayerEngine.Instance().unbindPlayer(mPlayerName);
            }

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(callbacks);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            onDetached();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当Activity的pause( )方法被调用时就会被执行：
     */
    public void onActivityPause() {
        // Does nothing while the view is not attached or does not own the shared player. A player
        // still preparing is stopped rather than paused; a playing one is paused, the paused frame
        // is captured, and the subclass hook is told it was not the user. The position is then
        // saved under the current key.
        try {
            if (!isAttachedToWindow()) {
                return;
            }
            if (!isCurrentBridge()) {
                return;
            }
            if (getQuavolixPlayer().isPreparing()) {
                stopQuavolixPlayer();
                mOperateLayout.showPausedState();
            } else if (isPlaying()) {
                pausePlay();
                pausePlayByUser(false);
                mOperateLayout.showPausedState();
            }
            // 暂停播放时，记录已播放时间
            savePlayedTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当Activity的start( )方法被调用时就会被执行：
     */
    public void onActivityStart() {

    }

    /**
     * 当Activity的Resume( )方法被调用时就会被执行：
     */
    public void onActivityResume() {

    }

    /**
     * 当Activity的stop( )方法被调用时就会被执行：
     */
    public void onActivityStopp() {

    }

    /**
     * 播放停止时候回调
     */
    @Override
    public void onStop() {
        // Clears isRendingStart, so any delayed cover hide that runs later leaves the cover in
        // place, then notifies the stop listeners in the order they were added.
        isRendingStart = false;
        Logger2.error(TAG, "onStop");
        if (null != mOnStopListeners) {
            for (IPlayerCallback.OnStopListener listener : mOnStopListeners) {
                listener.onStop();
            }
        }
    }


    /**
     * 当Activity的create( )方法被调用时就会被执行：
     */
    public void onActivityCreate(Bundle savedInstanceState) {
    }

    /**
     * The isRegistered check keeps the EventBus subscription to one per instance. The lifecycle
     * callbacks are unregistered before they are registered, so repeated attaches leave a single
     * registration on the Application.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger2.info(TAG, "BaseVideo-window onAttachedToWindow:" + hashCode());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Application app = (Application) getContext().getApplicationContext();
        if (callbacks != null) {
            app.unregisterActivityLifecycleCallbacks(callbacks);
            app.registerActivityLifecycleCallbacks(callbacks);
        }
        mListScrollHelper.findScrollContainer();
        mViewPagerChangeHelper.attach();
        if (mOperateLayout != null) {
            mOperateLayout.onAttached();
        }
    }

    /**
     * Shares its cleanup with onActivityDestroy through onDetached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger2.info(TAG, "BaseVideo-window onDetachedFromWindow:" + hashCode());
        onDetached();
    }

    /**
     * Releases EventBus and both auto-pause helpers. The player is reset only when this view owns
     * it and the operate layout is not in the middle of a full-screen switch, so a detach during
     * that switch leaves playback running. The position is saved before reset, because reset's
     * initView clears playedTime.
     */
    private void onDetached() {
        try {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
            mListScrollHelper.removeScrollListener();
            mViewPagerChangeHelper.detach();
            Logger2.error(TAG, "onDetachedFromWindow isCurrentBridge()=" + isCurrentBridge() + ",mOperateLayout.isFullScreenSwitching()=" + mOperateLayout.isFullScreenSwitching());
            if (isCurrentBridge() && !mOperateLayout.isFullScreenSwitching()) {
                savePlayedTime();
                reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when this view or an ancestor changes visibility. Only GONE on an owning view reacts:
     * playback is paused, the subclass hook is told the pause was not by the user, and initView
     * returns the overlays to their pre-play state. INVISIBLE does not trigger this.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.GONE && isCurrentBridge()) {
            Logger2.warn(TAG, "BaseVideoView or its ancestor " + changedView + " is GONE");
            pausePlay();
            pausePlayByUser(false);
            initView();
        }
    }


    /**
     * 检查播放器与view的对应关系
     *
     * @return
     */
    private boolean checkView() {
        // Returns whether this view owns the player. When it does not, the operate layout is reset
        // as a side effect, so callers use this both as a guard and to clear stale controls.
        if (!isCurrentBridge()) {
            mOperateLayout.resetView();
            return false;
        }
        return true;
    }


    /**
     * 播放完成后是否允许退出全屏
     *
     * @param allowComplete
     */
    public void allowCompleteNormalScreen(boolean allowComplete) {
        // Stored for onComplete and pushed to the operate layout if it exists.
        mAllowCompleteNormalScreen = allowComplete;
        if (mOperateLayout != null) {
            mOperateLayout.setAllowCompleteNormalScreen(allowComplete);
        }
    }

    /**
     * 设置当前播放器的播放地址
     *
     * @param path
     */
    public void setPlaySource(String path) {
        // A null path resets the view and returns before assigning, so mPlaySource keeps its old
        // value. For example, if this view owns a player playing source A, setPlaySource(A)
        // changes nothing and setPlaySource(B) stops the player and returns the UI to its initial
        // state. If another view owns the player, only this view's UI is reset. The assignment
        // comes last, so any save made by reset or initView uses the old source as its key.
        Logger2.error(TAG, "setPlaySource..." + path);
        if (path == null) {
            Logger2.error(TAG, "setPlaySource...播放地址被设置为null，马上重置");
            reset();
            return;
        }
        if (getQuavolixPlayer().getQuavolixBridge() == mBridge) {//播放器内bridge还是指的是当前的bridge
            if (TextUtils.equals(path, getQuavolixPlayer().getPlaySource())) {
                //播放地址相同，不需要任何动作
            } else {
                //虽然bridge内播放器没变，但是播放的source已经不一样了
                Logger2.error(TAG, "setPlaySource...reset now...the bridge is player's bridge,but source is not player's source");
                reset();
            }
        } else {
            Logger2.error(TAG, "setPlaySource...just initView...the bridge is not player's bridge!");
            initView();
        }

        this.mPlaySource = path;
    }

    /**
     * 设置当前播放器的播放地址 不需要reset
     *
     * @param path
     */
    public void setPlaySourceNoReset(String path) {
        // Stores the path without any ownership check or UI reset. A player already bound to this
        // view keeps its old source until the next play.
        this.mPlaySource = path;
    }

    /**
     * 是否在没有wifi时提示toast,默认为true
     *
     * @param toastWhenNotWifi
     */
    public void setToastWhenNotWifi(boolean toastWhenNotWifi) {
        this.isToastWhenNotWifi = toastWhenNotWifi;
    }

    /**
     * 在当前页面有多个视频控件时,需要用不同的播放器,用此接口设置名称
     *
     * @param
     */
    public void setPlayer(String name) {
        // Every player call goes through getQuavolixPlayer, which binds by this name, so the new
        // name applies from the next call onward. Views that use different names get separate
        // players.
        this.mPlayerName = name;
    }

    /**
     * 获取当前播放器的位置
     */
    public long getPlayedTime() {
        // Last position recorded from onProgress, or the value restored by playVideo. After
        // initView, replay or completion it reads 0.
        return playedTime;
    }

    /**
     * 是否需要检查wifi网络来播放视频
     *
     * @param needCheck
     */
    public void needCheckWifi(boolean needCheck) {
        this.mNeedCheckWifi = needCheck;
    }

    /**
     * 设置在视频加载完成前是否需要检查网络
     *
     * @param checkNetwork
     */
    public void setCheckNetwork(boolean checkNetwork) {
        this.isCheckNetwork = checkNetwork;
    }

    /**
     * 设置在没有网络时是否使用缓存播放
     *
     * @param needCachePlayWithoutNet
     */
    public void setNeedCachePlayWithoutNet(boolean needCachePlayWithoutNet) {
        this.isNeedCachePlayWithoutNet = needCachePlayWithoutNet;
    }

    /**
     * 设置全屏时，即使底部不显示，底部进度条是否要显示
     *
     * @param showBottomProgress
     */
    public void setShowBottomProgress(boolean showBottomProgress) {
        this.isShowBottomProgress = showBottomProgress;
        mOperateLayout.setShowBottomProgress(showBottomProgress);
    }

    /**
     * 设置非全屏时是否显示标题
     */
    public void setShowTitleNotFull(boolean showTitleNotFull) {
        mOperateLayout.setShowTitleNotFull(showTitleNotFull);
    }

    /**
     * 设置底部播放按钮是否显示
     *
     * @param visibility
     */
    public void setBottomPlayButtonVisibility(int visibility) {
        if (mOperateLayout != null) {
            mOperateLayout.setBottomPlayButtonVisibility(visibility);
        }
    }

    /**
     * 绑定播放器时是否请求音频焦点
     */
    protected boolean isRequestAudioFocus() {
        // Passed to bindPlayer on every getQuavolixPlayer call, so a subclass override applies to
        // every lookup.
        return true;
    }

    private boolean disableMemoryLeakOpt() {
        return false;
    }

    /**
     * Bitmap owned by this view and shown while paused. It is recycled by recyclerPauseBitmap
     * before every new capture.
     */
    private Bitmap mPauseBitmap;

    /**
     * When left null, getPausedBitmap uses ARGB_8888.
     */
    private Bitmap.Config mBitmapConfig;

    /**
     * 设置一下pause时候取得BtimapConfig，默认为ARGB_8888
     *
     * @param config
     */
    public void setPausedBitmapConfig(Bitmap.Config config) {
        // Takes effect at the next paused-frame capture.
        this.mBitmapConfig = config;
    }

    /**
     * Captures the texture view's current frame at two-thirds of its size, using integer division
     * before the multiply. For example, a 1080x607 view gives 1080/3*2 = 720 and 607/3*2 = 404. It
     * returns null when the texture is not available or a side comes out as 0, such as a view 1
     * pixel wide.
     */
    private Bitmap getPausedBitmap() {
        int width = quavolixPlayerTextureView.getWidth();
        int height = quavolixPlayerTextureView.getHeight();
        width = width / 3 * 2;
        height = height / 3 * 2;
        if (quavolixPlayerTextureView.isAvailable() && width > 0 && height > 0) {
            Bitmap.Config mConfig = Bitmap.Config.ARGB_8888;
            if (mBitmapConfig != null) {
                mConfig = mBitmapConfig;
            }
            Bitmap mBitmapData = Bitmap.createBitmap(getResources().getDisplayMetrics(), width, height, mConfig);

            // The texture view fills the pre-sized bitmap, scaling the frame down to 720x404 in
            // the example above.
            mBitmapData = quavolixPlayerTextureView.getBitmap(mBitmapData);

            return mBitmapData;
        }
        return null;
    }

    private void recyclerPauseBitmap() {
        // Recycles and drops the current paused bitmap only if one exists and has not already been
        // recycled.
        if (mPauseBitmap != null && !mPauseBitmap.isRecycled()) {
            Logger2.error(TAG, "showLastFrameImage....mPauseBitmap.recycle()");
            mPauseBitmap.recycle();
            mPauseBitmap = null;
        }
    }

    /**
     * 显示该播放器的最后一帧
     */
    public void showLastFrameImage(boolean show) {
        // When showing, the paused image is made visible before the capture, the previous bitmap
        // is recycled, and a new one is grabbed. The new one is rotated by the video's rotation
        // only when auto-rotation is on and the rotation is positive. A null capture clears the
        // image. Hiding only sets the view to GONE and keeps the bitmap. An OutOfMemoryError is
        // swallowed, so the image view may keep whatever it last held.
        try {
            Logger2.info(TAG, "showLastFrameImage....isShow=" + show);

            if (show) {
                mark_video.setVisibility(View.VISIBLE);

                recyclerPauseBitmap();

                //尝试通过TextureView获取内存中的bitmap
                mPauseBitmap = getPausedBitmap();

                if (mPauseBitmap != null) {
                    Logger2.info(TAG, "showLastFrameImage....mPauseBitmap width" + mPauseBitmap.getWidth() + " height:" + mPauseBitmap.getHeight());
                }
                int mVideoRotation = quavolixPlayerTextureView.getMeasureHelper().getVideoRotationDegree();
                //暂停图片支持自动旋转
                if (isPausePicAutoRotato) {
                    if (mVideoRotation > 0 && mPauseBitmap != null) {
                        mPauseBitmap = BitmapUtils.rotateBitmap(mPauseBitmap, mVideoRotation);
                    }
                }
                mark_video.setImageBitmap(mPauseBitmap);
            } else {
                mark_video.setVisibility(View.GONE);
            }

        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示进度(移动网络时不显示UI)
     *
     * @param
     */
    public void showLoadingProgressBar(final boolean isShow) {
        // The early return compares against the isShowLoading field, not isShowLoading(), so a
        // repeated call with the same flag does nothing even if the overlays were changed in
        // between. Both branches end by hiding the completion layout and the centre play button,
        // so the loading and playing states look the same apart from the spinners.
        if (this.isShowLoading == isShow) {
            return;
        }
        this.isShowLoading = isShow;
        Logger2.error(TAG, "showLoadingProgressBar:isShow=" + isShow + ",mLoadingPb.isShown()=" + mLoadingPb.isShown());

        if (isShow) {
            String url = this.mPlaySource;
            // mPlaySource不为空,当前视频未播出
            if (url != null && playedTime == 0 && PreloadVideoHelper.getInstance().canPreload(url)) {
                mLoadingPb.setVisibility(GONE);
                mHorizontalProgressView.setVisibility(GONE);
                isRendingStart = true;
                if (!isOptCoverImage) {
                    if (videoCoverImv.getVisibility() == VISIBLE) {
                        videoCoverImv.setVisibility(GONE);
                        Logger2.info(TAG, "x隐藏了封面");
                    }
                } else {
                    // In cover-optimization mode the cover is hidden 200 ms later. The hide only
                    // happens if rendering is still marked as started then, so a pause or stop in
                    // the meantime keeps the cover.
                    mHandler.removeCallbacksAndMessages(null);
                    final int delayms = 200;

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (videoCoverImv.getVisibility() == VISIBLE && isRendingStart) {
                                videoCoverImv.setVisibility(GONE);
                                Logger2.info(TAG, "2x隐藏了封面");
                            }

                        }
                    }, delayms);
                }

            } else {
                // 非预加载视频时显示加载条
                if (!PreloadVideoHelper.getInstance().canPreload(url)) {
                    // The circular spinner is shown only for URLs the preloader rejects, and only
                    // when the horizontal style is off. For a preloadable URL with a saved
                    // position, the spinner is left as it was and only the horizontal view follows
                    // the style.
                    mLoadingPb.setVisibility(isShowHorizontalProgressStyle ? GONE : VISIBLE);
                }

                mHorizontalProgressView.setVisibility(isShowHorizontalProgressStyle ? VISIBLE : GONE);
            }

            // The bottom bar is kept in layout as INVISIBLE during loading unless all controls are
            // hidden, in which case it is removed with GONE.
            mVideoBottomProgressBar.setVisibility(isHideAllView ? GONE : View.INVISIBLE);
            mCompleteLayout.setVisibility(View.INVISIBLE);
            mOperateLayout.getPlayImv().setVisibility(View.INVISIBLE);
            mOperateLayout.updateViewState(true);
        } else {
            mLoadingPb.setVisibility(View.GONE);
            if (!isOptCoverImage) {
                if (videoCoverImv.getVisibility() == VISIBLE) {
                    videoCoverImv.setVisibility(GONE);
                    Logger2.info(TAG, "1隐藏了封面");
                }
            } else if (videoCoverImv.getVisibility() == VISIBLE) {
                // Same 200 ms delayed hide as the show path. It is queued only if the cover is
                // currently visible.
                mHandler.removeCallbacksAndMessages(null);
                final int delayms = 200;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (videoCoverImv.getVisibility() == VISIBLE && isRendingStart) {
                            videoCoverImv.setVisibility(GONE);
                            Logger2.info(TAG, "2隐藏了封面");
                        }
                    }
                }, delayms);
            }

            mHorizontalProgressView.setVisibility(GONE);

            // Shows the captured frame if the player is paused and hides it otherwise, so ending a
            // load while paused keeps the last frame on screen.
            showLastFrameImage(getQuavolixPlayer().isPaused());
            if (isShortNeedProgress()) {
                if (isHideSeekBarAndTime) {
                    mVideoBottomProgressBar.setVisibility(View.GONE);
                } else {
                    mVideoBottomProgressBar.setVisibility(View.VISIBLE);
                }
            }
            mOperateLayout.getPlayImv().setVisibility(View.INVISIBLE);
            mOperateLayout.setInitTotalTimeTvVisible(GONE);
            mOperateLayout.updateViewState(true);
            mOperateLayout.onLoadingFinished();
            mCompleteLayout.setVisibility(View.INVISIBLE);
            mDragLayout.setVisibility(View.INVISIBLE);
            mMobileNetworkLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 底部进度条是否需要显示
     *
     * @return
     */
    private boolean isShortNeedProgress() {
        // Returns true unless all controls are hidden and the full-screen bottom-progress override
        // is off. For example, hideAll false gives true, hideAll true with showBottom true gives
        // true, and hideAll true with showBottom false gives false.
        return (!isHideAllView) || isShowBottomProgress;
    }

    /**
     * 是否使用硬解码，默认关闭
     *
     * @param useHardware
     */
    public void useHardware(boolean useHardware) {
        this.mUseHardware = useHardware;
    }

    private boolean enableTextureViewOpt = false;

    public void setEnableTextureViewOpt(boolean enableTextureViewOpt) {
        this.enableTextureViewOpt = enableTextureViewOpt;
    }

    /**
     * Needs the inflated base layout from init(). After the lookups, each child layout is given a
     * back-reference to this view, and this view becomes the bottom bar's visibility listener,
     * which is how onVisible is reached.
     */
    protected void findViews() {
        mPlayArea = (ViewGroup) findViewById(R.id.video_play_area_rl);
        quavolixPlayerTextureView = (QuavolixPlayerTextureView) findViewById(R.id.video_texture_view);
        mFullScreenEmptyView = findViewById(R.id.fullscreen_empty_view);
        mVideoBottomProgressBar = (CustomProgressBar) findViewById(R.id.video_play_progress);
        mark_video = findViewById(R.id.video_pause_imv);
        videoCoverImv = findViewById(R.id.video_cover_imv);
        mLoadingPb = findViewById(R.id.video_operate_loading_pb);
        mHorizontalProgressView = findViewById(R.id.video_loading_horizontal_view);
        mMobileNetworkLayout = findViewById(R.id.quavolix_video_mobile_network_layout);
        mCompleteLayout = findViewById(R.id.quavolix_video_complete_layout);
        mOperateLayout = findViewById(R.id.quavolix_video_operate_layout);
        mDragLayout = findViewById(R.id.quavolix_video_drag_layout);
        mVioceMuteImv = findViewById(R.id.video_voice_mute_imv);
        mCompleteLayout.setVideoView(this);
        mOperateLayout.setVideoView(this);
        mOperateLayout.setMuteIv(mVioceMuteImv);
        mMobileNetworkLayout.setVideoView(this);
        mDragLayout.setVideoView(this);
        mVideoBottomProgressBar.setOnVisibilityListener(this);
    }

    public void setOnClickErrorRetryBtnListener(OnRetryClickListener listener) {
        if (mCompleteLayout != null) {
            mCompleteLayout.setOnClickErrorRetryBtnListener(listener);
        }
    }

    /**
     * 设置视频播放结束是否优化封面显示
     *
     * @param optCoverImageWhenComplete
     */
    public void setOptCoverImageWhenComplete(boolean optCoverImageWhenComplete) {
        isOptCoverImageWhenComplete = optCoverImageWhenComplete;
    }

    /**
     * Tracks what showLoadingProgressBar last applied. The public isShowLoading() instead checks
     * whether the circular spinner is actually on screen, so the two can disagree.
     */
    private boolean isShowLoading = false;

    /**
     * 加载圈是否正在显示
     */
    public boolean isShowLoading() {
        // Uses isShown, which is false whenever the spinner or any ancestor is not visible or the
        // view is not attached.
        return mLoadingPb.isShown();
    }

    /**
     * 处理视频的显示封面
     */
    public void handleShowVideoCover() {
        // The cover is made visible unconditionally first. Resizing follows only when completion
        // optimization is on, the operate layout exists and the video size is known. Each branch
        // centres the cover in its parent.
        try {
            if (videoCoverImv != null) {
                videoCoverImv.setVisibility(VISIBLE);
            }
            if (!isOptCoverImageWhenComplete) {
                Logger2.info(TAG, "handleShowVideoCover 无优化");
                return;
            }
            if (mOperateLayout == null) {
                Logger2.info(TAG, "handleShowVideoCover mOperateLayout is null");
                return;
            }
            if (mVideoWidth == 0 || mVideoHeight == 0) {
                Logger2.info(TAG, "handleShowVideoCover mVideoHeight mVideoWidth is 0");
                return;
            }
            if (mOperateLayout.isAllowLandscapeWhenFullScreen()) { // 如果支持全屏横屏，则走这个逻辑，否则走else逻辑
                // 全屏的时候调整封面
                if (mOperateLayout != null && mOperateLayout.isFullScreen()) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoCoverImv.getLayoutParams();
                    // Full screen with landscape allowed scales the cover to the display height.
                    // For example, a 1280x720 video on a display 2400 pixels high gives a width of
                    // 1280*2400/720 = 4266, with the height set to match the parent.
                    layoutParams.width = mVideoWidth * DeviceUtils2.getDisplayHeight(AppContextHolder.getContext()) / mVideoHeight;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
                    videoCoverImv.setLayoutParams(layoutParams);
                    Logger2.info(TAG, "handleShowVideoCover 全屏时设置封面宽高： " + layoutParams.width + "-》" + layoutParams.height);
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoCoverImv.getLayoutParams();
                    // Outside full screen the cover takes the raw video pixel size, for example
                    // 1280x720, whatever the size of the view.
                    layoutParams.width = mVideoWidth;
                    layoutParams.height = mVideoHeight;
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
                    videoCoverImv.setLayoutParams(layoutParams);
                    Logger2.info(TAG, "handleShowVideoCover 非全屏时设置封面宽高： " + layoutParams.width + "-》" + layoutParams.height);
                }
            } else {
                if (mOperateLayout != null && mOperateLayout.isFullScreen()) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoCoverImv.getLayoutParams();
                    int videoWidth = mVideoWidth;
                    int videoHeight = mVideoHeight;
                    int screenWidth = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext());
                    // Full screen without landscape fits the cover to the screen width. For
                    // example, a 1280x720 video on a 1080-wide screen gives a height of
                    // 720*1080/1280 = 607.
                    int screenHeight = videoHeight * screenWidth / videoWidth;
                    layoutParams.width = screenWidth;
                    layoutParams.height = screenHeight;
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
                    videoCoverImv.setLayoutParams(layoutParams);
                    Logger2.info(TAG, "handleShowVideoCover isAllowLandscapeWhenFullScreen false 全屏时设置封面宽高： " + layoutParams.width + "-》" + layoutParams.height);
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoCoverImv.getLayoutParams();
                    layoutParams.width = mVideoWidth;
                    layoutParams.height = mVideoHeight;
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
                    videoCoverImv.setLayoutParams(layoutParams);
                    Logger2.info(TAG, "handleShowVideoCover isAllowLandscapeWhenFullScreen false 非全屏时设置封面宽高： " + layoutParams.width + "-》" + layoutParams.height);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置视频播放结束是否优化封面显示
     *
     * @param optCoverImageWhenComplete
     */
    @Deprecated
    public void seOptCoverImageWhenComplete(boolean optCoverImageWhenComplete) {
        // Deprecated duplicate of setOptCoverImageWhenComplete that writes the same field.
        isOptCoverImageWhenComplete = optCoverImageWhenComplete;
    }

    /**
     * 设置优化封面显示
     *
     * @param optCoverImage
     */
    public void setOptCoverImage(boolean optCoverImage) {
        this.isOptCoverImage = optCoverImage;
    }

    /**
     * 设置是否显示水平进度条样式
     *
     * @param showHorizontalProgressStyle
     */
    public void setShowHorizontalProgressStyle(boolean showHorizontalProgressStyle) {
        this.isShowHorizontalProgressStyle = showHorizontalProgressStyle;
    }

    public boolean getShowHorizontalProgressStyle() {
        return isShowHorizontalProgressStyle;
    }

    /**
     * 设置播放暂停时相框是否支持自动旋转
     *
     * @param pausePicAutoRotato
     */
    public void setPausePicAutoRotato(boolean pausePicAutoRotato) {
        this.isPausePicAutoRotato = pausePicAutoRotato;
    }

    /**
     * 所有实现类都需要初始化的放在此
     */
    protected void initUIManager() {
        // Needs mOperateLayout from findViews. The bottom bar is registered with the manager only
        // if isShortNeedProgress holds at this moment; from init that is always the case, because
        // the hide flags still have their defaults. Later flag changes do not detach the bar.
        mUIManager = new VideoUiManager();
        mUIManager.setSeekBar(mOperateLayout.getSeekBar());
        mUIManager.setListener(this);
        if (isShortNeedProgress()) {
            mUIManager.setProgressBar(mVideoBottomProgressBar);
        }
    }

    /**
     * 真正的视频播放初始化 由子类实例来完成
     * 来定义ui上的行为
     */
    public void initView() {
        // Returns the view to its pre-play look. The position is saved before playedTime is
        // zeroed, otherwise nothing would be stored. The cover is shown, while the spinner, paused
        // frame, texture and bottom bar are hidden. The player itself is not stopped here; callers
        // such as reset and stopPlay stop it first.
        Logger2.error(TAG, mBridge + ",initView");
        savePlayedTime();
        playedTime = 0;
        mOperateLayout.resetView();
        handleShowVideoCover();
        mLoadingPb.setVisibility(View.GONE);
        showLastFrameImage(false);
        quavolixPlayerTextureView.setVisibility(View.INVISIBLE);
        mVideoBottomProgressBar.setVisibility(View.GONE);
        isShowInit = true;
    }

    /**
     * 初始化布局/变量
     */
    private void init() {
        // Order matters: the layout must be inflated and added before findViews, findViews before
        // initUIManager, which reads the operate layout's seek bar, and both before initView.
        // EVENT_PARAMS is static, so each init writes the same entry again.
        mScrrenWidth = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext());
        //初始化video_base_view布局
        View baseLayout = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.base_video_view, null);
        this.addView(baseLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        findViews();
        initUIManager();
        initView();
        EVENT_PARAMS.put(DynamicLangController.getPluginString(R.string.UIKit_BaseVideoView_string_1), DynamicLangController.getPluginString(R.string.UIKit_BaseVideoView_string_2));
    }

    /**
     * 文本资源策划统一处理
     *
     * @return
     */
    protected int getVideoLoadErrorRes() {
        return com.oblatia.framework.ui.R.string.video_load_error;
    }


    public boolean isUseVideoInViewPagerChangeHelper() {
        return true;
    }

    protected View mFullScreenEmptyView;

    public View getmFullScreenEmptyView() {
        return mFullScreenEmptyView;
    }

    /**
     * 获取播放器
     *
     * @return
     */
    public AbstractQuavolixPlayer getQuavolixPlayer() {
        // Asks the engine for the player bound to mPlayerName on every call, passing the
        // audio-focus flag each time, so no player reference is kept in this view.
        return QuavolixPlayerEngine.Instance().bindPlayer(mPlayerName, isRequestAudioFocus());
    }

    /**
     * 获取播放器容器
     *
     * @return
     */
    public ViewGroup getPlayArea() {
        return mPlayArea;
    }

    /**
     * 将播放器绑定到当前view
     */
    private void initPlayerInThisView() {
        // Re-applies the fetcher and decoder flags and registers this view for each player
        // callback, so the player reports to whichever view called it last. With SDK level 30 or
        // higher, t.c() returning true and the "disable8kVideo" config switch off, hardware
        // decoding and set265HardwareReally are forced on regardless of mUseHardware.
        getQuavolixPlayer().setFetcher(mUseFetcher);
        getQuavolixPlayer().useHardware(mUseHardware);
        if (Build.VERSION.SDK_INT >= 30 && com.danikula.videocache.t.c()
                && !ConfigHelper.ConfigListUtils.isConfigOn(AppContextHolder.getContext(), "disable8kVideo")) {
            getQuavolixPlayer().useHardware(true);
            getQuavolixPlayer().set265HardwareReally(true);
        }
        mUIManager.setPlayer((QuavolixPlayer) getQuavolixPlayer());
        getQuavolixPlayer().setOnPreparedListener(this);
        getQuavolixPlayer().setOnStartListener(this);
        getQuavolixPlayer().setOnPauseListener(this);
        getQuavolixPlayer().setOnLoadListener(this);
        getQuavolixPlayer().setOnRendingStartListener(this);
        getQuavolixPlayer().setOnCompleteListener(this);
        getQuavolixPlayer().setOnSeekListener(this);
        getQuavolixPlayer().setOnErrorListener(this);
        getQuavolixPlayer().setOnStopListener(this);
        // Stores the reported size for handleShowVideoCover, pushes the size and sample aspect
        // ratio to the texture view only in FIT mode, and then forwards the event to the external
        // listener.
        getQuavolixPlayer().setOnVideoSizeChangeListener(new IPlayerCallback.OnVideoSizeChangeListener() {
            @Override
            public void onVideoSizeChange(QuavolixPlayerView quavolixPlayerView, int width, int height, int sar_num, int sar_den) {
                Logger2.warn(TAG, "onSetVideoViewLayout:" + height + "," + width);
                mVideoWidth = width;
                mVideoHeight = height;
                if (mScaleType == SCALETYPE_FIT) {
                    /**
                     * 设置 sar
                     */
                    quavolixPlayerTextureView.setVideoSampleAspectRatio(sar_num, sar_den);
                    quavolixPlayerTextureView.setVideoSize(width, height);

                }
                if (null != changeListener) {
                    changeListener.onVideoSizeChange(quavolixPlayerView, width, height, sar_num, sar_den);
                }
            }
        });
        // In cover-optimization mode, a separate rendering-start listener is installed on the
        // player that marks rendering as started and hides the cover at once, without waiting for
        // the 200 ms delayed path.
        if (isOptCoverImage) {
            getQuavolixPlayer().setOnRendingStartListener(new IPlayerCallback.OnRendingStartListener() {
                @Override
                public void onRendingStart() {
                    isRendingStart = true;
                    if (videoCoverImv != null && videoCoverImv.getVisibility() == VISIBLE) {
                        videoCoverImv.setVisibility(GONE);
                        Logger2.info(TAG, "0隐藏了封面");
                    }
                    Logger2.info(TAG, "onRendingStart");

                }
            });
        }

        // The bridge is handed over before the texture listener is set, so the surface callbacks
        // below find this view's bridge already in place.
        getQuavolixPlayer().setQuavolixViewBridge(mBridge);
        quavolixPlayerTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // On a new or destroyed surface, the surface is cleared and the bridge is handed
                // to the player again, but only while this view still owns the player.
                if (getQuavolixPlayer().getQuavolixBridge() == mBridge) {
                    Logger2.warn(TAG, "onSurfaceTextureAvailable..." + mPlaySource);
                    quavolixPlayerTextureView.setSurface(null);
                    getQuavolixPlayer().setQuavolixViewBridge(mBridge);
                }
            }


            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (getQuavolixPlayer().getQuavolixBridge() == mBridge) {
                    Logger2.warn(TAG, "onSurfaceTextureDestroyed..." + mPlaySource);
                    quavolixPlayerTextureView.setSurface(null);
                    getQuavolixPlayer().setQuavolixViewBridge(mBridge);
                }
                // Returning true lets the TextureView release its SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * 检测播放前的相关策略
     *
     * @return true 如果通过检测，可以进行播放动作，否则返回false
     */
    private boolean checkBeforePlay() {
        // The checks run in order and the first failure wins: an empty source, then rebinding,
        // then the network, then wifi, then an already playing player. Rebinding through
        // initPlayerInThisView happens before the network checks, so even a refused play leaves
        // the shared player reporting to this view.
        boolean isWifi = NetworkUtils.isWifi(getContext());

        if (StringUtils.isEmpty(mPlaySource)) {
            Logger2.error(TAG, "checkBeforePlay...play source is empty");
            return false;
        }
        // If another view's bridge holds the player, that bridge is reset first so the other view
        // drops its playing UI before this view takes the player over.
        if (getQuavolixPlayer().getQuavolixBridge() != mBridge && getQuavolixPlayer().getQuavolixBridge() != null) {
            //bridge不同，play应该重新初始化一次
            getQuavolixPlayer().getQuavolixBridge().reset();
        }
        initPlayerInThisView();
        if (isCheckNetwork) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                // Offline playback is allowed when the resource may play from cache and the last
                // load was not a no-cache load. In that case the method returns true at once and
                // skips the wifi and playing checks. For example, with isCheckNetwork true, no
                // network, isNeedCachePlayWithoutNet true and isNoCacheLoading false, the result
                // is true.
                if (isNeedCachePlayWithoutNet && !isNoCacheLoading) {//判断该资源是否支持无网播放且已经本地缓存了
                    //缓存播放
                    Logger2.warn(TAG, "play video by cache without net");
                    return true;
                } else {
                    //没有网络
                    Logger2.error(TAG, mBridge + ",无网络，显示网络错误");
                    if (isNoNetShowToast) {
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.UIKit_BaseVideoView_string_3));
                    }
                    mCompleteLayout.showError(getVideoLoadErrorRes());
                    Logger2.error(TAG, "checkBeforePlay...no net work");
                    return false;
                }
            }
        }

        // On a non-wifi connection with mobile gating on, the mobile-network layout is shown
        // instead of playing. Either the global IS_PLAY_WITH_MOBILE_NET flag or mNeedCheckWifi
        // false bypasses this.
        if (!IS_PLAY_WITH_MOBILE_NET && (!isWifi) && mNeedCheckWifi) {
            showMoblieNetLayout();
            Logger2.error(TAG, "checkBeforePlay...not wifi");
            return false;
        }

        // A player that is already playing is not restarted. This holds even when it was playing
        // for another view, because the bridge was only switched by initPlayerInThisView.
        if (getQuavolixPlayer().isPlaying()) {
            Logger2.error(TAG, "checkBeforePlay...is playing");
            return false;
        }

        Logger2.error(TAG, "checkBeforePlay...OK!!!");
        return true;
    }

    private void checkIsNotWifi() {
        // Called while loading, from onLoad and onNetChangeEvent. Offline without the cache
        // exemption, it saves the position, stops the player, shows the error layout with the
        // texture hidden, and shows a toast if allowed. On a connected network whose type is
        // neither 0 nor 4, with mobile gating on, it saves the position, stops the player and
        // shows the mobile-network layout. In every other case it does nothing.
        int netType = NetworkUtils.getNetworkType(getContext());
        if (!NetworkUtils.isConnected(getContext())) {
            // cache播放两个条件同时满足:1.资源支持无网播放 2.没有无网缓存资源(无网不缓冲)
            if (isNeedCachePlayWithoutNet && !isNoCacheLoading) {
                Logger2.warn(TAG, "skip wifi check before play video by cache without net");
                return;
            }
            //无网络
            Logger2.error(TAG, "checkIsNotWifi....loading is true and no network");
            savePlayedTime();
            stopQuavolixPlayer();
            mCompleteLayout.showError(getVideoLoadErrorRes());
            quavolixPlayerTextureView.setVisibility(View.INVISIBLE);
            if (isNoNetShowToast) {
                ToastUtils2.showToastResSafe(getContext(), R.string.no_internet_for_loading);
            }
        } else if (netType != 0 && netType != 4 && !IS_PLAY_WITH_MOBILE_NET && mNeedCheckWifi) {
            // 移动网络且未允许非wifi播放
            Logger2.error(TAG, "checkIsNotWifi....loading is true and mobile network");
            savePlayedTime();
            stopQuavolixPlayer();
            showMoblieNetLayout();
        }
    }

    /**
     * Delivered on the main thread by EventBus while the view is registered, between attach and
     * detach. It reacts only when this view owns the player and the network type is not 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        Logger2.error(TAG, "event=" + event.getStatus());
        // 当前播放器且非wifi网络
        if (isCurrentBridge() && NetworkUtils.getNetworkType(getContext()) != 4) {
            Logger2.error(TAG, "no wifi isLoading=" + isNoCacheLoading + ",IS_PLAY_WITH_MOBILE_NET=" + IS_PLAY_WITH_MOBILE_NET);
            // Pauses the player's fetcher under mobile gating, without stopping playback. The
            // fuller check runs only while a load is in progress or the spinner is visible.
            if (!IS_PLAY_WITH_MOBILE_NET && mNeedCheckWifi) {
                getQuavolixPlayer().pauseFetcher();
            }
            if (isNoCacheLoading || mLoadingPb.isShown()) {
                checkIsNotWifi();
            }
        }
    }

    private void stopQuavolixPlayer() {
        // Guards against a null result from bindPlayer before stopping.
        if (getQuavolixPlayer() != null) {
            getQuavolixPlayer().stop();
        }
    }

    /**
     * 保存当前播放时间
     */
    private void savePlayedTime() {
        // Only the owning view writes, so a view whose player moved to another view cannot
        // overwrite that view's position. A playedTime of 0 leaves any earlier entry for the key
        // in place. Exceptions are logged and swallowed.
        try {
            if (isCurrentBridge()) {//只有当前播放器，才有资格去保存播放时间
                if (playedTime != 0) {
                    URL_TIME_MAP.put(getUrlUniqueKey(), playedTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 通知保存当前播放时间
     */
    public void notifySavePlayedTime() {
        savePlayedTime();
    }

    /**
     * Key for URL_TIME_MAP. A subclass can override it so that different sources share a saved
     * position or the same source keeps separate ones.
     */
    protected String getUrlUniqueKey() {
        return this.mPlaySource;
    }

    /**
     * 播放动作开始后整个playUI的显示状态
     */
    private void playUI(boolean showUI) {
        // Marks the view as out of its initial state and makes the texture visible before the
        // loading overlays change.
        isShowInit = false;
        quavolixPlayerTextureView.setVisibility(VISIBLE);
        showLoadingProgressBar(showUI);
    }

    /**
     * Sets the source on the shared player and prepares it. It is called from play only when the
     * player reports it is not prepared.
     */
    private void prepare() {
        Logger2.error(TAG, "prepare");
        getQuavolixPlayer().setPlaySource(mPlaySource);
        getQuavolixPlayer().prepare();
    }

    /**
     * 从上次开始播放时间来播放视频
     *
     * @param showPlayUI 是否显示操作面板
     */
    public void playVideo(boolean showPlayUI) {
        // Resumes from the saved position without forcing a restart from 0.
        playVideo(showPlayUI, false);
    }


    /**
     * 重pause状态开始播放视频
     *
     * @param showPlayUI
     * @param isResumePlay
     */
    public void playVideo(boolean showPlayUI, boolean isResumePlay) {
        //是同一个视频
        if (isCurrentBridge()
                && getQuavolixPlayer().isPaused()
                && !playWithLastTimeIfPause) {
            // An owned, paused player with playWithLastTimeIfPause off continues from the player's
            // own position: play(0, ...) does no seek, because only positive times or fromStart
            // seek.
            play(0, showPlayUI);
        } else {

            // 从上次播放时间开始播放
            String urlKey = getUrlUniqueKey();
            // Otherwise the saved position for the key is used, with isResumePlay passed on as
            // fromStart. For example, a saved 42000 with isResumePlay false seeks to 42000 before
            // playing, while replayVideo passes true and seeks to 0.
            if (URL_TIME_MAP.containsKey(urlKey)) {
                playedTime = URL_TIME_MAP.get(urlKey);
                Logger2.warn(TAG, "已保存了该链接的视频的播放时间：" + playedTime);
            } else {
                playedTime = 0;
                Logger2.warn(TAG, "未保存该链接的视频的播放时间");
            }
            play(playedTime, showPlayUI, isResumePlay);
        }
    }


    /**
     * 当手机非wifi时，Warning对话框选择
     */
    public void playWithMobileNet() {
        // Runs when the user accepts mobile playback. It hides the prompt, sets the process-wide
        // flag that bypasses mobile gating for all instances, restores mNeedCheckWifi, plays from
        // the saved position and records the statistics event.
        if (getMobileNetworkLayout() != null) {
            if (getMobileNetworkLayout().getVisibility() == View.VISIBLE) {
                getMobileNetworkLayout().setVisibility(View.INVISIBLE);
            }
        }
        IS_PLAY_WITH_MOBILE_NET = true;
        mNeedCheckWifi = true;
        playVideo();
        onNotWiFiClickEvent();
    }


    /**
     * 设置暂停后是否从上次位置播放
     */
    public void setPlayWithLastTimeIfPause(boolean playWithLastTimeIfPause) {
        this.playWithLastTimeIfPause = playWithLastTimeIfPause;
    }

    /**
     * 暂停后是否从上次位置播放
     */
    public boolean isPlayWithLastTimeIfPause() {
        return playWithLastTimeIfPause;
    }


    /**
     * 重头开始播放视频
     */
    public void replay() {
        // Removes the saved entry and zeroes both progress bars before replayVideo, so the later
        // lookup finds nothing and the seek to 0 starts from a clean state.
        String urlKey = getUrlUniqueKey();
        Logger2.error(TAG, "replay..." + mPlaySource + ",current:" + urlKey);
        URL_TIME_MAP.remove(urlKey);
        playedTime = 0;
        mOperateLayout.getSeekBar().setProgress(0);
        if (isShortNeedProgress()) {
            mVideoBottomProgressBar.setProgress(0);
        }
        replayVideo();
        onReplayEvent();
    }

    /**
     * 重头开始播放视频
     *
     * @param
     */
    public void replayVideo() {
        // Passes fromStart true, which forces a seek to 0 and marks rendering as started.
        playVideo(true, true);
    }

    /**
     * 从指定时间开始播放
     *
     * @param playedTime
     */
    public void play(long playedTime) {
        // Shows the play UI. The player seeks only when playedTime is positive.
        play(playedTime, true);
    }

    /**
     * 跳转到指定时间播放
     *
     * @param playedTime
     */
    public void seekPlay(long playedTime) {
        // Same path as play(long): checkBeforePlay runs again, then a seek and play. The player is
        // not prepared again if it is already prepared.
        play(playedTime);
    }

    /**
     * True once rendering is considered started: from the cover-optimization listener, from a
     * fromStart play, or from the preload fast path. onPause and onStop clear it. The delayed
     * cover hide only acts while it is true.
     */
    protected boolean isRendingStart;

    /**
     * 播放流程被调用的地方(从头或者从断点开始播放)
     *
     * @param playedTime
     * @param showPlayUI
     * @param fromStart
     */
    public void play(long playedTime, boolean showPlayUI, boolean fromStart) {
        // After checkBeforePlay passes, a player still preparing is stopped so the sequence below
        // starts over. isRendingStart is set before playUI, so showLoadingProgressBar already sees
        // rendering as started when it decides about the cover.
        Logger2.error(TAG, mBridge + ",play:" + mPlaySource + " ,time=" + playedTime);
        if (!checkBeforePlay()) {
            return;
        }
        boolean isWifi = NetworkUtils.isWifi(getContext());
        if (getQuavolixPlayer().isPreparing()) {
            Logger2.error(TAG, mBridge + ",current bridge is preparing,so  reset!");
            stopQuavolixPlayer();
        }
        // 如果从头播放，直接认为已开始渲染
        if (fromStart) {
            isRendingStart = true;
        }
        playUI(showPlayUI);
        // The seek is issued before play or prepare. fromStart always seeks to 0, while a resume
        // seeks only for positive times.
        if (fromStart) {
            getQuavolixPlayer().seek2(0);
        } else {
            if (playedTime > 0) {
                getQuavolixPlayer().seek2(playedTime);
            }
        }
        // A paused player is just resumed, which also skips the data-usage toast. Otherwise the
        // player is prepared if needed and started, and the toast is considered for connected,
        // non-wifi networks.
        if (getQuavolixPlayer().isPaused()) {
            getQuavolixPlayer().play();
        } else {
            //重新prepare
            if (!getQuavolixPlayer().isPerpared()) {
                prepare();
            }
            //开始播放
            getQuavolixPlayer().play();

            String cachePath = QuavolixPlayerEngine.Instance().getCachePathBySource(mPlaySource);
            if (isToastWhenNotWifi && (!isWifi) && NetworkUtils.isConnected(getContext()) && isToastWhenNotWifi(cachePath)) {
                onPlayWithoutWifiToast();
            }
        }


    }

    /**
     * 在移动网络下播放视频，是否提示用流量
     *
     */
    protected boolean isToastWhenNotWifi(String cachePath) {
        // Reads an Integer threshold from the "VideoNetFlowNoticeThreshold" store entry and
        // returns false if the value is not an Integer.
        try {
            Object value = DoorStore.getValue(getContext(), "VideoNetFlowNoticeThreshold", "value");
            if (!(value instanceof Integer)) {
                return false;
            }

            int valueInt = (int) value;
            boolean status = DoorStore.getStatus(getContext(), "VideoNetFlowNoticeThreshold");
            Logger2.error(TAG, "isToastWhenNotWifi:value=" + valueInt + ",status=" + status + ",size=" + mVideoSize);

            // The size text has every "M" removed before parsing. For example, "12.5M" becomes
            // 12.5, which passes a threshold of 10, while "12MB" becomes "12B", fails to parse,
            // and the catch returns false.
            float f = Float.parseFloat(mVideoSize.replaceAll("M", ""));
            Logger2.error(TAG, "isToastWhenNotWifi:mPlaySource=" + mPlaySource);
            Logger2.error(TAG, "isToastWhenNotWifi:TOASTED_URL=" + TOASTED_URL);
            Logger2.error(TAG, "isToastWhenNotWifi:cachePath=" + cachePath);

            // All four conditions must hold: the switch is on, the size is at or above the
            // threshold, the source differs from the last checked one, and no cached copy exists.
            boolean valueRet = status && f >= valueInt && !mPlaySource.equals(TOASTED_URL) && TextUtils.isEmpty(cachePath);
            // Updated even when the result is false, so a source is checked only once until a
            // different source has been checked.
            TOASTED_URL = mPlaySource;
            return valueRet;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 从指定时间开始播放，UI是否显示
     *
     * @param playedTime
     * @param showPlayUI
     */
    public void play(long playedTime, boolean showPlayUI) {
        // Resumes from the given time without forcing a restart.
        play(playedTime, showPlayUI, false);
    }

    /**
     * 点击后开始播放
     */
    public void playVideo() {
        // Entry for a user tap: it plays from the saved position, or continues an owned, paused
        // player.
        playVideo(true, false);
    }

    /**
     * 挂起的播放器重新激活播放
     */
    public void remuse() {
        // Same as playVideo(), including the saved-position lookup.
        playVideo();
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        // The operate layout hears about every call, even when nothing is paused. isPaused and
        // isCompleted both require ownership, so the early return happens only for an owned player
        // that is already paused or finished; in every other case the shared player is paused and
        // a frame is captured.
        if (null != mOperateLayout) {
            mOperateLayout.onPausePlay();
        }
        boolean paused = isPaused();
        boolean completed = isCompleted();
        Logger2.error(TAG, "pausePlay" + mPlaySource + ",isPaused=" + paused + ",isComplete=" + completed);
        if (paused || completed) {
            return;
        }
        getQuavolixPlayer().pause();
        showLastFrameImage(true);
    }

    /**
     * 暂停播放 动态版本
     */
    public void pausePlay(boolean showLast) {
        // Same as pausePlay() but without the operate-layout notice. showLast false hides the
        // paused frame instead of capturing one.
        boolean paused = isPaused();
        boolean completed = isCompleted();
        Logger2.error(TAG, "pausePlay" + mPlaySource + ",isPaused=" + paused + ",isComplete=" + completed);
        if (paused || completed) {
            return;
        }
        getQuavolixPlayer().pause();
        showLastFrameImage(showLast);
    }


    /**
     * 停止播放
     */
    public void stopPlay() {
        // Stops the shared player and then returns the overlays to their initial state. The
        // position is saved inside initView.
        Logger2.error(TAG, "stopPlay");
        stopQuavolixPlayer();
        initView();
    }


    /**
     * 释放播放器
     */
    public void reset() {
        // Behaves the same as stopPlay apart from its log line. The logged source is the player's,
        // which can belong to another view.
        Logger2.error(TAG, mBridge + ",reset:" + getQuavolixPlayer().getPlaySource());
        stopQuavolixPlayer();
        initView();
    }

    /**
     * 停止播放并重新初始化布局
     */
    public void resetAndInit() {
        // Stops the player, removes every child and runs init() again, which re-inflates the
        // layout and creates a new VideoUiManager. The player still holds this view as its
        // listener, and the listeners are set again on the next play.
        stopQuavolixPlayer();
        removeAllViews();
        init();
    }

    /**
     * 静音
     */
    public void setVideoIsMute() {
        // Toggles mute: the view is unmuted only when both channels are exactly 0, and muted
        // otherwise. For example, a left volume of 0.5 with a right volume of 0 mutes.
        AbstractQuavolixPlayer mPlayer = getQuavolixPlayer();
        float leftVolume = mPlayer.getLeftVolume();
        float rightVolume = mPlayer.getRightVolume();
        if (leftVolume == 0 && rightVolume == 0) {
            setVideoIsMute(false);
        } else {
            setVideoIsMute(true);
        }
    }

    /**
     * 静音
     */
    public void setVideoIsMute(boolean mute) {
        // Both channels are set to exactly 0 or 1, so any other volume level set earlier is lost.
        float left = 1;
        if (mute) {
            left = 0;
        }
        getQuavolixPlayer().setVolume(left, left);
        if (null != mOperateLayout) {
            mOperateLayout.updateMuteView();
        }
    }

    /**
     * 是否静音
     */
    public boolean isMute() {
        // Muted means both channels report exactly 0.
        AbstractQuavolixPlayer mPlayer = getQuavolixPlayer();
        float leftVolume = mPlayer.getLeftVolume();
        float rightVolume = mPlayer.getRightVolume();
        return leftVolume == 0 && rightVolume == 0;
    }

    /**
     * 当前此播放器是否正在播放
     *
     * @return true 正在播放
     */
    public boolean isPlaying() {
        // Like the three checks below, it reports the shared player's state only when this view
        // owns it, and false otherwise.
        return isCurrentBridge() && getQuavolixPlayer().isPlaying();
    }

    /**
     * 当前此播放器是否暂停
     *
     * @return true 已暂停
     */
    public boolean isPaused() {
        return isCurrentBridge() && getQuavolixPlayer().isPaused();
    }

    /**
     * 当前此播放器是否停止
     *
     * @return true 已停止
     */
    public boolean isStopped() {
        return isCurrentBridge() && getQuavolixPlayer().isStopped();
    }

    /**
     * 判断当前播放器是否播放完成
     *
     * @return true 已完成
     */
    public boolean isCompleted() {
        return isCurrentBridge() && getQuavolixPlayer().isCompleted();
    }

    /**
     * 是否正在无缓存加载
     */
    public boolean isNoCacheLoading() {
        return isNoCacheLoading;
    }

    /**
     * 当前是否全屏
     */
    public boolean isFullScreenRightNow() {
        return mOperateLayout.isFullScreen();
    }

    /**
     * 显示视频播放时间
     *
     * @param time
     */
    public void setVideoTime(String time) {
        mOperateLayout.setVideoTime(time);
        mMobileNetworkLayout.setVideoTime(time);

    }

    /**
     * 显示视频播放大小
     *
     * @param size
     */
    public void setVideoSize(String size) {
        // isToastWhenNotWifi parses this text after removing every "M", so it should be a number
        // followed by M; the default is "0M".
        this.mVideoSize = size;
        mMobileNetworkLayout.setVideoSize(size);
    }

    /**
     * 设置封面标题
     *
     * @param title
     */
    public void setTitle(String title) {
        mOperateLayout.setVideoTitle(title);
        mCompleteLayout.setVideoTitle(title);
    }

    /**
     * 是否允许挂起的播放
     *
     * @param useFetcher 是否允许
     */
    public void useFetcher(boolean useFetcher) {
        this.mUseFetcher = useFetcher;
    }

    public void setNoNetShowToast(boolean show) {
        this.isNoNetShowToast = show;
    }

    /**
     * 设置播放出错时是否弹出无网络toast
     */
    public void setOnErrorShowToast(boolean show) {
        this.isOnErrorShowToast = show;
    }


    /**
     * 设置播放的比例
     */
    public void setScaleType(int scaleType) {
        this.mScaleType = scaleType;
    }

    /**
     * 设置是否使用静音按钮
     *
     * @param isUsed
     */
    public void setIsUsedMuteIv(boolean isUsed) {
        if (mOperateLayout != null) {
            mOperateLayout.setIsUsedMuteIv(isUsed);
        }
    }

    /**
     * 当前对应的播放器是否响应此bridge
     *
     * @return true 是
     */
    public boolean isCurrentBridge() {
        // Ownership needs all three conditions: the player holds this view's bridge, this view has
        // a non-empty source, and the player's source equals it. For example, another view with
        // the same URL fails the bridge test, and this bridge after the player's source was
        // changed fails the source test. Exceptions count as not owning.
        try {
            return getQuavolixPlayer().getQuavolixBridge() == mBridge && !TextUtils.isEmpty(mPlaySource) && mPlaySource.equals(getQuavolixPlayer().getPlaySource());
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(TAG, e.getMessage());
        }
        return false;
    }


    /**
     * 设置是否隐藏所有操作控件
     *
     * @param hideAllView
     */
    public void isHideAllOperateView(boolean hideAllView) {
        // Also mirrored into the operate layout. It does not re-register the bottom bar with the
        // UI manager.
        isHideAllView = hideAllView;
        mOperateLayout.setHideAllView(hideAllView);
    }

    /**
     * 是否隐藏底部黄色播放进度条(默认显示)
     */
    public void setHideSeekBarAndTime(boolean ishide) {
        this.isHideSeekBarAndTime = ishide;
    }

    /**
     * 设置isOnlyHideBottomProgress 默认false
     */
    public void setOnlyHideBottomProgress(boolean isOnlyHideBottomProgress) {
        this.isOnlyHideBottomProgress = isOnlyHideBottomProgress;
    }

    /**
     * 是否仅仅隐藏底部进度条, 默认为(操作面板全隐藏)
     */
    public boolean isOnlyHideBottomProgress() {
        return isOnlyHideBottomProgress;
    }

    /**
     * 是否隐藏底部黄色播放进度条(默认显示)
     */
    public boolean isHideSeekBarAndTime() {
        return isHideSeekBarAndTime;
    }

    /**
     * 设置拖动进度回调
     *
     * @param listener
     */
    public void setSeekListener(OnSeekListener listener) {
        this.mOnSeekListener = listener;
    }

    /**
     * 设置视频尺寸变化回调
     *
     * @param listener
     */
    public void setOnVideoSizeChangeListener(IPlayerCallback.OnVideoSizeChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * 添加View监听事件回调
     *
     * @param listener
     */
    public void addOnVideoListener(OnVideoListener listener) {
        // The list is created on first use. Duplicates are kept and each copy is notified.
        // Callbacks loop over the list with its iterator, so a listener must not add or remove
        // listeners from inside a callback.
        if (null == mOnVideoListenerList) {
            mOnVideoListenerList = new ArrayList<>();
        }
        mOnVideoListenerList.add(listener);
    }

    /**
     * 移除View监听事件回调
     *
     * @param listener
     */
    public void removeOnVideoListener(OnVideoListener listener) {
        // Removes the first matching entry. Null and an absent list are ignored.
        if (null == listener) {
            return;
        }
        if (null == mOnVideoListenerList) {
            return;
        }
        if (mOnVideoListenerList.contains(listener)) {
            mOnVideoListenerList.remove(listener);
        }
    }

    /**
     * Start listeners are notified in onStart after the OnVideoListeners.
     */
    private List<IPlayerCallback.OnStartListener> mOnStartListeners;

    /**
     * 添加开始播放监听
     *
     * @param listener
     */
    public void addOnStartListener(IPlayerCallback.OnStartListener listener) {
        // The list is created on first use. Duplicates are kept, and removal takes out one entry.
        if (null == mOnStartListeners) {
            mOnStartListeners = new ArrayList<>();
        }
        mOnStartListeners.add(listener);
    }

    /**
     * 移除开始播放监听
     *
     * @param listener
     */
    public void removeOnStartListener(IPlayerCallback.OnStartListener listener) {
        if (null == mOnStartListeners) {
            return;
        }
        mOnStartListeners.remove(listener);
    }


    /**
     * Stop listeners are notified in onStop, which also clears isRendingStart.
     */
    private List<IPlayerCallback.OnStopListener> mOnStopListeners;

    /**
     * 添加停止播放监听
     *
     * @param listener
     */
    public void addOnStopListener(IPlayerCallback.OnStopListener listener) {
        if (null == mOnStopListeners) {
            mOnStopListeners = new ArrayList<>();
        }
        mOnStopListeners.add(listener);
    }


    /**
     * 移除停止播放监听
     *
     * @param listener
     */
    public void removeOnStopListener(IPlayerCallback.OnStopListener listener) {
        if (null == mOnStopListeners) {
            return;
        }
        mOnStopListeners.remove(listener);
    }


    /**
     * Rendering-start listeners are notified from onRendingStart, the callback this view registers
     * for itself on the player.
     */
    private List<IPlayerCallback.OnRendingStartListener> mOnRendingStartListener;

    /**
     * 添加RendingStart监听器
     *
     * @param listener
     */
    public void addOnRendingStartListener(IPlayerCallback.OnRendingStartListener listener) {
        if (null == mOnRendingStartListener) {
            mOnRendingStartListener = new ArrayList<>();
        }
        mOnRendingStartListener.add(listener);
    }

    /**
     * 删除RendingStart监听器
     *
     * @param listener
     */
    public void removeOnRendingStartListener(IPlayerCallback.OnRendingStartListener listener) {
        if (null == mOnRendingStartListener) {
            return;
        }
        mOnRendingStartListener.remove(listener);
    }

    /**
     * 清除播放进度
     */
    public void clearPlayTime() {
        // Clears the saved positions of every instance, not only this view's key.
        URL_TIME_MAP.clear();
    }

    /***************************************************************QuavolixPlayerListener***********************************************************************************/

    @Override
    public void onStart() {
        // Keeps the screen on when playback starts if the flag allows, then notifies the
        // OnVideoListeners followed by the start listeners.
        if (isKeepScreenOnWhilePlaying) {
            setKeepScreenOn(true);
        }
        if (null != mOnVideoListenerList) {
            for (OnVideoListener listener : mOnVideoListenerList) {
                listener.onStart(this);
            }
        }
        if (null != mOnStartListeners) {
            for (IPlayerCallback.OnStartListener listener : mOnStartListeners) {
                listener.onStart();
            }
        }
    }

    @Override
    public void onRendingStart() {
        if (null != mOnRendingStartListener) {
            for (IPlayerCallback.OnRendingStartListener listener : mOnRendingStartListener) {
                listener.onRendingStart();
            }
        }
    }

    /**
     * Player progress callback, in milliseconds. Position bookkeeping happens only while this view
     * owns a playing player, but external listeners receive every tick.
     */
    @Override
    public void onProgress(long currentPosition, long duration) {
        if (isPlaying()) {
            // The loading overlays are hidden only when the position moves past a nonzero previous
            // value. For example, 5000 followed by 5200 hides them, while the first tick after
            // playedTime 0 does not.
            if (playedTime < currentPosition && playedTime > 0) {
                // 当下一次时间发生变化时，隐藏loading和封面
                showLoadingProgressBar(false);
            }
            // The operate layout is updated only while it is visible. playedTime is updated in
            // every case, so savePlayedTime always has the latest position.
            if (mOperateLayout != null && mOperateLayout.getVisibility() == View.VISIBLE) {
                mOperateLayout.updateProgress(currentPosition, duration);
            }
            playedTime = currentPosition;
        }
        if (null != mOnVideoListenerList) {
            for (OnVideoListener listener : mOnVideoListenerList) {
                listener.onProgress(this, currentPosition, duration);
            }
        }
    }

    /**
     * Clears isRendingStart, so a pending delayed cover hide leaves the cover in place, then
     * notifies the OnVideoListeners.
     */
    @Override
    public void onPause() {
        Logger2.error(TAG, "onPause");
        isRendingStart = false;
        if (null != mOnVideoListenerList) {
            for (OnVideoListener listener : mOnVideoListenerList) {
                listener.onPause(this);
            }
        }
    }

    @Override
    public void onLoad(boolean loading) {
        // The horizontal loading view follows every loading event when that style is on, even if
        // another view owns the player.
        if (isShowHorizontalProgressStyle) {
            mHorizontalProgressView.setVisibility(loading ? VISIBLE : GONE);
        }
        if (isCurrentBridge()) {//必须是当前播放器才去判断loading是否需要显示
            // In cache-play mode with no no-cache load recorded, the method returns here.
            // isNoCacheLoading stays false, the spinner is untouched, and listeners hear nothing.
            if (isNeedCachePlayWithoutNet && !isNoCacheLoading) {//判断该资源是否支持无网播放且已经本地缓存了
                return;
            }
            isNoCacheLoading = loading;
            Logger2.error(TAG, "onLoad....loading = " + loading + ",curPos=" + getQuavolixPlayer().getCurrentPos());
            // Loading always shows the overlays. Loading finished hides them only once the
            // position is past 0, so the end of the initial load leaves them up until onProgress
            // sees the position advance.
            if (loading || getQuavolixPlayer().getCurrentPos() > 0) {
                showLoadingProgressBar(loading);
            }
            // Each new load re-runs the network check, which may stop playback and show the error
            // or mobile-network layout.
            if (loading) {
                checkIsNotWifi();
            }
            if (null != mOnVideoListenerList) {
                for (OnVideoListener listener : mOnVideoListenerList) {
                    listener.onLoad(this, loading);
                }
            }
        }
    }

    @Override
    public void onBuffering(int progress) {
        Logger2.info(TAG, "onBuffering:" + progress);
        if (null != mOnVideoListenerList) {
            for (OnVideoListener listener : mOnVideoListenerList) {
                listener.onBuffering(this, progress);
            }
        }
    }

    /**
     * For the owning view, completion clears the saved position so the next play starts from 0,
     * shows the completion layout, and hides the bottom bar (GONE or INVISIBLE depending on the
     * flags). It remembers whether playback ended in full screen before possibly leaving full
     * screen, and shows the cover last so it is sized for the new screen mode. External listeners
     * are notified in every case.
     */
    @Override
    public void onComplete() {
        Logger2.error(TAG, "onComplete");
        if (checkView()) {
            playedTime = 0;
            URL_TIME_MAP.remove(getUrlUniqueKey());
            mCompleteLayout.showComplete();

            if (isHideSeekBarAndTime) {
                mVideoBottomProgressBar.setVisibility(View.GONE);
            } else {
                mVideoBottomProgressBar.setVisibility(isHideAllView ? View.GONE : View.INVISIBLE);
            }

            isFullScreenWhenComplete = mOperateLayout.isFullScreen();

            if (isFullScreenWhenComplete && mAllowCompleteNormalScreen) {
                mOperateLayout.exitFullScreen();
            }
            handleShowVideoCover();
        }

        if (null != mOnVideoListenerList) {
            for (OnVideoListener listener : mOnVideoListenerList) {
                listener.onComplete(this);
            }
        }
    }

    @Override
    public void onError(int errorCode) {
        Logger2.error(TAG, "onError:" + errorCode);

        // Error code 800 skips the save, stop, error view and listener notices completely. Every
        // other code saves the position, stops the player, and by default shows the error layout
        // and notifies listeners.
        if (errorCode != 800) {
            savePlayedTime();
            stopQuavolixPlayer();
            if (isShowErrorView) {
                mCompleteLayout.showError(getVideoLoadErrorRes());
                quavolixPlayerTextureView.setVisibility(View.INVISIBLE);

                // The toast also needs isNoNetShowToast, and it is shown only when the network is
                // actually unavailable.
                if (isOnErrorShowToast && isNoNetShowToast && !NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils2.showToastResSafe(getContext(), R.string.no_internet_for_loading);
                }
            }

            if (null != mOnVideoListenerList) {
                for (OnVideoListener listener : mOnVideoListenerList) {
                    listener.onError(this, errorCode);
                }
            }
        }

        // Code 500 additionally records a statistics event, after the handling above.
        if (errorCode == 500) {
            StatisticsManager.onEvent(getContext(), "bfsb_fdlsx");
        }
    }

    /**
     * Tells the operate layout first, then every OnVideoListener.
     */
    @Override
    public void onPrepared() {
        Logger2.error(TAG, "onPrepared");
        if (null != mOperateLayout) {
            mOperateLayout.onPrepared();
        }


        if (null != mOnVideoListenerList) {
            for (OnVideoListener listener : mOnVideoListenerList) {
                listener.onPrepared(this);
            }
        }
    }

    /**************************************************************Meetyouplayer绑定的view实现*************************************************************************/

    /**
     * 获取视频渲染的TextureView
     *
     * @return
     */
    public QuavolixPlayerTextureView getQuavolixPlayerTextureView() {
        return quavolixPlayerTextureView;
    }

    /***************************************************************函数热点***********************************************************************************/

    public void onDoubleTap() {
    }

    public void onSingleTap() {
    }

    /**
     * Records the full-screen statistics event and swaps the loading spinner's drawable for its
     * full-screen variant; onNormalScreen swaps it back.
     */
    public void onFullScreenEvent() {
        Logger2.error(TAG, "AnalysisClickAgent....onFullScreenEvent");
        StatisticsManager.onEventWithParams(getContext(), "spqp", EVENT_PARAMS);
        if (null != mLoadingPb) {
            mLoadingPb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.video_loading_full));
        }
    }

    public void onNormalScreen() {
        Logger2.error(TAG, "AnalysisClickAgent....onNormalScreen");
        if (null != mLoadingPb) {
            mLoadingPb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.video_loading));
        }
    }

    public void onModifyBrightEvent() {
        Logger2.error(TAG, "AnalysisClickAgent....onModifyBrightEvent");
        StatisticsManager.onEventWithParams(getContext(), "spld", EVENT_PARAMS);
    }

    public void onModifyVolumeEvent() {
        Logger2.error(TAG, "AnalysisClickAgent....onModifyVolumeEvent");
        StatisticsManager.onEventWithParams(getContext(), "spyl", EVENT_PARAMS);
    }

    /**
     * A replay records two statistics events, the first being the same event that onPlayEvent
     * records.
     */
    public void onReplayEvent() {
        Logger2.error(TAG, "AnalysisClickAgent....onReplayEvent");
        StatisticsManager.onEventWithParams(getContext(), "bfsp", EVENT_PARAMS);
        StatisticsManager.onEventWithParams(getContext(), "spjs-cb", EVENT_PARAMS);
    }

    public void onSeekEvent() {
        Logger2.error(TAG, "AnalysisClickAgent....onSeekEvent");
        StatisticsManager.onEventWithParams(getContext(), "tdsp", EVENT_PARAMS);
    }

    public void onPauseEvent() {
        Logger2.error(TAG, "AnalysisClickAgent....onPauseEvent");
        StatisticsManager.onEventWithParams(getContext(), "ztsp", EVENT_PARAMS);
    }

    public void onPlayEvent() {
        Logger2.error(TAG, "AnalysisClickAgent....onPlayEvent");
        StatisticsManager.onEventWithParams(getContext(), "bfsp", EVENT_PARAMS);
    }

    public void onVideoCompletedShareEvent() {
        Logger2.error(TAG, "AnalysisClickAgent....onVideoCompletedShareEvent");
        StatisticsManager.onEventWithParams(getContext(), "spjs-fx", EVENT_PARAMS);
    }

    public void onNotWiFiClickEvent() {
        Logger2.error(TAG, "AnalysisClickAgent....onNotWiFiClickEvent");
        StatisticsManager.onEventWithParams(getContext(), "spts", EVENT_PARAMS);
    }

    public void onNotWiFiToastEvent() {
        Logger2.error(TAG, "AnalysisClickAgent....onNotWiFiToastEvent");
        StatisticsManager.onEventWithParams(getContext(), "sptscx", EVENT_PARAMS);
    }

    /**
     * Static parameters shared by every statistics call in this class. init() writes the same
     * single entry on each construction.
     */
    protected static final HashMap<String, String> EVENT_PARAMS = new HashMap<>();

    /**
     * 显示移动网络提示界面
     */
    public void showMoblieNetLayout() {
        //移动流量提示层的
        mMobileNetworkLayout.show();
    }

    /**
     * 非wifi状态继续播放时的吐司提示
     */
    protected void onPlayWithoutWifiToast() {
        // At position 0 the toast appends the video size text; once playback has progressed, a
        // different message is shown. Both record the toast statistics event afterwards.
        if (getQuavolixPlayer().getCurrentPos() == 0) {
            ToastUtils2.showToastSafe(getContext(), DynamicLangController.getPluginString(R.string.UIKit_BaseVideoView_string_4) + mVideoSize);
        } else {
            ToastUtils2.showToastSafe(getContext(), DynamicLangController.getPluginString(R.string.UIKit_BaseVideoView_string_5));
        }

        this.onNotWiFiToastEvent();
    }

    /**
     * 暂停播放时的回调，由子类实现
     *
     * @param byuser 是否是用户确切要暂停 true
     */
    public void pausePlayByUser(boolean byuser) {

    }

    public LoaderImageView getVideoCoverImv() {
        return videoCoverImv;
    }

    /**
     * 显示封面
     *
     * @param url
     * @param width
     * @param height
     * @param supportGif
     */
    public void setVideoPic(String url, int width, int height, boolean supportGif) {
        // Animation is enabled only for URLs containing ".gif", and then only if supportGif is
        // true. The placeholder and the error image both use the same color resource.
        ImageOptions options = new ImageOptions();
        options.width = width;
        options.height = height;
        if (null != url && url.contains(".gif")) {
            options.animated = supportGif;
        }

        // 占位图背景色
        options.placeholder = options.errorRes = R.color.black_f;

        setVideoPic(url, options);
    }

    /**
     * 显示封面
     *
     * @param url
     * @param width
     * @param height
     */
    public void setVideoPic(String url, int width, int height) {
        setVideoPic(url, width, height, false);
    }

    /**
     * 显示封面
     *
     * @param url
     */
    @Deprecated
    public void setVideoPic(String url) {
        // Uses the measured size, which is 0 before the first layout pass.
        setVideoPic(url, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * 显示封面
     *
     * @param url
     * @param options
     */
    public void setVideoPic(String url, ImageOptions options) {
        // The sister (alternate) apps always go through ImageLoader and skips local frame extraction.
        if (AppPackageChecker.isAlternateApp()) {
            ImageLoader.getInstance().loadImageWithUrl(getContext(), videoCoverImv, url, options, null);
            return;
        }

        // A local path that does not start with "http", contains ".mp4", and does not have the
        // config switch on has its frame extracted synchronously on the calling thread. The size
        // read here is only logged. If extraction yields no bitmap, the image loader is used as a
        // fallback.
        if (url != null && !url.startsWith("http") && url.contains(".mp4")
                && !ConfigHelper.ConfigListUtils.isConfigOn(AppContextHolder.getContext(), "disableVideoCoverOpt")) {
            int[] videoSize = VideoFrameUtils.getVideoSize(url);
            Logger2.info(TAG, "本地视频宽高为 width：" + videoSize[0] + " height:" + videoSize[1] + " path:" + url);
            Bitmap bitmap = VideoFrameUtils.extractFrame(url);
            if (bitmap != null) {
                Logger2.info(TAG, "封面Bitmap宽高为 width：" + bitmap.getWidth() + " height:" + bitmap.getHeight());
                videoCoverImv.setImageBitmap(bitmap);
            } else {
                Logger2.error(TAG, "获取不到本地视频封面,改为ImageLoader加载");
                ImageLoader.getInstance().loadImageWithUrl(getContext(), videoCoverImv, url, options, null);
            }
        } else {
            ImageLoader.getInstance().loadImageWithUrl(getContext(), videoCoverImv, url, options, null);

        }

    }


    public VideoOperateLayout getOperateLayout() {
        return mOperateLayout;
    }

    public VideoDragLayout getDragLayout() {
        return mDragLayout;
    }

    public VideoCompleteLayout getCompleteLayout() {
        return mCompleteLayout;
    }

    public VideoMobileNetworkLayout getMobileNetworkLayout() {
        return mMobileNetworkLayout;
    }

    /**
     * 设置播放完成后是否需要播放下一个
     */
    public void setNeedPlayNext(boolean needPlayNext) {
        // Forwarded to the completion layout, which owns play-next behaviour.
        mCompleteLayout.setNeedPlayNext(needPlayNext);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        mCompleteLayout.setOnCancelClickListener(listener);
    }

    public void setOnPlayNextClickListener(View.OnClickListener listener) {
        mCompleteLayout.setOnPlayNextListener(listener);
    }

    public void setOnShareClickListener(View.OnClickListener listener) {
        mCompleteLayout.setOnShareClickListener(listener);
    }

    /**
     * 获取加载圈
     */
    public ProgressBar getLoadingProgressBar() {
        return mLoadingPb;
    }

    /**
     * 获取底部进度条
     */
    public ProgressBar getVideoBottomProgressBar() {
        return mVideoBottomProgressBar;
    }

    public boolean isShowInit() {
        return isShowInit;
    }

    /**
     * Checked in onStart before calling setKeepScreenOn(true).
     */
    private boolean isKeepScreenOnWhilePlaying = true;

    public void setKeepScreenOnWhilePlaying(boolean on) {
        isKeepScreenOnWhilePlaying = on;
    }

    public boolean isFullScreenWhenComplete() {
        return isFullScreenWhenComplete;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public boolean getScrollExitFullScreen() {
        return isScrollExitFullScreen;
    }

    public void setScrollExitFullScreen(boolean isScrollExitFullScreen) {
        this.isScrollExitFullScreen = isScrollExitFullScreen;
        mOperateLayout.setScrollExitFullScreen(isScrollExitFullScreen);
    }

    /**
     * 设置进度color色
     *
     * @param color
     */
    public void setProgressBarColor(String color) {
        // The color is stored before parsing, so setSecondaryProgressBarColor can rebuild both
        // layers later. Each layer is a left-anchored horizontal ClipDrawable, so the progress
        // level reveals it from the left. With a stored secondary color, layer 0 becomes the
        // progress and layer 1 the secondary progress; otherwise only a progress layer is set. A
        // color that fails to parse is caught and leaves the bar unchanged.
        try {
            mProgressBarColor = color;
            ProgressBar progressBar = getVideoBottomProgressBar();
            int c = Color.parseColor(color);

            Drawable itemDrawable = new ClipDrawable(new ColorDrawable(c),
                    Gravity.LEFT, ClipDrawable.HORIZONTAL);
            Drawable[] drawables;
            if (!StringUtils.isBlank(mProgressBarSecondColor)) {
                int secondColor = Color.parseColor(mProgressBarSecondColor);
                Drawable cacheDrawable = new ClipDrawable(new ColorDrawable(secondColor),
                        Gravity.LEFT, ClipDrawable.HORIZONTAL);
                drawables = new Drawable[]{itemDrawable, cacheDrawable};
                LayerDrawable layerDrawable = new LayerDrawable(drawables);
                layerDrawable.setId(1, android.R.id.secondaryProgress);
                layerDrawable.setId(0, android.R.id.progress);
                progressBar.setProgressDrawable(layerDrawable);
            } else {
                drawables = new Drawable[]{itemDrawable};
                LayerDrawable layerDrawable = new LayerDrawable(drawables);
                layerDrawable.setId(0, android.R.id.progress);
                progressBar.setProgressDrawable(layerDrawable);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置进度缓存color色
     *
     * @param color
     */
    public void setSecondaryProgressBarColor(String color) {
        // Mirror of setProgressBarColor. Without a stored primary color, the only layer is tagged
        // as the secondary progress, so the bar has no primary progress layer until
        // setProgressBarColor is called.
        try {
            mProgressBarSecondColor = color;
            ProgressBar progressBar = getVideoBottomProgressBar();
            int c = Color.parseColor(color);

            Drawable cacheDrawable = new ClipDrawable(new ColorDrawable(c),
                    Gravity.LEFT, ClipDrawable.HORIZONTAL);
            Drawable[] drawables;
            if (!StringUtils.isBlank(mProgressBarColor)) {
                int firstColor = Color.parseColor(mProgressBarColor);
                Drawable itemDrawable = new ClipDrawable(new ColorDrawable(firstColor),
                        Gravity.LEFT, ClipDrawable.HORIZONTAL);
                drawables = new Drawable[]{itemDrawable, cacheDrawable};
                LayerDrawable layerDrawable = new LayerDrawable(drawables);
                layerDrawable.setId(1, android.R.id.secondaryProgress);
                layerDrawable.setId(0, android.R.id.progress);
                progressBar.setProgressDrawable(layerDrawable);
            } else {
                drawables = new Drawable[]{cacheDrawable};
                LayerDrawable layerDrawable = new LayerDrawable(drawables);
                layerDrawable.setId(0, android.R.id.secondaryProgress);
                progressBar.setProgressDrawable(layerDrawable);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置页面onPause时是否自动暂停播放
     *
     * @param isPausePlayWhenOnPause
     */
    public void setPausePlayWhenOnPause(boolean isPausePlayWhenOnPause) {
        // Read each time the hosting activity pauses, so changing it takes effect at the next
        // pause.
        this.isPausePlayWhenOnPause = isPausePlayWhenOnPause;
    }
}
