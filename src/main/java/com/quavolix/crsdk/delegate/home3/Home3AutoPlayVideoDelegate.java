/*
 * Binds auto-play video rows in the home3 list: convert passes the row's model to a
 * CRHome3VideoLayout through a Params object and then hands the holder, view and model to
 * handleTopLayout.
 */
package com.quavolix.crsdk.delegate.home3;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import wallet.adapter.WalletQuickAdapter;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.home3.CRHome3Base;
import com.quavolix.crsdk.view.home3.CRHome3VideoLayout;

public class Home3AutoPlayVideoDelegate extends Home3BaseAMultiAdapterDelegate {

    public Home3AutoPlayVideoDelegate(RecyclerView.Adapter adapter, WalletQuickAdapter helper) {
        super(adapter, helper);
    }

    @Override
    public void onCreateViewHolder(BaseViewHolder baseViewHolder, int viewType) {
        // Only forwards to the base class, so this delegate does no extra setup when a holder is
        // created.
        super.onCreateViewHolder(baseViewHolder, viewType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cr_item_home3_auto_play_video;
    }

    @Override
    public void convert(BaseViewHolder holder, CRModel mCRModel) {
        super.convert(holder, mCRModel);
        // If the inflated root is not a CRHome3VideoLayout, only the base-class binding runs and
        // the row gets no model.
        if(holder.itemView instanceof CRHome3VideoLayout){
            CRHome3VideoLayout layout = (CRHome3VideoLayout) holder.itemView;
            CRHome3Base.Params params = new CRHome3Base.Params();
            params.mCRModel = mCRModel;
            layout.setData(params);
            handleTopLayout(holder,layout,mCRModel);
        }
    }

    @Override
    public int getItemType() {
        // Type code for this row; the home3 delegates shown here return 1013, 1021, 1015 and 1016
        // respectively.
        return 1013;
    }
}
