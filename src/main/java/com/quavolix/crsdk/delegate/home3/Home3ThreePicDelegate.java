/*
 * Binds three-picture rows in the home3 list: convert wraps the model in Params, passes it to the
 * CRHome3ThreeImages root view, which lays out up to three images, and then calls handleTopLayout.
 */
package com.quavolix.crsdk.delegate.home3;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import wallet.adapter.WalletQuickAdapter;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.home3.CRHome3Base;
import com.quavolix.crsdk.view.home3.CRHome3ThreeImages;

public class Home3ThreePicDelegate extends Home3BaseAMultiAdapterDelegate {
    public Home3ThreePicDelegate(RecyclerView.Adapter adapter, WalletQuickAdapter helper) {
        super(adapter, helper);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cr_item_home3_three_pic;
    }

    @Override
    public void convert(BaseViewHolder holder, CRModel mCRModel) {
        super.convert(holder, mCRModel);
        // A root view of another type is left with only the base-class binding.
        if (holder.itemView instanceof CRHome3ThreeImages) {
            CRHome3ThreeImages layout = (CRHome3ThreeImages) holder.itemView;
            CRHome3Base.Params params = new CRHome3Base.Params();
            params.mCRModel = mCRModel;
            layout.setData(params);
            handleTopLayout(holder, layout, mCRModel);
        }
    }

    @Override
    public int getItemType() {
        // Type code reported for three-picture rows, distinct from the other home3 delegates'
        // codes.
        return 1016;
    }
}
