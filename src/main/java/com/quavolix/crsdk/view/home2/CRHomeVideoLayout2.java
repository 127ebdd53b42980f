/*
 * Shows an ad as a video card. Each update fills the container with one CRFeedsVideoStyleView and
 * feeds it the model, the request config and the big-picture width. It then groups the video with
 * the title and placeholder and resets its guide button. Clicks on the card go to the video's own
 * click flow, and pauseVideo lets the caller stop playback.
 */
package com.quavolix.crsdk.view.home2;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.crsdk.delegate.home.NewsHomeViewType;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRFeedsVideoStyleView;
import com.quavolix.crsdk.view.base.CRBaseItemView;
import com.quavolix.crsdk.view.circle.CRCircleBase;

public class CRHomeVideoLayout2 extends CRHomeBigImageBase2 {

    private CRFeedsVideoStyleView mAdVideoView;

    public CRHomeVideoLayout2(Context context) {
        super(context);
    }

    public CRHomeVideoLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns true even when no video view has been created yet.
     */
    @Override
    protected boolean customClickAd(Object object, CRModel crModel, ClickParams clickParams){ // 点击父View包含的事件
        if(mAdVideoView != null) {
            ViewUtil.clickAdVideo(getContext(), mAdVideoView.getVideoView(), crModel, true); // 跳转， 流程
        }
        return true;
    }

    public CRFeedsVideoStyleView getAdVideoView() {
        return mAdVideoView;
    }

    /**
     * Does nothing before the first update has created the video view.
     */
    public void pauseVideo() {
        if(mAdVideoView != null) {
            mAdVideoView.getVideoView().pausePlay();
        }
    }

    @Override
    protected void updateContentView(Params params) {
        super.updateContentView(params);
        // The view is built on the first update, or on every update when removeContentView() is
        // true; otherwise the same view is reused and only re-initialised below.
        if(mAdVideoView == null || removeContentView()) {
            mAdVideoView = new CRFeedsVideoStyleView(getContext());
            mVgContainer.addView(mAdVideoView);
        }

        CRBaseItemView.Params baseParams = new CRBaseItemView.Params();
        baseParams.mCRModel = params.mCRModel;
        baseParams.crRequestConfig = params.mConfig;
        baseParams.imageWidth = sBigImageWidth;
        mAdVideoView.initData(baseParams);

        
        //用title、视频、占位图构成一个整体
        CRCircleBase.setPlaceholder(mTvTitle,mAdVideoView,mViewPlaceholder);

        //设置引导触发按钮
        mAdVideoView.resetGuideTipsButton(NewsHomeViewType.VIEW_TYPE_NEW_1);
    }
}
