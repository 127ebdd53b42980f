/*
 * Binds an ad model's video source, cover, duration and title to the player, and reports playback
 * progress. Each player callback posts an ACTION event through CRController and sets the matching
 * report flag on the model. The same callbacks build up a VideoPlayParams record, which
 * uploadTecentStatistics sends to ThirdPartyStatisticsManager and then cleans. Before each report,
 * uploadBebore copies the last known position and duration onto the model. All reporting is gated
 * by isUploadEvent.
 */
package com.quavolix.crsdk.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.event.VideoEvent;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.statistics.ThirdPartyStatisticsManager;
import com.quavolix.crsdk.util.CRSytemUtil;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.view.model.AbDataModel;
import com.oblatia.framework.ui.video2.BaseVideoView;

import org.greenrobot.eventbus.EventBus;

import uc.ImageSize;

public class CRCommonVideoView extends BaseVideoView {
    protected static final String TAG = "AdCommonVideoView";
    public static final String AD_PLAYER_NAME = "meetyouplayer_default_main";
    protected CRModel mCRModel;
    private int adapterPosition;

    /**
     * Highest quarter milestone already posted: 0 none, 1 quarter, 2 half, 3 three quarters. It is
     * reset to 0 on completion.
     */
    private int reportStatus;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;
    private boolean isPause;
    private boolean mComplete = false; // 播放完成，在下次日播放之前置为flase
    private ThirdPartyStatisticsManager.VideoPlayParams mVideoPlayParams;

    public CRCommonVideoView(Context context) {
        super(context);
    }

    public CRCommonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRCommonVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Last position and duration in milliseconds, as received from onProgress;
     * uploadTecentStatistics turns them into seconds.
     */
    private long mCurrentInterval = 0, mTotalInterval = 0;

