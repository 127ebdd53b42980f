/*
 * Shows an auto-play video tip view as the card's content. initContentView creates it once and
 * tags the card with its player, and updateContentView passes the model and the video width on
 * each bind. customClickAd sends clicks to the video instead of the common ad click.
 */
package com.quavolix.crsdk.view.circle2;

import android.content.Context;
import android.widget.LinearLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.Experiment;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRAutoPlayVideoTipView;
import com.quavolix.crsdk.video.CRAutoPlayVideoView;

/**
 * Base of the rounded feed ad cards that show the ad's auto-play video; a click goes to the video.
 */
public abstract class CRCircleBaseVideo2 extends CRCircleBase2 {
    /**
     * Null until the first setData builds the content; the methods below check for this.
     */
    protected CRAutoPlayVideoTipView crAutoPlayVideoTipView;

    public CRCircleBaseVideo2(Context context) {
        super(context);
    }

    public CRCircleBaseVideo2(Context context, Experiment experiment) {
        super(context, experiment);
    }

    protected int getVideoWidth() {
        // Card width less both side paddings; for example, a 1080-pixel screen with 45-pixel
        // padding gives 990.
        return mScreenWidth - mPaddingLeftRight * 2;
    }

    @Override
    protected boolean customClickAd(Object target, CRModel crModel) {
        if (crAutoPlayVideoTipView != null) {
            ViewUtil.clickAdVideo(getContext(), crAutoPlayVideoTipView.getAutoPlayVideoView(), crModel, true);
        }
        // Always true, so the base never falls back to ViewUtil.clickAd for these cards, even when
        // no tip view exists yet.
        return true;
    }

    @Override
    protected void initContentView(Context context, LinearLayout vgRoot) {
        crAutoPlayVideoTipView = new CRAutoPlayVideoTipView(context);
        vgRoot.addView(crAutoPlayVideoTipView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Stores the player under this tag id on the card itself, so code holding only the card
        // view can reach it.
        setTag(R.id.auto_play_video_view_tag_id, crAutoPlayVideoTipView.getAutoPlayVideoView());
    }

    @Override
    protected void updateContentView(Params params) {
        crAutoPlayVideoTipView.setData(params.mCRModel, getVideoWidth());
    }

    /** Null until the first setData. */
    public CRAutoPlayVideoView getAutoPlayVideoView() {
        return crAutoPlayVideoTipView == null ? null : crAutoPlayVideoTipView.getAutoPlayVideoView();
    }

    public void setRecordStatuWhenPause(boolean recordStatu) {
        // Before the first setData this call has no effect.
        if (crAutoPlayVideoTipView != null) {
            crAutoPlayVideoTipView.setRecordStatuWhenPause(recordStatu);
        }
    }
}
