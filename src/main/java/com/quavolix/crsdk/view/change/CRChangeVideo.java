/*
 * Fills the middle area with an auto-play video tip view, reusing it when a recycled container
 * already holds one. When it creates a new tip view, it styles the tip view's bottom bar and tags
 * this card with the inner video view under a fixed id. Once a video view exists, root clicks go
 * to the video click handler instead of the base handler.
 */
package com.quavolix.crsdk.view.change;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRAutoPlayVideoTipView;
import com.quavolix.crsdk.video.CRCommonVideoView;

/**
 * 交换广告 视频 + 描述 + 标题 + 来自 + 用户名字
 */
public class CRChangeVideo extends CRChangeBase {

    private CRCommonVideoView mVideoView;
    private String mVideoPlayerName;

    public CRChangeVideo(Context context) {
        super(context);
    }

    @Override
    protected void addContentView(ViewGroup container, CRModel crModel) {
        Context context = getContext();
        CRAutoPlayVideoTipView videoTipView = null;
        if (container.getChildCount() > 0) {
            View child = container.getChildAt(0);
            if (child instanceof CRAutoPlayVideoTipView) {
                videoTipView = (CRAutoPlayVideoTipView) child;
            }
        }
        if (videoTipView == null) {//创建CRAutoPlayVideoTipView
            container.removeAllViews();
            videoTipView = new CRAutoPlayVideoTipView(context);
            CRAutoPlayVideoTipView.BottomViewProperty bottomProperty = new CRAutoPlayVideoTipView.BottomViewProperty();
            bottomProperty.backgroundColor = R.color.white_a;
            bottomProperty.leftTvColor = R.color.black_a;
            bottomProperty.leftTvSize = 12;
            videoTipView.setBottomProperty(bottomProperty);
            // Tagged only when the tip view is created, so a reused tip view keeps its existing
            // tag.
            setTag(R.id.auto_play_video_view_tag_id, videoTipView.getAutoPlayVideoView());
            container.addView(videoTipView);
        }
        mVideoView = videoTipView.getAutoPlayVideoView();
        // The name comes from setVideoPlayerName, which getChangeView calls before setData.
        videoTipView.setAutoPlayerName(mVideoPlayerName);
        // The video is laid out at the shared core content width.
        videoTipView.setData(crModel, sCoreContentWidth);
    }

    @Override
    protected boolean customClickProcess(CRModel crModel) {
        // Before addContentView has run there is no video view, so the base click handling
        // applies.
        if (mVideoView == null) {
            return super.customClickProcess(crModel);
        }
        ViewUtil.clickAdVideo(getContext(), mVideoView, crModel, true);
        // Returning true stops the base listener from also calling ViewUtil.clickAd.
        return true;
    }

    public void setVideoPlayerName(String videoPlayerName) {
        mVideoPlayerName = videoPlayerName;
    }
}
