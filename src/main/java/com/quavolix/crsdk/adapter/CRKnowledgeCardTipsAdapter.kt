/*
 * Adapter that uses one CRKnowledgeCarTipsBase view for every wrapped holder, whatever the view
 * type. On bind, it tags the item view with the model under area_show_report and passes the
 * inModule and isCommunityItem flags to the view. It also supplies a close callback.
 */
package com.quavolix.crsdk.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.crsdk.CRController
import com.quavolix.crsdk.R
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.view.konwledge.CRKnowledgeCarTipsBase

open class CRKnowledgeCardTipsAdapter : CRRecyclerAdapter2 {

    open var inModule = false
    open var isCommunityItem = false

    /**
     * There is no scroll-helper constructor here, so the parent receives a null helper.
     */
    constructor(context: Context?, hostView: RecyclerView?, origAdapter: RecyclerView.Adapter<*>?) : super(context, hostView, origAdapter)

    override fun onBindAdViewHolder(holder: RecyclerView.ViewHolder, position: Int, list: MutableList<CRModel>) {
        if (holder is CRKnowledgeCarTipsBase.KnowledgeCarTipsPicTextVH) {
            val model = list[0]
            holder.itemView.setTag(R.id.area_show_report, model)
            holder.mView.setData(model, inModule, isCommunityItem, {
                // The model is flagged closed before its position is removed and the controller
                // closes the ad.
                model.isClosed = true
                closeByPosition(position)
                CRController.getInstance().closeAD(model)
            })
        }
    }

    override fun onCreateWrapViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val mView = CRKnowledgeCarTipsBase(mContext)
        return CRKnowledgeCarTipsBase.KnowledgeCarTipsPicTextVH(mView)
    }
}
