/*
 * Shows a video ad in place of the big image of the CRCircleBigImageBase layout. getBigImageView
 * creates one CRFeedsVideoStyleView on first call and returns that same instance afterwards;
 * initBigImageView fills it from a fresh item Params object, and clickProcess sends clicks through
 * AbDataModel.handleClick with that view. It also wraps the remove listener so the video is paused
 * before the earlier listener hears of the removal.
 */
package com.quavolix.crsdk.view.circle;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.video.CRFeedsVideoStyleView;
import com.quavolix.crsdk.view.base.CRBaseItemView;
import com.quavolix.crsdk.view.model.AbDataModel;

public class CRCircleVideo extends CRCircleBigImageBase {
    private CRFeedsVideoStyleView mAdVideoView;

    public CRCircleVideo(Context context) {
        super(context);
    }

    @Override
    protected boolean removeContentView() {
        return false;
    }

    @Override
    protected void clickProcess(Params params) {
        // A click that arrives before getBigImageView has created the video view is ignored.
        if (mAdVideoView == null) {
            return;
        }
        CRRequestConfig mConfig = params.crRequestConfig;
        AbDataModel.handleClick(mAdVideoView, mConfig, mConfig.getOnCRClickListener(), params.mCRModel, params.mPosition);
    }

    @Override
    protected View getBigImageView(CRModel mCRModel) {
        if (mAdVideoView == null) {
            mAdVideoView = new CRFeedsVideoStyleView(getContext());
        }
        return mAdVideoView;
    }

    @Override
    protected void initBigImageView(Params params, View view) {
        // Without a request config, or when handed a view of another type, the video view is left
        // uninitialised.
        if (params.crRequestConfig == null) {
            return;
        }
        if (!(view instanceof CRFeedsVideoStyleView)) {
            return;
        }
        CRFeedsVideoStyleView videoView = (CRFeedsVideoStyleView) view;
        CRBaseItemView.Params itemParams = new CRBaseItemView.Params();
        // Uses the big-image width from the base class so the video takes the same width as a big
        // image would.
        itemParams.imageWidth = sBigImageWidth;
        itemParams.mCRModel = params.mCRModel;
        itemParams.crRequestConfig = params.crRequestConfig;
        // Captured before the field is overwritten; reading params.mRemoveListener inside the new
        // listener would call the wrapper itself.
        final OnCRRemoveListener previousListener = params.mRemoveListener;
        // On removal the video is paused first, then the earlier listener, if any, is called with
        // the same position, so an existing chain of listeners is kept.
        params.mRemoveListener = new OnCRRemoveListener() {
            @Override
            public void onRemoveAD(int position) {
                if (mAdVideoView != null && mAdVideoView.getVideoView() != null) {
                    mAdVideoView.getVideoView().pausePlay();
                }
                if (previousListener != null) {
                    previousListener.onRemoveAD(position);
                }
            }
        };
        videoView.initData(itemParams);
    }
}
