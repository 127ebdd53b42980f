/*
 * Binds the app-picture row of the problem list for item type 1017. When the item view is a
 * CRProblemAppImage, the model is set on it through Params and the area display tag is applied.
 * Last, the parent delegate installs the close listener, using the inherited quick adapter.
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
import com.quavolix.crsdk.view.problem.CRProblemAppImage;
import com.quavolix.crsdk.view.problem.CRProblemBase;

public class AppDelegate extends ProblemBaseAMultiAdapterDelegate {

    public AppDelegate(RecyclerView.Adapter adapter, CRProblemQuickAdapter quickAdapter) {
        super(adapter, quickAdapter);
    }

    @Override
    public int getItemType() {
        return 1017;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cr_item_problem_app_pic;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, CRModel mCRModel) {
        View view = baseViewHolder.itemView;
        // Any other root view type leaves the row without data, tag or close listener.
        if (view instanceof CRProblemAppImage) {
            CRProblemBase base = (CRProblemAppImage) view;
            CRProblemBase.Companion.Params params = new CRProblemBase.Companion.Params();
            params.setMCRModel(mCRModel);
            base.setData(params);
            ViewUtil.setAreaShowReportTag(base, mCRModel);
            // Comes last so the close handling is attached to a view that already holds this
            // model.
            setCloseListener(baseViewHolder, base, mQuickAdapter, mCRModel);
        }
    }
}
