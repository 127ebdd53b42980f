/*
 * Turns touch gestures on the video's play area into playback control and on-screen drag feedback.
 * setVideoView must run before any gesture arrives: it stores the video view and attaches a touch
 * listener that feeds each event to a GestureDetector, with this class as the detector's listener.
 * Taps play, pause or show the controls. A scroll locks to one direction: a horizontal drag
 * changes a pending seek position, and a vertical drag changes window brightness on the left half
 * or music volume on the right. On ACTION_UP the pending seek is applied and a volume or
 * brightness event is reported.
 */
package com.oblatia.framework.ui.video2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quavolix.media.player.client.player.AbstractQuavolixPlayer;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.video.VideoTimeUtil;
import com.oblatia.sdk.core.Logger2;

public class VideoDragLayout extends LinearLayout implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener {
    private static final String TAG = VideoDragLayout.class.getSimpleName();


    private ImageView progressImage;
    private TextView  progressText;
    private ProgressBar progressBar;
    private BaseVideoView       videoView;
    private VideoOperateLayout  operateLayout;
    private GestureDetector     gestureDetector;
    /**
     * 拖拽音量、亮度
     */
    private AudioManager audioManager;
    /**
     * maxVolume and currentVolume are STREAM_MUSIC volume indexes, while volumePercent is the same
     * level on a 0..100 scale.
     */
    private int maxVolume, currentVolume;
    private int volumePercent;
    /**
     * Window brightness as a percent, 0..100, kept between drags so each drag continues from the
     * last value.
     */
    private int brightness;
    /**
     * Records which vertical adjustment the latest drag step made, so the ACTION_UP handler knows
     * which event to report.
     */
    private int dragMode = DRAG_MODE_NONE;
    /**
     * originalProgress is the seek bar position when the finger went down; targetProgress moves
     * with horizontal drags and is clamped to 0..1000.
     */
    private int originalProgress, targetProgress;
    private float touchSlop;   //可以被认为时滑动手势的最小距离
    /**
     * Direction lock for the current gesture: set once by onScroll, cleared on ACTION_UP.
     */
    private boolean dragVertical = false, dragHorizontal = false;
    private static final int DRAG_MODE_NONE       = -1;
    private static final int DRAG_MODE_VOLUME     = 1;
    private static final int DRAG_MODE_BRIGHTNESS = 2;

    public VideoDragLayout(Context context) {
        this(context, null);
    }

