/*
 * Binds auto-play video items on the news home feed, picking the older layout for VIEW_TYPE_0.
 * convert fills whichever home video layout the item view is. It passes the news home adapter's
 * config when the wallet adapter is a CRNewsHomeQuickAdapter, turns off the scroll listener of the
 * ad video view and sets up the bottom layout. Finally, the inner video view is stored as a tag on
 * the item view.
 */
package com.quavolix.crsdk.delegate.home;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.CRNewsHomeQuickAdapter;
import com.quavolix.crsdk.delegate.BaseAMultiAdapterDelegate;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.video.CRFeedsVideoStyleView;
import com.quavolix.crsdk.view.home1.CRHomeBase1;
import com.quavolix.crsdk.view.home1.CRHomeVideoLayout1;
import com.quavolix.crsdk.view.home2.CRHomeBase2;
import com.quavolix.crsdk.view.home2.CRHomeVideoLayout2;

import wallet.adapter.WalletQuickAdapter;

public class AutoPlayVideoDelegate extends BaseAMultiAdapterDelegate {

    public AutoPlayVideoDelegate(RecyclerView.Adapter adapter, WalletQuickAdapter walletAdapter, NewsHomeViewType viewType) {
        super(adapter, walletAdapter, viewType);
    }

    @Override
    public int getItemType() {
        return 1013;
    }

    @Override
    public int getLayoutId() {
        if (mViewType == NewsHomeViewType.VIEW_TYPE_0) {
            return R.layout.cr_item_news_home_auto_play_video_old;
        }
        return R.layout.cr_item_news_home_auto_play_video;
    }

    /**
     * Adds nothing to the base behaviour.
     */
    @Override
    public void onCreateViewHolder(BaseViewHolder baseViewHolder, int viewType) {
        super.onCreateViewHolder(baseViewHolder, viewType);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, CRModel crModel) {
        super.convert(baseViewHolder, crModel);
        // Stays null if the item view is neither layout or the layout has no ad video view; in
        // that case the tag below is not written and keeps any earlier value.
        CRFeedsVideoStyleView crVideoView = null;
        if(baseViewHolder.itemView instanceof CRHomeVideoLayout2) {
            CRHomeVideoLayout2 crHomeBase = (CRHomeVideoLayout2) baseViewHolder.itemView;
            CRHomeBase2.Params params = new CRHomeBase2.Params();
            if(mWallQuickAdapter instanceof CRNewsHomeQuickAdapter) {
                params.mConfig = ((CRNewsHomeQuickAdapter)mWallQuickAdapter).getConfig();
            }
            params.mCRModel = crModel;
            // Only the layout-2 variant receives mViewType.
            crHomeBase.setData(params, mViewType);
            crVideoView = crHomeBase.getAdVideoView();
            if(crVideoView != null) {
                crVideoView.disableScrollListener();
            }
            handleBottomLayout(baseViewHolder, crHomeBase, crModel);
        }
        // This is a separate if rather than an else, so when both checks pass, crVideoView comes
        // from this branch.
        if(baseViewHolder.itemView instanceof CRHomeVideoLayout1) {
            CRHomeVideoLayout1 crHomeBase = (CRHomeVideoLayout1) baseViewHolder.itemView;
            CRHomeBase1.Params params = new CRHomeBase1.Params();
            if(mWallQuickAdapter instanceof CRNewsHomeQuickAdapter) {
                params.mConfig = ((CRNewsHomeQuickAdapter)mWallQuickAdapter).getConfig();
            }
            params.mCRModel = crModel;
            crHomeBase.setData(params);
            crVideoView = crHomeBase.getAdVideoView();
            if(crVideoView != null) {
                crVideoView.disableScrollListener();
            }
            handleBottomLayout(baseViewHolder, crHomeBase, crModel);
        }

        // For example, a layout-1 view with a video view gets that view's getVideoView result as
        // its auto_play_video_view_tag_id tag.
        if(crVideoView != null) {
            baseViewHolder.itemView.setTag(R.id.auto_play_video_view_tag_id, crVideoView.getVideoView());
        }

    }
}
