/*
 * Home3 row that plays a video inside the inherited top layout. updateContentView inflates the
 * video tip view into mVgContainer when needed, hands it the model, tags the row with its player,
 * and shows or hides the progress view. A click goes straight to the ad's video handling, and
 * pauseVideo stops playback.
 */
package com.quavolix.crsdk.view.home3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRCommonVideoView;
import com.oblatia.framework.skin.ViewFactory;

/**
 * home3的视频布局
 */
public class CRHome3VideoLayout extends CRHome3HasTopLayout {


    private CRAutoHome3PlayVideoTipView mCRAutoPlayVideoTipView;

    public CRHome3VideoLayout(Context context) {
        super(context);
    }

    public CRHome3VideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void updateContentView(Params params) {
        // The layout is inflated on the first bind, or again whenever removeContentView() returns
        // true; otherwise the existing tip view is reused.
        if (mCRAutoPlayVideoTipView == null || removeContentView()) {
            View containerView = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.cr_layout_home3_video, mVgContainer);
            mCRAutoPlayVideoTipView = (CRAutoHome3PlayVideoTipView) containerView.findViewById(R.id.video_view);
        }
        mCRAutoPlayVideoTipView.setData(params.mCRModel, sBigImageWidth);

        //如果 视频控制条 处于隐藏情况，则显示 进度条
        setTag(R.id.auto_play_video_view_tag_id, mCRAutoPlayVideoTipView.getAutoPlayVideoView());
        // The progress view is filled only when the tip view's bottom VIP view is GONE; otherwise
        // it is hidden.
        if (mCRAutoPlayVideoTipView.getBottomVipViewVisibility() == GONE) {
            coupProgressView.setData(params.mCRModel);
        } else {
            coupProgressView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean customClickAd(Object clickView, CRModel mCRModel, ClickParams clickParams) {

        if (mCRAutoPlayVideoTipView != null) {
            //立即跳转到落地页
            ViewUtil.clickAdVideo(getContext(), mCRAutoPlayVideoTipView.getAutoPlayVideoView(), mCRModel, true);
        }
        return true;
    }

    /**
     * 暂停视频的播放
     */
    public void pauseVideo() {
        // Returns quietly before the first bind or when no player exists. stopPlay is called only
        // while the video is playing.
        if (mCRAutoPlayVideoTipView == null)
            return;
        CRCommonVideoView videoView = mCRAutoPlayVideoTipView.getAutoPlayVideoView();
        if (videoView == null)
            return;
        if (videoView.isPlaying()) {
            videoView.stopPlay();
        }
    }
}
