/*
 * Sends home module analytics to /bi_homemodule via BiHelper, each event carrying an action code
 * and a plant id. Exposures are deduplicated by key until refresh and queued while exposure is not
 * allowed, then replayed once visible or canExpose changes to an allowed state. enter stores a
 * PendingBi that the background, foreground and flushPending calls report against.
 */
package com.oblatia.yunyu.home.framework

import androidx.lifecycle.LifecycleOwner
import app.bi.BiHelper
import app.bi.DuplicateFilter
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import com.oblatia.dratevio.base.utils.DratevioLog
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import appstate.AppBackgroundEvent
import appstate.AppForegroundEvent

open class HomeModuleBiHandler(context: LifecycleOwner) : AutoReleaseLifecycleObserver(context, true) {
    companion object {
        private const val TAG = "CardHomeFw_ModuleBi"
        /**
         * 特别的Plant, 该PlantId不会产生埋点
         */
        const val NO_PLANT = -1
        const val PLANT_ID_1 = 1
        const val PLANT_ID_2 = 2
        const val PLANT_ID_3 = 3
        const val PLANT_ID_4 = 4
        const val PLANT_ID_5 = 5
        const val PLANT_ID_6 = 6
        const val PLANT_ID_7 = 7
        const val ACTION_ENTER = 2
        const val ACTION_CLICK = 3
        const val ACTION_FOREGROUND = 4

        //<editor-fold desc="Plant ID">
        const val PLANT_ID_19 = 19
        const val PLANT_ID_28 = 28
        const val PLANT_ID_32 = 32
        const val PLANT_ID_33 = 33
        const val PLANT_ID_34 = 34
        const val PLANT_ID_38 = 38
        const val PLANT_ID_42 = 42
        const val PLANT_ID_63 = 63
        const val PLANT_ID_66 = 66
        const val PLANT_ID_74 = 74
        const val PLANT_ID_77 = 77
        const val PLANT_ID_78 = 78
        const val PLANT_ID_80 = 80
        const val PLANT_ID_81 = 81
        const val PLANT_ID_82 = 82
        const val PLANT_ID_84 = 84
        const val PLANT_ID_116 = 116
        const val PLANT_ID_117 = 117
        const val PLANT_ID_120 = 120
        const val PLANT_ID_121 = 121
        const val PLANT_ID_105 = 105
        //</editor-fold>
    }

    /**
     * Set by enter and cleared by flushPending; the background and foreground events report only
     * while it is non-null.
     */
    private var pending: PendingBi? = null
    private val biBuffer = DuplicateFilter()

    /**
     * Deferred exposures, run in insertion order by flushActions and then dropped.
     */
    private val pendingActions = CopyOnWriteArrayList<() -> Unit>()
    /**
     * Never changed inside this class; while it is true, only visible and canExpose decide whether
     * exposure is allowed.
     */
    var hidden: Boolean = true
    var visible: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                if (this.isExposeAllowed()) {
                    flushActions()
                }
            }
        }
    var canExpose: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                DratevioLog.logDebug(TAG, "setCanExpose=$value")
                if (this.isExposeAllowed()) {
                    flushActions()
                }
            }
        }

    /**
     * E.g. canExpose true, hidden true and visible false give false; setting visible to true makes
     * it true and replays the queue. With hidden false, visible no longer matters.
     */
    private fun isExposeAllowed(): Boolean {
        return canExpose && (!hidden || visible)
    }

    private fun flushActions() {
        pendingActions.forEach {
            it()
        }
        pendingActions.clear()
    }

    /**
     * Copies otherParams first, so any action or plant entry in them is overwritten; with NO_PLANT
     * the map is built but nothing is sent.
     */
    protected open fun postBi(action: Int, plant: Int, otherParams: Map<String, Any?>? = null) {
        val params = HashMap<String, Any?>()
        otherParams?.let { params.putAll(it) }
        params["action"] = action
        params["plant"] = plant
        if (plant != NO_PLANT) {
            BiHelper.sendBi("/bi_homemodule", params as HashMap<Any, Any>)
        }
    }

    open fun enter(plant: Int, otherParams: Map<String, Any?>? = null) {
        pending = PendingBi(plant, otherParams)
        postBi(2, plant, otherParams)
    }

    open fun click(plant: Int, otherParams: Map<String, Any?>? = null) {
        postBi(3, plant, otherParams)
    }

    /**
     * Sends action 1 at once, ignoring the key, the duplicate filter and the exposure gate.
     */
    open fun exposeNoCheck(key: Any?, plant: Int, otherParams: Map<String, Any?>? = null) {
        postBi(1, plant, otherParams)
    }

    /**
     * Forgets the keys already exposed, so each one may be reported again.
     */
    open fun refresh() {
        biBuffer.reset()
    }

    open fun flushPending() {
        pending?.let {
            // Reports action 5 for the last entered plant; a second call does nothing until the
            // next enter.
            postBi(5, it.plant, it.params)
        }
        pending = null
    }

    open fun expose(key: Any?, plant: Int, otherParams: Map<String, Any?>? = null) {
        val func: () -> Unit = {
            if (key == null || biBuffer.addUnique(key)) {
                postBi(1, plant, otherParams)
            }
        }
        if (isExposeAllowed()) {
            func()
        } else {
            pendingActions.add(func)
        }
    }

    /**
     * APP退到后台
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onAppBackgroundEvent(event: AppBackgroundEvent) {
        DratevioLog.logDebug(TAG, "onAppBackgroundEvent")
        pending?.let {
            // Marks the entry so the next foreground event reports action 4 once; action 6 is sent
            // on every background event.
            it.background = true
            postBi(6, it.plant, it.params)
        }
    }

    /**
     * APP回到前台
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onAppForegroundEvent(event: AppForegroundEvent) {
        DratevioLog.logDebug(TAG, "onAppForegroundEvent")
        pending?.run {
            // Prevents action 4 without a prior background event, or twice.
            if (this.background) {
                this.background = false
                postBi(4, this.plant, this.params)
            }
        }
    }
}
