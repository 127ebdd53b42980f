/*
 * Base class for delegates of problem items, which wires the close buttons on CRProblemBase views
 * and removes the item when one is pressed. setCloseListener attaches a BottomCloseClickListener
 * to the bottom layout, when there is one, and a TopCloseClickListener to the top layout. Both
 * listeners call back into close. close drops the row from the quick adapter, shifts positions,
 * recalculates offsets, informs the other adapter and reports the close for the model. It then
 * refreshes the outer adapter.
 */
package com.quavolix.crsdk.delegate;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.CRProblemQuickAdapter;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.CRCommonBottomLayout;
import com.quavolix.crsdk.view.problem.CRProblemBase;
import com.quavolix.crsdk.view.problem.CRProblemVideo;

public abstract class ProblemBaseAMultiAdapterDelegate extends AMultiAdapterDelegate<CRModel> {

    public ProblemBaseAMultiAdapterDelegate(RecyclerView.Adapter adapter, CRProblemQuickAdapter crProblemQuickAdapter) {
        super(adapter);
        this.mQuickAdapter = crProblemQuickAdapter;
    }

    /**
     * Empty, so items bind nothing unless a subclass overrides it.
     */
    @Override
    public void convert(BaseViewHolder baseViewHolder, CRModel crModel) {

    }


    /**
     * Uses the Integer tag stored under cr_itemview_position on the item view when there is one.
     * For example, a tag of 3 removes data at index 3 even if getClickPosition reports another
     * index. Otherwise it falls back to the holder's click position.
     */
    final void close(CRProblemQuickAdapter adapter, BaseViewHolder baseViewHolder, CRModel crModel) {
        if (adapter != null) {
            int position;
            if (baseViewHolder.itemView != null && baseViewHolder.itemView.getTag(R.id.cr_itemview_position) instanceof Integer) {
                position = (int) baseViewHolder.itemView.getTag(R.id.cr_itemview_position);
            } else {
                position = baseViewHolder.getClickPosition();
            }
            // Data is removed and later positions are shifted before offsets are recalculated and
            // the other adapter is notified.
            adapter.getAdapterHelper().removeData(position);
            adapter.getAdapterHelper().modifyPositionWhenRemove(position);
            adapter.calcOrigPosOffset();
            adapter.notifyOtherAdapter();
            CommonManager.closeAD(crModel);
            // When mAdapter is null, the outer refresh is skipped, but the quick adapter changes
            // above still apply.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Does nothing unless both the view and the model are non-null and the view is a
     * CRProblemBase. For views that are not CRProblemVideo, crProblemVideo stays null, so the top
     * listener stops no playback.
     */
    protected void setCloseListener(BaseViewHolder baseViewHolder, View view, CRProblemQuickAdapter adapter, CRModel crModel) {
        if (view != null && crModel != null) {
            CRProblemBase crProblemBase = null;
            CRProblemVideo crProblemVideo = null;
            if (view instanceof CRProblemVideo) {
                crProblemVideo = (CRProblemVideo) view;
            }
            if (view instanceof CRProblemBase) {
                crProblemBase = (CRProblemBase) view;
            }
            if (crProblemBase != null) {
                CRCommonBottomLayout crCommonBottomLayout = crProblemBase.getBottomLayout();
                if (crCommonBottomLayout != null) {
                    crCommonBottomLayout.setOnCloseClickListener(new BottomCloseClickListener(this, adapter, baseViewHolder, crModel));
                }
                crProblemBase.getTopLayout().setOnCloseClickListener(new TopCloseClickListener(this, crProblemVideo, adapter, baseViewHolder, crModel));
            }
        }
    }

    /**
     * Set from the constructor; close works on the adapter passed in by the caller of
     * setCloseListener instead.
     */
    protected CRProblemQuickAdapter mQuickAdapter;
}
