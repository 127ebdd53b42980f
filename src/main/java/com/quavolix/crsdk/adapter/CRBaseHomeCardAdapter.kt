/*
 * Binds home card ads into a host RecyclerView. Each new view is made by CRHomeCardBase.Factory
 * for the view type, passed through the viewInit hook and wrapped in a HomeCardBaseVH. On bind,
 * the view gets the first model and a close callback. Subclasses customize freshly created views
 * by overriding viewInit, which does nothing by default.
 */
package com.quavolix.crsdk.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.crsdk.CRController
import com.quavolix.crsdk.helper.RecyclerViewScrollHelper
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.view.card.CRHomeCardBase

open class CRBaseHomeCardAdapter(context: Context?, hostView: RecyclerView?, origAdapter: RecyclerView.Adapter<*>?, scrollHelper: RecyclerViewScrollHelper) : CRBaseHomeExcludeBottomAdapter(context, hostView, origAdapter, scrollHelper) {

    override fun onBindAdViewHolder(holder: RecyclerView.ViewHolder, position: Int, list: MutableList<CRModel>) {
        // Holders of any other type are left unbound.
        if (holder is CRHomeCardBase.HomeCardBaseVH) {
            // Expects a non-empty list, and only its first model is shown.
            val model = list[0]
            // Closing removes the item at the position captured at bind time, then asks
            // CRController to close the ad.
            holder.mView.setData(model, { closeByPosition(position); CRController.getInstance().closeAD(model) })
        }
    }

    override fun onCreateWrapViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val mView = CRHomeCardBase.Factory(mContext, viewType)
        viewInit(mView)
        return CRHomeCardBase.HomeCardBaseVH(mView)
    }

    /**
     * view 初始化
     */
    open fun viewInit(view: CRHomeCardBase) {
    }
}
