/*
 * A feed item view that hosts an inline video player, sizes it to the main image's aspect ratio,
 * and starts or pauses playback as the list scrolls or the view is shown and hidden. initView
 * looks up the player, the ratio layout and a click overlay (the mark view), hands the player a
 * reference to this view, and wires a video listener that forwards player events to empty hook
 * methods subclasses can override. initData binds the model, sizes the player and overlay, starts
 * playback and fills the guide bar below the video. Scroll callbacks reach checkAutoPlay, which
 * combines the scroll state with the last recorded visibility percentage to choose play or pause.
 * Clicks on the player surfaces, the overlay or the guide bar all end in videoClick.
 */
package com.quavolix.crsdk.video;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.business.manager.CRBottomDownLoadManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.base.CRBaseItemView;
import com.quavolix.crsdk.view.base.CRItemReleaseView;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.views.RatioRelativeLayout;
import com.oblatia.framework.ui.widgets.DownLoadScheduleView;

import uc.ImageSize;

/**
 * 视频信息流
 * 点击事件的处理
 */
public class CRFeedsVideoView extends CRItemReleaseView {

    protected ImageView mIvAdPlay;
    /**
     * 视频
     */
    protected ViewGroup mMarkView;

    /**
     * Player found in initView; most methods use it without a null check, so initView must run
     * before scroll, click or data calls.
     */
    protected CRVideoView mVideoView;

    /**
     * May be absent from the layout, which is why initData checks it for null before setting the
     * ratio.
     */
    protected RatioRelativeLayout mRatioVideoLayout;

    /**
     * The player's own layout params object, kept so initData can copy its computed size onto the
     * mark view.
     */
    protected ViewGroup.LayoutParams mVideoParams;

    public CRFeedsVideoView(Context context) {
        super(context);
    }

    public CRFeedsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRFeedsVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 可见百分比
     */
    private int mStartVisibilityPercents;

    /**
     * 结束可见百分比
     */
    private int mFinishVisibilityPercents;

    /**
     * 当前视频是否为可见状态，true：可见，false：不可见
     */
    protected boolean isVisible = true;

    /**
     * 是否为全屏切换状态中
     */
    protected boolean isFullScreenSwitching = false;

    /**
     * 是否需要禁止监听上下滑动状态监听，自己控制
     */
    @Override
    public boolean ignoreScrolling() {
        // True while the player is full screen or moving into or out of it; onVisibilityChanged
        // returns early in that case so the full-screen switch does not pause the video.
        return mVideoView.getOperateLayout().isFullScreen() || mVideoView.getOperateLayout().isFullScreenSwitching();
    }

    /**
     * 当前是否处于全屏
     */
    public boolean fullScreen() {
        return mVideoView.getOperateLayout().isFullScreen();
    }
    /**
     * Used with fullScreen() by checkAutoPlay so no play or pause decision is made during a
     * full-screen transition.
     */
    public boolean fullScreenSwitching() {
        return mVideoView.getOperateLayout().isFullScreenSwitching();
    }

    @Override
    public int getLayout() {
        return R.layout.cr_layout_feeds_video;
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        setId(R.id.ad_video_view);

        mRatioVideoLayout = (RatioRelativeLayout) findView(R.id.video_parent);
        mVideoView = (CRVideoView) findView(R.id.v_video_view);
        mMarkView = (ViewGroup) findView(R.id.r_mark_view);
        // The player gets a reference to this view before the listener is wired, so player code
        // can call back into this view.
        mVideoView.setAdFeedsVideoView(this);
        setListener();
    }

    @Override
    public void setListener() {
        super.setListener();
        // Each player event is forwarded to the matching onVideo* hook; error, buffering and seek
        // events are dropped.
        mVideoView.addOnVideoListener(new BaseVideoView.OnVideoListener() {
            @Override
            public void onPause(BaseVideoView videoView) {
                onVideoPause(videoView);
            }

            @Override
            public void onStart(BaseVideoView videoView) {
                onVideoStart(videoView);
                // When the player may request audio focus and voice is wanted, focus is requested
                // directly; otherwise setNeedVoice applies the voice flag, and because isNeedVoice
                // returns true here that path also requests focus.
                if (mVideoView.isRequestAudioFocus() && isNeedVoice()) {
                    CRSytemUtil.requestAudioFocus();
                } else {
                    setNeedVoice(isNeedVoice());
                }
                // After every start the inherited list helper's start is called.
                mListViewHelper.start();
            }

            @Override
            public void onLoad(BaseVideoView videoView, boolean finding) {
                onVideoLoad(videoView, finding);
            }

            @Override
            public void onPrepared(BaseVideoView videoView) {
                // Reapplies the voice setting each time the player finishes preparing, so a
                // freshly prepared player keeps the chosen sound state.
                setNeedVoice(isNeedVoice());
            }

            @Override
            public void onProgress(BaseVideoView videoView, long time, long length) {
                onVideoProgress(videoView, time, length);
            }

            @Override
            public void onComplete(BaseVideoView videoView) {
                onVideoComplete(videoView);
            }

            @Override
            public void onError(BaseVideoView videoView, int obj1) {
            }

            @Override
            public void onBuffering(BaseVideoView videoView, int per) {
            }

            @Override
            public void onSeek(BaseVideoView videoView, long per) {
            }

        });
    }


