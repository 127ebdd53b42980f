/*
 * Home-feed ad adapter built on CRKnowledgeNewsHomeQuickAdapter. notifySink can push the ad stored
 * at insert index 1 one slot further down the feed, then refreshes the host adapter.
 */
package com.quavolix.crsdk.adapter;

import com.quavolix.crsdk.helper.HomeNewsRecyclerViewHelper;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.wallet.BaseHomeCardFragmentWallet;

import java.util.List;

public class CRHome3QuickAdapter extends CRKnowledgeNewsHomeQuickAdapter {

    public CRHome3QuickAdapter(HomeNewsRecyclerViewHelper.NewsHomeFragmentWalletPage newsHomeFragmentWalletPage) {
        super(newsHomeFragmentWalletPage);
    }

    @Override
    public void setInsertData(List<CRModel> insertData) {
        if (mNewsHomeFragmentWalletPage instanceof BaseHomeCardFragmentWallet){
            BaseHomeCardFragmentWallet p = (BaseHomeCardFragmentWallet) mNewsHomeFragmentWalletPage;
        }
        super.setInsertData(insertData);
    }

    public void notifySink() {
        // With no inserted ads, there is nothing to move.
        if (mAdapterHelper.getInsertDataCount() == 0) {
            return;
        }
        Object item = mAdapterHelper.getInsertData(1);
        if (item instanceof CRModel) {
            CRModel crModel = (CRModel) item;
            // Ads with a positive sinkPosition are left where they are.
            if (crModel.sinkPosition > 0) {
                return;
            }
            // Example: an ad with ordinal 3 is taken out of index 1, gets real_ordinal 4 and is
            // stored again at index 3.
            mAdapterHelper.removeData(1);
            //向后沉淀一个广告位
            crModel.real_ordinal = crModel.ordinal + 1;
            mAdapterHelper.putData(crModel.ordinal, crModel);
            // getAdapter casts the host adapter, so the host must be a WalletRecyclerAdapter when
            // this runs.
            getAdapter().notifyDataSetChangedWrap();
        }
    }

    @Override
    public void initMultiDelegate(List multiEntityList) {

    }
}
