/*
 * Binds big-picture items on the news home feed, using the older layout for VIEW_TYPE_0. After the
 * base binding, convert fills the item view as a CRHomeBigImage2 (with mViewType) or else as a
 * CRHomeBigImage1, then sets up its bottom layout. A view of neither class gets only the base
 * binding.
 */
package com.quavolix.crsdk.delegate.home;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.delegate.BaseAMultiAdapterDelegate;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.home1.CRHomeBase1;
import com.quavolix.crsdk.view.home1.CRHomeBigImage1;
import com.quavolix.crsdk.view.home2.CRHomeBase2;
import com.quavolix.crsdk.view.home2.CRHomeBigImage2;

import wallet.adapter.WalletQuickAdapter;

public class BigPicDelegate extends BaseAMultiAdapterDelegate {

    public BigPicDelegate(RecyclerView.Adapter adapter, WalletQuickAdapter walletAdapter, NewsHomeViewType viewType) {
        super(adapter, walletAdapter, viewType);
    }

    @Override
    public int getItemType() {
        return 1021;
    }

    /**
     * For example, VIEW_TYPE_0 gives cr_item_news_home_big_pic_old, while any other value,
     * including null, gives the newer layout.
     */
    @Override
    public int getLayoutId() {
        if (mViewType == NewsHomeViewType.VIEW_TYPE_0) {
            return R.layout.cr_item_news_home_big_pic_old;
        }
        return R.layout.cr_item_news_home_big_pic;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, CRModel crModel) {
        super.convert(baseViewHolder, crModel);
        if (baseViewHolder.itemView instanceof CRHomeBigImage2) {
            CRHomeBase2 crHomeBase2 = (CRHomeBigImage2) baseViewHolder.itemView;
            CRHomeBase2.Params params = new CRHomeBase2.Params();
            params.mCRModel = crModel;
            // Only the version-2 view takes mViewType, and unlike the auto-play delegate, no
            // config is set on the params.
            crHomeBase2.setData(params, mViewType);
            handleBottomLayout(baseViewHolder, crHomeBase2, crModel);
        } else if (baseViewHolder.itemView instanceof CRHomeBigImage1) {
            CRHomeBase1 crHomeBase1 = (CRHomeBigImage1) baseViewHolder.itemView;
            CRHomeBase1.Params params = new CRHomeBase1.Params();
            params.mCRModel = crModel;
            crHomeBase1.setData(params);
            handleBottomLayout(baseViewHolder, crHomeBase1, crModel);
        }
    }


}
