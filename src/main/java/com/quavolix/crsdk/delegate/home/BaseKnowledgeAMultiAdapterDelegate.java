/*
 * Base class for knowledge items on the home feed. Binding tags each item view for area-show
 * reporting. For CRHomeKnowledgeBase views that have a close view, it also attaches a
 * CloseListener that starts feedback for the item.
 */
package com.quavolix.crsdk.delegate.home;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.quavolix.crsdk.adapter.NewsHomeKnowledgeWalletAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.home.CRHomeKnowledgeBase;

public abstract class BaseKnowledgeAMultiAdapterDelegate extends AMultiAdapterDelegate<CRModel> {

    /**
     * Kept for subclasses; convert here does not read it.
     */
    protected NewsHomeKnowledgeWalletAdapter mNewsHomeKnowledgeWalletAdapter;

    public BaseKnowledgeAMultiAdapterDelegate(NewsHomeKnowledgeWalletAdapter knowledgeWalletAdapter, RecyclerView.Adapter adapter) {
        super(adapter);
        mNewsHomeKnowledgeWalletAdapter = knowledgeWalletAdapter;
    }


    @Override
    public void convert(BaseViewHolder baseViewHolder, CRModel crModel) {
        // Tagging runs for every item view, before the check on the view's class and whatever its
        // result.
        ViewUtil.setAreaShowReportTag(baseViewHolder.itemView, crModel);
        if(baseViewHolder.itemView instanceof CRHomeKnowledgeBase) {
            CRHomeKnowledgeBase crHomeKnowledgeBase = (CRHomeKnowledgeBase) baseViewHolder.itemView;
            if(crHomeKnowledgeBase.getCloseView() != null) {
                crHomeKnowledgeBase.getCloseView().setOnClickListener(new CloseListener(this, crModel, baseViewHolder));
            }
        }
    }
}
