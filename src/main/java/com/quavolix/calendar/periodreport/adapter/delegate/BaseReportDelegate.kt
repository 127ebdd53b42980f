/*
 * Base for report delegates in a multi-type list adapter. getItemType and getLayoutId forward to
 * the abstract resolve methods, so each subclass only supplies its type and layout. convert binds
 * nothing here. The class also holds state flags that subclasses or callers set through the
 * protected fields and the setters.
 */
package com.quavolix.calendar.periodreport.adapter.delegate

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class BaseReportDelegate(adapter: RecyclerView.Adapter<*>?) :
    AMultiAdapterDelegate<MultiItemEntity>(adapter) {

    abstract fun refreshContent()

    abstract fun resolveItemType(): Int

    abstract fun resolveLayoutId(): Int

    override fun getItemType(): Int {
        return resolveItemType()
    }

    override fun getLayoutId(): Int {
        return resolveLayoutId()
    }

    /**
     * Nothing is bound unless a subclass overrides this.
     */
    override fun convert(helper: BaseViewHolder?, t: MultiItemEntity?) {
        // empty
    }

    /**
     * This class never reads these three protected flags; only subclasses give them meaning.
     */
    protected var emptyFlag: Boolean = false

    protected var expandedFlag: Boolean = false

    protected var loaded: Boolean = false

    private var hasData: Boolean = false

    private var loadSuccess: Boolean = false

    /**
     * True once the delegate has been bound to its item.
     */
    fun isHasData(): Boolean = hasData

    fun setHasData(hasData: Boolean) {
        this.hasData = hasData
    }

    /**
     * Result of the last network load; false until one succeeds.
     */
    fun isLoadSuccess(): Boolean = loadSuccess

    fun setLoadSuccess(loadSuccess: Boolean) {
        this.loadSuccess = loadSuccess
    }
}
