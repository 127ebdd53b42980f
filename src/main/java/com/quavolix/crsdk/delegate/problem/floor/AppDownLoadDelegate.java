/*
 * Binds rows of item type 1024 to the floor app-image layout. The adapter takes the type and
 * layout id from this delegate, and convert puts the CRModel into a CRProblemBase params object.
 * It then passes the params to the CRProblemFloorAppImage root view, sets the report tag on that
 * view and attaches the base class's close listener.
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
import com.quavolix.crsdk.view.problem.floor.CRProblemFloorAppImage;

public class AppDownLoadDelegate extends ProblemBaseAMultiAdapterDelegate {

    public AppDownLoadDelegate(RecyclerView.Adapter mAdapter, CRProblemQuickAdapter mQuickAdapter) {
        super(mAdapter, mQuickAdapter);
    }
    @Override
    public int getItemType() {
        // Paired with the layout id below; PicTextDelegate uses 1025 for its text layout.
        return 1024;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cr_item_problem_floor_app_pic;
    }

    @Override
    public void convert(BaseViewHolder holder, CRModel item) {
        View view = holder.itemView;
        // If the inflated root is some other view type, the item is left unbound: no data, report
        // tag or close listener is applied.
        if (view instanceof CRProblemFloorAppImage) {
            CRProblemFloorAppImage problemFloorAppImage = (CRProblemFloorAppImage) view;
            CRProblemBase.Companion.Params params = new CRProblemBase.Companion.Params();
            params.setMCRModel(item);
            problemFloorAppImage.setData(params);
            ViewUtil.setAreaShowReportTag(problemFloorAppImage, item);
            setCloseListener(holder, problemFloorAppImage, mQuickAdapter, item);
        }
    }

}
