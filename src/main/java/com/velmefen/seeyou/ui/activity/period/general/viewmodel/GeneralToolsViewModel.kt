/*
 * Builds and fills a grid of tool entries inside a root view supplied by config. The property
 * initializers look up two container views and the RecyclerView before init runs, so with a null
 * config or root every view is null and the view updates below are skipped. The init block gives
 * the RecyclerView one delegate, the shared grid layout manager and a row-spacing decoration.
 * updateCard converts the incoming list, shows or hides both containers, picks the column count
 * and passes the list to the adapter. refreshAdapterForChange only re-notifies the adapter with
 * the data it already holds.
 */
package com.velmefen.seeyou.ui.activity.period.general.viewmodel

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.velmefen.seeyou.R
import com.velmefen.seeyou.ui.activity.period.general.recycler.GeneralToolsAdapter
import com.velmefen.seeyou.ui.activity.period.general.recycler.GeneralToolsItemDelegate
import com.velmefen.seeyou.ui.activity.period.general.recycler.GeneralToolsItemNormalModel
import com.velmefen.seeyou.ui.activity.period.model.GeneralToolsHomeCardModel
import com.velmefen.seeyou.ui.activity.period.model.GeneralToolsItemModel
import com.oblatia.sdk.core.DeviceUtils2

/**
 * 通用工具入口：负责装配 RecyclerView 的 Adapter、LayoutManager 与间距，
 * 并在外部触发数据刷新时维护卡片展示状态。
 */
class GeneralToolsViewModel(val config: GeneralToolsConfig?) {

    /**
     * Column counts: 4 normally, 5 when the item count is a positive multiple of 5.
     */
    companion object {
        const val SPAN_DEFAULT = 4
        const val SPAN_WIDE = 5
        const val SPAN_SINGLE = 1
    }

    /**
     * rateView and moreView are always shown or hidden together.
     */
    private val rateView = findView(R.id.lhmhvgt_ll_root_gt) as? ViewGroup
    private val moreView = findView(R.id.lhmhvgt_ll_root_gt_2) as? ViewGroup
    private val adapter = GeneralToolsAdapter<GeneralToolsItemNormalModel>()
    private val recyclerView = findView(R.id.lhmhvgt_rv) as? RecyclerView
    /**
     * This manager is shared, and the decoration reads its spanCount on every layout, so row
     * spacing follows later span changes.
     */
    private val gridLayoutManager = GridLayoutManager(AppContextHolder.getContext(), SPAN_DEFAULT)

    /**
     * Kotlin runs this after the property initializers above, so adapter and recyclerView already
     * hold their values. An exception is only printed, which can leave the list partly wired.
     */
    init {
        try {
            adapter.addDelegate(
                GeneralToolsItemDelegate(
                    adapter,
                    config?.getActivity(),
                    config?.getFragment(),
                    config?.getExposuredModels()
                )
            )
            recyclerView?.layoutManager = gridLayoutManager
            recyclerView?.adapter = adapter
            // The decoration is added only here; adding it again would stack the top offsets.
            recyclerView?.addItemDecoration(ItemOffsetDecoration())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 根据返回数据是否存在决定是否展示卡片，并根据数量调整列数。
     */
    fun updateCard(data: GeneralToolsHomeCardModel) {
        try {
            val dataList = data.list
            // A null or empty list hides both containers and leaves the adapter's old data
            // unchanged.
            if (!dataList.isNullOrEmpty()) {
                val convertedList = dataList.map { toNormalModel(it) }
                if (convertedList.isNotEmpty()) {
                    showView()
                    // The span is set before the data so the new items lay out with the new column
                    // count: 10 items give 5 columns in 2 rows, while 6 items give 4 columns.
                    refreshSpanCount(convertedList.size)
                    adapter.setData(convertedList)
                } else {
                    hideView()
                }
            } else {
                hideView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showView() {
        rateView?.visibility = View.VISIBLE
        moreView?.visibility = View.VISIBLE
    }

    private fun hideView() {
        rateView?.visibility = View.GONE
        moreView?.visibility = View.GONE
    }

    /**
     * 刷新adapter层。
     */
    fun refreshAdapterForChange() {
        try {
            // This rebinds every item without computing a diff.
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun findView(@IdRes id: Int): View? {
        return config?.getRootView()?.findViewById<View>(id)
    }

    /**
     * Copies seven fields one by one, so a field added to both models also needs a line here.
     */
    private fun toNormalModel(model: GeneralToolsItemModel): GeneralToolsItemNormalModel {
        val result = GeneralToolsItemNormalModel()
        result.icon = model.icon
        result.more_text = model.more_text
        result.name = model.name
        result.uri = model.uri
        result.id = model.id
        result.module_key = model.module_key
        result.subtitle = model.subtitle
        return result
    }

    private fun refreshSpanCount(itemCount: Int) {
        // 5 or 15 items give 5 columns and 7 give 4; 0 gives 4 because of the itemCount > 0 guard,
        // even though 0 % 5 == 0.
        val targetSpan = if (itemCount > 0 && itemCount % 5 == 0) SPAN_WIDE else SPAN_DEFAULT
        gridLayoutManager.spanCount = targetSpan
    }

    private inner class ItemOffsetDecoration : RecyclerView.ItemDecoration() {
        /**
         * 8 dp is converted to pixels once for each decoration instance.
         */
        val offset = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 8f)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val layoutParams = view.layoutParams
            // A child without RecyclerView.LayoutParams gets no offset.
            val position = (layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition ?: return
            val spanCount = gridLayoutManager.spanCount
            // Each item is assumed to fill one span. With 4 columns, positions 0–3 are row 0 and
            // get no top gap, and position 5 is row 1 and gets one. Only the top is set, so the
            // gaps fall between rows and not between columns.
            val row = position / spanCount
            if (row != 0) {
                outRect.top = offset
            }
        }
    }
}
