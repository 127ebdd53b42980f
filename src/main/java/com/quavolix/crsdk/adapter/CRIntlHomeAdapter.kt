/*
 * Ad adapter that builds every view with CRHome3CardBase.Factory and fills in only
 * CRGoogleHome3CardBanner views. On bind, such a view first receives the current fragmentWallet,
 * then the first model through setDataCustom with no close callback. It extends CRRecyclerAdapter2
 * directly, so it skips the exclude-bottom ordinal capping used by the home card adapters.
 */
package com.quavolix.crsdk.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.crsdk.helper.RecyclerViewScrollHelper
import com.quavolix.crsdk.intl.wallet.base.BaseHomeCardIntlFragmentWallet
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.view.home3.CRHome3CardBase

class CRIntlHomeAdapter : CRRecyclerAdapter2 {
    constructor(context: Context?, hostView: RecyclerView?, origAdapter: RecyclerView.Adapter<*>?, scrollHelper: RecyclerViewScrollHelper) : super(context, hostView, origAdapter, scrollHelper)

    /**
     * This is read again at each bind, so a change only reaches views bound afterwards.
     */
    open var fragmentWallet: BaseHomeCardIntlFragmentWallet? = null
    override fun onBindAdViewHolder(holder: RecyclerView.ViewHolder?, position: Int, list: MutableList<CRModel>?) {
        if (holder is CRHome3CardBase.Home3CardBaseVH) {
            if (holder.mView is CRHome3CardBase.CRGoogleHome3CardBanner) {
                val cardBanner = holder.mView as CRHome3CardBase.CRGoogleHome3CardBanner
                cardBanner.fragmentWallet = fragmentWallet
                // A null list leaves the banner unbound.
                val model = list?.get(0)
                if (model != null) {
                    holder.mView.setDataCustom(model, null)
                }
            }
        }
    }

    /**
     * viewInit runs once per created view and does nothing unless a subclass overrides it.
     */
    override fun onCreateWrapViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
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
