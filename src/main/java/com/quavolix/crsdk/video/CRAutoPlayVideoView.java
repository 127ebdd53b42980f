/*
 * Drives an ad video in a feed that plays with zero volume unless full screen, shows a pause icon
 * when paused or stopped, and shows its own completion panel when playback ends. The AutoPlayable
 * hooks let a host start, pause and stop it; autoPlay starts only when both ViewUtil checks on the
 * current model pass. Player callbacks from the parent run first, then toggle the pause icon and
 * the completion panel. Clicks on the pause icon or the mark root view go to
 * ViewUtil.clickAdVideo.
 */
package com.quavolix.crsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CRVideoCompleteLayout;
import com.oblatia.framework.ui.video2.AutoPlayable;
import com.oblatia.framework.ui.video2.VideoCompleteLayout;

public class CRAutoPlayVideoView extends CRCommonVideoView implements View.OnClickListener, AutoPlayable {

    private View mIvPause;
    private boolean mIsRecordStatuWhenPause;
    private boolean mIsPlayingWhenPause;
    private CRVideoCompleteLayout mCompleteView;

    public CRAutoPlayVideoView(Context context) {
        super(context);
    }

    public CRAutoPlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRAutoPlayVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean autoIsPlaying() {
        // Also true for a view that was playing or completed when the activity paused, but only if
        // recording was turned on through setRecordStatuWhenPause.
        return isPlaying() || (mIsRecordStatuWhenPause && mIsPlayingWhenPause);
    }

    @Override
    public boolean autoIsRepeat() {
        return false;
    }

    @Override
    public boolean autoPausePlay() {
        pausePlay();
        return true;
    }

    @Override
    public boolean autoPlay(double threshold) {
        // The threshold argument is not used; if either check fails, playback is left untouched
        // and false is returned.
        if(!ViewUtil.playInFeeds(mCRModel)){
            return false;
        }
        if(!ViewUtil.autoPlay(mCRModel)){
            return false;
        }
        // Skipped when already playing, so the video is not restarted.
        if(!isPlaying()) {
            playVideo();
        }
        return true;
    }

    @Override
    public boolean autoStopPlay() {
        stopPlay();
        return true;
    }

    @Override
    protected void findViews() {
        super.findViews();
        // Inflated after the parent's views are found, so the helper ids below resolve from this
        // layout.
        inflate(getContext(), R.layout.cr_item_auto_play_video_helper, this);
        mIvPause = findViewById(R.id.iv_video_pause);
        mIvPause.setOnClickListener(this);
        findViewById(R.id.mark_root_view).setOnClickListener(this);


        // setCompleteViewGone and setCompleteViewVisible use this field without a null check, so
        // it must be set before any playback callback.
        mCompleteView = findViewById(R.id.video_complete);
        mCompleteView.setVideoView(this);
        isHideAllOperateView(true);
        allowCompleteNormalScreen(false);
        setShowTitleNotFull(false);
        needCheckWifi(false);
        setToastWhenNotWifi(false);

        // mCompleteLayout is the parent's own completion layout; on error, the pause icon and its
        // full-screen title are hidden.
        if (mCompleteLayout != null) {
            mCompleteLayout.setShowErrorListener(new VideoCompleteLayout.ShowErrorListener() {
                @Override
                public void onShowError(int errorCode) {
                    mIvPause.setVisibility(View.GONE);
                    mCompleteLayout.hideFullScreenTitle();
                }
            });
        }
    }

    @Override
    public View getAutoPlayVideoView() {
        return this;
    }

    public boolean isPlayingWhenPause() {
        return mIsPlayingWhenPause;
    }

    @Override
    public void onActivityPause() {
        mIsPlayingWhenPause = false;
        // A completed video also counts as playing, for autoIsPlaying.
        if (isPlaying() || isCompleted()) {
            mIsPlayingWhenPause = true;
        }
        // The flag is read before delegating, so it reflects the playback state at the moment the
        // activity paused.
        super.onActivityPause();
    }

    @Override
    public void onClick(View v) {
        ViewUtil.clickAdVideo(getContext(), this, mCRModel, true);
    }

    @Override
    public void onComplete() {
        super.onComplete();
        mIvPause.setVisibility(GONE);
        // The parent's completion layout is hidden so that only this view's completion panel
        // shows.
        getCompleteLayout().setVisibility(GONE);
            setCompleteViewVisible();
    }

    @Override
    public void onError(int errorCode) {
        super.onError(errorCode);
        mIvPause.setVisibility(View.GONE);
    }

    @Override
    public void onLoad(boolean isBuffering) {
        super.onLoad(isBuffering);
        if (isBuffering) {
            mIvPause.setVisibility(View.GONE);
            setCompleteViewGone();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIvPause.setVisibility(View.VISIBLE);
        setCompleteViewGone();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        setCompleteViewGone();
        // Passing false mutes the player unless it is full screen.
        setNeedVoice(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        mIvPause.setVisibility(View.GONE);
        setCompleteViewGone();
        setNeedVoice(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        mIvPause.setVisibility(View.VISIBLE);
        setCompleteViewGone();
    }

    private void setCompleteViewGone() {
        // Visibility is only changed when it differs from the target.
        if (mCompleteView.getVisibility() == VISIBLE) {
            mCompleteView.setVisibility(GONE);
        }
    }

    private void setCompleteViewVisible() {
        if (mCompleteView.getVisibility() == GONE) {
            mCompleteView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void playVideo(CRModel model) {
        super.playVideo(model);
        // This runs even when the parent call returns early for a null model or full screen.
        mCompleteView.setData(model);
    }

    public void setPlayingWhenPause(boolean mIsPlayingWhenPause) {
        this.mIsPlayingWhenPause = mIsPlayingWhenPause;
    }

    public void setRecordStatuWhenPause(boolean mIsRecordStatuWhenPause) {
        this.mIsRecordStatuWhenPause = mIsRecordStatuWhenPause;
    }
}
