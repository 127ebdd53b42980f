/*
 * Shows TaiDongDO records through TaiDongAdapter in a RecyclerView that cannot scroll by itself,
 * so the host scrolls an outer container and calls checkLoadMore. That call asks Callback.loadMore
 * for the next page once few items remain below the last visible one. reachedEnd then blocks
 * further requests until the host calls setCanLoadMore or setLoadMoreFooter with true. submitList
 * appends pages and setItems replaces them. Tapping an item opens a delete menu that reports the
 * position through Callback.onDeleteItem.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.framework.ui.widgets.ListFooterUtil.ListViewFooterState
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem
import com.oblatia.pregnancy.data.TaiDongDO
import com.oblatia.pregnancy.home.R
import com.oblatia.dratevio.base.BaseDratevioFragment
import com.oblatia.yunyu.view.ViewSegment

class TaidongRecordsSegment(
    fragment: BaseDratevioFragment,
    view: View,
    private val callback: Callback
) : ViewSegment(fragment, view) {
    private val activity: FragmentActivity = fragment.hostActivity
    private val items: MutableList<TaiDongDO> = mutableListOf()
    private val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
    /**
     * Load-more fires once this many positions or fewer remain after the last visible one.
     */
    private var loadThreshold: Int = 3
    private var adapter: TaiDongAdapter = TaiDongAdapter(activity) { _, position, _ ->
        showDeleteMenu(position)
    }
    /**
     * Set both when the last page is reached and while a load is in flight, so it also acts as the
     * request lock.
     */
    private var reachedEnd: Boolean = false
    private var scrollOffset: Int = 0

    interface Callback {
        fun onDeleteItem(position: Int, tipsResId: Int)
        fun loadMore()
    }

    init {
        // No scroll listener is attached here, so load-more only happens when the host calls
        // checkLoadMore.
        recyclerView?.layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerView?.adapter = adapter
    }

    private fun showDeleteMenu(position: Int) {
        try {
            val list: MutableList<BottomDialogItem> = ArrayList()
            val item = BottomDialogItem()
            item.title = DynamicLangController.getPluginString(R.string.delete)
            list.add(item)
            val bottomDialog = BottomDialog(activity, list)
            bottomDialog.setOnItemClickListener { i, _ ->
                if (i == 0) {
                    // Index 0 is the only entry, Delete; tipsResId is always passed as 0.
                    callback.onDeleteItem(position, 0)
                }
            }
            val rootView: View = bottomDialog.rootView
            rootView.setBackgroundColor(SkinManager2.getInstance().getColor(R.color.white_a))
            bottomDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun requestLoadMore() {
        // Set before the callback, so checkLoadMore calls made before the page arrives do not
        // request it again.
        reachedEnd = true
        updateFooterState(ListViewFooterState.LOADING, " ")
        callback?.loadMore()
    }

    fun submitList(list: List<TaiDongDO>) {
        safeActivity {
            // Appends without checking for duplicates, so submitting the same page twice lists it
            // twice.
            items.addAll(list)
            adapter.replaceData(items)
        }
    }

    /**
     * Returns a copy, so callers cannot change the segment's list.
     */
    fun getItems(): List<TaiDongDO> = items.toMutableList()

    protected fun getLoadThreshold(): Int = loadThreshold

    fun checkLoadMore() {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val count = lastVisibleItemPosition - firstVisibleItemPosition
        // Short lists that fit entirely on screen never trigger loading
        if (count == adapter.count && adapter.count < 10) {
            return
        }
        // Example with the default threshold of 3: 20 items and last visible position 17 give 3,
        // so a load is requested; position 15 gives 5 and nothing happens.
        val diff: Int = adapter.count - lastVisibleItemPosition
        if (diff <= loadThreshold && !reachedEnd) {
            requestLoadMore()
        }
    }

    protected fun isReachedEnd(): Boolean = reachedEnd

    fun setCanLoadMore(isCanLoadMore: Boolean) {
        setLoadMoreFooter(isCanLoadMore, " ")
    }

    fun setLoadMoreFooter(isCanLoadMore: Boolean, tips: String?) {
        val hint = tips ?: " "
        // Both branches hide the footer and only reachedEnd differs; a null tips becomes a single
        // space.
        if (isCanLoadMore) {
            reachedEnd = false
            updateFooterState(ListViewFooterState.HIDE, hint)
        } else {
            reachedEnd = true
            updateFooterState(ListViewFooterState.HIDE, hint)
        }
    }

    protected fun setLoadThreshold(threshold: Int) {
        loadThreshold = threshold
    }

    fun setLoadMoreEnabled(enabled: Boolean) {
        setCanLoadMore(enabled)
    }

    protected fun setReachedEnd(reached: Boolean) {
        reachedEnd = reached
    }

    fun setItems(list: List<TaiDongDO>) {
        safeActivity {
            items.clear()
            items.addAll(list)
            adapter.replaceData(items)
        }
    }

    fun updateFooterState(state: ListViewFooterState?, tips: String?) {
        adapter?.setFooterState(state, tips)
    }
}
