/*
 * Binds hot-zone rows in the home3 list: after the base binding, convert puts the model into a
 * Params object, sets it on the CRHome3HotZone root view and then runs handleTopLayout for the
 * same holder.
 */
package com.quavolix.crsdk.delegate.home3;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import wallet.adapter.WalletQuickAdapter;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.home3.CRHome3Base;
import com.quavolix.crsdk.view.home3.CRHome3HotZone;

public class Home3HotZoneDelegate extends Home3BaseAMultiAdapterDelegate {
    public Home3HotZoneDelegate(RecyclerView.Adapter adapter, WalletQuickAdapter helper) {
        super(adapter, helper);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cr_item_home3_hot_zone;
    }

    @Override
    public void convert(BaseViewHolder holder, CRModel mCRModel) {
        super.convert(holder, mCRModel);
        // A root view of another type is left with only the base-class binding.
        if (holder.itemView instanceof CRHome3HotZone) {
            CRHome3HotZone layout = (CRHome3HotZone) holder.itemView;
            CRHome3Base.Params params = new CRHome3Base.Params();
            params.mCRModel = mCRModel;
            layout.setData(params);
            handleTopLayout(holder, layout, mCRModel);
        }
    }

    @Override
    public int getItemType() {
        // Type code reported for hot-zone rows, distinct from the other home3 delegates' codes.
        return 1015;
    }

}
