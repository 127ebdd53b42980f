/*
 * Binds list items of item type 1016 to one of the cr_item_news_home_three_pic layouts and fills
 * them from the item's CRModel. The view type chooses the layout. After the base convert, the
 * inflated view's class chooses the binding. CRHomeThreeImages2 takes its params and the view
 * type, and CRHomeThreeImages1 takes its params alone. Each then goes through handleBottomLayout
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
import com.quavolix.crsdk.view.home1.CRHomeThreeImages1;
import com.quavolix.crsdk.view.home2.CRHomeBase2;
import com.quavolix.crsdk.view.home2.CRHomeThreeImages2;

import wallet.adapter.WalletQuickAdapter;

public class ThreePicDelegate extends BaseAMultiAdapterDelegate {

    public ThreePicDelegate(RecyclerView.Adapter adapter, WalletQuickAdapter mWalletQuickAdapter, NewsHomeViewType mViewType) {
        super(adapter, mWalletQuickAdapter, mViewType);
    }

    @Override
    public int getItemType() {
        return 1016;
    }

    @Override
    public int getLayoutId() {
        // Only VIEW_TYPE_0 gets the _old layout; every other view type gets
        // cr_item_news_home_three_pic.
        if (mViewType == NewsHomeViewType.VIEW_TYPE_0) {
            return R.layout.cr_item_news_home_three_pic_old;
        } else {
            return R.layout.cr_item_news_home_three_pic;
        }
    }

    @Override
    public void convert(BaseViewHolder helper, CRModel mCRModel) {
        // Runs before the view-specific binding below.
        super.convert(helper, mCRModel);
        View v = helper.itemView;

        // If the item view matches neither class, it receives only the base binding.
        if (v instanceof CRHomeThreeImages2) {
            // The variable is typed as CRHomeBase2, so the call below goes through the base's
            // setData(Params, NewsHomeViewType).
            CRHomeBase2 mCRHomeThreeImages2 = (CRHomeThreeImages2) v;
            CRHomeBase2.Params params = new CRHomeBase2.Params();
            params.mCRModel = mCRModel;
            mCRHomeThreeImages2.setData(params, mViewType);
            handleBottomLayout(helper, mCRHomeThreeImages2, mCRModel);
        } else if (v instanceof CRHomeThreeImages1) {
            CRHomeBase1 mCRHomeThreeImages1 = (CRHomeThreeImages1) v;
            CRHomeBase1.Params params = new CRHomeBase1.Params();
            params.mCRModel = mCRModel;
            mCRHomeThreeImages1.setData(params);
            handleBottomLayout(helper, mCRHomeThreeImages1, mCRModel);
        }
    }
}
