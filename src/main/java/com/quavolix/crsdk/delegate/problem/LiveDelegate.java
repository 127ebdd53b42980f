/*
 * Binds the live row of the problem list for item type 1018. When the item view is a
 * CRProblemLiveLayout, the model is passed in through Params and the area display tag is applied.
 * Then the parent's close listener is attached with the inherited quick adapter.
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
import com.quavolix.crsdk.view.problem.CRProblemLiveLayout;

public class LiveDelegate extends ProblemBaseAMultiAdapterDelegate {

    public LiveDelegate(RecyclerView.Adapter adapter, CRProblemQuickAdapter quickAdapter) {
        super(adapter, quickAdapter);
    }

    @Override
    public int getItemType() {
        return 1018;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cr_item_problem_live_layout;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, CRModel mCRModel) {
        View view = baseViewHolder.itemView;
        // Guards the cast; any other root view type leaves the row unbound.
        if (view instanceof CRProblemLiveLayout) {
            CRProblemBase base = (CRProblemLiveLayout) view;
            CRProblemBase.Companion.Params params = new CRProblemBase.Companion.Params();
            params.setMCRModel(mCRModel);
            // Data is set first so the tag and close listener below act on a view showing this
            // model.
            base.setData(params);
            ViewUtil.setAreaShowReportTag(base, mCRModel);
            setCloseListener(baseViewHolder, base, mQuickAdapter, mCRModel);
        }
    }
}