    /**
     * 正常为60%
     * 如果当前位置是从上往下的时候,自动播放对应的视频,大于60%
     * 从下往上的大于50%
     */
    @Override
    public void checkIsScrollOut(int top, int bottom, int position, boolean visible, int scrollState, int visibilityPercents) {
        // The base class handles its own scroll-out logic first; the auto-play decision runs after
        // it.
        super.checkIsScrollOut(top, bottom, position, visible, scrollState, visibilityPercents);
        checkAutoPlay(position, visible, scrollState, visibilityPercents);
    }

    /**
     * Decides play or pause from the scroll state: state 1 only records the visible percentage;
     * state 4 records it and plays above 60; state 2 plays above 50 and pauses otherwise. Example:
     * in state 2 with nothing playing, 55 percent visible plays and 40 percent pauses. If the
     * video is already playing and the recorded start was above 60, state 2 stops there unless the
     * host context's simple class name is SeeyouActivity.
     */
    public void checkAutoPlay(int position, boolean visible, int scrollState, int visibilityPercents) {
        // 是否需要自动播放
        if (!ViewUtil.autoPlay(mCRModel)) {
            return;
        }
        // 如果当前视频处于全屏则直接返回不处理
        if (fullScreen() || fullScreenSwitching() || !isVisible) {
            return;
        }

        if (visible) {
            if (scrollState == 1) {
                // 用户发生滑动的时候.需要记录每次滑动的距离
                mStartVisibilityPercents = visibilityPercents;
            } else if (scrollState == 4) {
                mStartVisibilityPercents = visibilityPercents;
                if (visibilityPercents > 60) {
                    autoPlayVideo(itemPosition);
                }
            } else if (scrollState == 2) {
                // 如果当前播放的视频是可见的并且mStartVisibilityPercents 表示是从上往下
                if (mVideoView.getQuavolixPlayer().isPlaying() && mStartVisibilityPercents > 60) {
                    String cn = getContext().getClass().getSimpleName();
                    if (!"SeeyouActivity".equalsIgnoreCase(cn)) {
                        return;
                    }
                    CRLogUtils.e(TAG, "吸顶的位置.......");
                }
                // 停留在可播放的位置时自动播放视频，否则暂停
                if (visibilityPercents > 50) {
                    autoPlayVideo(itemPosition);
                } else {
                    pauseVideo();
                }
            }
        } else {
            // An item scrolled out of view is paused and the pause hook is notified.
            if (isVideoPlaying()) {
                pauseVideo();
                onVideoPause(mVideoView);
            }
        }

        // Reached on every call that did not return early, so onVideoComplete() can fire
        // repeatedly while a finished video stays in view.
        if (mVideoView.isCompleted()) {
            onVideoComplete();
        }
    }

    /**
     * Playback starts only when setAutoPlay(true) was called, the host context's class is reported
     * as foreground, and checkAutoPlayBefore allows it.
     */
    private void autoPlayVideo(int itemPosition) {
        //如果是自动播放形式，并且页面是可见的时候
        if (isAutoPlay() && CRSytemUtil.isForeground(getContext().getClass().getName())) {
            if (checkAutoPlayBefore()) {
                mVideoView.playVideo();
            }
        }
    }

    /**
     * 当前组件是否为前景组件
     * 自动播放时,只有bride为前景的时候，才会自动播放
     */
    @Override
    public boolean isCurrentBride() {
        return mVideoView.isCurrentBridge();
    }

    /**
     * 暂停正在播放的视频
     */
    private void pauseVideo() {
        // Acts only while playing, so calling it on a paused or stopped player does nothing and
        // fires no pause hook.
        if (isVideoPlaying()) {
            mVideoView.pausePlay();
            onVideoPause(mVideoView);
        }
    }


    /**
     * 自动播放时检查是否为一个适合的位置
     * video当前没有playing或者提示;
     */
    public boolean checkAutoPlayBefore() {
        // Returns false while playing or preparing; while the loading indicator shows it also
        // calls the videoLoading hook before returning false.
        if (isVideoPlaying()) {
            return false;
        }
        if (isVideoShowLoading()) {
            videoLoading();
            return false;
        }
        return !isVideoPrepareing();
    }