    public VideoDragLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDragLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.base_video_drag_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        progressImage = findViewById(R.id.video_drag_progress_imv);
        progressText = findViewById(R.id.video_drag_progress_tv);
        progressBar = findViewById(R.id.video_drag_progress_pb);
        gestureDetector = new GestureDetector(getContext(), this);
        gestureDetector.setOnDoubleTapListener(this);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        initAudioAndBrightness();
    }


    private void onVerticalDrag(float lastX, float deltaY) {
        // lastX is the x of the scroll's first event, so the screen half where the finger started
        // picks the control.
        if (lastX <= videoView.getWidth() / 2) {
            adjustBrightness(deltaY);
        } else {
            adjustVolume(deltaY);
        }
    }

    private void adjustBrightness(float delta) {
        dragMode = DRAG_MODE_BRIGHTNESS;

        progressText.setVisibility(View.GONE);
        progressImage.setImageResource(R.drawable.ic_video_brightness);
        // A swipe over the video's full height moves the full 0..100 range.
        brightness = computeScaledValue(brightness, delta, videoView.getHeight(), 100);
        Activity a = (Activity) (videoView.getContext());
        WindowManager.LayoutParams lp = a.getWindow().getAttributes();
        // The window's screenBrightness uses 0..1, so the percent is divided by 100.
        lp.screenBrightness = brightness / 100f;
        a.getWindow().setAttributes(lp);
        progressBar.setMax(100);
        progressBar.setProgress(brightness);
    }

    private void adjustSeekPosition(float delta) {
        progressText.setVisibility(View.VISIBLE);
        progressBar.setMax(1000);
        long totalDuration = videoView.getQuavolixPlayer().getTotalDuration();
        // A swipe over the video's full width moves 1000 units. For example, 50 px on a 1000 px
        // wide view adds ceil(50) = 50.
        targetProgress = computeScaledValue(targetProgress, delta, videoView.getWidth(), 1000);
        progressBar.setProgress(targetProgress);
        // Maps the 0..1000 position onto the duration. For example, a total of 200000 with
        // targetProgress 250 gives 50000.
        long curTime = totalDuration * targetProgress / 1000;
        String durationStr = VideoTimeUtil.formatTime(totalDuration);
        String curTimeStr = VideoTimeUtil.formatTime(curTime);
        progressText.setText(String.format("%s / %s", curTimeStr, durationStr));
        // The icon compares against the position at touch-down, not against the previous drag
        // step.
        if (targetProgress >= originalProgress) {
            progressImage.setImageResource(R.drawable.ic_video_forward);
        } else {
            progressImage.setImageResource(R.drawable.ic_video_back);
        }
    }

    private void adjustVolume(float delta) {
        dragMode = DRAG_MODE_VOLUME;

        progressText.setVisibility(View.GONE);
        progressImage.setImageResource(R.drawable.ic_video_btn_volume);
        volumePercent = computeScaledValue(volumePercent, delta, videoView.getHeight(), 100);
        // For example, with maxVolume 15 and volumePercent 40, 40 * 15 / 100 = 6.0, so the index
        // is 6.
        currentVolume = (int) (volumePercent * maxVolume / 100f);
        progressBar.setMax(100);
        progressBar.setProgress(volumePercent);
        // Flags 0 change the stream volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
    }

    private void updateProgress() {
        Logger2.error(TAG, "updateProgress:" + originalProgress + "," + targetProgress);
        // onDown sets both values equal, so taps and vertical drags reach here with no change and
        // cause no seek.
        if (originalProgress != targetProgress) {
            long totalDuration = videoView.getQuavolixPlayer().getTotalDuration();
            long curTime = totalDuration * targetProgress / 1000;
            // Keeps the seek target inside the media's time range.
            if (curTime > totalDuration) curTime = totalDuration - 1;
            else if (curTime < 0) curTime = 0;
            Logger2.error(TAG, "curTime=" + curTime);
            videoView.getOperateLayout().getSeekBar().setProgress(targetProgress);
            videoView.getVideoBottomProgressBar().setProgress(targetProgress);
            videoView.getQuavolixPlayer().seek2(curTime);
            videoView.onStopSeek();
            // After seeking, playback restarts only if the player is prepared and neither paused
            // nor stopped.
            if (!videoView.getQuavolixPlayer().isPaused()
                    && !videoView.getQuavolixPlayer().isStopped()
                    && videoView.getQuavolixPlayer().isPerpared()) {
                videoView.getQuavolixPlayer().play();
            }
        }
    }

    public AbstractQuavolixPlayer getQuavolixPlayer() {
        return videoView.getQuavolixPlayer();
    }

    /**
     * 处理滑动：竖直方向调节亮度或音量，水平方向调节进度
     *
     * @param lastX  触点x坐标
     */
    void doDrag(float lastX, float deltaX, float deltaY) {
        Logger2.error(TAG, "doDrag." +
                "isDragVertical=" + dragVertical +
                ",isDragHorizontal=" + dragHorizontal +
                ",lastX=" + lastX +
                ",deltaX=" + deltaX +
                ",deltaY=" + deltaY);
        prepareDragLayout();

        // Cleared on each step; only onVerticalDrag sets it again, so a horizontal drag leaves it
        // NONE and ACTION_UP reports nothing.
        dragMode = DRAG_MODE_NONE;
        if (dragVertical) {
            onVerticalDrag(lastX, deltaY);
        } else if (dragHorizontal) {
            adjustSeekPosition(deltaX);
        }

    }

    /**
     * 根据触摸滑动的距离计算改变后的值。
     */
    public int computeScaledValue(int value, float delta, int length, int range) {
        // Positive delta raises the value and negative lowers it; delta is already sign-adjusted
        // by onScroll.
        boolean up = (delta >= 0);
        // Ceil turns any nonzero movement into at least one unit. For example, delta -1, length
        // 600, range 100 gives ceil(0.1667) = 1, so 50 becomes 49.
        int scaledDelta = (int) Math.ceil(Math.abs(delta) * range / length);

        int newValue = value + (up ? scaledDelta : -scaledDelta);
        // Clamps to 0..range, so repeated drags past an end stay at the end.
        if (newValue > range) {
            newValue = range;
        } else if (newValue < 0) {
            newValue = 0;
        }
        return newValue;
    }

    public void initAudioAndBrightness() {
        try {
            // The layout preview has no real audio service or window, so setup is skipped there.
            if (isInEditMode()) return;
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // For example, volume 7 of 15 gives 7 / 15 * 100 = 46.67, truncated to 46.
                volumePercent = (int) (currentVolume * 1f / maxVolume * 100);
            }
            if (getContext() instanceof Activity) {
                // A window without a brightness override reports a negative screenBrightness,
                // giving a negative percent.
                brightness = (int) (((Activity) getContext()).getWindow().getAttributes().screenBrightness * 100);
            }
            // Raises zero or negative readings to 1, so the first drag starts from a valid low
            // brightness.
            if (brightness < 1) brightness = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Logger2.error(TAG, "onSingleTapConfirmed");
        // Returns without acting while loading, so the tap is swallowed.
        if (videoView.isShowLoading()) return true;//loading状态时不响应任何事件
        if (videoView.isCurrentBridge()) {// 必须当前player在播放器内才行
            // 视频准备好并且未显示初始界面
            if (getQuavolixPlayer().isPerpared()
                    && !videoView.isShowInit()) {
                //显示操作部件
                operateLayout.handleSingleTap();
                //代理给外部处理
                videoView.onSingleTap();
                return true;
            }
        }
        // Reached when this player is not the current one, or is not prepared, or the initial
        // screen is showing; the tap then starts playback.
        videoView.playVideo();
        videoView.onPlayEvent();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Logger2.error(TAG, "onDoubleTap");
        if (videoView.isCurrentBridge()) {// 必须当前player在播放器内才行
            // A double tap toggles: pause marked as user-initiated if playing, otherwise resume
            // only once the player is prepared.
            if (videoView.isPlaying()) {
                videoView.pausePlay();
                videoView.pausePlayByUser(true);
                videoView.onPauseEvent();
                if (operateLayout.isShown()) {
                    operateLayout.refreshPlayState(true);
                }
            } else {
                if (getQuavolixPlayer().isPrepared()) {// 视频准备好后继续播放
                    videoView.playVideo();
                    videoView.onPlayEvent();
                }
            }
        }
        // Reported to the video view whether or not play state changed.
        videoView.onDoubleTap();
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Logger2.error(TAG, "onDown");
        // 记录拖动开始时的进度
        originalProgress = operateLayout.getSeekBar().getProgress();
        targetProgress = originalProgress;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Logger2.error(TAG, "onShowPress");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Drags are ignored when the controls disable them or the player is neither playing nor
        // paused.
        if (!operateLayout.isDragEnabled()) {
            return false;
        }
        if (!getQuavolixPlayer().isPlaying() && !getQuavolixPlayer().isPaused()) {
            return false;
        }
        // 快进或者滑动声音亮度
        float absX = Math.abs(distanceX);
        float absY = Math.abs(distanceY);
        float lastX = e1.getX();
        // GestureDetector's distanceX/Y are last minus current position, so a rightward or upward
        // move gives negative or positive values respectively.
        if (absX >= touchSlop || absY >= touchSlop) {    // 如果触摸位移大于一定值，则认为这是一次滑动
            // Direction is chosen only once per gesture; ties go to horizontal.
            if (!dragVertical && !dragHorizontal) {
                dragHorizontal = absX >= absY;
                dragVertical = absY > absX;
            }
        }
        if (dragHorizontal || dragVertical) {
            // distanceX is negated so a rightward drag seeks forward; distanceY is already
            // positive for an upward drag, raising volume or brightness.
            doDrag(lastX, -distanceX, distanceY);
        }
        return true;
    }


    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void prepareDragLayout() {
        // Shows this feedback layout and hides the other overlays and controls while a drag is
        // under way.
        setVisibility(View.VISIBLE);
        videoView.getVideoBottomProgressBar().setVisibility(View.VISIBLE);
        videoView.getCompleteLayout().setVisibility(View.GONE);
        videoView.getMobileNetworkLayout().setVisibility(View.GONE);
        videoView.getOperateLayout().setVisibility(View.GONE);
        videoView.getOperateLayout().setMuteIvVisibile(false);
        videoView.getLoadingProgressBar().setVisibility(View.GONE);// 将播放器内loading关掉后再去显示滑动进度
    }

    public void setVideoView(BaseVideoView videoView) {
        this.videoView = videoView;
        this.operateLayout = videoView.getOperateLayout();
        videoView.getPlayArea()
                 .setOnTouchListener(new OnTouchListener() {
                     @SuppressLint("ClickableViewAccessibility")
                     @Override
                     public boolean onTouch(View v, MotionEvent event) {
                         // ACTION_UP is handled here because the GestureDetector gives no callback
                         // when a scroll ends. Flags are reset, the pending seek is applied, then
                         // the adjustment event is reported.
                         if (event.getAction() == MotionEvent.ACTION_UP) {
                             dragHorizontal = false;
                             dragVertical = false;
                             VideoDragLayout.this.setVisibility(View.GONE);
                             updateProgress();
                             if (dragMode == DRAG_MODE_VOLUME) {
                                 VideoDragLayout.this.videoView.onModifyVolumeEvent();
                             } else if (dragMode == DRAG_MODE_BRIGHTNESS) {
                                 VideoDragLayout.this.videoView.onModifyBrightEvent();
                             }
                         } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                             VideoDragLayout.this.videoView.onStartSeek();
                         }
                         // Every event, including DOWN and UP, still goes to the detector so taps
                         // and scrolls are recognised.
                         return gestureDetector.onTouchEvent(event);
                     }
                 });
    }
}
