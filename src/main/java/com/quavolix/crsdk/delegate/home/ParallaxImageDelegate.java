/*
 * Registers item type 1019 with one fixed layout, whatever the view type. Items are bound only
 * through the base class's convert, so any content comes from that base binding or from the layout
 * itself.
 */
package com.quavolix.crsdk.delegate.home;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.delegate.BaseAMultiAdapterDelegate;
import com.quavolix.crsdk.model.CRModel;

import wallet.adapter.WalletQuickAdapter;

public class ParallaxImageDelegate extends BaseAMultiAdapterDelegate {

    public ParallaxImageDelegate(RecyclerView.Adapter adapter, WalletQuickAdapter mWalletQuickAdapter, NewsHomeViewType mViewType) {
        super(adapter, mWalletQuickAdapter, mViewType);
    }

    @Override
    public int getItemType() {
        return 1019;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cr_item_news_home_parallax_image;
    }

    @Override
    public void convert(BaseViewHolder helper, CRModel mCRModel) {
        // No view-specific setData or handleBottomLayout call is made here.
        super.convert(helper, mCRModel);
    }
}