    private boolean uploadEvent = true;
    private boolean whenPauseIsFullScreen;
    private void uploadBebore(){
        if(mCRModel == null){
            return;
        }
        mCRModel.video_current_interval = mCurrentInterval;// 当前播放时间
        mCRModel.video_total_interval = mTotalInterval;// 播放总时长

    }
    @Override
    protected void findViews() {
        // getPlayerName returns this same field, so the value only changes when a subclass
        // overrides getPlayerName; it is set before the parent setup runs.
        mPlayerName = getPlayerName();
        super.findViews();
        View shareImv = findViewById(R.id.layout_news_video_share_tv);
        if (shareImv != null) {
            shareImv.setVisibility(View.GONE);
        }
        if(videoCoverImv != null) {
            videoCoverImv.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // onComplete, onError, onPlayEvent and uploadTecentStatistics use this record without a
        // null check, so it must exist before playback starts.
        mVideoPlayParams = new ThirdPartyStatisticsManager.VideoPlayParams();
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public float getLeftVolume() {
        return mLeftVolume;
    }

    public String getPlayerName(){
        return mPlayerName;
    }

    public float getRightVolume() {
        return mRightVolume;
    }

    @Override
    public boolean isRequestAudioFocus(){
        return super.isRequestAudioFocus();
    }

    public boolean isUploadEvent() {
        return uploadEvent;
    }

    public boolean isWhenPauseIsFullScreen() {
        return whenPauseIsFullScreen;
    }

    @Override
    public void onActivityPause() {
        // The full-screen state is captured before the parent handles the pause.
        whenPauseIsFullScreen = getOperateLayout().isFullScreen();
        super.onActivityPause();
    }

    public void onComplete() {
        super.onComplete();
        // Resetting the milestone level lets a replay report its quarters again.
        reportStatus = 0;
        if(isUploadEvent()) {
            uploadBebore();
            // With this flag set, the next first-time start is reported with type THREE instead of
            // ONE.
            mComplete = true;
            mVideoPlayParams.mPlayLastFrame = true;
            CRController.getInstance().postStatics(mCRModel,ACTION.VIDEO_COMPLETE);
            if(mCRModel != null){
                mCRModel.reportCompleteOver = true;
            }
            uploadTecentStatistics();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void onError(int errorType) {
        super.onError(errorType);
        if(isUploadEvent()){
            mVideoPlayParams.mStatus = ThirdPartyStatisticsManager.Status.TWO;
            uploadTecentStatistics();
        }
    }

    public void onPause() {
        super.onPause();
        isPause = true;
        if(isUploadEvent()) {
            uploadBebore();
            CRController.getInstance().postStatics(mCRModel,ACTION.VIDEO_PAUSE);
            mCRModel.reportPauseOver = true;
            uploadTecentStatistics();
        }
    }

    @Override
    public void onPauseEvent() {
        super.onPauseEvent();
    }

    @Override
    public void onPlayEvent() {
        super.onPlayEvent();
        if(isUploadEvent()) {
            mVideoPlayParams.mBehavior = ThirdPartyStatisticsManager.Behavior.TWO;
        }
    }

    public void onPrepared() {
        super.onPrepared();
        EventBus.getDefault().post(new VideoEvent(0, 0));
        if(isRequestAudioFocus()) {
            CRSytemUtil.requestAudioFocus();
        }
    }


    @Override
    public void onProgress(long current, long total) {
        super.onProgress(current, total);
        if(isUploadEvent()) {
            mCurrentInterval = current;
            mTotalInterval = total;

            // For example, current 30000 and total 100000 give 30, which posts the quarter event.
            // A total of 0 is treated as 1 to avoid division by zero. Because of the else-if
            // chain, at most one milestone is posted per call: a jump from 10% to 80% posts
            // quarter, half and three quarters on three successive calls.
            int currentRate = (int) (current * 100 / (total == 0 ? 1 : total));
            if (currentRate >= 25 && reportStatus < 1) {
                reportStatus = 1;
                CRController.getInstance().postStatics(mCRModel,ACTION.VIDEO_ONEQUARTER);
                mCRModel.reportOneQuarterOver = true;
            } else if (currentRate >= 50 && reportStatus < 2) {
                reportStatus = 2;
                CRController.getInstance().postStatics(mCRModel,ACTION.VIDEO_HALF);
                mCRModel.reportHalfOver = true;
            } else if (currentRate >= 75 && reportStatus < 3) {
                reportStatus = 3;
                CRController.getInstance().postStatics(mCRModel,ACTION.VIDEO_THREEQUARTER);
                mCRModel.reportThreeQuarterOver = true;
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (isUploadEvent()) {
            uploadBebore();
            if (playedTime > 1 * 1000L) {//如果大于1秒钟，则是播放继续，否则就是首次播放
                // For example, a resume at 12500 ms gives a begin time of 12 seconds.
                mCurrentInterval = playedTime;
                uploadBebore();
                CRController.getInstance().postStatics(mCRModel,ACTION.VIDEO_CONTINUE);
                mCRModel.reportContinueOver = true;
                mVideoPlayParams.mBeginTime = (int) (mCurrentInterval / 1000); // 开始播放的位置
                mVideoPlayParams.mPlayFirstFrame = false; // 播放首帧，播放暂停恢复默认 false
                mVideoPlayParams.mType = ThirdPartyStatisticsManager.Type.TWO; // 播放类型
            } else {
                // A fresh start discards the old position, so the play event carries zeros.
                mCurrentInterval = 0;
                mTotalInterval = 0;
                uploadBebore();
                CRController.getInstance().postStatics(mCRModel,ACTION.VIDEO_PLAY);
                mCRModel.reportStartOver = true;
                mVideoPlayParams.mBeginTime = 0;
                mVideoPlayParams.mPlayFirstFrame = true;
                if (mComplete) {
                    mVideoPlayParams.mType = ThirdPartyStatisticsManager.Type.THREE;
                } else {
                    mVideoPlayParams.mType = ThirdPartyStatisticsManager.Type.ONE;
                }
            }
            isPause = false;
            mComplete = false;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if(isUploadEvent()) {
            // The pause event is posted only if neither a pause nor a completion was already
            // reported for this model, so a stop does not repeat them.
            if (mCRModel != null && !mCRModel.reportPauseOver && ! mCRModel.reportCompleteOver) {
                uploadBebore();
                CRController.getInstance().postStatics(mCRModel,ACTION.VIDEO_PAUSE);
                mCRModel.reportPauseOver = true;
                this.isPause = true;
                uploadTecentStatistics();
            }
        }
    }

    public void playVideo(CRModel model) {
        if (model == null) {
            return;
        }
        // While full screen or switching to it, the new model is ignored and the current one keeps
        // playing.
        if (!isFullScreenRightNow() && !getOperateLayout().isFullScreenSwitching()) {
            // When the model changes, the old video is paused first and the paused state is
            // cleared.
            if (mCRModel != null && mCRModel != model) {// 切换视频
                if (isPlaying()) {
                    pausePlay();
                }
                isPause = false;
            }
            mCRModel = model;
            setPlaySource(model.video);

            if (!TextUtils.isEmpty(model.file_size)) {
                setVideoSize(model.file_size);
            }
            String url = "";
            // The first image is used as the cover. Its size is read from the URL, and the model's
            // big-image size is used when that fails.
            if (model.images.size() > 0) {

                url = model.images.get(0);
            }

            ImageSize size = UrlUtil.getImageWHByUrl(url);
            if (size == null) {
                size = AbDataModel.getBigImageSize(model);
            }
            // With no image URL, no cover is set.
            if (!TextUtils.isEmpty(url))
                setVideoPic(url, size.getWidth(), size.getHeight());
            setVideoTime(model.video_duration);
            setTitle(model.title);
        }
    }


    @Override
    public void playVideo() {
        super.playVideo();
        whenPauseIsFullScreen = false;
    }

    @Override
    public void replayVideo() {
        // A replay starts from position 0. Since the played time is then small, onStart reports it
        // as a new play, with type THREE after a completion.
        super.play(0);
    }

    @Override
    public void reset() {
        super.reset();
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    public void setLeftVolume(float mLeftVolume) {
        this.mLeftVolume = mLeftVolume;
    }


    public void setNeedVoice(boolean voice) {
        // Full screen always gets the stored volumes, which default to 1; otherwise voice must be
        // requested, or both channels are set to 0.
        if (voice || getOperateLayout().isFullScreen()) {
            getQuavolixPlayer().setVolume(mLeftVolume,mRightVolume);
        } else {
            getQuavolixPlayer().setVolume(0f,0f);
        }
    }

    public void setRightVolume(float mRightVolume) {
        this.mRightVolume = mRightVolume;
    }

    /**
     * 设置腾讯广告数的scene
     */
    public void setTecentScene(ThirdPartyStatisticsManager.Scene scene){
        if(mVideoPlayParams != null){
            mVideoPlayParams.mScene = scene;
        }
    }

    @Override
    public void setVideoSize(String size) {
        super.setVideoSize(size);
    }


    public void uploadTecentStatistics(){
        // Whole seconds are kept and the rest is dropped, so 45900 ms becomes 45. The record is
        // cleaned after each report, so each upload starts from a fresh record.
        mVideoPlayParams.mVideoTime = (int) (mTotalInterval / 1000); // 视频总时长（s）
        mVideoPlayParams.mEndTime = (int) (mCurrentInterval / 1000); // 结束时播放的位置（s）
        ThirdPartyStatisticsManager.INSTANCE.videoPlayReport(mCRModel, mVideoPlayParams);
        mVideoPlayParams.clean();
    }
}
