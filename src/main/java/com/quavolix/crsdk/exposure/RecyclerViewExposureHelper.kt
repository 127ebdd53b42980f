/*
 * Keeps a map of the adapter positions that currently count as exposed and recomputes it whenever
 * the RecyclerView scrolls or lays out. Each pass finds the exposure view in every attached child
 * and measures how much of it is visible. Positions that newly qualify are reported as entering,
 * and positions that no longer qualify are reported as leaving. The resumed flag, driven by the
 * lifecycle observer, turns checking off between pause and resume.
 */
package com.quavolix.crsdk.exposure

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.crsdk.exposure.model.ProvideExposureData

/**
 * Tracks which item views of a RecyclerView are exposed. An item counts when it (or a view inside
 * it) implements ProvideExposureData and at least exposurePercent() of it is on screen. The
 * listener hears each enter and leave. Exposure ends on pause and is checked again on resume.
 */
class RecyclerViewExposureHelper<T>(
    private val recyclerView: RecyclerView,
    lifecycleOwner: LifecycleOwner?,
    private val exposureStateChangeListener: ExposureStateChangeListener<T>
) {

    /** Adapter position to the view that is in exposure now. */
    private val inExposure: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Starts true, so a helper built without a lifecycle owner checks from the start.
     */
    private var resumed = true

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            checkExposure()
        }
    }

    private val layoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        checkExposure()
    }

    init {
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.addOnLayoutChangeListener(layoutListener)
        lifecycleOwner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> startExposureData()
                Lifecycle.Event.ON_PAUSE -> endExposure()
                Lifecycle.Event.ON_DESTROY -> release()
                else -> {}
            }
        })
    }

    /**
     * Ends every exposure in progress; each exposed item is reported as leaving.
     */
    fun endExposure() {
        resumed = false
        // resumed is cleared first so no check runs in the meantime. The map is copied before it
        // is cleared, so the listener hears each ended item exactly once, with 0 percent.
        val ended = LinkedHashMap(inExposure)
        inExposure.clear()
        for ((position, view) in ended) {
            notifyChange(view, position, 0, false)
        }
    }

    /**
     * Starts tracking again and reports the items exposed right now.
     */
    fun startExposureData() {
        resumed = true
        // Posted so the check runs after the pending layout, when the children and their positions
        // are current.
        recyclerView.post { checkExposure() }
    }

    fun release() {
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.removeOnLayoutChangeListener(layoutListener)
        // Clearing here reports nothing to the listener, unlike endExposure.
        inExposure.clear()
    }

    private fun checkExposure() {
        if (!resumed) {
            return
        }
        val seen = HashSet<Int>()
        for (i in 0 until recyclerView.childCount) {
            val itemView = recyclerView.getChildAt(i) ?: continue
            val position = recyclerView.getChildAdapterPosition(itemView)
            if (position == RecyclerView.NO_POSITION) {
                continue
            }
            val provider = findProvider(itemView) ?: continue
            val exposureView = provider as View
            val percent = visiblePercent(exposureView)
            // percent > 0 keeps an item whose required share is 0 from counting while none of it
            // is visible.
            val exposed = exposureView.isShown && percent > 0 && percent >= provider.exposurePercent()
            if (exposed) {
                seen.add(position)
                // An item already in the map is not reported again, so each enter is heard once
                // until that item leaves.
                if (!inExposure.containsKey(position)) {
                    inExposure[position] = exposureView
                    notifyChange(exposureView, position, percent, true)
                }
            }
        }
        // Positions not seen in this pass are reported as leaving with their current visible
        // share, including positions whose views scrolled out and were detached.
        val left = inExposure.keys.filter { it !in seen }
        for (position in left) {
            val view = inExposure.remove(position) ?: continue
            notifyChange(view, position, visiblePercent(view), false)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun notifyChange(view: View, position: Int, percent: Int, exposed: Boolean) {
        val data = (view as? ProvideExposureData)?.provideExposureData() as? T
        exposureStateChangeListener.onExposureStateChange(view, data, position, exposed)
        exposureStateChangeListener.onExposureStateDynamicChange(view, percent, data, position, exposed)
    }

    /**
     * Depth-first search: the item view itself comes first, then the first provider found in child
     * order.
     */
    private fun findProvider(view: View): ProvideExposureData? {
        if (view is ProvideExposureData) {
            return view
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findProvider(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    private fun visiblePercent(view: View): Int {
        // Long arithmetic keeps width times height times 100 from overflowing an Int for large
        // views.
        val area = view.width.toLong() * view.height
        if (area <= 0L) {
            return 0
        }
        val rect = Rect()
        if (!view.getLocalVisibleRect(rect)) {
            return 0
        }
        // For a 300 by 200 view with 300 by 100 visible, this gives 30000 * 100 / 60000 = 50.
        return (rect.width().toLong() * rect.height() * 100 / area).toInt()
    }
}
