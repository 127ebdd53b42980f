/*
 * Full-screen feed item whose content is an auto-play video filling the base container.
 * initContentView adds the video under the base's own children. onBright starts playback when the
 * video is not already playing, and onDark pauses it only if it is. The activity's pause and
 * resume are passed on to the video after the base has handled them.
 */
package com.quavolix.crsdk.view.immersive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.quavolix.crsdk.video.CRAutoPlayNextVideoView;

/**
 * 上下滑视频广告item: the video fills the base container and plays while the row is bright.
 */
public class CRImmersiveVideoLayout extends CRBaseImmersiveItemLayout {

    private CRAutoPlayNextVideoView mVideoView;

    public CRImmersiveVideoLayout(Context context) {
        super(context);
    }

    public CRImmersiveVideoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CRImmersiveVideoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initContentView(Context context, ViewGroup container) {
        super.initContentView(context, container);
        // Created only after the base builds its container, which this method then adds to.
        mVideoView = new CRAutoPlayNextVideoView(context);
        // Index 0 keeps the shadow and cover title of the base layout above the video.
        container.addView(mVideoView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public int getLayout() {
        return 0;
    }

    public CRAutoPlayNextVideoView getCRCommonVideoView() {
        return mVideoView;
    }

    @Override
    public View getContentView() {
        return mVideoView;
    }

    @Override
    public void onBright() {
        super.onBright();
        // The check keeps a second onBright from restarting a video that is already playing.
        if (!mVideoView.isPlaying()) {
            mVideoView.playVideo();
        }
    }

    @Override
    public void onDark() {
        super.onDark();
        // Pauses only a playing video, so repeated onDark calls are harmless.
        if (mVideoView.isPlaying()) {
            mVideoView.pausePlay();
        }
    }

    @Override
    public void onActiivtyPause() {
        super.onActiivtyPause();
        // Forwarded after the base's own handling, so the video follows the activity's lifecycle.
        mVideoView.onActivityPause();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        mVideoView.onActivityResume();
    }
}
