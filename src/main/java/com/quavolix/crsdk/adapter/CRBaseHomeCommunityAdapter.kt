/*
 * Binds home ad cards built on CRHome3CardBase into a host RecyclerView. New views come from
 * CRHome3CardBase.Factory for the view type, go through the viewInit hook and are wrapped in a
 * Home3CardBaseVH. Binding hands the view the first model and a close callback. Subclasses
 * override viewInit to adjust each new view, and the default does nothing.
 */
package com.quavolix.crsdk.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.crsdk.CRController
import com.quavolix.crsdk.helper.RecyclerViewScrollHelper
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.view.home3.CRHome3CardBase

open class CRBaseHomeCommunityAdapter : CRBaseHomeExcludeBottomAdapter {

    constructor(context: Context?, hostView: RecyclerView?, origAdapter: RecyclerView.Adapter<*>?, scrollHelper: RecyclerViewScrollHelper) : super(context, hostView, origAdapter, scrollHelper)

    override fun onBindAdViewHolder(holder: RecyclerView.ViewHolder, position: Int, list: MutableList<CRModel>) {
        // Holders of any other type are ignored.
        if (holder is CRHome3CardBase.Home3CardBaseVH) {
            val model = list[0]
            // The close callback removes the bound position first, then tells CRController to
            // close the model's ad.
            holder.mView.setData(model, { closeByPosition(position); CRController.getInstance().closeAD(model) })
        }
    }

    override fun onCreateWrapViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val mView = CRHome3CardBase.Factory(mContext, viewType)
        viewInit(mView)
        return CRHome3CardBase.Home3CardBaseVH(mView)
    }

    /**
     * view 初始化
     */
    open fun viewInit(view: CRHome3CardBase) {
    }
}