    public boolean isCurrentBridge() {
        return mVideoView.isCurrentBridge();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resetting to 0 on detach and attach means a scroll-state-2 check cannot take the
        // already-playing-above-60 branch until a state 1 or 4 callback records a new value.
        mStartVisibilityPercents = 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        mStartVisibilityPercents = 0;
    }


    /**
     * Defaults to false, so autoPlayVideo never starts playback until setAutoPlay(true) is called.
     */
    protected boolean autoPlay;

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * 判断当前视频是否在播放中
     *
     * @return boolean
     */
    public boolean isVideoPlaying() {
        return mVideoView.isPlaying();
    }


    public CRVideoView getVideoView() {
        return mVideoView;
    }

    /**
     * 判断当前视屏是否处于准备阶段
     */
    public boolean isVideoPrepareing() {
        return mVideoView.isPreparing();
    }

    /**
     * 判断当前视屏是否showLoading
     */
    public boolean isVideoShowLoading() {
        return mVideoView.isShowLoading();
    }

    /**
     * 当前视屏是否播放完毕
     */
    public boolean isVideoCompleted() {
        return mVideoView.isCompleted();
    }

    /**
     * Always true here, so every setNeedVoice call from the listener requests audio focus; a
     * subclass can override to keep the video muted.
     */
    public boolean isNeedVoice() {
        return true;
    }

    /**
     * Hands the click to ViewUtil.clickAdVideo with the player and model, then tells the callback
     * a landing click happened; onNoLandingClick is not called from this view.
     */
    public void videoClick(View view) {
        ViewUtil.clickAdVideo(getContext(), getVideoView(), mCRModel, true);
        if (mJumpCallBack != null) {
            mJumpCallBack.onLandingClick();
        }
    }


