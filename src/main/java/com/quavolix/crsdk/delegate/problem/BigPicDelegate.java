/*
 * Binds the big-picture row of the problem list for item type 1021. The model is set on a
 * CRProblemBigImage through Params and the area display tag is applied. Then the parent's close
 * listener is attached with the inherited quick adapter.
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
import com.quavolix.crsdk.view.problem.CRProblemBigImage;

public class BigPicDelegate extends ProblemBaseAMultiAdapterDelegate {

    public BigPicDelegate(RecyclerView.Adapter adapter, CRProblemQuickAdapter quickAdapter) {
        super(adapter, quickAdapter);
    }

    @Override
    public int getItemType() {
        return 1021;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cr_item_problem_big_pic;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, CRModel mCRModel) {
        View view = baseViewHolder.itemView;
        // If the inflated root is not a CRProblemBigImage, nothing is bound for this row.
        if (view instanceof CRProblemBigImage) {
            CRProblemBase bigImage = (CRProblemBigImage) view;
            CRProblemBase.Companion.Params params = new CRProblemBase.Companion.Params();
            params.setMCRModel(mCRModel);
            // The view must hold the model before the report tag and close listener are set up for
            // it below.
            bigImage.setData(params);
            ViewUtil.setAreaShowReportTag(bigImage, mCRModel);
            setCloseListener(baseViewHolder, bigImage, mQuickAdapter, mCRModel);
        }
    }
}
