/*
 * Calls a callback once for each list position the first time it becomes visible after data is
 * set. The draw listener and the scroll listener both run the same visible-range check. setData
 * clears the record of reported positions, removes both listeners and adds them back only for a
 * non-empty list. The layout manager is cast at construction, so it must already be set and must
 * be a LinearLayoutManager.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper.mothermodules.items.expert

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class ListExposeCache<T>(private val listView: RecyclerView, private val callback: (T?, Int) -> Unit) {
    private var items: List<T>? = null
    private val layoutManager = listView.layoutManager as LinearLayoutManager
    private val exposedPositions = mutableSetOf<Int>()

    private val drawListener = object : ViewTreeObserver.OnDrawListener {
        override fun onDraw() {
            exposeVisibleItems()
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            exposeVisibleItems()
        }
    }

    /**
     * 对可视range 的 item曝光，触发callback 回调
     */
    private fun exposeVisibleItems() {
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        // When nothing is visible the layout manager returns NO_POSITION (-1), and this range
        // check skips the pass.
        if (first in 0..last) {
            for (i in first..last) {
                if (!exposedPositions.contains(i)) {
                    // The position is marked before the item checks. A position with no matching
                    // item is therefore recorded but never reported, and the return ends the whole
                    // pass.
                    exposedPositions.add(i)
                    val items = items ?: return
                    if (items.size < 1 || i >= items.size || i < 0) return
                    callback(items.get(i), i)
                }
                if (i == last) {
                    break
                }
            }
        }
    }

    fun setData(data: List<T>?) {
        // An equal list (==) keeps the existing exposure record and listeners untouched.
        if (items == data) {
            return
        }
        items = data
        exposedPositions.clear()
        listView.viewTreeObserver.removeOnDrawListener(drawListener)
        listView.removeOnScrollListener(scrollListener)
        items?.run {
            if (isNotEmpty()) {
                listView.viewTreeObserver.addOnDrawListener(drawListener)
                listView.addOnScrollListener(scrollListener)
            }
        }
    }
}
