/*
 * Binds the three-picture row of the problem list for item type 1016. A CRProblemThreeImage item
 * view receives the model through Params, gets the area display tag, and then gets the parent's
 * close listener with the inherited quick adapter.
 */
package com.quavolix.crsdk.delegate.problem;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.CRProblemQuickAdapter;
import com.quavolix.crsdk.delegate.ProblemBaseAMultiAdapterDelegate;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.problem.CRProblemBase;
import com.quavolix.crsdk.view.problem.CRProblemThreeImage;

public class ThreePicDelegate extends ProblemBaseAMultiAdapterDelegate {

    public ThreePicDelegate(RecyclerView.Adapter adapter, CRProblemQuickAdapter quickAdapter) {
        super(adapter, quickAdapter);
    }

    @Override
    public int getItemType() {
        return 1016;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cr_item_problem_three_pic;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, CRModel mCRModel) {
        View view = baseViewHolder.itemView;
        // When the inflated root is a different view type, the row gets no data, tag or close
        // handling.
        if (view instanceof CRProblemThreeImage) {
            CRProblemBase base = (CRProblemThreeImage) view;
            CRProblemBase.Companion.Params params = new CRProblemBase.Companion.Params();
            params.setMCRModel(mCRModel);
            // Must run before the tag and close listener so they apply to the newly bound model.
            base.setData(params);
            ViewUtil.setAreaShowReportTag(base, mCRModel);
            setCloseListener(baseViewHolder, base, mQuickAdapter, mCRModel);
        }
    }
}
