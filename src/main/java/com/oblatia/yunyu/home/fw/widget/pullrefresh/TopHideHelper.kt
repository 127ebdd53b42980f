/*
 * Pushes the list's header view and its adapter position 0 item view down by topHideHeight through
 * their top margins. marginOffset holds the amount currently added and marginApplied says whether
 * both views carry it, so every removal subtracts exactly what was added. Setting topHideHeight or
 * calling refresh drives updateFirstItem, which moves the margin whenever a different view is
 * bound to position 0. Each margin change also asks the list to jump to position 0, unless the
 * list reports isDispatched or is detached.
 */
package com.oblatia.yunyu.home.fw.widget.pullrefresh

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.dratevio.base.utils.DratevioLog

class TopHideHelper(private val recyclerView: DoubleBallRefreshRecyclerView) {
    private val tag = "TopHideHelper"
    /**
     * Cast on every read; this throws if the list uses a layout manager that is not a
     * LinearLayoutManager.
     */
    private val linearLayoutManager: LinearLayoutManager
        get() = recyclerView.layoutManager as LinearLayoutManager
    /**
     * Called with the new height after each accepted change, and with 0 whenever a zero or
     * negative height is set.
     */
    var onHeightChanged: ((Int) -> Unit)? = null
    var headerView: View? = null
        set(value) {
            field = value
            // A header set while margins are applied gets the current offset at once; otherwise it
            // gets it together with the first item in updateFirstItem.
            if (marginApplied) {
                addMargin(value)
            }
        }
    var topHideHeight = 0
        set(value) {
            // A zero or negative value clears every margin and is stored as 0; listeners are told
            // 0 even if the height was already 0.
            if (value <= 0) {
                field = 0
                reset()
                onHeightChanged?.invoke(0)
            } else if (field != value) {
                field = value
                if (marginApplied) {
                    // Removal uses the old offset before the new one is stored, so going from 100
                    // to 150 each view loses 100 and then gains 150.
                    removeMargin(headerView)
                    removeMargin(firstItemView)
                    marginOffset = value
                    addMargin(headerView)
                    addMargin(firstItemView)
                } else {
                    marginOffset = value
                    updateFirstItem()
                }
                onHeightChanged?.invoke(value)
            }
        }
    private var firstItemView: View? = null
    private var marginApplied: Boolean = false
    /**
     * Amount last added to each view's top margin; it must stay unchanged between an add and its
     * matching remove.
     */
    private var marginOffset = 0
    /**
     * Running sum of scroll dy since construction, read here only for logging.
     */
    private var scrollOffsetY = 0

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffsetY += dy
                DratevioLog.logDevDebug(tag, "scrollOffsetY=" + scrollOffsetY + ", dy=" + dy)
            }
        })
    }

    private val handler = Handler(Looper.getMainLooper())

    fun reset() {
        if (marginApplied) {
            marginApplied = false
            removeMargin(headerView)
            removeMargin(firstItemView)
        }
        marginOffset = topHideHeight
        firstItemView = null
    }

    fun refresh() {
        updateFirstItem()
    }

    private fun updateFirstItem() {
        if (topHideHeight > 0) {
            val layoutManager = linearLayoutManager
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            // Margins are only placed while position 0 is the first visible item, since its view
            // is needed.
            if (firstVisibleItem == 0) { // 拿到当前的ViewHolder
                val viewHolder = recyclerView.findViewHolderForAdapterPosition(firstVisibleItem)
                val itemView = viewHolder?.itemView
                // Recycling can bind position 0 to a new View; the margin moves to it and is taken
                // off the old view, which may be null.
                if (itemView != firstItemView) {
                    DratevioLog.logDebug(tag, "reloadFirstItem: current=" + itemView + ", origin=" + firstItemView)
                    val anywayHeader = firstItemView
                    firstItemView = itemView
                    if (!recyclerView.canScrollVertically(-1)) {
                        recyclerView.clearDispatched()
                    }
                    if (marginApplied) {
                        removeMargin(anywayHeader)
                        marginOffset = topHideHeight
                        addMargin(firstItemView)
                    } else {
                        marginApplied = true
                        marginOffset = topHideHeight
                        addMargin(firstItemView)
                        addMargin(headerView)
                    }
                }
            }
        }
    }

    private fun removeMargin(view: View?) {
        view?.layoutParams?.also {
            if (it is ViewGroup.MarginLayoutParams) {
                // Subtracts the current marginOffset, so a view returns to its base margin only if
                // that offset equals what was added.
                it.topMargin -= marginOffset
                view?.layoutParams = it
                recyclerView.requestLayout()
                DratevioLog.logDebug(tag, "removeMargin: top=${it.topMargin}, view=${view}")
            }
        }
        scrollToTop()
    }

    private fun scrollToTop() {
        if (!recyclerView.isDispatched && recyclerView.isAttachedToWindow) {
            recyclerView.scrollToPosition(0)
        }
    }

    private fun addMargin(view: View?) {
        view?.layoutParams?.also {
            if (it is ViewGroup.MarginLayoutParams) {
                it.topMargin += marginOffset
                view?.layoutParams = it
                recyclerView.requestLayout()
                DratevioLog.logDebug(tag, "setMargin: top=${it.topMargin}, view=${view}")
            }
        }
        scrollToTop()
    }
}
