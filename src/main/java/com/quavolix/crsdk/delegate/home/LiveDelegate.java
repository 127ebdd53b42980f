/*
 * Binds list items of item type 1018 through a layout chosen by view type and fills the resulting
 * view from the item's CRModel. After the base binding, the item view's class decides the path. A
 * CRHomeLiveLayout2 gets a CRHomeBase2.Params holding the model, together with the view type. A
 * CRHomeLiveLayout1 gets a CRHomeBase1.Params holding only the model. Each is then handed to
 * handleBottomLayout with the holder and model.
 */
package com.quavolix.crsdk.delegate.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.delegate.BaseAMultiAdapterDelegate;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.home1.CRHomeBase1;
import com.quavolix.crsdk.view.home1.CRHomeLiveLayout1;
import com.quavolix.crsdk.view.home2.CRHomeBase2;
import com.quavolix.crsdk.view.home2.CRHomeLiveLayout2;

import wallet.adapter.WalletQuickAdapter;

public class LiveDelegate extends BaseAMultiAdapterDelegate {

    public LiveDelegate(RecyclerView.Adapter adapter, WalletQuickAdapter mWalletQuickAdapter, NewsHomeViewType mViewType) {
        super(adapter, mWalletQuickAdapter, mViewType);
    }

    @Override
    public int getItemType() {
        return 1018;
    }

    @Override
    public int getLayoutId() {
        // The test is against VIEW_TYPE_0 alone, so any other value falls through to
        // cr_item_news_home_live.
        if (mViewType == NewsHomeViewType.VIEW_TYPE_0) {
            return R.layout.cr_item_news_home_live_old;
        } else {
            return R.layout.cr_item_news_home_live;
        }
    }

    @Override
    public void convert(BaseViewHolder helper, CRModel mCRModel) {
        super.convert(helper, mCRModel);
        View v = helper.itemView;

        // A view of any other class gets no data beyond what the base binding set.
        if (v instanceof CRHomeLiveLayout2) {
            CRHomeBase2 mCRHomeLive = (CRHomeLiveLayout2) v;
            CRHomeBase2.Params params = new CRHomeBase2.Params();
            params.mCRModel = mCRModel;
            mCRHomeLive.setData(params, mViewType);
            handleBottomLayout(helper, mCRHomeLive, mCRModel);
        } else if (v instanceof CRHomeLiveLayout1) {
            CRHomeBase1 mCRHomeLiveLayout1 = (CRHomeLiveLayout1) v;
            CRHomeBase1.Params params = new CRHomeBase1.Params();
            params.mCRModel = mCRModel;
            mCRHomeLiveLayout1.setData(params);
            handleBottomLayout(helper, mCRHomeLiveLayout1, mCRModel);
        }
    }
}
