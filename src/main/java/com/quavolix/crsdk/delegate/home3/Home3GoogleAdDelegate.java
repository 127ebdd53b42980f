/*
 * Binds the home feed's single Google ad item. After the base tagging, a CRHome3GoogleAdLayout
 * gets a fresh Params holding the model, and then its top layout's close listener is wired through
 * handleTopLayout.
 */
package com.quavolix.crsdk.delegate.home3;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.home3.CRHome3Base;
import com.quavolix.crsdk.view.home3.CRHome3GoogleAdLayout;

import wallet.adapter.WalletQuickAdapter;

public class Home3GoogleAdDelegate extends Home3BaseAMultiAdapterDelegate {

    public Home3GoogleAdDelegate(RecyclerView.Adapter adapter, WalletQuickAdapter walletQuickAdapter) {
        super(adapter, walletQuickAdapter);
    }

    /**
     * View type claimed by this delegate, distinct from the 1030 of the double-feeds delegate.
     */
    @Override
    public int getItemType() {
        return 1029;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cr_item_home3_google;
    }

    /**
     * Only forwards to the base class.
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
        if (view instanceof CRHome3GoogleAdLayout) {
            CRHome3GoogleAdLayout mCRHome3GoogleAdLayout = (CRHome3GoogleAdLayout) view;
            // Built anew on every bind, so only the current model is set on it.
            CRHome3Base.Params mParams=new CRHome3Base.Params();
            mParams.mCRModel=mCRModel;
            mCRHome3GoogleAdLayout.setData(mParams);
            handleTopLayout(holder, mCRHome3GoogleAdLayout, mCRModel);
        }
    }
}
