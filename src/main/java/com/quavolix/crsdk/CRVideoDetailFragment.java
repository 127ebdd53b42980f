/*
 * Shows an ad video in a player header above a sliding-up web panel. getIntentData reads the
 * CRModel from the arguments and reports the detail view. initUI then measures the screen, sizes
 * the drag view and panel, and resizes them whenever the navigation bar appears or disappears. It
 * also wires the back button and starts playback. Sliding the panel past an offset of 0.6 pauses
 * the video and sliding back below it resumes, but only while this fragment's activity is the
 * current one and playback has not completed. onResume retries playback one second later under the
 * same checks, and newInstance adds download-prompt flags to the caller's bundle.
 */
package com.quavolix.crsdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.statistics.ThirdPartyStatisticsManager;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRCommonVideoView;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.views.slidinguppanel.SlidingUpPanelLayout;
import com.oblatia.framework.ui.webview.BehaviorWebViewFragment;
import com.oblatia.sdk.core.DisplayUtils;

public class CRVideoDetailFragment extends BehaviorWebViewFragment implements CRDetailVideoActivity.VideoViewFragment {
    public static final String mPlayerName = "cr_meetyouplayer_default_main";
    public static final String AD_MODEL_ = "CRModel";

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // initData dereferences this model, so the arguments must carry a serializable CRModel
        // under AD_MODEL_.
        mCRModel = (CRModel) getArguments().getSerializable(AD_MODEL_);
        ViewUtil.videoDetailReport(mCRModel);
    }

    @Override
    public int getHeadViewLayout() {
        return R.layout.cr_layout_video_head;
    }

    private CRCommonVideoView mAdCommonVideoView;
    private CRModel mCRModel;

    @Override
    protected void initUI(View contentView) {
        super.initUI(contentView);
        // The screen metrics must be set before the two height getters below are used.
        initScreen();
        mAdCommonVideoView = (CRCommonVideoView) contentView.findViewById(R.id.adCommonVideoView);
        mAdCommonVideoView.setPlayer(mPlayerName);
        mAdCommonVideoView.setNeedVoice(true);
        if (mLayout != null)
            mLayout.setPanelHeight(getSlidingLayoutHeight());
        // The drag view's height is the screen height minus the status bar and 44dp.
        ViewGroup.LayoutParams layoutParams = mDragView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = getDragLayoutHeight();
            mDragView.setLayoutParams(layoutParams);
        }
        mLayout.setShadowHeight(0);
        if (mWebView != null)
            mWebView.scrollableViewHelper = mLayout.getScrollableViewHelper();
        mBackView = contentView.findViewById(R.id.ivBack);
        View decorView = getActivity().findViewById(android.R.id.content);
        if (decorView != null) {
            // Listens on the content view because showing or hiding the navigation bar triggers a
            // new layout of it. The layoutParams used here are the drag view's params captured
            // above.
            decorView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Activity activity = getActivity();
                    if (activity == null) return;
                    if (activity.isFinishing()) return;
                    Window mWindow = activity.getWindow();
                    if (mWindow == null) return;
                    boolean mHasNavigation = CRSytemUtil.checkNavigationBarShow(activity, mWindow);
                    // Only a change in navigation bar visibility gets past this check, so each
                    // show or hide adjusts the height once.
                    if (mHasNavigation == hasNavigation) return;
                    hasNavigation = mHasNavigation;
                    if (hasNavigation) {//显示
                        // Example: a real height of 2340 with a 130 pixel bar gives 2210 while the
                        // bar shows, and 2340 again once it hides.
                        mScreenHeight -= mNavigationHeight;
                    } else {//隐藏
                        mScreenHeight += mNavigationHeight;
                    }
                    if (layoutParams != null) {
                        layoutParams.height = getDragLayoutHeight();
                        mDragView.setLayoutParams(layoutParams);
                    }
                    if (mLayout != null)
                        mLayout.setPanelHeight(getSlidingLayoutHeight());
                }
            });
        }
        setListener();
        initData();
    }


    private void initData() {
        TextUtils.isEmpty(mCRModel.title);
        // Loads the model into the player and clears the non-fullscreen title. Only then does it
        // start playback and set the statistics scene.
        mAdCommonVideoView.playVideo(mCRModel);
        mAdCommonVideoView.setShowTitleNotFull(false);
        mAdCommonVideoView.setTitle("");
        mAdCommonVideoView.playVideo();
        mAdCommonVideoView.setTecentScene(ThirdPartyStatisticsManager.Scene.THREE);
    }

    private void setListener() {
        if (mBackView != null) {
            mBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onBackPressed is empty in this class, so a click on the back view in effect
                    // just finishes the host activity.
                    onBackPressed();
                    getActivity().finish();
                }
            });
        }
    }

    private float mCurSlideOffset;

    /**
     * 屏幕宽度
     */
    private int mScreenWidth;
    /**
     * 屏幕高度
     */
    private int mScreenHeight;
    /**
     * 导航栏高度
     */
    private int mNavigationHeight;
    /**
     * 状态栏高度
     */
    private int mStatusBarHeight;
    /**
     * 底部是否有导航栏
     */
    boolean hasNavigation;

    /**
     * 获取根布局高度
     */
    private int getDragLayoutHeight() {
        // Example: a height of 2210, 44dp at density 3 (132 pixels) and a status bar of 90 give
        // 2210 − 132 − 90 = 1988.
        return mScreenHeight - DisplayUtils.dpToPx(getContext(), 44) - mStatusBarHeight;
    }

    /**
     * 获取滑动布局高度
     */
    private int getSlidingLayoutHeight() {
        // Example: a height of 2210 and a width of 1080 give 1080 / 1.79 ≈ 603.35, then 2210 −
        // 603.35 − 90 = 1516.65, which the cast truncates to 1516.
        return (int) (mScreenHeight - mScreenWidth / 1.79f - mStatusBarHeight);
    }

    int status;
    private void initScreen() {
        // The real height includes the navigation bar, so the bar's height is subtracted when the
        // bar is showing.
        mScreenHeight = DisplayUtils.getRealScreenHeight(getContext());
        mNavigationHeight = CRSytemUtil.getNavigationBarHeight();
        mStatusBarHeight = DisplayUtils.getStatusBarHeight(getActivity());
        mScreenWidth = CRSytemUtil.getScreenWidth();
        hasNavigation = CRSytemUtil.checkNavigationBarShow(getContext(), getActivity().getWindow());
        if (hasNavigation) {
            mScreenHeight -= mNavigationHeight;
        }
    }

    @Override
    protected void initView(View contentView) {
        // Set before super.initView so the base setup sees it.
        isShowBackarrowAsClose = false;
        super.initView(contentView);
        getBottomNavigationBar().setVisibility(View.GONE);
    }

    public void onBackPressed() {
    }

    /**
     * 面板滑动回调
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        super.onPanelSlide(panel, slideOffset);
        // Negative offsets are ignored entirely, including the stored offset that onResume
        // consults.
        if (slideOffset < 0) return;
        // The back view fades out as the panel rises while the web left icon fades in; at 0.25
        // they sit at 0.75 and 0.25 alpha.
        if (mBackView != null)
            mBackView.setAlpha(1 - slideOffset);
        if (web_iv_left != null)
            web_iv_left.setAlpha(slideOffset);
        mCurSlideOffset = slideOffset;
        // A finished video is never restarted here, and slides change nothing while another
        // activity is in front.
        if (mAdCommonVideoView.isCompleted()) return;
        if (!isCurrentActivity()) return;
        if (slideOffset > 0.6) {//大于0.6 暂停
            mAdCommonVideoView.onActivityPause();
        } else {// 不大于0.6 继续播放
            // A video that was paused while fullscreen is not resumed by sliding.
            if (mAdCommonVideoView.isWhenPauseIsFullScreen()) return;
            if (!mAdCommonVideoView.isPlaying()) {
                mAdCommonVideoView.playVideo();
            }
        }
    }


    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout
            .PanelState newState) {
        super.onPanelStateChanged(panel, previousState, newState);
    }

    View mBackView;


    @Override
    public void onPause() {
        super.onPause();
        // Hides the player's control layer if it is showing when the fragment pauses.
        if (mAdCommonVideoView != null && mAdCommonVideoView.getOperateLayout() != null
                && mAdCommonVideoView.getOperateLayout().isShowing()) {
             mAdCommonVideoView.getOperateLayout().hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Delayed by 1000 ms, and every condition is checked again when it runs, because the
        // activity or the panel may have changed in the meantime.
        mAdCommonVideoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isCurrentActivity()) return;
                if (mAdCommonVideoView.isCompleted()) return;
                if (mAdCommonVideoView.isRequestAudioFocus())
                    CRSytemUtil.requestAudioFocus();
                if (!mAdCommonVideoView.isPlaying()) {
                    // Resumes only while the last recorded panel offset is below 0.6, the same
                    // threshold the slide handler uses.
                    if (mCurSlideOffset < 0.6) {
                        // 播放器播放
                        mAdCommonVideoView.playVideo();
                    }
                }
            }
        }, 1000);

    }


    /**
     * False when the fragment is detached, the activity is finishing, or the watcher knows no
     * current activity. Otherwise it is true only if the watcher's current activity is this
     * fragment's activity.
     */
    private boolean isCurrentActivity() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        Activity current = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
        if (current == null) {
            return false;
        }

        return activity == current;
    }

    @Override
    public CRCommonVideoView getVideoView() {
        return mAdCommonVideoView;
    }


    /**
     * 创建视频详情页
     */
    public static CRVideoDetailFragment newInstance(Bundle bundle) {
        CRVideoDetailFragment mVideoDetailFragment = new CRVideoDetailFragment();
        // These flags are written into the caller's bundle itself, which must already hold the
        // CRModel that getIntentData reads.
        bundle.putBoolean("isNotPromptWithAllowDownload", true);
        bundle.putBoolean("isNotFinishWithPromptDialog", true);
        bundle.putBoolean("isShowWaitDownload", true);
        bundle.putBoolean("isShowWaitDownload", true);
        bundle.putBoolean("isFinishUiWhenUrlIsApk", false);
        mVideoDetailFragment.setArguments(bundle);
        return mVideoDetailFragment;
    }
}