    @Override
    public void initData(CRBaseItemView.Params params) {
        super.initData(params);
        this.mCRModel = params.mCRModel;
        int imageWidth = params.imageWidth;
        // Image size is read from the main image URL first and falls back to the model's big image
        // size when the URL yields none.
        ImageSize imageSize = UrlUtil.getImageWHByUrl(getMainImageUrl());
        if (imageSize == null) {
            imageSize = AbDataModel.getBigImageSize(params.mCRModel);
        }

        ViewGroup.LayoutParams tempParams = mVideoView.getLayoutParams();
        mVideoParams = tempParams;
        tempParams.width = imageWidth;
        // Height keeps the image aspect ratio in integer arithmetic, truncating: width 1080 with a
        // 640x360 image gives 1080*360/640 = 607.
        tempParams.height = (imageWidth * imageSize.getHeight()) / imageSize.getWidth();
        mVideoView.setLayoutParams(mVideoParams);
        if (mRatioVideoLayout != null) {
            // Same aspect ratio as a float, width over height; a 640x360 image gives about 1.78.
            float ratio = (float) imageSize.getWidth() / imageSize.getHeight();
            mRatioVideoLayout.setRatio(ratio);
        }

        // The overlay gets the player's exact pixel size so it covers the video and receives
        // clicks on it.
        ViewGroup.LayoutParams params2 = mMarkView.getLayoutParams();
        params2.width = mVideoParams.width;
        params2.height = mVideoParams.height;
        mMarkView.setLayoutParams(params2);
        // 播放视频
        mVideoView.playVideo(params.mCRModel);
        dealVideoTips();
        mMarkView.setVisibility(View.VISIBLE);
        mMarkView.setOnClickListener(this);

        // 广告已关闭时停止播放
        if (mCRModel != null && mCRModel.isClosed && mVideoView != null) {
            // Returning here also skips resetting the recorded visibility percentage.
            mVideoView.stopPlay();
            return;
        }

        // 重置可见百分比
        mStartVisibilityPercents = 0;
        // 重新编辑这个组件的时候,后面调用listView判断位置逻辑
        if (mCRModel != params.mCRModel) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListViewHelper.onScrollChanged(4);
                }
            }, 500);
        }
    }


    /**
     * Fills the guide bar under the video; it does nothing in full screen, with no model, for the
     * ECO_SIGN_ITEM position, or when the layout has no guide view, and shows the bar only when
     * lead_title is non-empty.
     */
    private void dealVideoTips() {
        if (mVideoView.getOperateLayout().isFullScreen()) {
            return;
        }
        CRModel ad = mCRModel;
        if (ad == null)
            return;
        if (ad.position == CR_ID.ECO_SIGN_ITEM.value()) {
            return;
        }
        View jump = findViewById(R.id.video_guide);
        if (jump == null) {
            return;
        }

        if (!TextUtils.isEmpty(ad.lead_title)) {
            TextView title = (TextView) jump.findViewById(R.id.video_guide_info);
            if (!TextUtils.isEmpty(ad.lead_title)) {
                title.setText(ad.lead_title);
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }

            jump.setVisibility(View.VISIBLE);
            jump.setOnClickListener(this);
            DownLoadScheduleView downLoadScheduleView = (DownLoadScheduleView) jump.findViewById(R.id.video_guide_tips);

            // 下载视频类型
            if (ViewUtil.isDownLoadVideoType(mCRModel)) {
                // Download-type videos let the shared download manager drive the button's text and
                // progress.
                CRBottomDownLoadManager.getInstance().initBtn(mCRModel, downLoadScheduleView);
            } else {
                // 非下载视频类型
                CRBottomDownLoadManager.getInstance().clear(downLoadScheduleView);
                if (!TextUtils.isEmpty(ad.btn_txt)) {
                    downLoadScheduleView.setText(ad.btn_txt);
                    downLoadScheduleView.setVisibility(View.VISIBLE);
                } else {
                    downLoadScheduleView.setVisibility(View.GONE);
                }

                downLoadScheduleView.setOnClickListener(this);
            }
        } else {
            jump.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (null == mVideoView) {
            return;
        }
        if (ignoreScrolling()) {
            return;
        }
        CRLogUtils.d(TAG, "AdFeedsVideoView.onVisibilityChanged...> " + changedView + " is " + (visibility));
        // 显示和消失的时候都要刷新当前信息流视频的播放状态
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            // Only the current bridge player that has not completed is marked invisible and
            // paused; while isVisible is false, checkAutoPlay makes no play or pause decision.
            if (mVideoView.isCurrentBridge() && !mVideoView.isCompleted()) {
                isVisible = false;
                if (isVideoPlaying()) {
                    mVideoView.pausePlay();
                    onVideoPause(mVideoView);
                }
            }
        } else if (visibility == View.VISIBLE) {
            isVisible = true;
            // 如果当前信息流视频是可见的，重新判断信息流播放位置
            mVideoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListViewHelper.onScrollChanged(4);
                }
            }, 500);
        }
    }


    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        // Only the pause hook runs here; the player itself is not paused by this method.
        onVideoPause(mVideoView);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
    }

    @Override
    public void onClick(View v) {
        // The guide bar and the player surfaces (play area, overlay, cover image, texture view)
        // all lead to videoClick.
        if (v.getId() == R.id.video_guide) {
            videoClick(v);
        } else {
            if (v == mVideoView.getPlayArea()
                    || v == mMarkView
                    || v == mVideoView.getVideoCoverImv()
                    || v == mVideoView.getQuavolixPlayerTextureView()) {
                videoClick(v);
            }
        }
        // Checked apart from the branches above: the mark-video view counts as a click only when
        // CRSource.isNeedVideoMix allows it for this model.
        if (v == mVideoView.getMarkVideo() && CRSource.isNeedVideoMix(mCRModel)) {
            videoClick(v);
        }
    }


    /**
     * Empty hooks for subclasses, called from the video listener and from the scroll, visibility
     * and activity code above.
     */
    public void onVideoPause(BaseVideoView videoView) {
    }

    public void onError(int obj1) {
    }

    public void onVideoStart(BaseVideoView videoView) {
    }

    public void onVideoLoad(BaseVideoView videoView, boolean finding) {
    }

    public void onVideoProgress(BaseVideoView videoView, long time, long length) {
    }

    public void onVideoComplete() {
    }

    public void onVideoComplete(BaseVideoView videoView) {
    }


    public void videoLoading() {
    }

    public void videoPrePlay() {
    }

    public void videoReset() {
    }

    /**
     * Requests audio focus only when enabling sound, but always passes the flag on to the player.
     */
    public void setNeedVoice(boolean voice) {
        if (voice) {
            CRSytemUtil.requestAudioFocus();
        }
        mVideoView.setNeedVoice(voice);
    }

    /**
     * 是否允许申请audioFocus
     * 用于控制本视频，多个视频是否申请audioFocus
     */
    public void setRequestAudioFocus(boolean request) {
        // Guarded because it may be called before initView has found the player.
        if (mVideoView != null) {
            mVideoView.setRequestAudioFocus(request);
        }
    }

    /**
     * 点击回调
     */
    protected JumpCallBack mJumpCallBack;

    /**
     * Receives click results; onLandingClick is called after each videoClick.
     */
    public interface JumpCallBack {
        void onLandingClick();

        void onNoLandingClick();
    }

    public void setJumpCallBack(JumpCallBack jumpCallBack) {
        this.mJumpCallBack = jumpCallBack;
    }
}
