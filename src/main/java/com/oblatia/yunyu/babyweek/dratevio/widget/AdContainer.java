/*
 * Hosts a single content ad view and decides, as its on-screen area changes, whether the ad's
 * video should auto-play or pause. setContentView installs the child, and the AutoPlayable video
 * manager is then read from that child's tag. updatePlayState measures the visible part of the
 * manager's video view and starts or pauses playback through that manager. Two flags carried
 * between calls, wasPlaying and autoPlayStarted, decide whether a video that stays visible gets
 * started again.
 */
package com.oblatia.yunyu.babyweek.dratevio.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavolix.crsdk.video.CRAutoPlayVideoView;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.video2.AutoPlayable;
import com.oblatia.pregnancy.plugin.ui.home.base.R;
import com.oblatia.sdk.core.DeviceUtils2;

public class AdContainer extends FrameLayout {

    /**
     * Set true when a call finds more than half of the video showing, and cleared at the end of
     * any call where the video has no visible area at all. While it stays true, playback only
     * auto-starts if keepState or autoPlayStarted allows it.
     */
    private boolean wasPlaying = false;
    /**
     * Set by a forced call on a mostly visible video so that the next non-forced call may start
     * playback. The early returns, the less-than-half branch and the branch that starts playback
     * all clear it.
     */
    private boolean autoPlayStarted = false;

    private View contentView;     // 当前显示的内容广告 Layout

    public static final int RESULT_PLAYING = 0;
    public static final int RESULT_PAUSED = 1;
    public static final int RESULT_HIDDEN = 2;

    public AdContainer(Context context) {
        super(context);
        initView(context);
    }

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AdContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Gives every container the skin's white background and a 32dp gap above the ad.
     */
    private void initView(Context context) {
        setBackground(SkinManager2.getInstance().getDrawable(R.drawable.apk_all_white));
        setPadding(0, DeviceUtils2.dpToPx(context, 32.0F), 0, 0);
    }

    public int checkPlayState(boolean force) {
        return updatePlayState(force, false);
    }

    /**
     * Half the video height is the threshold. With a 300px video, a visible rect 140px tall pauses
     * a playing video, 151px may start it, and exactly 150px changes nothing. Playback starts only
     * when the call is not forced, the video is not already playing, and one of three holds:
     * keepState is set, the video was not mostly visible last time, or a forced call flagged it.
     * That path returns RESULT_HIDDEN, a pause returns RESULT_PAUSED, and every other case returns
     * RESULT_PLAYING.
     */
    public int updatePlayState(boolean force, boolean keepState) {
        AutoPlayable videoManager = getVideoManager();
        int adScrollPlayResult = RESULT_PLAYING;
        if (videoManager == null || videoManager.getAutoPlayVideoView() == null) {
            autoPlayStarted = false;
            return RESULT_PLAYING;
        }
        Rect frame = new Rect();
        View videoView = videoManager.getAutoPlayVideoView();
        boolean visible = videoView.getLocalVisibleRect(frame);
        // 视频横向超出容器范围时不处理自动播放
        if (frame.left < this.getLeft() || frame.right > this.getRight()) {
            autoPlayStarted = false;
            return RESULT_PLAYING;
        }
        if (!visible || frame.bottom - frame.top < videoView.getHeight() / 2) {
            if (videoManager.autoIsPlaying()) {
                videoManager.autoPausePlay();
                adScrollPlayResult = RESULT_PAUSED;
            } else {
                adScrollPlayResult = RESULT_PLAYING;
            }
            autoPlayStarted = false;
        } else if (frame.bottom - frame.top > videoView.getHeight() / 2) { // 显示一半以上才能自动播放
            if ((keepState || !wasPlaying || autoPlayStarted) && !force && !videoManager.autoIsPlaying()) {
                videoManager.autoPlay(0.0);
                autoPlayStarted = false;
                adScrollPlayResult = RESULT_HIDDEN;
            } else {
                if (force) {
                    autoPlayStarted = true;
                }
                adScrollPlayResult = RESULT_PLAYING;
            }
            wasPlaying = true;
        } else { // 刚好显示一半
            adScrollPlayResult = RESULT_PLAYING;
        }
        // Keeps wasPlaying only while the video has some visible area, so scrolling it fully out
        // of view re-arms auto-play.
        wasPlaying = visible && wasPlaying;
        return adScrollPlayResult;
    }

    /**
     * 暂停时是否处于播放状态
     */
    public boolean isPlayingWhenPaused() {
        View view = getVideoView();
        // Only a CRAutoPlayVideoView can report this; any other or missing video view yields
        // false.
        if (view instanceof CRAutoPlayVideoView) {
            CRAutoPlayVideoView autoPlayVideoView = (CRAutoPlayVideoView) view;
            return autoPlayVideoView.isPlayingWhenPause();
        }
        return false;
    }

    public void setContentView(View contentView) {
        // Removing existing children first keeps exactly one content view, which is the one
        // getVideoManager reads its tag from.
        this.removeAllViews();
        this.contentView = contentView;
        // 宽度填满，高度自适应
        this.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public AutoPlayable getVideoManager() {
        // Returns null when no content view is set, or when its tag under
        // auto_play_video_view_tag_id is absent or not an AutoPlayable.
        if (contentView == null) {
            return null;
        }
        Object videoManager = contentView.getTag(R.id.auto_play_video_view_tag_id);
        if (videoManager instanceof AutoPlayable) {
            return (AutoPlayable) videoManager;
        }
        return null;
    }

    public View getVideoView() {
        AutoPlayable videoManager = getVideoManager();
        if (videoManager == null) {
            return null;
        } else {
            return videoManager.getAutoPlayVideoView();
        }
    }
}
