/*
 * Knowledge-feed card whose content is an auto-play video with a tip overlay. CRKnowledgeBase
 * calls initContentView on the first setData to build the view. Every setData then calls
 * updateContentView, which gives the view the model and the card's content width. A click on the
 * card goes to clickAdVideo with that video view, and the base's default clickAd is skipped.
 */
package com.quavolix.crsdk.view.konwledge;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRAutoPlayVideoTipView;
import com.quavolix.crsdk.video.CRAutoPlayVideoView;

/**
 * Knowledge-feed ad card with the ad's auto-play video across the card's width. A click goes to
 * the video.
 */
public class CRKnowledgeHorizontalVideo extends CRKnowledgeBase {
    private CRAutoPlayVideoTipView mVideoTipView;

    public CRKnowledgeHorizontalVideo(Context context) {
        super(context);
    }

    @Override
    protected void initContentView(Context context, LinearLayout container) {
        mVideoTipView = new CRAutoPlayVideoTipView(context);
        container.addView(mVideoTipView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Stores the video view under a tag id, so code that holds only this card can reach its
        // player.
        setTag(R.id.auto_play_video_view_tag_id, mVideoTipView.getAutoPlayVideoView());
    }

    @Override
    protected void updateContentView(Params params) {
        // getContentWidth is the screen width less twice the card's side padding. For example,
        // 1080 − 2 × 45 = 990 when 15 dp is 45 px.
        mVideoTipView.setData(params.mCRModel, getContentWidth());
    }

    @Override
    protected boolean customClickAd(CRModel crModel) {
        if (mVideoTipView != null) {
            ViewUtil.clickAdVideo(getContext(), mVideoTipView.getAutoPlayVideoView(), crModel, true);
        }
        // Returns true even when mVideoTipView is null, so the base never falls back to
        // ViewUtil.clickAd for this card.
        return true;
    }

    /** Null until the first setData. */
    public CRAutoPlayVideoView getAutoPlayVideoView() {
        return mVideoTipView == null ? null : mVideoTipView.getAutoPlayVideoView();
    }

    public void setRecordStatuWhenPause(boolean recordStatu) {
        // Before the first setData there is no video view, and the setting is dropped.
        if (mVideoTipView != null) {
            mVideoTipView.setRecordStatuWhenPause(recordStatu);
        }
    }
}
