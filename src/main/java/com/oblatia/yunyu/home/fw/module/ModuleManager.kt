/*
 * Keeps one module item per type for a home card list and reports when each module's view is first
 * exposed on screen. Scroll callbacks, the host becoming visible again and the debounced
 * scheduleCheck all lead to checkVisibleItems, which walks the visible positions of a
 * LinearLayoutManager, marks top and bottom edges of each ModuleView as exposed, and passes each
 * item, and each child of a ComposeModuleItem, to checkExpose. checkExpose records data objects in
 * exposedData and fullyExposedData, so onFirstExposed fires at most once per data object for each
 * flag until updateModules clears both sets for a new list. updateModules also destroys items
 * whose type left the list, or puts persistable ones into persist mode.
 */
package com.oblatia.yunyu.home.fw.module

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import com.oblatia.dratevio.base.utils.FragmentStateHelper
import com.oblatia.dratevio.base.utils.DratevioLog
import com.oblatia.yunyu.home.framework.HomeCardHost

open class ModuleManager<C : HomeCardHost>(context: C) :
    AutoReleaseLifecycleObserver(context.fragment), FragmentStateHelper.OnVisibilityChangeListener {

    val host: C
    /**
     * Data objects already reported as partly exposed; set membership goes by ModuleData's equals
     * and hashCode.
     */
    protected val exposedData: MutableSet<ModuleData> = mutableSetOf()
    /**
     * Data objects already reported as fully exposed; once here, checkExpose returns early for
     * that data.
     */
    protected val fullyExposedData: MutableSet<ModuleData> = mutableSetOf()
    /**
     * Keyed by module type; registering a second item of the same type replaces the first without
     * destroying it.
     */
    protected val moduleItems: MutableMap<Int, ModuleItem<C, out ModuleData>> = mutableMapOf()
    private var currentModules: List<ModuleData>? = null

    private val checkRunnable = Runnable { checkVisibleItems() }

    init {
        host = context
        // Both scroll state changes and every scroll offset trigger a full check, so it runs many
        // times during a scroll.
        host.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                checkVisibleItems()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                checkVisibleItems()
            }
        })
        // A ViewGroup holds a single hierarchy change listener, so this replaces any listener
        // already set on the RecyclerView.
        context.recyclerView.setOnHierarchyChangeListener(HierarchyChangeListener())
        context.stateHelper2.addVisibilityListener(this)
    }

    open fun getModule2(type: Int): Modules.Module<out ModuleData> {
        return Modules.getModule(type)
    }

    /**
     * Returns the registered item only when it reports isPersistable; a missing or non-persistable
     * item gives null.
     */
    fun getVisibleModule(type: Int): ModuleItem<C, *>? {
        val item: ModuleItem<C, *>? = moduleItems[type]
        if (item?.isPersistable != true) {
            return null
        }
        return item
    }

    /**
     * Set when a check is requested while the host is not user-visible; cleared by a check that
     * runs or by updateModules.
     */
    private var pendingCheck = false

    /**
     * Debounces: each call cancels the pending check and posts a new one 100 ms later, so a burst
     * of calls leads to a single checkVisibleItems.
     */
    open fun scheduleCheck(moduleItem: ModuleItem<C, *>) {
        mainHandler.removeCallbacks(checkRunnable)
        mainHandler.postDelayed(checkRunnable, 100)
    }

    /**
     * Prefers the holder stored by the item's last bind or update; otherwise asks the RecyclerView
     * for the holder that contains the module view, and gives null when neither is available.
     */
    fun findViewHolder(module: ModuleItem<C, out ModuleData>): RecyclerView.ViewHolder? {
        var holder: RecyclerView.ViewHolder? = module.getViewHolder()
        if (holder == null) {
            val moduleView: ModuleView? = module.moduleView
            holder = if (moduleView != null) {
                host.recyclerView?.findContainingViewHolder(moduleView)
            } else {
                null
            }
        }
        return holder
    }

    open fun registerModule(moduleItem: ModuleItem<C, out ModuleData>) {
        moduleItems[moduleItem.type] = moduleItem
    }

    fun getCurrentModules(): List<ModuleData>? {
        return currentModules
    }

    /**
     * Exposure history is cleared so every module can be reported again for the new list, and any
     * pending debounced check is cancelled.
     */
    fun updateModules(value: List<ModuleData>?) {
        currentModules = value
        // 数据变更了，重置曝光状态
        exposedData.clear()
        fullyExposedData.clear()
        pendingCheck = false
        mainHandler.removeCallbacks(checkRunnable)
        // 已移除的module
        val newTypes: ArrayList<Int>? = value?.map { it.type }?.let { ArrayList(it) }
        val removedTypes: MutableList<Int> = ArrayList()
        // Removed types are collected first and removed in a second loop, so the map is not
        // changed while its keys are being iterated.
        for (type in moduleItems.keys) {
            if (newTypes == null || !newTypes.contains(type)) {
                removedTypes.add(type)
            }
        }
        for (type in removedTypes) {
            val removedItem: ModuleItem<C, out ModuleData>? = moduleItems[type]
            // Persistable items stay in moduleItems in persist mode, so getVisibleModule and
            // getModuleItem still return them.
            if (removedItem?.isPersistable == true) {
                removedItem.enterPersist()
            } else {
                DratevioLog.logDebug(TAG, "remove $removedItem")
                moduleItems.remove(type)
                removedItem?.destroy()
            }
        }
    }

    /**
     * 重新返回可见
     */
    override fun onVisibilityChanged(visible: Boolean) {
        // Only a change to visible does anything: the host's biHandler is refreshed, then the
        // visible items are checked.
        if (visible) {
            host.biHandler.refresh()
            checkVisibleItems()
        }
    }

    protected open fun checkVisibleItems() {
        if (!host.stateHelper2.isUserVisible) {
            // 需要可见了再进行检查
            pendingCheck = true
            return
        }
        pendingCheck = false
        // With no layout manager, or one that is not a LinearLayoutManager, nothing is checked.
        val rvLayoutManager: RecyclerView.LayoutManager? = host.recyclerView?.layoutManager
        val layoutManager: LinearLayoutManager? =
            if (rvLayoutManager is LinearLayoutManager) rvLayoutManager else null
        if (layoutManager != null) {
            var firstVisiblePosition: Int = layoutManager.findFirstVisibleItemPosition()
            val lastVisiblePosition: Int = layoutManager.findLastVisibleItemPosition()
            val lastFullyVisiblePosition: Int = layoutManager.findLastCompletelyVisibleItemPosition()
            // Walks positions from first to last inclusive; the break comes before the increment,
            // so the last visible position is processed too.
            if (firstVisiblePosition <= lastVisiblePosition) {
                while (true) {
                    val view: View? = layoutManager.findViewByPosition(firstVisiblePosition)
                    if (view is ModuleView) {
                        val moduleItem: ModuleItem<C, out ModuleData>? =
                            view.moduleItem as ModuleItem<C, out ModuleData>?
                        if (moduleItem != null) {
                            val adapterPosition: Int = getAdapterPosition(moduleItem)
                            // Example: first visible 3, last fully visible 5, last visible 6;
                            // items at positions 3 to 5 get both edges marked, the item at 6 only
                            // its top edge.
                            if (moduleItem.moduleView?.isVisibleWithSize() == true) {
                                moduleItem.moduleView?.hasTopExposed = true
                                if (adapterPosition <= lastFullyVisiblePosition) {
                                    moduleItem.moduleView?.hasBottomExposed = true
                                }
                            }
                            // With shouldUpdateVisible false, only the edge flags set above decide
                            // whether the item counts as exposed.
                            checkExpose(moduleItem, shouldUpdateVisible = false)
                            if (moduleItem is ComposeModuleItem<*, *>) {
                                for (item in moduleItem.childItems.values) {
                                    // 如果可能的话，通过自己的view判断，这个优先级高
                                    if (adapterPosition <= lastFullyVisiblePosition
                                        && item.moduleView?.isVisibleWithSize() == true) {
                                        item.moduleView?.hasTopExposed = true
                                        item.moduleView?.hasBottomExposed = true
                                        checkExpose(item, shouldUpdateVisible = false)
                                    } else {
                                        // Otherwise the child's own isVisibleOnScreen and
                                        // isFullyExposed checks are consulted as well as its edge
                                        // flags.
                                        checkExpose(item, shouldUpdateVisible = true)
                                    }
                                }
                            }
                        }
                    }
                    if (firstVisiblePosition == lastVisiblePosition) {
                        break
                    }
                    firstVisiblePosition++
                }
            }
        }
    }

    /**
     * Items without data are skipped. The partial report fires once per data object when the view
     * is on screen (with shouldUpdateVisible) or has any edge exposed; the full report fires once
     * when the view is fully exposed (with shouldUpdateVisible) or both edges are. One call can
     * fire both, partial first. Because && binds tighter than ||, the edge checks apply whatever
     * shouldUpdateVisible is.
     */
    private fun checkExpose(
        moduleItem: ModuleItem<out HomeCardHost, out ModuleData>,
        shouldUpdateVisible: Boolean,
    ) {
        val data: ModuleData = moduleItem.getData() ?: return
        val moduleView: ModuleView? = moduleItem.moduleView
        val exposed = exposedData.contains(data)
        if (!exposed &&
            (shouldUpdateVisible && moduleView?.isVisibleOnScreen() == true || moduleView?.isAnyEdgeExposed() == true)
        ) {
            exposedData.add(data)
            moduleItem.onFirstExposed(false)
        }
        if (fullyExposedData.contains(data)) {
            return
        }
        if (shouldUpdateVisible && moduleView?.isFullyExposed() == true
            || moduleView?.isBothEdgesExposed() == true
        ) {
            fullyExposedData.add(data)
            moduleItem.onFirstExposed(true)
        }
    }

    /**
     * -1 when no item of that type is registered or no holder is found; otherwise the holder's
     * adapterPosition, which can itself be RecyclerView.NO_POSITION.
     */
    fun getAdapterPositionByType(type: Int): Int {
        val item = findViewHolderByType(type)
        return if (item != null) {
            item.adapterPosition
        } else {
            -1
        }
    }

    /**
     * True when a view at a visible position belongs to a module of this type whose holder has a
     * non-negative adapter position; false when the host is not user-visible or the layout manager
     * is not linear.
     */
    open fun checkVisibleItem(type: Int): Boolean {
        if (!host.stateHelper2.isUserVisible) {
            return false
        }
        val rvLayoutManager: RecyclerView.LayoutManager? = host.recyclerView?.layoutManager
        val layoutManager: LinearLayoutManager? =
            if (rvLayoutManager is LinearLayoutManager) rvLayoutManager else null
        if (layoutManager != null) {
            val firstVisiblePosition: Int = layoutManager.findFirstVisibleItemPosition()
            val lastVisiblePosition: Int = layoutManager.findLastVisibleItemPosition()
            if (firstVisiblePosition <= lastVisiblePosition) {
                var i = firstVisiblePosition
                while (true) {
                    val view: View? = layoutManager.findViewByPosition(i)
                    if (view is ModuleView) {
                        val moduleItem: ModuleItem<C, out ModuleData>? =
                            view.moduleItem as ModuleItem<C, out ModuleData>?
                        if (moduleItem != null) {
                            val adapterPosition = getAdapterPosition(moduleItem)
                            if (moduleItem.type == type && adapterPosition >= 0) {
                                return true
                            }
                        }
                    }
                    if (i == lastVisiblePosition) {
                        break
                    }
                    i++
                }
            }
        }
        return false
    }

    /**
     * Same -1 rule as getAdapterPositionByType, starting from an item instead of a type.
     */
    fun getAdapterPosition(module: ModuleItem<C, out ModuleData>): Int {
        val holder = findViewHolder(module)
        return if (holder != null) {
            holder.adapterPosition
        } else {
            -1
        }
    }

    fun getModuleItem(type: Int): ModuleItem<C, *>? {
        return moduleItems[type]
    }

    fun findViewHolderByType(type: Int): RecyclerView.ViewHolder? {
        val moduleItem = moduleItems[type] ?: return null
        return findViewHolder(moduleItem)
    }

    /**
     * Compares the added or removed child with each registered item's module view and notifies
     * only the first match; children that belong to no registered item are ignored.
     */
    private inner class HierarchyChangeListener: ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View?, child: View?) {
            for (module in moduleItems.values) {
                if (module.moduleView == child) {
                    module.onAddedToRecyclerView()
                    return
                }
            }
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {
            for (module in moduleItems.values) {
                if (module.moduleView == child) {
                    module.onRemovedFromRecyclerView()
                    return
                }
            }
        }
    }

    companion object {
        private const val TAG = "CardHomeFw_ModuleManager"
    }

}
