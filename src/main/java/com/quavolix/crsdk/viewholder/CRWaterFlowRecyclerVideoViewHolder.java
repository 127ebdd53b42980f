/*
 * Binds one video ad to a row of the waterfall feed. initView finds the player and title in the
 * inflated row and must run before fillView, which uses them. fillView applies the config's player
 * settings, sets the title, gives the player the ad at half the screen width and attaches the
 * click.
 */
package com.quavolix.crsdk.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.CRWrapBaseMultiItemQuickAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRAutoPlayVideoTipView;
import com.quavolix.crsdk.view.circle.CRCircleBase;

/**
 * Video ad card of a two-column waterfall feed: the ad's auto-play video at the column's width
 * and its title below. A click goes to the video.
 */
public class CRWaterFlowRecyclerVideoViewHolder extends CRAbsRecyclerViewHolder {
    protected final Context mContext;
    protected final CRWrapBaseMultiItemQuickAdapter mQuickAdapter;
    protected CRRequestConfig mConfig;
    private CRAutoPlayVideoTipView mVideoView;
    private TextView mTvTitle;

    public CRWaterFlowRecyclerVideoViewHolder(Context context, CRWrapBaseMultiItemQuickAdapter quickAdapter, CRRequestConfig config) {
        mContext = context;
        mQuickAdapter = quickAdapter;
        mConfig = config;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cr_water_flow_video;
    }

    @Override
    public void initView(View itemView) {
        mVideoView = itemView.findViewById(R.id.video_view);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        // Tags the row with the inner auto-play view under auto_play_video_view_tag_id, so code
        // that holds only the row can reach its player.
        itemView.setTag(R.id.auto_play_video_view_tag_id, mVideoView.getAutoPlayVideoView());
    }

    @Override
    public void fillView(CRRequestConfig config, final CRModel crModel, BaseViewHolder helper, int position) {
        // With a null config, the player keeps the name and pause setting from the last bind, or
        // none on a first bind.
        if (config != null) {
            mConfig = config;
            mVideoView.setAutoPlayerName(config.getAutoVideoPlayerName());
            mVideoView.setRecordStatuWhenPause(!config.isEnableVideoAutoPlay());
        }
        CRCircleBase.setTitle(crModel, mTvTitle, View.GONE);
        // This is half the screen, the same column width the picture cards use, so a 1080px screen
        // gives 540px.
        mVideoView.setData(crModel, mContext.getResources().getDisplayMetrics().widthPixels / 2);
        // The listener is rebuilt on each bind, so the click carries the ad now bound.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.clickAdVideo(v.getContext(), mVideoView.getAutoPlayVideoView(), crModel, true);
            }
        });
    }
}
