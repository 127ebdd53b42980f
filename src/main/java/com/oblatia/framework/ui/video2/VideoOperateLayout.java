package com.oblatia.framework.ui.video2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.aspectj.lang.JoinPoint;
import org.greenrobot.eventbus.EventBus;

/**
 * The control layer over a video: keeps whether the video is shown full screen, and tells its
 * ScreenChangeListener and every screen (through a VideoScreenEvent) when that changes.
 */
public class VideoOperateLayout extends RelativeLayout {

    private ScreenChangeListener screenChangeListener;
    private boolean fullScreen;

    public VideoOperateLayout(Context context) {
        super(context);
    }

    public VideoOperateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoOperateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScreenChangeListener(ScreenChangeListener listener) {
        this.screenChangeListener = listener;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Full screen is entered and left at once here, so a switch is never in progress. */
    public boolean isFullScreenSwitching() {
        return false;
    }

    /** Switches to full screen; nothing happens when already there. */
    public void enterFullScreen() {
        if (fullScreen) {
            return;
        }
        fullScreen = true;
        if (screenChangeListener != null) {
            screenChangeListener.onFullScreen();
        }
        EventBus.getDefault().post(new VideoScreenEvent(true));
    }

    /** Goes back to the normal size; nothing happens when not full screen. */
    public void exitFullScreen() {
        if (!fullScreen) {
            return;
        }
        fullScreen = false;
        if (screenChangeListener != null) {
            screenChangeListener.onNormalScreen();
        }
        EventBus.getDefault().post(new VideoScreenEvent(false));
    }

    private RelativeLayout videoView;
    private SeekBar seekBar;
    private ImageView playImv;
    private TextView timeTv;
    private TextView titleTv;
    private ImageView muteIv;
    private boolean usedMuteIv;
    private boolean showBottomProgress = true;
    private boolean showTitleNotFull;
    private boolean allowCompleteNormalScreen;
    private boolean scrollExitFullScreen;
    private boolean hideAllView;
    private boolean seeking;
    private boolean muteMode;
    private boolean accompanyMode;
    private boolean allowLandscapeWhenFullScreen = true;

    /** The video this layer controls; its mute state is read when it is a MuteState. */
    public void setVideoView(RelativeLayout videoView) {
        this.videoView = videoView;
    }

    /** The progress bar of the controls; made on first use when the layout holds none. */
    public SeekBar getSeekBar() {
        if (seekBar == null) {
            seekBar = new SeekBar(getContext());
            seekBar.setMax(100);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            addView(seekBar, lp);
        }
        return seekBar;
    }

    /** The play button in the middle of the controls; made on first use. */
    public ImageView getPlayImv() {
        if (playImv == null) {
            playImv = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(playImv, lp);
        }
        return playImv;
    }

    private TextView getTimeTv() {
        if (timeTv == null) {
            timeTv = new TextView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            lp.addRule(ALIGN_PARENT_RIGHT);
            addView(timeTv, lp);
        }
        return timeTv;
    }

    private TextView getTitleTv() {
        if (titleTv == null) {
            titleTv = new TextView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_TOP);
            addView(titleTv, lp);
        }
        return titleTv;
    }

    public void setMuteIv(ImageView muteIv) {
        this.muteIv = muteIv;
        updateMuteView();
    }

    public void setIsUsedMuteIv(boolean used) {
        this.usedMuteIv = used;
        setMuteIvVisibile(used);
    }

