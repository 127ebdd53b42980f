/*
 * Binds list items of item type 1015 by choosing one of two layouts from the view type and then
 * filling the inflated view from the item's CRModel. convert runs the base binding first and then
 * checks which view class the layout produced. A CRHomeHotZone2 receives the model plus the view
 * type, and a CRHomeHotZone1 receives the model alone. Both are then passed to handleBottomLayout
 * with the holder and model.
 */
package com.quavolix.crsdk.delegate.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.delegate.BaseAMultiAdapterDelegate;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.home1.CRHomeBase1;
import com.quavolix.crsdk.view.home1.CRHomeHotZone1;
import com.quavolix.crsdk.view.home2.CRHomeBase2;
import com.quavolix.crsdk.view.home2.CRHomeHotZone2;

import wallet.adapter.WalletQuickAdapter;

public class HotZoneDelegate extends BaseAMultiAdapterDelegate {

    public HotZoneDelegate(RecyclerView.Adapter adapter, WalletQuickAdapter mWalletQuickAdapter, NewsHomeViewType mViewType) {
        super(adapter, mWalletQuickAdapter, mViewType);
    }

    @Override
    public int getItemType() {
        return 1015;
    }

    @Override
    public int getLayoutId() {
        // Only VIEW_TYPE_0 selects the layout ending in _old; every other view type gets
        // cr_item_news_home_hot_zone.
        if (mViewType == NewsHomeViewType.VIEW_TYPE_0) {
            return R.layout.cr_item_news_home_hot_zone_old;
        } else {
            return R.layout.cr_item_news_home_hot_zone;
        }
    }

    @Override
    public void convert(BaseViewHolder helper, CRModel mCRModel) {
        super.convert(helper, mCRModel);
        View v = helper.itemView;

        // If the item view is neither class, only the base binding applies to it.
        if (v instanceof CRHomeHotZone2) {
            CRHomeBase2 mCRHomeHotZone2 = (CRHomeHotZone2) v;
            CRHomeBase2.Params params = new CRHomeBase2.Params();
            params.mCRModel = mCRModel;
            mCRHomeHotZone2.setData(params, mViewType);
            handleBottomLayout(helper, mCRHomeHotZone2, mCRModel);
        } else if (v instanceof CRHomeHotZone1) {
            CRHomeBase1 mCRHomeHotZone1 = (CRHomeHotZone1) v;
            CRHomeBase1.Params params = new CRHomeBase1.Params();
            params.mCRModel = mCRModel;
            mCRHomeHotZone1.setData(params);
            handleBottomLayout(helper, mCRHomeHotZone1, mCRModel);
        }
    }
}
