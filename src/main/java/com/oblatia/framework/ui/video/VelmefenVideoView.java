/*
 * Video player view that inflates a texture surface, play and pause buttons, a snapshot overlay
 * and a cover image. It drives a shared player that it fetches by name from QuavolixPlayerEngine
 * on every call. playAt reclaims the player from any other owner, configures listeners and bridge
 * in setupPlayer, switches to the playing layout and then prepares or resumes playback. Pausing
 * copies the current frame into the overlay, player callbacks go to an optional VideoListener, and
 * full screen moves the view into the activity's base_layout and back.
 */
package com.oblatia.framework.ui.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.player.AbstractQuavolixPlayer;
import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.ui.IQuavolixViewBridge;
import com.quavolix.media.player.client.ui.QuavolixPlayerTextureView;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

/**
 * View that drives a player bound by name through QuavolixPlayerEngine. Several views can bind the
 * same name, so UI changes first compare the player's current bridge with this view's mViewBridge.
 */
public class VelmefenVideoView extends RelativeLayout implements IPlayerCallback.OnPreparedListener, IPlayerCallback.OnLoadListener, IPlayerCallback.OnStartListener, IPlayerCallback.OnCompleteListener, IPlayerCallback.OnSeekListener, IPlayerCallback.OnPauseListener, IPlayerCallback.OnErrorListener, IPlayerCallback.OnProgressListener, IPlayerCallback.OnBufferingListener {
    /**
     * Only SCALE_FILL, the default for scaleType, lets video-size callbacks resize the texture
     * view; any other value leaves its sizing as it is.
     */
    public static final int SCALE_ASPECT_FIT = 1;
    public static final int SCALE_FILL = 2;
    private VelmefenActivity activity;
    /**
     * 播放地址
     */
    private String playSource;
    /**
     * Key passed to bindPlayer on every getQuavolixPlayer call; setPlayer replaces it without
     * re-registering anything on the new player until the next playAt.
     */
    private String playerName = "meetyouplayer_default_main";
    // ui
    private QuavolixPlayerTextureView textureView;
    /**
     * Captured only on the first enterFullScreen made while attached, and handed back to the old
     * parent by exitFullScreen.
     */
    private ViewGroup.LayoutParams originalLayoutParams;
    private ImageView playButton;
    private QuavolixVideoImageView markVideoView;
    private ImageView pauseButton;
    private LoaderImageView videoPicView;
    // FullScreen
    /**
     * 是否全屏状态
     */
    private boolean fullScreen = false;

    private VideoListener videoListener;

    /**
     * Ownership token as well as callback target: the player reports it through getQuavolixBridge.
     * playAt calls reset on any other installed bridge, which for another instance of this view
     * stops the player and restores that view's idle layout.
     */
    private IQuavolixViewBridge mViewBridge = new IQuavolixViewBridge() {

        @Override
        public void pause() {
            pauseWithSnapshot();
        }

        @Override
        public void play() {
            play3();
        }

        @Override
        public void reset() {
            getQuavolixPlayer().stop();
            resetState();
        }

        @Override
        public QuavolixPlayerView getQuavolixPlayerView() {
            return textureView;
        }

    };

    /**
     * 播放过程监听接口
     */
    public interface VideoListener {
        void onVideoBuffering(VelmefenVideoView view, int precent);

        void onVideoProgress(VelmefenVideoView view, long current, long duration);

        void onVideoPrepared(VelmefenVideoView view);

        void onVideoComplete(VelmefenVideoView view);

        void onVideoStart(VelmefenVideoView view);

        void onVideoSeek(VelmefenVideoView view, long postion);

        void onVideoError(VelmefenVideoView view, int what);

        void onVideoPause(VelmefenVideoView view);

        void onVideoLoad(VelmefenVideoView view, boolean load);
    }

    public VelmefenVideoView(Context context) {
        this(context, null);
    }

    public VelmefenVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VelmefenVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * These three reach the player only in setupPlayer, so changing them affects the next playAt;
     * setLooping also pushes its value at once.
     */
    private boolean fetcherEnabled = true;
    private boolean useHardware = false;
    private boolean looping;

    /**
     * 设置是否启用fetcher
     */
    public void setFetcherEnabled(boolean enable) {
        this.fetcherEnabled = enable;
    }

    /**
     * 设置是否使用硬解码
     */
    public void setUseHardware(boolean use) {
        this.useHardware = use;
    }

