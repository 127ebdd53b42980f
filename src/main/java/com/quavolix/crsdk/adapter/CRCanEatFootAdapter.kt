/*
 * Adapter whose CRModel items are all drawn by a single EatFootCommonDelegate. insertData resets
 * the helper's insert state, stores the models and refreshes the wrapped mAdapter.
 * notifyDataSetChanged first clears this adapter's own items when the wrapped adapter reports no
 * rows. The RecyclerView handed to setRecyclerView is forwarded to the optional wallet, and the
 * parent's version is not called.
 */
package com.quavolix.crsdk.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.quavolix.crsdk.delegate.eat.EatFootCommonDelegate
import com.quavolix.crsdk.listener.OnCRCanEatAdapterListener
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.viewholder.QuickAdapterBaseViewHolder
import com.quavolix.crsdk.wallet.CanEatFoodListFragmentWallet

class CRCanEatFootAdapter : CRBaseQuickAdapter<CRModel, QuickAdapterBaseViewHolder> {
    var mWallet: CanEatFoodListFragmentWallet? = null

    constructor() : super()
    constructor(wallet: CanEatFoodListFragmentWallet?) : this() {
        mWallet = wallet
    }

    override fun initMultiDelegate(delegateList: MutableList<AMultiAdapterDelegate<*>>?) {
        delegateList?.add(
                EatFootCommonDelegate(mAdapter,this))
    }

    fun insertData(data: List<CRModel>?) {
        mAdapterHelper.initInsertData()
        setInsertData(data)
        mAdapter.notifyDataSetChanged()
    }

    override fun notifyDataSetChanged() {

        // The check only applies when the wrapped adapter implements OnCRCanEatAdapterListener. A
        // count of zero or less empties this adapter before the usual notify.
        if (mAdapter != null && mAdapter is OnCRCanEatAdapterListener) {
            val count = (mAdapter as OnCRCanEatAdapterListener).dataCount
            if (count <= 0) {
                clear()
                super.notifyDataSetChanged()
                return
            }
        }
        super.notifyDataSetChanged()
    }

    override fun setRecyclerView(recyclerView: RecyclerView?) {
        // Nothing happens when the adapter was built without a wallet.
        mWallet?.setRv(recyclerView)
    }

}
