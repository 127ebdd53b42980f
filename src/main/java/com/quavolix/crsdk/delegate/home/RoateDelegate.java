/*
 * Registers item type 1020 with the single layout cr_item_news_home_roate, which is used for every
 * view type.
 */
package com.quavolix.crsdk.delegate.home;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.delegate.BaseAMultiAdapterDelegate;
import com.quavolix.crsdk.model.CRModel;

import wallet.adapter.WalletQuickAdapter;

public class RoateDelegate extends BaseAMultiAdapterDelegate {

    public RoateDelegate(RecyclerView.Adapter adapter, WalletQuickAdapter mWalletQuickAdapter, NewsHomeViewType mViewType) {
        super(adapter, mWalletQuickAdapter, mViewType);
    }

    @Override
    public int getItemType() {
        return 1020;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cr_item_news_home_roate;
    }

    @Override
    public void convert(BaseViewHolder helper, CRModel mCRModel) {
        // Only the base binding runs; no setData or handleBottomLayout call follows.
        super.convert(helper, mCRModel);
    }
}
