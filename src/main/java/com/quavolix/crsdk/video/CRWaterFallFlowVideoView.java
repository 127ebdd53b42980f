/*
 * A waterfall-flow feed item that holds a CRVideoView with its controls stripped, sizes it from
 * the params' image width and plays it muted. Scroll callbacks drive playback. checkIsScrollOut
 * starts the video once more than half of it is in view and the auto-play, network, foreground and
 * readiness checks pass, and pauses it otherwise. Visibility changes, activity resume, video
 * completion and a delayed post after initData on Wi-Fi each rerun the list helper's scroll check.
 * Clicks pass through AspectJ around advice before reaching onClick_aroundBody0, which opens
 * either the video detail or the plain detail. While the player is full screen or switching to or
 * from it, scroll-driven handling is suppressed.
 */
package com.quavolix.crsdk.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.util.CRLogUtils;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.base.CRItemReleaseView;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.sdk.core.NetworkUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.AppContextHolder;

public class CRWaterFallFlowVideoView extends CRItemReleaseView {

    /**
     * Static join-point descriptor for onClick. It is built once in the static initializer through
     * ajc$preClinit and reused on every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * Assigned in initView. Most methods use it without a null check, so initView has to run
     * before them.
     */
    protected CRVideoView mVideoView;
    protected ViewGroup.LayoutParams mVideoParams;
    protected boolean autoPlay; // 是否自动播放
    /**
     * Set to false only in onVisibilityChanged, when the view turns GONE while it is the current
     * bridge and not completed. While it is false, checkIsScrollOut ignores scroll events.
     */
    protected boolean isVisible = true; // 是否看见了

    static {
        ajc$preClinit();
    }

    @Override
    public int getLayout() {
        return R.layout.cr_layout_waterfall_flow_video;
    }

    public CRWaterFallFlowVideoView(Context context) {
        super(context);
    }