    private void init() {
        // With a null root the inflated child carries no layout params, so addView supplies
        // fill-parent ones explicitly.
        LayoutInflater flater = ViewFactory.from(this.getContext()).getLayoutInflater();
        View contentview = flater.inflate(R.layout.velmefen_video_view, null);
        this.addView(contentview, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        // findViews must run first, because setupClickListeners and resetViews both dereference
        // the fields it assigns.
        findViews();
        setupClickListeners();
        resetViews();
        this.originalUiVisibility = this.getSystemUiVisibility();
        // The view must be created with a VelmefenActivity context. Any other context makes this
        // cast throw ClassCastException during construction.
        this.activity = (VelmefenActivity) this.getContext();

    }

    /**
     * Runs on every playAt, after any other owner's bridge has been reset, and registers this view
     * as the player's callback target and bridge owner again.
     */
    private void setupPlayer() {
        getQuavolixPlayer().setFetcher(fetcherEnabled);
        getQuavolixPlayer().useHardware(useHardware);
        getQuavolixPlayer().setLooping(looping);
        getQuavolixPlayer().setOnPreparedListener(this);
        getQuavolixPlayer().setOnStartListener(this);
        getQuavolixPlayer().setOnLoadListener(this);
        getQuavolixPlayer().setOnCompleteListener(this);
        getQuavolixPlayer().setOnSeekListener(this);
        getQuavolixPlayer().setOnErrorListener(this);
        getQuavolixPlayer().setOnVideoSizeChangeListener(new IPlayerCallback.OnVideoSizeChangeListener() {

            @Override
            public void onVideoSizeChange(QuavolixPlayerView view, int videoWidth, int videoHeight, int videoSarNum, int videoSarDen) {
                Logger2.debug("videoview", "onSetVideoViewLayout:" + videoHeight + "," + videoWidth);
                // Sample aspect ratio is set before size; under any scale type other than
                // SCALE_FILL both values are dropped.
                if (scaleType == SCALE_FILL) {
                    textureView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                    textureView.setVideoSize(videoWidth, videoHeight);
                }
            }
        });

        getQuavolixPlayer().setQuavolixViewBridge(mViewBridge);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // Only the owning view touches the player here, so surface changes in a view that
                // lost ownership leave the other view's playback alone.
                if (getQuavolixPlayer().getQuavolixBridge() == mViewBridge) {
                    textureView.setSurface(null);
                    getQuavolixPlayer().setQuavolixViewBridge(mViewBridge);
                    Logger2.debug("videotest", "onSurfaceTextureAvailable");
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (getQuavolixPlayer().getQuavolixBridge() == mViewBridge) {
                    textureView.setSurface(null);
                    getQuavolixPlayer().setQuavolixViewBridge(mViewBridge);
                    Logger2.debug("videotest", "onSurfaceTextureDestroyed");
                }
                // Returning true tells TextureView to release the SurfaceTexture after this
                // callback, so nothing may render into it afterwards.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
    }


    private void preparePlayer() {
        // The source is pushed only at prepare time, so setPlaySource takes effect on a later
        // playAt that reaches this path.
        getQuavolixPlayer().setPlaySource(playSource);
        getQuavolixPlayer().prepare();
    }

    @Override
    public void onPrepared() {
        if (videoListener != null) {
            videoListener.onVideoPrepared(this);
        }
    }

    @Override
    public void onLoad(boolean load) {
        if (videoListener != null) {
            videoListener.onVideoLoad(this, load);
        }
    }

    @Override
    public void onStart() {
        if (videoListener != null) {
            videoListener.onVideoStart(this);
        }
    }

    @Override
    public void onComplete() {
        if (videoListener != null) {
            videoListener.onVideoComplete(this);
        }
        // Only the buttons change; the texture view and overlay keep their current visibility.
        showPlayState();
    }

    /**
     * 判断play时是否可以继续逻辑
     */
    protected boolean shouldPlay(long mlPlayTimeMs) {
        // Consulted after setupPlayer but before any UI change or seek; returning false leaves the
        // player configured with this view's listeners yet not started.
        return true;
    }

    /**
     * 检查播放器当前的bridge是否属于本控件，不是则重置UI
     */
    public boolean ensureViewBridge() {
        // Identity comparison; a view that lost the player also has its UI put back to the idle
        // layout as a side effect.
        if (getQuavolixPlayer().getQuavolixBridge() != mViewBridge) {
            resetViews();
            return false;
        }
        return true;
    }

    /**
     * 绑定UI元素
     */
    protected void findViews() {
        // The casts require the layout ids to carry these exact view types; a subclass override
        // must still assign all five fields, since later code uses them without null checks.
        textureView = (QuavolixPlayerTextureView) findViewById(R.id.video);
        playButton = (ImageView) findViewById(R.id.iv_play);
        markVideoView = (QuavolixVideoImageView) findViewById(R.id.mark_video);
        pauseButton = (ImageView) findViewById(R.id.iv_pause);
        videoPicView = (LoaderImageView) findViewById(R.id.video_pic);
    }

    private ViewGroup parentView;
    private int parentIndex;
    private int originalUiVisibility;

    /**
     * 进入全屏模式
     */
    public void enterFullScreen() {
        fullScreen = true;
        // Without a parent, values from an earlier call are reused, so the first call must happen
        // while the view is attached.
        if (getParent() != null) {
            this.parentView = (ViewGroup) this.getParent();
            this.parentIndex = this.parentView.indexOfChild(this);
            if (this.originalLayoutParams == null) {
                originalLayoutParams = this.getLayoutParams();
            }
        }
        setSystemUiVisibility(SYSTEM_UI_FLAG_FULLSCREEN);
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // A view can have only one parent, so it leaves its old parent before joining base_layout;
        // removing it from base_layout first does nothing unless it is already there.
        parentView.removeView(this);
        ((ViewGroup) this.activity.findViewById(R.id.base_layout)).removeView(this);
        ((ViewGroup) this.activity.findViewById(R.id.base_layout)).addView(this, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));
        this.activity.setInterceptView(this);
    }

    protected boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected boolean handleTouch(View arg0, MotionEvent event) {
        return false;
    }

    public final IQuavolixViewBridge getMPBridge() {
        return getQuavolixPlayer().getQuavolixBridge();
    }

    public AbstractQuavolixPlayer getQuavolixPlayer() {
        // Not cached: every call asks the engine again with the current playerName, so after
        // setPlayer all later calls reach the newly named player.
        return QuavolixPlayerEngine.Instance().bindPlayer(playerName);
    }

    protected void setupClickListeners() {
        pauseButton.setOnClickListener(new PauseClickListener(this));
        playButton.setOnClickListener(new PlayClickListener(this));
        textureView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches stay unconsumed while another view owns the player; otherwise the
                // handleTouch hook decides, and its default false also leaves them unconsumed.
                if (!ensureViewBridge())
                    return false;
                return handleTouch(v, event);
            }
        });

    }

    /**
     * 重置UI状态
     */
    protected boolean resetState() {
        resetViews();
        return true;
    }

    /**
     * 重置播放区域UI状态
     */
    public void resetViews() {
        //默认的状态
        setPlayButtonVisible(View.VISIBLE);
        // With the play button above, this forms the idle layout; the cover picture's visibility
        // is left as it was.
        setPauseButtonVisible(View.GONE);
        setVideoAreaVisible(View.GONE);
        setMarkVideoVisible(View.GONE);
    }

    public boolean isPlaying2() {
        return getQuavolixPlayer().isPlaying();
    }

    public void exitFullScreen() {
        fullScreen = false;
        this.setSystemUiVisibility(this.originalUiVisibility);
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((ViewGroup) this.activity.findViewById(R.id.base_layout)).removeView(this);
        parentView.removeView(this);
        // Needs parentView recorded by enterFullScreen; the view goes back at its old index with
        // its old layout params, and orientation above is forced to portrait whatever it was
        // before.
        parentView.addView(this, parentIndex, originalLayoutParams);
        this.activity.setInterceptView(null);
    }

    public final void releasePlayer() {
        if (QuavolixPlayerEngine.Instance().getContext() != null)
            QuavolixPlayerEngine.Instance().unbindPlayer(playerName);
    }

    public final void pauseViaBridge() {
        // Acts on whichever view currently owns the player, not necessarily this one, so the
        // snapshot and button changes happen in that owner.
        if (this.getMPBridge() != null) {
            this.getMPBridge().pause();
        }
    }

    @Override
    public void onBuffering(int arg0) {
        if (videoListener != null) {
            videoListener.onVideoBuffering(this, arg0);
        }
    }

    @Override
    public void onError(int arg0) {
        if (videoListener != null) {
            videoListener.onVideoError(this, arg0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true from handleKeyDown skips the back-key handling yet still reports the event as
        // unconsumed; otherwise BACK is consumed only while in full screen.
        if (handleKeyDown(keyCode, event)) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && fullScreen) {
            exitFullScreen();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        if (videoListener != null) {
            videoListener.onVideoPause(this);
        }
    }

    @Override
    public void onPorgress(long cur, long total) {
        if (videoListener != null) {
            videoListener.onVideoProgress(this, cur, total);
        }
    }

    @Override
    public void onSeek(long position) {
        if (videoListener != null) {
            videoListener.onVideoSeek(this, position);
        }
        // The playing layout is shown after every seek, but only in the view that owns the player.
        if (ensureViewBridge()) {
            setPauseButtonVisible(View.VISIBLE);
            setPlayButtonVisible(View.GONE);
            setVideoAreaVisible(View.VISIBLE);
            setMarkVideoVisible(View.GONE);
        }
    }

    public void pauseWithSnapshot() {
        // The frame is captured only while playing, so pausing an already paused player keeps the
        // earlier snapshot; no ownership check is made here.
        if (getQuavolixPlayer().isPlaying()) {
            Bitmap bitmap = textureView.getBitmap();
            markVideoView.setImageBitmap(bitmap);
        }
        getQuavolixPlayer().pause();

        // Overlay and texture are both shown, so the captured frame covers the surface while the
        // play button is offered again.
        setPlayButtonVisible(View.VISIBLE);
        setPauseButtonVisible(View.GONE);
        setMarkVideoVisible(View.VISIBLE);
        setVideoAreaVisible(View.VISIBLE);
    }

    public void setLooping(boolean looping) {
        // Stored for the next setupPlayer and also applied to the current player right away.
        this.looping = looping;
        getQuavolixPlayer().setLooping(looping);
    }

    public void setMarkVideoVisible(int visible) {
        markVideoView.setVisibility(visible);
    }

    public void setOnVideoListener(VideoListener localVideoListener) {
        this.videoListener = localVideoListener;
    }

    public void setPauseButtonVisible(int visible) {
        pauseButton.setVisibility(visible);
    }

    public void setPlayButtonVisible(int visible) {
        playButton.setVisibility(visible);
    }

    public void setPlaySource(String localString) {
        // Only stored; an empty value makes playAt return before doing anything.
        playSource = localString;
    }

    public void setPlayer(String playerName) {
        this.playerName = playerName;
    }

    private int scaleType = SCALE_FILL;

    /**
     * 设置视频填充屏幕类型
     */
    public void setScaleType(int type) {
        this.scaleType = type;
    }

    public void setVideoAreaVisible(int visible) {
        textureView.setVisibility(visible);
    }

    public void setVideoPic(String url) {
        ImageOptions options = new ImageOptions();
        // Measured size is zero before the first layout pass, so an early call passes zero width
        // and height in the options.
        options.width = getMeasuredWidth();
        options.height = getMeasuredHeight();
        options.errorRes = options.placeholder = R.color.black;
        ImageLoader.getInstance().loadImageWithUrl(getContext(), videoPicView, url, options, null);
    }

    public void setVideoPicVisible(int visible) {
        videoPicView.setVisibility(visible);
    }

    public void setVolume(float volume) {
        getQuavolixPlayer().setVolume(volume, volume);
    }

    /**
     * 从起始位置播放
     */
    public void play3() {
        playAt(0);
    }

    public void playAt(long mlPlayTimeMs) {
        // Without a source nothing happens, not even the ownership takeover below.
        if (StringUtils.isEmpty(this.playSource)) {
            return;
        }
        // Runs before the isPlaying check, so a different owner is reset even when this call later
        // returns early.
        if (getQuavolixPlayer().getQuavolixBridge() != null && getQuavolixPlayer().getQuavolixBridge() != mViewBridge) {
            getQuavolixPlayer().getQuavolixBridge().reset();
        }
        // If playback is already running, the call does nothing: the requested position is not
        // sought and the UI is unchanged.
        if (getQuavolixPlayer().isPlaying()) {
            return;
        }
        setupPlayer();
        if (!shouldPlay(mlPlayTimeMs)) {
            return;
        }
        showPlayingState();
        // The seek comes before play or prepare, and zero or negative positions skip it. For
        // example, playAt(5000) on a paused player seeks to 5000 ms and resumes with play; on a
        // player that is not paused it seeks, then sets the source, prepares and plays.
        if (mlPlayTimeMs > 0) {
            getQuavolixPlayer().seek2(mlPlayTimeMs);
        }
        if (getQuavolixPlayer().isPaused()) {
            getQuavolixPlayer().play();
        } else {
            preparePlayer();
            getQuavolixPlayer().play();
        }
    }

    public void stopPlayback() {
        getQuavolixPlayer().stop();
        resetViews();
    }

    public void showPlayState() {
        this.setPlayButtonVisible(View.VISIBLE);
        this.setPauseButtonVisible(View.GONE);
    }

    public void showPlayingState() {
        setMarkVideoVisible(View.GONE);
        setPauseButtonVisible(View.VISIBLE);
        setPlayButtonVisible(View.GONE);
        setVideoAreaVisible(View.VISIBLE);
        setVideoPicVisible(View.GONE);
    }

    public void stop2() {
        getQuavolixPlayer().stop();
    }
}
