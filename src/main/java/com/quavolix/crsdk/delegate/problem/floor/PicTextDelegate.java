/*
 * Binds rows of item type 1025 to the floor app-text layout, in the same way as the image variant.
 * The CRModel goes into a CRProblemBase params object, which is passed to the CRProblemFloorText
 * root view; the view then gets the report tag and the base class's close listener.
 */
package com.quavolix.crsdk.delegate.problem.floor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.CRProblemQuickAdapter;
import com.quavolix.crsdk.delegate.ProblemBaseAMultiAdapterDelegate;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.problem.CRProblemBase;
import com.quavolix.crsdk.view.problem.floor.CRProblemFloorText;

public class PicTextDelegate extends ProblemBaseAMultiAdapterDelegate {

    public PicTextDelegate(RecyclerView.Adapter mAdapter, CRProblemQuickAdapter mQuickAdapter) {
        super(mAdapter, mQuickAdapter);
    }
    @Override
    public int getItemType() {
        // Must match the layout returned below; AppDownLoadDelegate uses 1024 for the image
        // layout.
        return 1025;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cr_item_problem_floor_app_text;
    }

    @Override
    public void convert(BaseViewHolder holder, CRModel item) {
        View view = holder.itemView;
        // A root view of any other type gets no data, tag or close listener, so the row stays
        // unbound.
        if (view instanceof CRProblemFloorText) {
            CRProblemFloorText problemFloorText = (CRProblemFloorText) view;
            CRProblemBase.Companion.Params params = new CRProblemBase.Companion.Params();
            params.setMCRModel(item);
            problemFloorText.setData(params);
            ViewUtil.setAreaShowReportTag(problemFloorText, item);
            setCloseListener(holder, problemFloorText, mQuickAdapter,item);
        }
    }

}
