package com.quavolix.crsdk.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;

/**
 * Row of a waterfall feed for an ad type it cannot show (or a closed ad): an empty row of no
 * height.
 */
public class CRWaterFlowRecyclerCloseViewHolder extends CRAbsRecyclerViewHolder {
    private View mItemView;

    @Override
    public int getLayoutId() {
        return R.layout.cr_water_flow_close;
    }

    @Override
    public void initView(View itemView) {
        mItemView = itemView;
    }

    @Override
    public void fillView(CRRequestConfig config, CRModel crModel, BaseViewHolder helper, int position) {
        ViewGroup.LayoutParams lp = mItemView.getLayoutParams();
        if (lp != null && lp.height != 0) {
            lp.height = 0;
            mItemView.setLayoutParams(lp);
        }
    }
}
