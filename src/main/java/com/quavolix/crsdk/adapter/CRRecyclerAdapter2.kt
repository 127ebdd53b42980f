/*
 * Base for the ad adapters here. Both constructors end up turning off automatic reporting, and the
 * scroll listener stays enabled. The three-argument constructor passes a null scroll helper.
 */
package com.quavolix.crsdk.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.crsdk.helper.RecyclerViewScrollHelper

abstract class CRRecyclerAdapter2 : CRRecyclerAdapter {

    /**
     * 是否开启滚动监听，默认开启
     */
    override fun enableScrollListener(): Boolean {
        return true
    }

    constructor(context: Context?, hostView: RecyclerView?, origAdapter: RecyclerView.Adapter<*>?, scrollHelper: RecyclerViewScrollHelper?) : super(context, hostView, origAdapter, scrollHelper) {
        disableAutoReport()
    }

    constructor(context: Context?, hostView: RecyclerView?, origAdapter: RecyclerView.Adapter<*>?) : this(context, hostView, origAdapter, null)

    /**
     * Returns the parent's mHostView as a non-null RecyclerView.
     */
    fun getHostView(): RecyclerView {
        return mHostView
    }
}
