/*
 * Fragment that plays the video of one CRModel, with a back button that closes the host activity.
 * newInstance stores the caller's bundle as arguments. initView looks up the views, then initData
 * reads the model from the "CRModel" argument, reports it and starts playback, and setListener
 * wires the back button. onPause hides the video's operate layout, and onResume retries playback
 * one second later if this fragment's activity is still the current one. getVideoView exposes the
 * player through CRDetailVideoActivity.VideoViewFragment.
 */
package com.quavolix.crsdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.statistics.ThirdPartyStatisticsManager;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRCommonVideoView;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.base.VelmefenFragment;

public class CROnlyVideoDetailFragment extends VelmefenFragment implements CRDetailVideoActivity.VideoViewFragment {

    private CRCommonVideoView mAdCommonVideoView;
    private CRModel mCRModel;
    View mBackView;

    private void initData() {
        // The arguments must hold a Serializable CRModel under "CRModel", as set up through
        // newInstance. Without one the method returns before touching the player.
        mCRModel = (CRModel) getArguments().getSerializable("CRModel");
        if (mCRModel == null)
            return;
        if(!TextUtils.isEmpty(mCRModel.title)){

        }
        // Sends the detail-page report for this model before playback starts.
        ViewUtil.videoDetailReport(mCRModel);

        // The player name is set before playVideo(mCRModel) hands the model to the view, and the
        // no-argument playVideo() starts playback after the title settings.
        mAdCommonVideoView.setPlayer("cr_meetyouplayer_default_main");
        mAdCommonVideoView.playVideo(mCRModel);
        mAdCommonVideoView.setShowTitleNotFull(false);
        mAdCommonVideoView.setTitle("");
        mAdCommonVideoView.playVideo();
        // Tags playback for third-party statistics as Scene.THREE.
        mAdCommonVideoView.setTecentScene(ThirdPartyStatisticsManager.Scene.THREE);
    }

    /**
     * True only when the host activity exists, is not finishing, and is the same instance
     * WatcherManager2 reports as current; any null along the way gives false.
     */
    private boolean isCurrentActivity() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) return false;
        Activity currentActivity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
        if (currentActivity == null) return false;
        return activity == currentActivity;
    }

    /**
     * The bundle becomes the fragment's arguments and needs the "CRModel" entry that initData
     * reads.
     */
    public static CROnlyVideoDetailFragment newInstance(Bundle data) {
        CROnlyVideoDetailFragment newFragment = new CROnlyVideoDetailFragment();
        newFragment.setArguments(data);//传递bundle数据到fragment中
        return newFragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_only_video;
    }

    @Override
    public CRCommonVideoView getVideoView() {
        return mAdCommonVideoView;
    }

    @Override
    protected void initView(View view) {
        // titleBarCommon comes from the base fragment and is hidden on this page.
        titleBarCommon.setVisibility(View.GONE);
        mAdCommonVideoView = (CRCommonVideoView) view.findViewById(R.id.adCommonVideoView);
        mBackView = view.findViewById(R.id.ivBack);
        // The views must be found first, because initData uses mAdCommonVideoView and setListener
        // uses mBackView.
        initData();
        setListener();
    }

    private void setListener() {
        // If the layout has no ivBack, no click listener is set.
        if (mBackView != null) {
            mBackView.setOnClickListener(new CROnlyVideoDetailFragment$1(this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each link in the chain is checked, so a missing view or operate layout just skips the
        // hide.
        if (mAdCommonVideoView != null && mAdCommonVideoView.getOperateLayout() != null && mAdCommonVideoView.getOperateLayout().isShowing()) {
            mAdCommonVideoView.getOperateLayout().hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The checks below run one second after onResume, so they see the state at that later
        // moment.
        mAdCommonVideoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the retry if another activity is now current or this one is finishing.
                if (!isCurrentActivity()) return;
                // A video that has completed is not restarted.
                if (mAdCommonVideoView.isCompleted())
                    return;
                //获取焦点
                if (mAdCommonVideoView.isRequestAudioFocus()) {
                    // Audio focus is requested only when the view asks for it.
                    CRSytemUtil.requestAudioFocus();
                }
                // Playback starts only if it is not already running, so a playing video is left
                // alone.
                if (!mAdCommonVideoView.isPlaying()) {
                    mAdCommonVideoView.playVideo();
                }
            }
        }, 1000);
    }
}
