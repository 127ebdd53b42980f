/*
 * Binds one picture ad to a row of the waterfall feed. getLayoutId names the row layout, and
 * initView finds the picture and title in the inflated row; fillView needs those views, so
 * initView must run first. fillView runs on each bind: it sets the title, loads the picture at one
 * column's width and attaches the click.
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
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.oblatia.sdk.common.image.LoaderImageView;

/**
 * Picture ad card of a two-column waterfall feed: the ad's picture at the column's width and its
 * title below. A click opens the ad.
 */
public class CRWaterFlowRecyclerOtherViewHolder extends CRAbsRecyclerViewHolder {
    protected final Context mContext;
    protected final CRWrapBaseMultiItemQuickAdapter mQuickAdapter;
    protected CRRequestConfig mConfig;
    private LoaderImageView mIvImage;
    private TextView mTvTitle;

    public CRWaterFlowRecyclerOtherViewHolder(Context context, CRWrapBaseMultiItemQuickAdapter quickAdapter, CRRequestConfig config) {
        mContext = context;
        mQuickAdapter = quickAdapter;
        mConfig = config;
    }

    /** The width of one of the feed's two columns. */
    protected int getColumnWidth() {
        // This is half the screen width with no spacing taken off, so a 1080px screen gives 540px.
        return mContext.getResources().getDisplayMetrics().widthPixels / 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cr_water_flow_other;
    }

    @Override
    public void initView(View itemView) {
        mIvImage = itemView.findViewById(R.id.iv_ad);
        mTvTitle = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void fillView(CRRequestConfig config, final CRModel crModel, BaseViewHolder helper, int position) {
        // A null config keeps the one from the constructor or from an earlier bind.
        if (config != null) {
            mConfig = config;
        }
        CRCircleBase.setTitle(crModel, mTvTitle, View.GONE);
        CRCircleBase.setBigImage(mContext, crModel, mIvImage, getColumnWidth());
        // The listener is set again on each bind, so the click opens the ad now bound and not one
        // a recycled row showed before.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.clickAd(v.getContext(), crModel, true);
            }
        });
    }
}
