/*
 * Binds list items of item type 1017 to one of the cr_item_news_home_pic_text layouts and fills
 * them from the item's CRModel. The view type picks between the two layouts. After the base
 * convert, the inflated view's class picks the binding. CRHomeSmallImage2 gets its params plus the
 * view type, and CRHomeSmallImage1 gets its params alone. Both are then handed to
 * handleBottomLayout.
 */
package com.quavolix.crsdk.delegate.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.delegate.BaseAMultiAdapterDelegate;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.home1.CRHomeBase1;
import com.quavolix.crsdk.view.home1.CRHomeSmallImage1;
import com.quavolix.crsdk.view.home2.CRHomeBase2;
import com.quavolix.crsdk.view.home2.CRHomeSmallImage2;

import wallet.adapter.WalletQuickAdapter;

public class PicTextDelegate extends BaseAMultiAdapterDelegate {

    public PicTextDelegate(RecyclerView.Adapter adapter, WalletQuickAdapter mWalletQuickAdapter, NewsHomeViewType mViewType) {
        super(adapter, mWalletQuickAdapter, mViewType);
    }

    @Override
    public int getItemType() {
        return 1017;
    }

    @Override
    public int getLayoutId() {
        // The choice rests on an equality test against VIEW_TYPE_0 only, so every other view type
        // maps to cr_item_news_home_pic_text.
        if (mViewType == NewsHomeViewType.VIEW_TYPE_0) {
            return R.layout.cr_item_news_home_pic_text_old;
        } else {
            return R.layout.cr_item_news_home_pic_text;
        }
    }

    @Override
    public void convert(BaseViewHolder helper, CRModel mCRModel) {
        super.convert(helper, mCRModel);
        View v = helper.itemView;

        // Each branch builds a new Params object on every bind and sets only its model. If neither
        // class matches, the view is left with just the base binding.
        if (v instanceof CRHomeSmallImage2) {
            CRHomeBase2 mCRHomeSmallImage2 = (CRHomeSmallImage2) v;
            CRHomeBase2.Params params = new CRHomeBase2.Params();
            params.mCRModel = mCRModel;
            mCRHomeSmallImage2.setData(params, mViewType);
            handleBottomLayout(helper, mCRHomeSmallImage2, mCRModel);
        } else if (v instanceof CRHomeSmallImage1) {
            CRHomeBase1 mCRHomeSmallImage1 = (CRHomeSmallImage1) v;
            CRHomeBase1.Params params = new CRHomeBase1.Params();
            params.mCRModel = mCRModel;
            mCRHomeSmallImage1.setData(params);
            handleBottomLayout(helper, mCRHomeSmallImage1, mCRModel);
        }
    }
}
