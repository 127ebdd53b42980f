/*
 * Multi-type list adapter whose item types come from delegates supplied by a subclass. The
 * constructor stores the fragment, has the subclass fill the delegate list through fillDelegates,
 * and registers each delegate's itemType with its layoutId. convert later hands each item to the
 * first delegate whose itemType equals the holder's view type, and replaceData swaps the whole
 * item list and refreshes everything.
 */
package com.quavolix.calendar.base_deatial_analyze.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultiDelegateQuickAdapter
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.base_deatial_analyze.BaseAnalyzeDetailFragment

abstract class BaseAnalyzeDetailAdapter : MultiDelegateQuickAdapter {
    protected var fragment: BaseAnalyzeDetailFragment<*>? = null
    private val delegates = ArrayList<AMultiAdapterDelegate<MultiItemEntity>>()

    constructor(fragment: BaseAnalyzeDetailFragment<*>) : super(ArrayList<MultiItemEntity>()) {
        this.fragment = fragment
        // Runs inside the base constructor, before any subclass property initializers, so
        // fillDelegates must not depend on subclass fields; fragment is already set by then.
        initDelegates()
    }

    /**
     * 初始化代理
     */
    private fun initDelegates() {
        //将delegate加入集合,在用multiTypeDelegate基类
        fillDelegates(delegates)
        //添加Delegate
        for (delegate in delegates) {
            // If two delegates share an itemType, convert only uses the earlier one in list order.
            addItemType(delegate.itemType, delegate.layoutId)
        }
    }

    /**
     * 填充代理(必须实现)
     */
    abstract fun fillDelegates(delegates: ArrayList<AMultiAdapterDelegate<MultiItemEntity>>)

    /**
     * 绑定子代理
     */
    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        super.convert(holder, item)
        try {
            for (delegate in delegates) {
                // A null holder throws here and is caught below, so nothing is bound; a view type
                // with no matching delegate is also left unbound.
                if (delegate.itemType == holder!!.itemViewType) {
                    delegate.convert(holder, item)
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Left empty; delegates are collected through fillDelegates instead.
     */
    protected override fun createDelegates(delegates: MutableList<AMultiAdapterDelegate<*>>?) {

    }

    fun replaceData(dataList: List<MultiItemEntity>) {
        try {
            // The adapter's own list is changed in place, followed by a full refresh.
            data.clear()
            data.addAll(dataList)
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
