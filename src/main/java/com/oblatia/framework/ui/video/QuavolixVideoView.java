/*
 * Embeds a video player owned by QuavolixPlayerEngine in a widget: it inflates player_view, wires
 * click listeners, a gesture detector and a VideoUiManager for the seek bar. It asks the engine
 * for the player by name on every call. playFrom starts playback: setupPlayer registers this view
 * as callback target and bridge, then the network is checked before it prepares or resumes. Player
 * callbacks notify the optional VideoListener, then update UI through set*Visible helpers grouped
 * into idle, loading and complete states. Fullscreen moves the view itself between its parent and
 * base_layout.
 */
package com.oblatia.framework.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.player.AbstractQuavolixPlayer;
import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.player.QuavolixPlayer;
import com.quavolix.media.player.client.ui.IQuavolixViewBridge;
import com.quavolix.media.player.client.ui.QuavolixPlayerTextureView;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.cache.CacheWrapper;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Deprecated player view. It drives the player that getQuavolixPlayer binds under playerName. It
 * changes its own UI only while that player's bridge is this view's viewBridge. The context must
 * be a VelmefenActivity.
 */
@Deprecated
/**
 * 已废弃。
 */
public class QuavolixVideoView extends RelativeLayout implements IPlayerCallback.OnPreparedListener, IPlayerCallback.OnLoadListener, IPlayerCallback.OnStartListener,
        IPlayerCallback.OnCompleteListener, IPlayerCallback.OnSeekListener,
        IPlayerCallback.OnPauseListener, VideoUiManager.SeekListener, GestureDetector.OnGestureListener, IPlayerCallback.OnErrorListener  {

    /**
     * Only VIDEO_SCALE_CROP changes behaviour: the size callback in setupPlayer passes width,
     * height and sample aspect ratio to the texture view only in that mode, and any other value
     * leaves it untouched.
     */
    public static final int VIDEO_SCALE_CROP = 2;
    public static final int VIDEO_SCALE_FIT = 1;

    /**
     * Describes the Context.getSystemService(String) call that initViews routes through
     * AspectjUtil; filled once by the static initializer, before any instance exists.
     */
    private static JoinPoint.StaticPart systemServiceStaticPart;

    static {
        initStaticParts();
    }

    /**
     * Set by enterFullscreen and cleared by exitFullscreen; it gates scroll gestures in onScroll,
     * the back key in onKeyDown and the exit in onComplete.
     */
    private boolean isFullscreen = false;

    /**
     * When true, setBackVisible ignores its argument and exitFullscreen keeps the back button
     * shown.
     */
    private boolean backAlwaysVisible = false; //是否一直显示返回按钮

    private RelativeLayout completeLayout; // 播放完成界面
    private LinearLayout fullscreenButton;// 全屏控制按钮
    private LinearLayout reduceScreenButton; // 退出全屏控制按钮
    private LinearLayout netAlertLayout; //非wifi提示界面
    private LinearLayout netHintLayout; // 网络提示控制界面
    private LinearLayout bottomController; // 视频控制栏
    private SeekBar seekBar; // 视频拖动进度条
    private QuavolixPlayerTextureView textureView;
    private ProgressBar loadingBar; // 视频播放前的加载进度条
    private RelativeLayout playArea; // 视频区域
    private RelativeLayout titleBar; // 标题栏
    private QuavolixVideoImageView markVideoImage; // 暂停时视频标记图片
    private LoaderImageView videoPicView; //视频封面图
    // 视频播放的0%-100%进度条
    private ProgressBar progressBar;
    /**
     * Where the view sat before enterFullscreen moved it; exitFullscreen re-adds it to parentGroup
     * at parentIndex with savedLayoutParams, and savedLayoutParams is captured only once, on the
     * first fullscreen entry.
     */
    private ViewGroup parentGroup;
    private ViewGroup.LayoutParams savedLayoutParams;
    private int parentIndex;
    private View progressHintLayout; // 滑动屏幕提示控制界面
    private ImageView progressHintIcon; // 滑动屏幕改变视频进度提示标识

    private TextView progressHintText; // 滑动屏幕改变视频进度提示
    private ProgressBar progressHintBar; // 滑动屏幕改变视频进度提示进度条


    private TextView totalTimeHint;  // 视频播放总时间提示
    private TextView titleView; // 视频标题
    private TextView currentTimeView; // 视频播放当前时间
    private TextView leftTimeView; // 视频播放剩余时间
    private ImageView playButton; // 播放按钮（播放开始，播放完成，暂停）
    private ImageView pauseButton; // 暂停按钮

    private TextView replayHint; // 播放完成重新播放提示
    private TextView shareTextView; // 播放完成分享文字提示
    private ImageView backButton; // 全屏点击后退按钮
    private TextView netTimeMsg; // 网络播放提示时间
    private TextView netSizeMsg; // 网络播放提示视频大小
    private TextView continuePlayView; // 网络提示继续播放按钮

    /**
     * currentVolume and maxVolume are in AudioManager stream steps for STREAM_MUSIC, read in
     * playFrom before playback starts.
     */
    private int currentVolume; // 当前音量
    private int maxVolume; // 最大音量
    /**
     * volumePercent and brightnessLevel run from 0 to 100; playFrom seeds them and vertical drags
     * move them with computeNewValue.
     */
    private int volumePercent; // 音量百分比
    private int brightnessLevel; // 亮度级别
    /**
     * Both positions use the 0..1000 scale that adjustSeek and seekToPosition assume; onDown seeds
     * both from the seek bar, and touch-up seeks only when they differ.
     */
    private int seekPosition; // 快进位置当前位置
    private int seekStartPosition; // 快进开始位置

    private String playSource;
    /**
     * Appended to the mobile-data toast and the size message; stays "0M" until setVideoSize is
     * called.
     */
    private String videoSize = "0M";
    private AudioManager audioManager;// 音量控制
    private VideoUiManager playerController;// 用来监听SeekBar拖动
    private VideoListener videoListener;
    private ShareListener shareListener;
    private boolean looping; // 循环播放
    private VelmefenActivity activity;
    /**
     * Created on the constructing thread's looper; used only to post and cancel
     * hideControlsRunnable.
     */
    private Handler handler = new Handler();
    /**
     * Key passed to bindPlayer and unbindPlayer; listeners and the bridge registered by
     * setupPlayer stay on the player bound under the name in effect at that time.
     */
    private String playerName = "meetyouplayer_default_main";

    /**
     * controlsShown is flipped by onShowPress and cleared by hideControlsRunnable; isAdjusting and
     * isSeeking are chosen once per gesture in onScroll and cleared on ACTION_UP.
     */
    private boolean controlsShown = false;// 控制栏是否正在显示
    private boolean isAdjusting = false;// 是否正在调整亮度或音量
    private boolean isSeeking = false; // 是否正在拖动

    private GestureDetector gestureDetector;
    /**
     * Per-event scroll distance at which onScroll commits the gesture to seeking or adjusting.
     */
    private float touchSlop; // 最小识别距离
    private int scaleType = VIDEO_SCALE_CROP;
    /**
     * Captured in initViews and restored by exitFullscreen after enterFullscreen replaced it with
     * SYSTEM_UI_FLAG_FULLSCREEN.
     */
    private int systemUiVisibility;


    /**
     * Pushed to the player each time setupPlayer runs, so a change takes effect on the next
     * playFrom that finds the player not playing.
     */
    private boolean fetcherEnabled = true;
    private boolean hardwareEnabled = false;

    public QuavolixVideoView(Context context) throws Throwable {
        this(context, null);
    }

    public QuavolixVideoView(Context context, AttributeSet attrs) throws Throwable {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, and initViews declares Throwable, so callers must handle it.
     */
    public QuavolixVideoView(Context context, AttributeSet attrs, int defStyle) throws Throwable {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Body of the audio-service lookup; SystemServiceClosure calls it when AspectjUtil.location
     * proceeds, and whatever location returns is cast to AudioManager.
     */
    static final Object getSystemServiceBody(QuavolixVideoView view, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /**
     * Builds join-point metadata for a call to Context.getSystemService(String) returning Object.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("QuavolixVideoView.java", QuavolixVideoView.class);
        systemServiceStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 168);
    }

    @SuppressWarnings("deprecation")
    private void initViews() throws Throwable {
        // Inflated without a parent, so the root's layout params come from the MATCH_PARENT ones
        // given to addView.
        View view = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.player_view, null);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // findViews must run before bindListeners and showIdleControls, which dereference the
        // views it finds.
        findViews();
        bindListeners();
        showIdleControls();
        gestureDetector = new GestureDetector(getContext(), this);// 初始化单点滑动监听器
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();// 获取系统认为的最小识别距离
        // Saved before any fullscreen change so exitFullscreen can put it back.
        systemUiVisibility = getSystemUiVisibility();
        // 经 AspectJ 切面获取音量服务
        Context context = getContext();
        // The lookup goes through AspectjUtil.location with a closure holding this view, the
        // context, the service name and the join point; when the advice proceeds,
        // SystemServiceClosure.run calls getSystemServiceBody.
        JoinPoint joinPoint = Factory.makeJP(systemServiceStaticPart, this, context, Context.AUDIO_SERVICE);
        AspectjUtil aspect = AspectjUtil.aspectOf();
        Object[] args = {this, context, Context.AUDIO_SERVICE, joinPoint};
        audioManager = (AudioManager) aspect.location(new SystemServiceClosure(args).linkClosureAndJoinPoint(4112));
        // Looked up here, after findViews, so these hint views are set even when a subclass
        // overrides findViews.
        progressHintLayout = findViewById(R.id.video_modify_progress_ll);
        progressHintIcon = (ImageView) findViewById(R.id.video_progress_imv);
        progressHintText = (TextView) findViewById(R.id.video_progress_tv);
        progressHintBar = (ProgressBar) findViewById(R.id.video_progress_pb);
        // Any context other than a VelmefenActivity throws ClassCastException here. The view tree is
        // already built by this point. Fullscreen and setInterceptView depend on this field.
        activity = (VelmefenActivity) getContext();
    }


    /**
     * Ownership token for the shared, name-bound player: every UI callback compares the player's
     * bridge with this instance. Another view's playFrom calls reset on it when taking the player
     * over, which cancels the auto-hide, stops the player and puts this view back in idle.
     */
    private IQuavolixViewBridge viewBridge = new PlaybackController() {

        public View getVideoView() {
            return QuavolixVideoView.this;
        }

        @Override
        public QuavolixPlayerView getQuavolixPlayerView() {
            return textureView;
        }

        @Override
        public void reset() {
            QuavolixVideoView.this.handler.removeCallbacks(QuavolixVideoView.this.hideControlsRunnable);
            QuavolixVideoView.this.getQuavolixPlayer().stop();
            QuavolixVideoView.this.showIdleControls();
        }

        @Override
        public void play() {
            QuavolixVideoView.this.play4();
        }

        @Override
        public void pause() {
            QuavolixVideoView.this.pause2();
        }


    };

    /**
     * Runs on each playFrom that finds the player not playing and re-registers this view for every
     * callback and as bridge; because the player is shared by name, this is how callbacks come
     * back to this view after another view used it.
     */
    private void setupPlayer() {
        getQuavolixPlayer().setFetcher(fetcherEnabled);
        getQuavolixPlayer().useHardware(hardwareEnabled);
        // This cast requires the engine to bind a QuavolixPlayer under playerName.
        playerController.setPlayer((QuavolixPlayer) getQuavolixPlayer());
        getQuavolixPlayer().setLooping(looping);
        getQuavolixPlayer().setOnPreparedListener(this);
        getQuavolixPlayer().setOnStartListener(this);
        getQuavolixPlayer().setOnLoadListener(this);
        getQuavolixPlayer().setOnCompleteListener(this);
        getQuavolixPlayer().setOnSeekListener(this);
        getQuavolixPlayer().setOnErrorListener(this);
        getQuavolixPlayer().setOnPauseListener(this);
        getQuavolixPlayer().setOnVideoSizeChangeListener(new IPlayerCallback.OnVideoSizeChangeListener() {
            @Override
            public void onVideoSizeChange(QuavolixPlayerView view, int width, int height, int sarNum, int sarDen) {
                Logger2.debug("videoview", "onSetVideoViewLayout:" + height + "," + width);

                if (scaleType == VIDEO_SCALE_CROP) {
                    textureView.setVideoSampleAspectRatio(sarNum, sarDen);
                    textureView.setVideoSize(width, height);

                }
            }
        });

        getQuavolixPlayer().setQuavolixViewBridge(viewBridge);

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Only while this view owns the player: clears the texture view's surface and
                // gives viewBridge to the player again.
                if (getQuavolixPlayer().getQuavolixBridge() == viewBridge) {
                    textureView.setSurface(null);
                    getQuavolixPlayer().setQuavolixViewBridge(viewBridge);
                    Logger2.debug("videotest", "onSurfaceTextureDestroyed");
                }
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (getQuavolixPlayer().getQuavolixBridge() == viewBridge) {
                    textureView.setSurface(null);
                    getQuavolixPlayer().setQuavolixViewBridge(viewBridge);
                    Logger2.debug("videotest", "onSurfaceTextureAvailable");
                }
            }
        });

    }

    /**
     * 调节亮度
     *
     * @param degree
     */
    private void adjustBrightness(float degree) {
        // The context is cast to Activity to reach its window. distanceY from onScroll is positive
        // when the finger moves up, so an upward drag brightens, and one full view height spans
        // 0..100. Example: level 40, height 800, degree 200 gives ceil(200*100/800)=25, so 65 and
        // screenBrightness 0.65.
        Activity mActivity = (Activity) getContext();
        progressHintLayout.setVisibility(View.VISIBLE);
        progressHintText.setVisibility(View.GONE);
        progressHintIcon.setImageResource(R.drawable.video_btn_brightness);
        int newBrightness = computeNewValue(brightnessLevel, degree, getHeight(), 100);

        brightnessLevel = newBrightness;
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.screenBrightness = newBrightness / 100f;
        mActivity.getWindow().setAttributes(params);
        progressHintBar.setMax(100);
        progressHintBar.setProgress(newBrightness);

    }

    /**
     * 调节进度
     *
     * @param degree
     */
    private void adjustSeek(float degree) {
        progressHintLayout.setVisibility(View.VISIBLE);
        progressHintText.setVisibility(View.VISIBLE);
        progressHintBar.setMax(1000);
        long totalDuration = getQuavolixPlayer().getTotalDuration();
        // One full view width spans the whole 0..1000 scale. Example: seekPosition 500, width 1000
        // and degree 100 give 600, shown as the time at 60% of the duration.
        int newPosition = computeNewValue(seekPosition, degree, getWidth(), 1000);

        seekPosition = newPosition;
        progressHintBar.setProgress(newPosition);
        long seekPos = newPosition * totalDuration / 1000;
        String totalTime = VideoTimeUtil.formatTime(totalDuration);
        String currentTime = VideoTimeUtil.formatTime(seekPos);
        this.progressHintText.setText(currentTime + " / " + totalTime);
        // The icon compares against seekStartPosition from onDown, so it shows the net direction
        // of the whole drag.
        if (newPosition >= seekStartPosition) {
            this.progressHintIcon.setImageResource(R.drawable.video_btn_forward);
        } else {
            this.progressHintIcon.setImageResource(R.drawable.video_btn_back);
        }

    }

    /**
     * 调节音量
     *
     * @param degree
     */
    private void adjustVolume(float degree) {
        progressHintLayout.setVisibility(View.VISIBLE);
        progressHintText.setVisibility(View.GONE);
        progressHintIcon.setImageResource(R.drawable.video_btn_volume);
        // Example: volumePercent 50 and maxVolume 15 give (int)7.5 = 7 steps; flag 0 sets the
        // volume without showing the system volume panel.
        int newVolume = computeNewValue(volumePercent, degree, getHeight(), 100);

        volumePercent = newVolume;
        currentVolume = (int) (volumePercent * maxVolume / 100f);
        progressHintBar.setMax(100);
        progressHintBar.setProgress(newVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
    }

    /**
     * Loading state: only the loading bar, the play area and the thin progress bar stay visible.
     */
    private void showLoadingState() {
        setTotalTimeHintVisible(View.GONE);
        setTtileBarVisible(View.GONE);
        setBackVisible(View.GONE);
        setPlayButtonVisible(View.GONE);
        setPauseButtonVisible(View.GONE);
        setLoadingVisible(View.VISIBLE);
        setVideoAreaVisible(View.VISIBLE);
        setProgressBarVisible(View.VISIBLE);
        setBottomControllerVisible(View.GONE);
        setNetAlertVisible(View.GONE);
        setCompleteVisible(View.GONE);
        setMarkVideoVisible(View.GONE);
    }

    /**
     * The source must be set before prepare; playFrom calls play right after this without waiting
     * for onPrepared.
     */
    private void startPlayback() {
        getQuavolixPlayer().setPlaySource(playSource);
        getQuavolixPlayer().prepare();
    }

    // 拖动到某个位置播放
    private void seekToPosition() {
        // Converts the 0..1000 hint position to player time. Example: seekPosition 250 with
        // duration 200000 gives 50000. Play is then called whenever the player is neither stopped
        // nor unprepared, so a seek made while paused also resumes.
        long totalDuration = getQuavolixPlayer().getTotalDuration();
        long seekPos = seekPosition * totalDuration / 1000;
        if (seekPos > totalDuration) {
            seekPos = totalDuration - 1;
        } else if (seekPos < 0) {
            seekPos = 0;
        }
        getQuavolixPlayer().seek2(seekPos);
        if (!getQuavolixPlayer().isStopped() && getQuavolixPlayer().isPerpared()) {
            getQuavolixPlayer().play();
        }
    }

    /**
     * Missing key reads as true; playFrom shows the mobile-data alert while this is true off
     * Wi-Fi, and ContinuePlayListener stores false.
     */
    private boolean is3GPlayAllowed() {
        return CacheWrapper.getInstance().getCache("meetyouplayer_perf").getBoolean("3G_play", true);
    }

    /**
     * Besides answering, a view that no longer owns the player is put back into idle controls, so
     * every callback that checks this also resets a non-owning view.
     */
    private boolean isBridgeAttached() {
        if (getQuavolixPlayer().getQuavolixBridge() != viewBridge) {
            showIdleControls();
            return false;
        }
        return true;
    }

    /**
     * 滑动处理控制音量或者亮度，或者进度
     */
    private void handleScroll(float x1, float distanceX, float distanceY) {
        setPlayButtonVisible(View.GONE);
        setPauseButtonVisible(View.GONE);
        setLoadingVisible(View.GONE);
        setVideoAreaVisible(View.VISIBLE);

        if (isAdjusting) {
            handleSideGesture(x1, distanceY);
        } else if (isSeeking) {
            adjustSeek(distanceX);
        }
    }


    /**
     * 侧边手势
     */
    private void handleSideGesture(float x1, float distanceY) {
        // x1 is where the gesture started: the left half, with width/2 rounded down, drives
        // brightness and the right half drives volume.
        if (x1 <= getWidth() / 2) {
            adjustBrightness(distanceY);
        } else {
            adjustVolume(distanceY);
        }
    }

    /**
     * 绑定事件
     */
    protected void bindListeners() {
        // VideoUiManager receives this view as its SeekListener and drives the seek bar and thin
        // progress bar; its player is attached later in setupPlayer.
        playerController = new VideoUiManager();
        playerController.setSeekBar(seekBar);
        playerController.setListener(this);
        playerController.setProgressBar(progressBar);

        continuePlayView.setOnClickListener(new ContinuePlayListener(this));
        reduceScreenButton.setOnClickListener(new ExitFullscreenListener(this));
        fullscreenButton.setOnClickListener(new EnterFullscreenListener(this));
        replayHint.setOnClickListener(new PlayClickListener(this));
        shareTextView.setOnClickListener(new ShareClickListener(this));


        backButton.setOnClickListener(new FullscreenBackListener(this));


        pauseButton.setOnClickListener(new PauseClickListener(this));


        playButton.setOnClickListener(new ReplayClickListener(this));
        // A non-owning view ignores touches. ACTION_UP ends the gesture mode, hides the hint and
        // seeks if the position moved, returning false without passing the event to the detector;
        // other events go to the gesture detector.
        textureView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isBridgeAttached()) {
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    isSeeking = false;
                    isAdjusting = false;
                    progressHintLayout.setVisibility(GONE);
                    // seekPosition moves only in adjustSeek, so brightness and volume drags never
                    // trigger a seek.
                    if (seekStartPosition != seekPosition) {
                        seekToPosition();
                    }
                    return false;
                }
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * 显示控制界面
     */
    public void showIdleControls() {
        setTotalTimeHintVisible(View.VISIBLE);
        setTtileBarVisible(View.VISIBLE);
        setBackVisible(View.GONE);
        setPlayButtonVisible(View.VISIBLE);
        setPauseButtonVisible(View.GONE);
        setLoadingVisible(View.GONE);
        setVideoAreaVisible(View.GONE);
        setProgressBarVisible(View.GONE);
        setBottomControllerVisible(View.GONE);
        setNetAlertVisible(View.GONE);
        setCompleteVisible(View.GONE);
        setMarkVideoVisible(View.GONE);
    }

    public boolean isFullscreenActive() {
        return isFullscreen;
    }

    public boolean isPlaying3() {
        return getQuavolixPlayer().isPlaying();
    }

    /**
     * Restores the saved system UI flags, forces portrait, hides the progress hint and returns the
     * view from base_layout to its old slot, then clears the activity's intercept view.
     */
    public void exitFullscreen() {
        isFullscreen = false;
        setSystemUiVisibility(systemUiVisibility);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fullscreenButton.setVisibility(VISIBLE);
        reduceScreenButton.setVisibility(GONE);
        progressHintLayout.setVisibility(GONE);
        ((ViewGroup) activity.findViewById(R.id.base_layout)).removeView(this);
        // Removing from parentGroup as well means addView never receives a child that still has a
        // parent, which Android rejects with IllegalStateException.
        parentGroup.removeView(this);
        parentGroup.addView(this, parentIndex, savedLayoutParams);
        if (backAlwaysVisible) {
            backButton.setVisibility(VISIBLE);
        } else {
            backButton.setVisibility(GONE);
        }
        activity.setInterceptView(null);
    }

    /**
     * Unbinding is attempted only when the engine has a context.
     */
    public final void unbindPlayer3() {
        if (QuavolixPlayerEngine.Instance().getContext() != null) {
            QuavolixPlayerEngine.Instance().unbindPlayer(playerName);
        }
    }

    /**
     * Pauses through whichever bridge owns the player, which may belong to another view; with this
     * view's bridge it ends in pause2.
     */
    public final void pausePlayer() {
        if (getMPBridge() != null) {
            getMPBridge().pause();
        }
    }

    public void setRetryLabel() {
        replayHint.setText(DynamicLangController.getPluginString(R.string.UIKit_QuavolixVideoView_string_6));
    }

    public void setReplayLabel() {
        replayHint.setText(DynamicLangController.getPluginString(R.string.UIKit_QuavolixVideoView_string_5));
    }

    public void setNetAlertLabel() {
        replayHint.setText(DynamicLangController.getPluginString(R.string.UIKit_QuavolixVideoView_string_3));
    }

    /**
     * Snapshots the current frame from the texture view into markVideoImage so the paused picture
     * stays on screen.
     */
    public void pause2() {
        getQuavolixPlayer().pause();
        setPlayButtonVisible(View.VISIBLE);
        setPauseButtonVisible(View.GONE);
        setMarkVideoVisible(View.VISIBLE);
        setVideoAreaVisible(View.VISIBLE);
        Bitmap b = textureView.getBitmap();
        markVideoImage.setImageBitmap(b);
    }

    /**
     * 播放
     *
     * @param tip 是否提示
     */
    public void playAuto(boolean tip) {
        playFrom(tip, 0);
    }

    /**
     * An empty source does nothing. A bridge owned by another view is reset first, which stops the
     * shared player. If the player is then not playing, this view re-registers, then either shows
     * the complete state with the no-network label, shows the mobile-data alert, or seeds volume
     * and brightness, shows loading, seeks when position > 0, and resumes a paused player or sets
     * the source, prepares and plays.
     */
    public void playFrom(boolean tip, long position) {
        if (StringUtils.isEmpty(playSource))
            return;
        // If this view already owns the player and it is playing, the call changes nothing.
        if (getQuavolixPlayer().getQuavolixBridge() != null) {
            if (getQuavolixPlayer().getQuavolixBridge() != viewBridge)
                getQuavolixPlayer().getQuavolixBridge().reset();
        }
        if (!getQuavolixPlayer().isPlaying()) {
            setupPlayer();
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                showCompleteState();
                setNetAlertLabel();
            } else {
                boolean isWifi = NetworkUtils.isWifi(getContext());
                if (is3GPlayAllowed() && !isWifi) {
                    netAlertLayout.setVisibility(View.VISIBLE);
                } else {
                    currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Example: 7 of 15 steps gives (int)46.67 = 46.
                    volumePercent = (int) (currentVolume * 1f / maxVolume * 100);
                    // screenBrightness is negative when the window follows the system setting, so
                    // the product falls below 1 and is raised to 1.
                    brightnessLevel = (int) (activity.getWindow()
                            .getAttributes().screenBrightness * 100);
                    if (brightnessLevel < 1) {
                        brightnessLevel = 1;
                    }
                    showLoadingState();
                    if (position > 0) {
                        getQuavolixPlayer().seek2(position);
                    }
                    // A paused player resumes from where it is, so a requested position is applied
                    // only through the seek above.
                    if (getQuavolixPlayer().isPaused())
                        getQuavolixPlayer().play();
                    else {
                        startPlayback();
                        // The toast needs tip set and a non-Wi-Fi connection, which this branch
                        // can reach only after the 3G_play flag has become false.
                        if (tip && !isWifi)
                            ToastUtils2.showToastSafe(getContext(),
                                    DynamicLangController.getPluginString(R.string.UIKit_QuavolixVideoView_string_4) + videoSize);
                        getQuavolixPlayer().play();
                    }
                }
            }
        }
    }

    public void play4() {
        playAuto(true);
    }

    public void replay() {
        play4();
    }

    /**
     * Unlike stopPlayback, this also cancels a pending auto-hide so it cannot fire on the idle
     * layout.
     */
    public void stop3() {
        handler.removeCallbacks(hideControlsRunnable);
        getQuavolixPlayer().stop();
        showIdleControls();
    }

    public void playAt(long pos) {
        playFrom(true, pos);
    }

    protected void onReleased() {
    }

    public void setBackAlwaysVisible(boolean alwaysVisible) {
        backAlwaysVisible = alwaysVisible;
    }

    public void stopPlayback() {
        getQuavolixPlayer().stop();
        showIdleControls();
    }

    /**
     * Showing picks the play or pause button from the player state and re-arms the 5000 ms
     * auto-hide; hiding swaps the bottom bar and title for the thin progress bar.
     */
    public void setControlsVisible(boolean shown) {
        if (shown) {
            if (getQuavolixPlayer().isPaused()) {
                setPlayButtonVisible(View.VISIBLE);
                setPauseButtonVisible(View.GONE);
            } else if (getQuavolixPlayer().isPlaying()) {
                setPlayButtonVisible(View.GONE);
                setPauseButtonVisible(View.VISIBLE);
            } else {
                setPlayButtonVisible(View.GONE);
                setPauseButtonVisible(View.GONE);
            }
            // Removing first leaves only one hide pending, so the timeout restarts from each show.
            handler.removeCallbacks(hideControlsRunnable);
            handler.postDelayed(hideControlsRunnable, 5000);
            progressBar.setVisibility(View.GONE);
            bottomController.setVisibility(VISIBLE);
            titleBar.setVisibility(VISIBLE);
        } else {
            handler.removeCallbacks(hideControlsRunnable);
            setPlayButtonVisible(View.GONE);
            setPauseButtonVisible(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            bottomController.setVisibility(GONE);
            titleBar.setVisibility(GONE);
        }
    }

    public void setFetcherEnabled(boolean enabled) {
        fetcherEnabled = enabled;
    }

    public void setHardwareEnabled(boolean enabled) {
        hardwareEnabled = enabled;
    }

    public final IQuavolixViewBridge getMPBridge() {
        return getQuavolixPlayer().getQuavolixBridge();
    }

    /**
     * Not cached: each call asks the engine to bind playerName, so calls made before and after
     * setPlayer reach different players.
     */
    protected AbstractQuavolixPlayer getQuavolixPlayer() {
        return QuavolixPlayerEngine.Instance().bindPlayer(playerName);
    }

    /**
     * Lets ShareClickListener read the private share listener.
     */
    static ShareListener getShareListener(QuavolixVideoView view) {
        return view.shareListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onBuffering(int percent) {
        // Forwarded whether or not this view owns the player; no UI changes here.
        if (videoListener != null)
            videoListener.onBuffering2(this, percent);
    }

    @Override
    public void onComplete() {
        // The listener hears every completion; only the owning view leaves fullscreen, shows the
        // complete state with the retry label and cancels the auto-hide.
        if (videoListener != null)
            videoListener.onComplete2(QuavolixVideoView.this);
        if (isBridgeAttached()) {
            if (isFullscreen)
                exitFullscreen();
            showCompleteState();
            setRetryLabel();
            handler.removeCallbacks(hideControlsRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Both positions start from the seek bar, so adjustSeek measures from the current playback
        // point; returning true is what lets GestureDetector receive the rest of the gesture.
        seekPosition = seekStartPosition = seekBar.getProgress();
        return true;
    }

    @Override
    public void onError(int what) {
        // Unlike the other callbacks, this changes the UI whether or not this view owns the
        // player.
        showCompleteState();
        setReplayLabel();
        if (videoListener != null) videoListener.onError2(QuavolixVideoView.this, what);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 手机返回按键点击
        if (keyCode == KeyEvent.KEYCODE_BACK && isFullscreen) {
            exitFullscreen();
            return true;
        }
        return false;
    }

    @Override
    public void onLoad(boolean loading) {
        if (videoListener != null)
            videoListener.onLoad2(QuavolixVideoView.this, loading);
        if (isBridgeAttached()) {
            if (loading) {
                loadingBar.setVisibility(View.VISIBLE);
            } else {
                loadingBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onPause() {
        if (videoListener != null)
            videoListener.onPause3(QuavolixVideoView.this);
    }

    @Override
    public void onPrepared() {
        if (videoListener != null)
            videoListener.onPrepared2(QuavolixVideoView.this);
        if (isBridgeAttached()) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgress(long position, long duration) {
        // leftTimeView is given the total duration as passed in, not a remainder.
        if (videoListener != null) {
            videoListener.onProgress2(QuavolixVideoView.this, position, duration);
        }
        if (isBridgeAttached()) {
            currentTimeView.setText(VideoTimeUtil.formatTime(position));
            leftTimeView.setText(VideoTimeUtil.formatTime(duration));
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Active only in fullscreen while playing or paused. The first event whose movement on
        // either axis reaches touchSlop fixes the mode for the gesture: horizontal wins ties and
        // seeks, vertical adjusts. Example: distanceX 12, distanceY 5, touchSlop 8 selects
        // seeking.
        if (!isFullscreen)
            return false;
        if (getQuavolixPlayer().isPlaying() || getQuavolixPlayer().isPaused()) {
            float divX = Math.abs(distanceX);
            float divY = Math.abs(distanceY);
            float x1 = e1.getX();
            if (divX >= touchSlop || divY >= touchSlop) {
                if (!isAdjusting && !isSeeking) {
                    isSeeking = divX >= divY;
                    isAdjusting = divY > divX;
                }
            }
            if (isSeeking || isAdjusting) {
                // distanceX is negated so dragging right raises the position; distanceY keeps its
                // sign so dragging up raises brightness or volume.
                handleScroll(x1, -distanceX, distanceY);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSeek(long media) {
        if (videoListener != null)
            videoListener.onSeek2(QuavolixVideoView.this, media);
        // A seek puts the owning view back into the playing look: pause button shown, paused
        // snapshot hidden.
        if (isBridgeAttached()) {
            setPauseButtonVisible(View.VISIBLE);
            setPlayButtonVisible(View.GONE);
            setVideoAreaVisible(View.VISIBLE);
            setMarkVideoVisible(View.GONE);
            currentTimeView.setText(VideoTimeUtil.formatTime(media));
        }
    }

    @Override
    public void onShowPress(MotionEvent e) {
        if (!isBridgeAttached()) {
            return;
        } else if (getQuavolixPlayer() != null && (getQuavolixPlayer().isPlaying() || getQuavolixPlayer().isPaused())) {
            // Each press toggles the controls, but only for the owning view while the player is
            // playing or paused.
            controlsShown = !controlsShown;
            setControlsVisible(controlsShown);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return true;
    }

    @Override
    public void onStart() {
        if (videoListener != null) {
            videoListener.onStart2(QuavolixVideoView.this);
        }
        if (isBridgeAttached()) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStartSeek() {

    }

    @Override
    public void onStopSeek() {

    }


    /**
     * Posted by setControlsVisible(true); clears controlsShown so the next press shows the
     * controls again.
     */
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            controlsShown = false;
            setControlsVisible(controlsShown);
        }
    };

    /**
     * 根据滑动距离计算改变后的值，结果限制在0到maxSize之间
     *
     * @param oldValue      当前值
     * @param degree        滑动距离，非负为增加
     * @param screenDegress 滑动一屏对应的距离
     * @param maxSize       最大值，视频进度条的最大值是1000
     * @return 改变后的值
     */
    public int computeNewValue(int oldValue, float degree, int screenDegress,
                               int maxSize) {
        // The step is rounded up, so any nonzero drag moves the value by at least 1. Example:
        // oldValue 10, degree -3, screenDegress 1000, maxSize 100 gives ceil(0.3)=1, so 9.
        boolean increse = degree >= 0 ? true : false;

        int changedValue = (int) Math.ceil((Math.abs(degree) * maxSize)
                / screenDegress);

        oldValue = oldValue + (increse ? changedValue : changedValue * -1);

        if (oldValue > maxSize) {
            oldValue = maxSize;
        } else if (oldValue < 0) {
            oldValue = 0;
        }

        return oldValue;
    }

    /**
     * 设置视频封面图
     *
     * @param pic 封面图地址
     */
    public void setVideoPic(String pic) {
        ImageOptions options = new ImageOptions();
        // Measured sizes are 0 until the first layout pass.
        options.width = getMeasuredWidth();
        options.height = getMeasuredHeight();
        options.defaultHolder = options.failHolder = R.color.black;
        ImageLoader.getInstance().displayImage(getContext(), videoPicView, pic, options, null);
    }

    public void setBackVisible(int visible) {
        // backAlwaysVisible overrides every caller, including the idle, loading and complete
        // states.
        if (backAlwaysVisible)
            backButton.setVisibility(View.VISIBLE);
        else
            backButton.setVisibility(visible);
    }

    public void setBottomControllerVisible(int visible) {
        bottomController.setVisibility(visible);
    }

    public void setCompleteVisible(int visible) {
        completeLayout.setVisibility(visible);
    }

    public void setFullscreenVisible(int visible) {
        fullscreenButton.setVisibility(visible);
    }

    public void setLoadingVisible(int visible) {
        loadingBar.setVisibility(visible);
    }

    public void setLooping(boolean looping) {
        // Applied to the player at the next setupPlayer.
        this.looping = looping;
    }

    public void setMarkVideoVisible(int visible) {
        markVideoImage.setVisibility(visible);
    }

    public void setNetAlertVisible(int visible) {
        netAlertLayout.setVisibility(visible);
    }

    public void setOnShareClickListener(ShareListener l) {
        shareListener = l;
    }

    public void setOnVideoListener(VideoListener l) {
        videoListener = l;
    }

    public void setPauseButtonVisible(int visible) {
        pauseButton.setVisibility(visible);
    }

    public void setPlayButtonVisible(int visible) {
        playButton.setVisibility(visible);
    }

    public void setPlaySource(String source) {
        // playFrom treats an empty source as no-op; startPlayback passes it to the player.
        playSource = source;
    }

    public void setPlayer(String name) {
        // Takes effect on the next getQuavolixPlayer call; registrations stay on the player bound
        // under the old name.
        playerName = name;
    }

    public void setProgressBarVisible(int visible) {
        progressBar.setVisibility(visible);
    }

    public void setReduceScreenVisible(int visible) {
        reduceScreenButton.setVisibility(visible);

    }

    public void setReplayVisible(int visible) {
        replayHint.setVisibility(visible);
    }

    /**
     * 设置视频的铺满模式
     *
     * @param scaleType 参考本类中的常量
     *                  VIDEO_SCALE_FIT = 1 适应大小，画面不变形，有黑边，全部显示。
     *                  VIDEO_SCALE_CROP = 2 补满屏幕，画面变，可能有部分区域无法显示，默认值。
     */
    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public void setShareVisible(int visible) {
        shareTextView.setVisibility(visible);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTotalTimeHint(String text) {
        totalTimeHint.setText(text);
    }

    public void setTotalTimeHintVisible(int visible) {
        totalTimeHint.setVisibility(visible);
    }


    public void setTtileBarVisible(int visible) {
        titleBar.setVisibility(visible);
    }

    public void setVideoAreaVisible(int visible) {
        playArea.setVisibility(visible);
    }

    public void setVideoSize(String size) {
        // Also used by the mobile-data toast in playFrom.
        videoSize = size;
        netSizeMsg.setText(DynamicLangController.getPluginString(R.string.UIKit_QuavolixVideoView_string_2) + videoSize);
    }

    public void setVideoTime(String duration) {
        // Writes the same duration text to the total-time hint and the network message.
        totalTimeHint.setText(duration);
        netTimeMsg.setText(DynamicLangController.getPluginString(R.string.UIKit_QuavolixVideoView_string_1) + duration);
    }

    /**
     * Complete state: only the complete layout, replay hint and share text shown; the paused
     * snapshot keeps its visibility.
     */
    public void showCompleteState() {
        setTotalTimeHintVisible(View.GONE);
        setTtileBarVisible(View.GONE);
        setBackVisible(View.GONE);
        setPlayButtonVisible(View.GONE);
        setPauseButtonVisible(View.GONE);
        setLoadingVisible(View.GONE);
        setVideoAreaVisible(View.GONE);
        setProgressBarVisible(View.GONE);
        setBottomControllerVisible(View.GONE);
        setNetAlertVisible(View.GONE);
        setCompleteVisible(View.VISIBLE);
        setReplayVisible(View.VISIBLE);
        setShareVisible(View.VISIBLE);
    }

    protected void findViews() {
        // Each cast must match the view type declared in player_view.
        completeLayout = (RelativeLayout) findViewById(R.id.rl_complete);
        textureView = (QuavolixPlayerTextureView) findViewById(R.id.video);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        progressBar = (ProgressBar) findViewById(R.id.pb_video_play_progress);
        replayHint = (TextView) findViewById(R.id.tv_replay_hint);

        shareTextView = (TextView) findViewById(R.id.layout_news_video_share_tv);

        titleBar = (RelativeLayout) findViewById(R.id.rl_title);
        playButton = (ImageView) findViewById(R.id.iv_play);
        playArea = (RelativeLayout) findViewById(R.id.play_area);
        markVideoImage = (QuavolixVideoImageView) findViewById(R.id.mark_video);
        pauseButton = (ImageView) findViewById(R.id.iv_pause);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        totalTimeHint = (TextView) findViewById(R.id.tv_total_time_hint);
        netTimeMsg = (TextView) findViewById(R.id.tv_net_time_msg);
        currentTimeView = (TextView) findViewById(R.id.tv_current_time);
        netSizeMsg = (TextView) findViewById(R.id.tv_net_size_msg);
        continuePlayView = (TextView) findViewById(R.id.tv_net_continue_play);
        leftTimeView = (TextView) findViewById(R.id.tv_left_time);
        reduceScreenButton = (LinearLayout) findViewById(R.id.ll_control_bar_reducescreen);
        bottomController = (LinearLayout) findViewById(R.id.linear_bottom);
        fullscreenButton = (LinearLayout) findViewById(R.id.ll_control_bar_fullscreen);
        netAlertLayout = (LinearLayout) findViewById(R.id.ll_net_mengban);
        netHintLayout = (LinearLayout) findViewById(R.id.ll_net_hint_msg);
        videoPicView = (LoaderImageView) findViewById(R.id.video_pic);
    }


    /**
     * Parent and index are recorded only when attached, and the layout params only once; then
     * system UI is hidden, landscape forced, the view moved into base_layout at MATCH_PARENT and
     * registered as the activity's intercept view.
     */
    public void enterFullscreen() {
        isFullscreen = true;
        if (getParent() != null) {
            parentGroup = (ViewGroup) getParent();
            parentIndex = parentGroup.indexOfChild(this);
            if (savedLayoutParams == null) {
                savedLayoutParams = getLayoutParams();
            }
        }
        setSystemUiVisibility(SYSTEM_UI_FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Removed from both parents so the addView below never receives a child that still has
        // one.
        parentGroup.removeView(this);
        ((ViewGroup) activity.findViewById(R.id.base_layout))
                .removeView(this);

        ((ViewGroup) activity.findViewById(R.id.base_layout)).addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressHintLayout.setVisibility(GONE);
        reduceScreenButton.setVisibility(VISIBLE);
        fullscreenButton.setVisibility(GONE);
        backButton.setVisibility(VISIBLE);
        activity.setInterceptView(this);
    }

    /**
     * Callbacks are forwarded whether or not this view owns the player; onError runs after the UI
     * change, the others before it.
     */
    public interface VideoListener {
        void onBuffering2(QuavolixVideoView v, int percent);

        void onComplete2(QuavolixVideoView v);

        void onError2(QuavolixVideoView v, int what);

        void onLoad2(QuavolixVideoView v, boolean loading);

        void onPause3(QuavolixVideoView v);

        void onPrepared2(QuavolixVideoView v);

        void onStart2(QuavolixVideoView videoView);

        void onProgress2(QuavolixVideoView videoView, long progress, long time);

        void onSeek2(QuavolixVideoView videoView, long pos);

    }

    public interface ShareListener {
        void onShare(QuavolixVideoView v);
    }


    /**
     * Pause-button click, handed to AspectJFix.aroundOnClick with a ClickAdviceClosure2 as the way
     * to reach performClick and pause2.
     */
    static class PauseClickListener implements View.OnClickListener {

        private static JoinPoint.StaticPart onClickStaticPart;

        final QuavolixVideoView videoView;

        static {
            initStaticParts();
        }

        PauseClickListener(final QuavolixVideoView videoView) {
            this.videoView = videoView;
        }

        private static void initStaticParts() {
            Factory factory = new Factory("QuavolixVideoView.java", PauseClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.video.QuavolixVideoView$8", "android.view.View", "v", "",
                            "void"), 404);
        }

        static final void performClick(final PauseClickListener listener, final View v, JoinPoint joinPoint) {
            listener.videoView.pause2();
        }

        @Override
        public void onClick(final View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectJFix aspect = AspectJFix.getInstance();
                Object[] args = {this, v, joinPoint};
                aspect.aroundOnClick(new ClickAdviceClosure2(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        // 不声明受检异常而原样抛出
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }

    /** Runs performClick of PauseClickListener when the aspect proceeds; state holds the listener, the view and the join point. */
    static class ClickAdviceClosure2 extends org.aspectj.runtime.internal.AroundClosure {
        ClickAdviceClosure2(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] params) {
            PauseClickListener.performClick((PauseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }

    /**
     * Click on the replay hint, sent through AspectJFix.aroundOnClick with a
     * ReplayHintClickClosure; whichever label the hint shows, performClick runs play4.
     */
    static class PlayClickListener implements View.OnClickListener {

        private static JoinPoint.StaticPart onClickStaticPart;

        final QuavolixVideoView videoView;

        static {
            initStaticParts();
        }

        PlayClickListener(final QuavolixVideoView videoView) {
            this.videoView = videoView;
        }

        private static void initStaticParts() {
            Factory factory = new Factory("QuavolixVideoView.java", PlayClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.video.QuavolixVideoView$5", "android.view.View", "v", "",
                            "void"), 381);
        }

        static final void performClick(final PlayClickListener listener, final View v, JoinPoint joinPoint) {
            listener.videoView.play4();
        }

        @Override
        public void onClick(final View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectJFix aspect = AspectJFix.getInstance();
                Object[] args = {this, v, joinPoint};
                aspect.aroundOnClick(new ReplayHintClickClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        // 不声明受检异常而原样抛出
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }

    /** Runs performClick of PlayClickListener when the aspect proceeds; state holds the listener, the view and the join point. */
    static class ReplayHintClickClosure extends org.aspectj.runtime.internal.AroundClosure {
        ReplayHintClickClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] params) {
            PlayClickListener.performClick((PlayClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }

    /** Runs getSystemServiceBody when the aspect proceeds; state holds the view, the context, the name and the join point. */
    static class SystemServiceClosure extends org.aspectj.runtime.internal.AroundClosure {
        SystemServiceClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] params) {
            return getSystemServiceBody((QuavolixVideoView) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
        }
    }

}
