/*
 * Queues module lists for a card adapter and applies them only when every registered listener is
 * enabled. submitModules drops unknown module types and stores the list in modules. It then
 * compares the type sequence with the adapter's current modules. A change in count or order is
 * deferred to run through mainHandler, while an identical sequence is applied at once with
 * updateModules(list, false). run keeps retrying every RETRY_DELAY_MS until no listener is
 * disabled, then cancels the listeners, applies the list with true and clears modules.
 */
package com.oblatia.yunyu.home.framework

import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import com.oblatia.dratevio.base.utils.WeakListenerList
import com.oblatia.dratevio.base.utils.DratevioLog
import com.oblatia.yunyu.home.fw.module.ModuleData
import com.oblatia.yunyu.home.fw.module.Modules
import kotlin.jvm.internal.Ref

/**
 * 注意：非线程安全
 */
class AdapterUpdateHelper(
        private val context: HomeCardHost,
        private val handlers: WeakListenerList<out HomeCardHost.CalendarListener>,
        private val adapter: CardHomeAdapter<out HomeCardHost>) : AutoReleaseLifecycleObserver(context.fragment), Runnable {

    /**
     * Latest filtered list waiting to be applied; null once a deferred update has been applied,
     * which makes refresh do nothing.
     */
    private var modules: List<ModuleData>? = null

    /** The listeners seen as their common type, so the shared callbacks can be handed to them. */
    @Suppress("UNCHECKED_CAST")
    private val listeners: WeakListenerList<HomeCardHost.CalendarListener>
        get() = handlers as WeakListenerList<HomeCardHost.CalendarListener>

    /**
     * Compares only types by position, so [A, B] against [A, C] returns true at index 1, while
     * equal types with different data return false.
     */
    private fun hasModulesChanged(newList: List<ModuleData>): Boolean {
        val currentModules: List<Modules.Module<*>> = adapter.modules
        if (newList.size != currentModules.size) {
            return true
        }
        for (it in newList.indices) {
            if (newList[it].type != currentModules[it].type) {
                return true
            }
        }
        return false
    }

    /**
     * Keeps input order and omits every entry whose type getModule2 maps to Modules.UNKNOWN.
     */
    private fun filterKnownModules(list: List<ModuleData>): List<ModuleData> {
        val out = ArrayList<ModuleData>()
        for (moduleData in list) {
            // 兼容配置项中存在未定义的模块
            if (context.moduleManager.getModule2(moduleData.type) != Modules.UNKNOWN) {
                out.add(moduleData)
            }
        }
        return out
    }

    /**
     * Starts at true and becomes false if a listener reports isEnabled false; with no listeners it
     * stays true.
     */
    fun canUpdateAdapter(): Boolean {
        val ref = Ref.BooleanRef()
        ref.element = true
        listeners.anyMatch(object : WeakListenerList.Predicate<HomeCardHost.CalendarListener> {

            override fun test(listener: HomeCardHost.CalendarListener): Boolean {
                return delayIfBusy(listener)
            }

            private fun delayIfBusy(listener: HomeCardHost.CalendarListener): Boolean {
                return if (!listener.isEnabled) {
                    DratevioLog.logDebug(LOG_TAG, "delay update adapter, because $listener busy")
                    ref.element = false
                    true
                } else {
                    false
                }
            }
        })
        return ref.element
    }

    /**
     * Resubmits the stored list, so it runs the filtering and comparison again.
     */
    fun refresh() {
        val m = modules
        if (m != null) {
            submitModules(m)
        }
    }

    override fun run() {
        // Clears any duplicate pending post, so at most one run stays queued.
        mainHandler.removeCallbacks(this)

        // 不断尝试更新，直到满足更新adapter的条件再执行
        if (canUpdateAdapter()) {
            DratevioLog.logDebug(LOG_TAG, "update adapter: modules diff")
            // If a newer submit already consumed modules, nothing is applied.
            modules?.let{
                listeners.forEachItem(DiffNotifyCallback)

                adapter.updateModules(it, true)

                modules = null
            }

        } else {
            // 这里使用轮询，如果条件不满足，就延迟重试
            mainHandler.postDelayed(this, RETRY_DELAY_MS)
        }
    }

    /**
     * Replaces any earlier pending list: the removeCallbacks below cancels a queued run before
     * deciding again.
     */
    fun submitModules(list: List<ModuleData>) {
        runOnMainThread {
            val filterList = filterKnownModules(list)

            modules = filterList

            DratevioLog.logDebug(LOG_TAG, "updateModules：${adapter.modules.size} -> ${filterList.size}")

            mainHandler.removeCallbacks(this)

            if (hasModulesChanged(filterList)) {
                mainHandler.post(this)
            } else {
                DratevioLog.logDebug(LOG_TAG, "update adapter: modules same")

                listeners.forEachItem(SameNotifyCallback)

                adapter.updateModules(filterList, false)
            }
        }
    }

    /**
     * Sent before a changed module list is applied; it calls onCancel, the same as
     * SameNotifyCallback.
     */
    private object DiffNotifyCallback: WeakListenerList.Action<HomeCardHost.CalendarListener>{
        override fun accept(listener: HomeCardHost.CalendarListener) {
            listener.onCancel()
        }

    }

    private object SameNotifyCallback: WeakListenerList.Action<HomeCardHost.CalendarListener>{
        override fun accept(listener: HomeCardHost.CalendarListener) {
            listener.onCancel()
        }

    }
    companion object {
        private const val LOG_TAG = "CardHomeFw_AdapterUpdateHelper"

        /**
         * Polling interval in milliseconds between checks of canUpdateAdapter.
         */
        private const val RETRY_DELAY_MS = 10L
    }
}