    public void setMuteIvVisibile(boolean visible) {
        if (muteIv != null) {
            muteIv.setVisibility(visible && usedMuteIv ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the mute button selected while the video plays without sound. */
    public void updateMuteView() {
        if (muteIv != null && videoView instanceof MuteState) {
            muteIv.setSelected(((MuteState) videoView).isMute());
        }
    }

    public boolean isMuteMode() {
        return muteMode;
    }

    public void setMuteMode(boolean muteMode) {
        this.muteMode = muteMode;
    }

    public boolean isAccompanyMode() {
        return accompanyMode;
    }

    public void setAccompanyMode(boolean accompanyMode) {
        this.accompanyMode = accompanyMode;
    }

    public boolean isAllowLandscapeWhenFullScreen() {
        return allowLandscapeWhenFullScreen;
    }

    public void setAllowLandscapeWhenFullScreen(boolean allow) {
        this.allowLandscapeWhenFullScreen = allow;
    }

    /** Whether normal (not full) screen may turn the activity to portrait; true by default. */
    private boolean allowPortraitWhenNormalScreen = true;

    public boolean isAllowPortraitWhenNormalScreen() {
        return allowPortraitWhenNormalScreen;
    }

    public void setAllowPortraitWhenNormalScreen(boolean allow) {
        this.allowPortraitWhenNormalScreen = allow;
    }

    public void setAllowCompleteNormalScreen(boolean allow) {
        this.allowCompleteNormalScreen = allow;
    }

    public void setShowBottomProgress(boolean show) {
        this.showBottomProgress = show;
        getSeekBar().setVisibility(show && !hideAllView ? View.VISIBLE : View.GONE);
    }

    public void setShowTitleNotFull(boolean show) {
        this.showTitleNotFull = show;
        getTitleTv().setVisibility(show || fullScreen ? View.VISIBLE : View.GONE);
    }

    public void setScrollExitFullScreen(boolean scrollExit) {
        this.scrollExitFullScreen = scrollExit;
    }

    public void setHideAllView(boolean hide) {
        this.hideAllView = hide;
        int v = hide ? View.GONE : View.VISIBLE;
        getPlayImv().setVisibility(v);
        getSeekBar().setVisibility(hide || !showBottomProgress ? View.GONE : View.VISIBLE);
        getTimeTv().setVisibility(v);
    }

    public void setBottomPlayButtonVisibility(int visibility) {
        getPlayImv().setVisibility(visibility);
    }

    public void setInitTotalTimeTvVisible(int visibility) {
        getTimeTv().setVisibility(visibility);
    }

    public void setVideoTime(String time) {
        getTimeTv().setText(time);
    }

    public void setVideoTitle(String title) {
        getTitleTv().setText(title);
    }

    /** Playing shows the controls without the play button; not playing shows it. */
    public void updateViewState(boolean playing) {
        getPlayImv().setSelected(playing);
        if (!hideAllView) {
            getPlayImv().setVisibility(playing ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void showPausedState() {
        updateViewState(false);
    }

    public void onPausePlay() {
        updateViewState(false);
    }

    public void onPrepared() {
        updateViewState(true);
    }

    public void onLoadingFinished() {
        updateMuteView();
    }

    public void onAttached() {
        updateMuteView();
    }

    /** Back to the state before playing: progress 0 and the play button shown. */
    public void resetView() {
        seeking = false;
        getSeekBar().setProgress(0);
        updateViewState(false);
    }

    public void onStartSeek() {
        seeking = true;
    }

    public void onSeek(long position) {
        if (videoView != null) {
            setVideoTime(formatTime(position));
        }
    }

    public void onStopSeek() {
        seeking = false;
    }

    /** Moves the progress bar to the played part, unless the user is dragging it. */
    public void updateProgress(long currentPosition, long duration) {
        if (seeking || duration <= 0) {
            return;
        }
        SeekBar bar = getSeekBar();
        bar.setProgress((int) (currentPosition * bar.getMax() / duration));
        setVideoTime(formatTime(currentPosition) + "/" + formatTime(duration));
    }

    private static String formatTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private boolean operateViewShowing = true;
    private boolean hideTitle;
    private boolean forceNormalIfClickBack;
    private boolean dragEnabled = true;
    private int fullScreenVisibility = View.VISIBLE;

    public boolean isShowing() {
        return operateViewShowing;
    }

    public boolean isOperateViewShowing() {
        return operateViewShowing;
    }

    /** Shows the controls (play button, progress and time), unless all of them are hidden. */
    public void showOperateView() {
        operateViewShowing = true;
        if (!hideAllView) {
            getTimeTv().setVisibility(View.VISIBLE);
            getSeekBar().setVisibility(showBottomProgress ? View.VISIBLE : View.GONE);
            refreshTitle();
        }
    }

    /** Hides the controls; the play button keeps the state updateViewState gave it. */
    public void hide() {
        operateViewShowing = false;
        getTimeTv().setVisibility(View.GONE);
        getTitleTv().setVisibility(View.GONE);
    }

    /** A single tap on the video shows the controls when hidden and hides them when shown. */
    public void handleSingleTap() {
        if (operateViewShowing) {
            hide();
        } else {
            showOperateView();
        }
    }

    /** Body of the click on this layer, run through VideoOperateLayoutAdvice. */
    static void handleClick(VideoOperateLayout layout, View view, JoinPoint joinPoint) {
        layout.handleSingleTap();
    }

    public void setHideTitle(boolean hideTitle) {
        this.hideTitle = hideTitle;
    }

    /** Shows the title in full screen, or when showTitleNotFull is set, unless it is hidden. */
    public void refreshTitle() {
        boolean show = !hideTitle && !hideAllView && (fullScreen || showTitleNotFull);
        getTitleTv().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void refreshPauseState() {
        showPausedState();
    }

    /** paused true shows the play button, false the playing state. */
    public void refreshPlayState(boolean paused) {
        updateViewState(!paused);
    }

    public void setIsForceNomalIfClickBack(boolean force) {
        this.forceNormalIfClickBack = force;
    }

    public boolean isForceNormalIfClickBack() {
        return forceNormalIfClickBack;
    }

    public void setFullScreenVisible(int visibility) {
        this.fullScreenVisibility = visibility;
    }

    public int getFullScreenVisible() {
        return fullScreenVisibility;
    }

    public boolean isSwitchingScreen() {
        return isFullScreenSwitching();
    }

    public boolean isDragEnabled() {
        return dragEnabled && !hideAllView;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    /**
     * A video view that can tell whether it plays without sound.
     */
    public interface MuteState {
        boolean isMute();
    }

    /**
     * Hears the video enter and leave full screen.
     */
    public interface ScreenChangeListener {
        void onFullScreen();

        void onNormalScreen();
    }
}
