/*
 * Binds list items of item type 1014 to one of two layouts picked by view type and fills the
 * inflated view from the item's CRModel. The base convert runs first, and then the item view's
 * class selects the branch. A CRHomeRN2 is given the model together with the view type, and a
 * CRHomeRN1 is given the model only. Either view is then passed to handleBottomLayout with the
 * holder and model.
 */
package com.quavolix.crsdk.delegate.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.delegate.BaseAMultiAdapterDelegate;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.home1.CRHomeBase1;
import com.quavolix.crsdk.view.home1.CRHomeRN1;
import com.quavolix.crsdk.view.home2.CRHomeBase2;
import com.quavolix.crsdk.view.home2.CRHomeRN2;

import wallet.adapter.WalletQuickAdapter;

public class RNDelegate extends BaseAMultiAdapterDelegate {

    public RNDelegate(RecyclerView.Adapter adapter, WalletQuickAdapter mWalletQuickAdapter, NewsHomeViewType mViewType) {
        super(adapter, mWalletQuickAdapter, mViewType);
    }

    @Override
    public int getItemType() {
        return 1014;
    }

    @Override
    public int getLayoutId() {
        if (mViewType == NewsHomeViewType.VIEW_TYPE_0) {
            // VIEW_TYPE_0 maps to the _old layout; any other view type maps to
            // cr_item_news_home_rn.
            return R.layout.cr_item_news_home_rn_old;
        } else {
            return R.layout.cr_item_news_home_rn;
        }
    }

    @Override
    public void convert(BaseViewHolder helper, CRModel mCRModel) {
        super.convert(helper, mCRModel);
        View v = helper.itemView;

        // When the view is neither CRHomeRN2 nor CRHomeRN1, nothing past the base binding is set.
        if (v instanceof CRHomeRN2) {
            CRHomeBase2 mCRHomeRN2 = (CRHomeRN2) v;
            CRHomeBase2.Params params = new CRHomeBase2.Params();
            params.mCRModel = mCRModel;
            mCRHomeRN2.setData(params, mViewType);
            handleBottomLayout(helper, mCRHomeRN2, mCRModel);
        } else if (v instanceof CRHomeRN1) {
            CRHomeBase1 mCRHomeRN1 = (CRHomeRN1) v;
            CRHomeBase1.Params params = new CRHomeBase1.Params();
            params.mCRModel = mCRModel;
            mCRHomeRN1.setData(params);
            handleBottomLayout(helper, mCRHomeRN1, mCRModel);
        }
    }
}
