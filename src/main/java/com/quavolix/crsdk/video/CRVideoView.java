/*
 * Adds a feed player on top of the common video view and implements the auto-play contract, so a
 * list scroller can start, pause and stop it through the auto* methods. Auto-play goes ahead only
 * when ViewUtil allows the current model both to play in feeds and to auto-play. An optional
 * attached CRFeedsVideoView follows the player's lifecycle. It is reset after initView and after
 * reset, told before play hands off to the superclass, and given each error code after the
 * superclass has handled it. The normal-screen title is hidden when the views are looked up and
 * cleared on each playVideo(model).
 */
package com.quavolix.crsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.video.QuavolixVideoImageView;
import com.oblatia.framework.ui.video2.AutoPlayable;

public class CRVideoView extends CRCommonVideoView implements AutoPlayable {

    private QuavolixVideoImageView mMarkVideo;
    private TextView mNormalTitle;
    /**
     * Optional companion view. Every call that forwards to it checks for null first, so if it is
     * never set those notifications are simply skipped.
     */
    private CRFeedsVideoView mCRFeedsVideoView;
    private boolean isHideAllView; // 全部都隐藏掉
    /**
     * Read back through the isRequestAudioFocus override. It stays false until
     * setRequestAudioFocus is called.
     */
    protected boolean isRequestAudioFocus;

    public CRVideoView(Context context) {
        super(context);
    }

    public CRVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void findViews() {
        super.findViews();
        mMarkVideo = findViewById(R.id.video_pause_imv);
        mNormalTitle = findViewById(R.id.video_normal_screen_title_tv);
        // findViewById returns null when the inflated layout has no view with this id, so the
        // title is hidden only if it exists.
        if (mNormalTitle != null) {
            mNormalTitle.setVisibility(GONE);
        }
    }


    public void setAdFeedsVideoView(CRFeedsVideoView feedsVideoView) {
        mCRFeedsVideoView = feedsVideoView;
    }

    @Override
    public void playVideo(CRModel adModel) {
        super.playVideo(adModel);
        if (mNormalTitle != null) {
            mNormalTitle.setText("");
        }
    }

    public View getMarkVideo() {
        return mark_video;
    }

    public boolean isPreparing() {
        return getQuavolixPlayer().isPreparing();
    }

    @Override
    public View getAutoPlayVideoView() {
        return this;
    }

    @Override
    public boolean autoIsPlaying() {
        return this.isPlaying();
    }

    @Override
    public boolean autoPlay(double ratio) {
        // The ratio argument is ignored. Both gates read mCRModel, and if either fails the method
        // returns false without touching playback.
        if (!ViewUtil.playInFeeds(mCRModel)) {
            return false;
        }
        if (!ViewUtil.autoPlay(mCRModel)) {
            return false;
        }
        playVideo();
        return true;
    }

    @Override
    public boolean autoPausePlay() {
        pausePlay();
        return true;
    }

    @Override
    public boolean autoStopPlay() {
        stopPlay();
        return true;
    }

    @Override
    public boolean autoIsRepeat() {
        return false;
    }

    public boolean auto4GPlay() {
        // Only an auto_play value of exactly 1 gives true; 0 or any other value gives false. This
        // reads mCRModel directly, so a model must be set first.
        boolean autoPlay = mCRModel.auto_play == 1;
        CRLogUtils.d("AdCommonVideoView", ".....autoPlay..........>" + autoPlay);
        return autoPlay;
    }

    @Override
    public boolean isRequestAudioFocus() {
        return isRequestAudioFocus;
    }

    public void setRequestAudioFocus(boolean requestAudioFocus) {
        isRequestAudioFocus = requestAudioFocus;
    }

    @Override
    public void initView() {
        super.initView();
        if (mCRFeedsVideoView != null) {
            mCRFeedsVideoView.videoReset();
        }
    }

    @Override
    public void play(long time, boolean needOrientation) {
        // The companion receives videoPrePlay before super.play starts playback.
        if (mCRFeedsVideoView != null) {
            mCRFeedsVideoView.videoPrePlay();
        }
        super.play(time, needOrientation);
    }

    @Override
    public void reset() {
        super.reset();
        if (mCRFeedsVideoView != null) {
            mCRFeedsVideoView.videoReset();
        }
    }

    @Override
    public void onError(int errorCode) {
        super.onError(errorCode);
        if (mCRFeedsVideoView != null) {
            mCRFeedsVideoView.onError(errorCode);
        }
    }

    public void setHideAllOperateView(boolean bl) {
        // Only forwards to the inherited isHideAllOperateView. Unlike setHideAllView, it leaves
        // isHideAllView unchanged.
        isHideAllOperateView(bl);
    }

    public void setHideAllView(boolean hide) {
        isHideAllView = hide;
        isHideAllOperateView(hide);
    }
}