    public CRWaterFallFlowVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRWaterFallFlowVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Join point describing the execution of onClick(View)
    private static void ajc$preClinit() {
        Factory factory = new Factory("CRWaterFallFlowVideoView.java", CRWaterFallFlowVideoView.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.video.CRWaterFallFlowVideoView",
                        "android.view.View", "v", "", "void"), 232);
    }

    @Override
    public void initData(Params params) {
        super.initData(params);
        mCRModel = params.mCRModel;
        // While the player is full screen or switching, rebinding returns here, so the running
        // video is not resized or restarted.
        if (mVideoView != null && mVideoView.getOperateLayout() != null && ignoreScrolling()) {
            return;
        }
        int width = params.imageWidth;
        mVideoParams = mVideoView.getLayoutParams();
        mVideoParams.width = width;
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the height fills the item while the width
        // follows params.imageWidth.
        mVideoParams.height = -1;

        mVideoView.setLayoutParams(mVideoParams);
        mVideoView.playVideo(params.mCRModel);
        // Sound is switched off again after playVideo(model). onPrepared later applies
        // isNeedVoice(), which is false here unless a subclass overrides it.
        mVideoView.setNeedVoice(false);
        mVideoView.getOperateLayout().setInitTotalTimeTvVisible(GONE);
        mVideoView.setVideoTime("");
        // On Wi-Fi only, the scroll check runs again one second later. This gives an item already
        // on screen a chance to auto-play without a scroll event.
        if (NetworkUtils.isWifi(AppContextHolder.getContext())) {
            mVideoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListViewHelper.onScrollChanged(2);
                }
            }, 1000);
        }
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        mVideoView = (CRVideoView) findView(R.id.v_video_view);
        // Strips the player down to a bare muted surface: it hides the seek bar, progress bar,
        // operate layout, completion layout and duration text, and turns off needCheckWifi and
        // sound.
        mVideoView.setHideSeekBarAndTime(true);
        mVideoView.getVideoBottomProgressBar().setVisibility(View.GONE);
        mVideoView.setHideAllView(true);
        mVideoView.needCheckWifi(false);
        mVideoView.setShowTitleNotFull(false);
        mVideoView.setNeedVoice(false);
        mVideoView.getOperateLayout().setVisibility(View.GONE);
        mVideoView.getOperateLayout().setInitTotalTimeTvVisible(GONE);
        mVideoView.setVideoTime("");
        mVideoView.getCompleteLayout().setVisibility(View.GONE);
        // setListener is called from here, so the listeners attach only after mVideoView has been
        // looked up.
        setListener();
    }

    @Override
    public void setListener() {
        super.setListener();
        // Maps player callbacks onto this class's overridable onVideo* hooks. Error, buffering and
        // seek events do nothing.
        mVideoView.addOnVideoListener(new BaseVideoView.OnVideoListener() {
            @Override
            public void onError(BaseVideoView videoView, int errorCode) {

            }

            @Override
            public void onLoad(BaseVideoView videoView, boolean load) {
                onVideoLoad(videoView, load);
            }

            @Override
            public void onStart(BaseVideoView videoView) {
                onVideoStart(videoView);
                mListViewHelper.start();
            }

            @Override
            public void onPause(BaseVideoView videoView) {
                onVideoPause(videoView);
            }

            @Override
            public void onPrepared(BaseVideoView videoView) {
                // Applies the sound setting once the player is prepared, using isNeedVoice().
                setNeedVoice(isNeedVoice());
            }

            @Override
            public void onBuffering(BaseVideoView videoView, int percent) {
            }

            @Override
            public void onProgress(BaseVideoView videoView, long videoCurrentTime, long videoTotalTime) {
                onVideoProgress(videoView, videoCurrentTime, videoTotalTime);
            }

            @Override
            public void onComplete(BaseVideoView videoView) {
                // On completion, a Wi-Fi scroll check runs before the hook, and the completion
                // overlay is hidden again after the hook.
                if (NetworkUtils.isWifi(AppContextHolder.getContext())) {
                    mListViewHelper.onScrollChanged(2);
                }
                onVideoComplete(videoView);
                mVideoView.getCompleteLayout().setVisibility(GONE);
            }

            @Override
            public void onSeek(BaseVideoView videoView, long curProgress) {

            }
        });

        // The pause mark, texture surface and cover image all send clicks to onClick.
        // onClick_aroundBody0 decides which of them lead to navigation.
        mVideoView.getMarkVideo().setOnClickListener(this);
        mVideoView.getQuavolixPlayerTextureView().setOnClickListener(this);
        mVideoView.getVideoCoverImv().setOnClickListener(this);
    }

    public void setNeedVoice(boolean voice) {
        mVideoView.setNeedVoice(voice);
    }

    public boolean isVideoPlaying() {
        return mVideoView.isPlaying();
    }

    public boolean isVideoCompleted() {
        return mVideoView.isCompleted();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        // This override adds only the onVideoPause hook call; it does not call pausePlay itself.
        onVideoPause(mVideoView);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        if (NetworkUtils.isWifi(AppContextHolder.getContext())) {
            mListViewHelper.onScrollChanged(2);
        }
    }

    public void videoClick() {
        // Models that need the mixed video layout open the video detail with the live player view.
        // All others use the generic ad click.
        if (CRSource.isNeedVideoMix(mCRModel)) {
            go2VideoDetail();
        } else {
            go2Detail();
        }
    }

    public void go2VideoDetail() {
        ViewUtil.clickAdVideo(getContext(), mVideoView, mCRModel, true);
    }

    public void go2Detail() {
        ViewUtil.clickAd(getContext(), mCRModel, true);
    }

    public void onVideoComplete(BaseVideoView videoView) {

    }

    public void onVideoPause(BaseVideoView videoView) {

    }

    public void onVideoStart(BaseVideoView videoView) {
    }

    public void onVideoLoad(BaseVideoView videoView, boolean load) {
    }

    public void onVideoProgress(BaseVideoView videoView, long videoCurrentTime, long videoTotalTime) {
    }

    /**
     * 开始播放之前
     */
    public boolean checkAutoPlayBefore() {
        // Readiness gate for auto-play. Playing or preparing blocks it, and a visible loading
        // indicator blocks it after the videoLoading hook fires.
        if (isVideoPlaying()) {
            return false;
        }
        if (isVideoShowLoading()) {
            videoLoading();
            return false;
        }
        if (isVideoPrepareing()) {
            return false;
        }
        return true;
    }

    public void videoLoading() {
    }

    public boolean isVideoShowLoading() {
        return mVideoView.isShowLoading();
    }

    /**
     * 是否正在准备视频
     */
    public boolean isVideoPrepareing() {
        return mVideoView.isPreparing();
    }

    static final void onClick_aroundBody0(CRWaterFallFlowVideoView view, View v, JoinPoint joinPoint) {
        // A guide view, the play area, the cover image or the texture surface always leads to
        // navigation.
        if (v.getId() == R.id.video_guide_tips || v.getId() == R.id.video_guide || v == view.mVideoView.getPlayArea() || v == view.mVideoView.getVideoCoverImv() || v == view.mVideoView.getQuavolixPlayerTextureView() || v == view.mVideoView.getVideoCoverImv()) {
            view.videoClick();
        }
        if (v == view.mVideoView.getMarkVideo()) { // 中间蒙层的播放键
            if (CRSource.isNeedVideoMix(view.mCRModel)) { // VV看见图文混排
                view.videoClick();
            }
        }
    }

    // The click body runs through the click aspect's around advice
    @Override
    public void onClick(View v) {
        try {
            // Builds the join point from the static descriptor, packs this, v and the join point
            // into the closure's state, and passes the closure to AspectJFix.aroundOnClick. The
            // body runs only if that advice proceeds through the closure.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] args = {this, v, joinPoint};
            aspect.aroundOnClick(new CRWaterFallFlowVideoView$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the advice, checked ones included, are rethrown unchanged rather
            // than wrapped.
            throw rethrow$(throwable);
        }
    }

    public boolean isNeedVoice() {  // virtual
        // Returns false here, so onPrepared keeps sound off unless a subclass overrides this.
        return false;
    }

    @Override
    public boolean ignoreScrolling() {
        // Used by initData and onVisibilityChanged to skip work while the player is full screen or
        // switching.
        return mVideoView.getOperateLayout().isFullScreen() || mVideoView.getOperateLayout().isFullScreenSwitching();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mVideoView == null) {
            return;
        }

        if (ignoreScrolling()) {
            return;
        }

        CRLogUtils.d(TAG,
                "AdFeedsVideoView.onVisibilityChanged...> " + changedView + " is " + visibility);

        // Pauses only when the view is hidden while it is the current bridge and not completed.
        // Any other change, including GONE for a finished video, marks it visible and reruns the
        // scroll check.
        if (visibility == View.GONE && mVideoView.isCurrentBridge() && !mVideoView.isCompleted()) {
            isVisible = false;
            if (isVideoPlaying()) {
                mVideoView.pausePlay();
                onVideoPause(mVideoView);
            }
        } else {
            isVisible = true;
            mListViewHelper.onScrollChanged(2);
        }
    }

    @Override
    public boolean isCurrentBride() {
        return mVideoView.isCurrentBridge();
    }

    public boolean isCurrentBridge() {
        return mVideoView.isCurrentBridge();
    }


    @Override
    public void checkIsScrollOut(int eventType, int position, int rectPosition, boolean inScrollOut, int percentage) {
        super.checkIsScrollOut(eventType, position, rectPosition, inScrollOut, percentage);
        // With no model bound yet, scroll events are ignored.
        if (mCRModel == null) {
            return;
        }
        if (fullScreen() || fullScreenSwitching() || !isVisible) { // 全屏/退出全屏的时候 要忽略滚动回调
            return;
        }
        if (inScrollOut) {
            // Example: at percentage 51, with every check passing, playVideo() is called. At
            // exactly 50, control falls to the pause branch, which pauses a playing video.
            if (percentage > 50) { // 查过50%
                // Wi-Fi always qualifies; otherwise the model's auto_play must equal 1.
                // CRSytemUtil.isForeground must also accept the context's class name, and
                // checkAutoPlayBefore must pass.
                if (isAutoPlay() && (NetworkUtils.isWifi(AppContextHolder.getContext()) || mVideoView.auto4GPlay()) && CRSytemUtil.isForeground(getContext().getClass().getName()) && checkAutoPlayBefore())// 自动播放
                {
                    mVideoView.playVideo();
                }
            } else { // 不足50了得 暂停播放
                if (isVideoPlaying()) { // 正在播放
                    mVideoView.pausePlay();
                    onVideoPause(mVideoView);
                }
            }
        } else { // 出去得 暂停播放
            if (isVideoPlaying()) { // 正在播放
                mVideoView.pausePlay();
                onVideoPause(mVideoView);
            }
        }
        // Runs on every event that gets past the early returns, whatever the branch above did.
        if (mVideoView.isCompleted()) {
            onVideoComplete();
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        // Returns true here, so unless a subclass overrides this, the gate in checkIsScrollOut
        // depends only on its other checks.
        return true;
    }

    public void onVideoComplete() {
    }

    public boolean fullScreen() {
        return mVideoView.getOperateLayout().isFullScreen();
    }

    public boolean fullScreenSwitching() {
        return mVideoView.getOperateLayout().isFullScreenSwitching();
    }

    @Override
    public void onAdClose() {
        super.onAdClose();
        // Stops playback after the base class handles the ad close.
        mVideoView.stopPlay();
    }

    public CRVideoView getVideoView() {
        return mVideoView;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast to T lets any Throwable escape without a throws clause. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
