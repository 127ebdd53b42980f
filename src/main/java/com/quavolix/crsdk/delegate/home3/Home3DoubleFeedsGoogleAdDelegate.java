/*
 * Binds the home feed's double-feeds Google ad item. convert first runs the base tagging. Then, if
 * the inflated view is a CRHome3DoubleFeedsGoogleAdLayout, it fills the view with a fresh Params
 * holding the model and wires the top layout's close listener.
 */
package com.quavolix.crsdk.delegate.home3;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.intl.view.home.CRHome3DoubleFeedsBase;
import com.quavolix.crsdk.intl.view.home.CRHome3DoubleFeedsGoogleAdLayout;
import com.quavolix.crsdk.model.CRModel;

import wallet.adapter.WalletQuickAdapter;

public class Home3DoubleFeedsGoogleAdDelegate extends Home3BaseAMultiAdapterDelegate {

    public Home3DoubleFeedsGoogleAdDelegate(RecyclerView.Adapter adapter, WalletQuickAdapter walletQuickAdapter) {
        super(adapter, walletQuickAdapter);
    }

    /**
     * View type claimed by this delegate in the multi-type adapter, distinct from the 1029 of
     * Home3GoogleAdDelegate.
     */
    @Override
    public int getItemType() {
        return 1030;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cr_item_home3_double_google;
    }

    /**
     * Adds nothing beyond the base class.
     */
    @Override
    public void onCreateViewHolder(BaseViewHolder holder, int viewType) {
        super.onCreateViewHolder(holder, viewType);
    }

    @Override
    public void convert(BaseViewHolder holder, CRModel mCRModel) {
        super.convert(holder, mCRModel);
        View view = holder.itemView;
        // Views of any other class get only the base tagging.
        if (view instanceof CRHome3DoubleFeedsGoogleAdLayout) {
            CRHome3DoubleFeedsGoogleAdLayout home3DoubleFeedsGoogleAdLayout = (CRHome3DoubleFeedsGoogleAdLayout) view;
            // A new Params per bind, so nothing from a previously bound model is carried in it.
            CRHome3DoubleFeedsBase.Params mParams = new CRHome3DoubleFeedsBase.Params();
            mParams.mCRModel = mCRModel;
            home3DoubleFeedsGoogleAdLayout.setData(mParams);
            handleTopLayout(holder, home3DoubleFeedsGoogleAdLayout, mCRModel);
        }
    }
}
