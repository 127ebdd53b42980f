/*
 * Delegate that picks a water-flow holder by view type and binds CRModel items through the CR
 * holder stored on each view holder.
 */
package com.quavolix.crsdk.delegate;

import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.crsdk.adapter.CRWrapBaseMultiItemQuickAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.viewholder.CRAbsRecyclerViewHolder;
import com.quavolix.crsdk.viewholder.CRWaterFlowRecyclerCloseViewHolder;
import com.quavolix.crsdk.viewholder.CRWaterFlowRecyclerOtherViewHolder;
import com.quavolix.crsdk.viewholder.CRWaterFlowRecyclerVideoViewHolder;

public class CommnunityHomeQuickAdapterDelegate extends CRQuickAdapterDelegate {
    public CommnunityHomeQuickAdapterDelegate(Context context, CRWrapBaseMultiItemQuickAdapter quickAdapter) {
        super(context, quickAdapter);
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity crios) {
        // Binds only when the wrapper stored a CR holder on this view holder at creation;
        // otherwise nothing happens. The item is cast to CRModel and the view is tagged for the
        // area show report. The holder is then filled with the current config and the data
        // position excluding headers.
        if (helper.getAssociatedObject() instanceof CRAbsRecyclerViewHolder) {
            CRAbsRecyclerViewHolder crAbsRecyclerViewHolder = (CRAbsRecyclerViewHolder) helper.getAssociatedObject();
            if (crAbsRecyclerViewHolder != null) {
                CRModel crModel = (CRModel) crios;
                ViewUtil.setAreaShowReportTag(helper.itemView, crModel);
                crAbsRecyclerViewHolder.fillView(this.getCRConfig(), crModel, helper, mQuickAdapter.getAdapterPosition(helper));
            }
        }
    }

    @Override
    public CRAbsRecyclerViewHolder onCreateDefViewHolder(ViewGroup viewGroup, int viewType) {
        // 视频类型
        if (viewType == 1013) {
            return new CRWaterFlowRecyclerVideoViewHolder(mContext,mQuickAdapter,getCRConfig());
        }  else if (viewType == 1018) {
            return new CRWaterFlowRecyclerOtherViewHolder(mContext,mQuickAdapter,getCRConfig());
        } else {
            return new CRWaterFlowRecyclerCloseViewHolder();
        }
    }


}
