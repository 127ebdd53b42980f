/*
 * Tracks, per day index, whether the host has baby data for the header, and tells per-date
 * listeners which of three states applies. It joins the host's calendar listeners, updates a state
 * map on bind, reselect and scroll-done callbacks, and replays a cached state when a listener
 * registers. attachTo stores one instance in the host's extras for getManager to fetch, and
 * onDestroy unhooks it.
 */
package com.oblatia.yunyu.home.dratevio.module.head

import com.oblatia.common.utils.getStringArray
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.pregnancy.home.R
import com.oblatia.pregnancy.plugin.utils.ValueCallback2
import com.oblatia.dratevio.base.net.RequestHandler
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import com.oblatia.yunyu.home.utils.runSafely
import com.oblatia.yunyu.home.dratevio.DratevioHomePage
import com.oblatia.yunyu.home.dratevio.DratevioHost
import com.oblatia.yunyu.home.dratevio.module.BabyData
import com.oblatia.yunyu.home.dratevio.module.HeadData
import com.oblatia.yunyu.home.dratevio.module.DratevioModules

/**
 * Listener mapping: HAS_DATA calls onDateScrolled, NOT_READY calls onDateReset, and EMPTY calls
 * onDateSelected.
 */
private const val STATE_EMPTY = 0
private const val STATE_HAS_DATA = 1
private const val STATE_NOT_READY = 2

class HeadDataManager(val context: DratevioHost) : AutoReleaseLifecycleObserver(context.fragment), DratevioHost.DratevioHostListener {
    companion object {
        private val extraKey = "head_data_manager_${hashCode()}"
        fun getManager(context: DratevioHost): HeadDataManager? = context.getExtra(extraKey) as? HeadDataManager
        fun attachTo(context: DratevioHost) {
            context.setExtra(extraKey, HeadDataManager(context))
        }
    }

    /**
     * Clamps instead of throwing. With a 3-item list, index -2 gives the first item, index 7 gives
     * the last, and an empty list gives null.
     */
    private fun <T> List<T>.safeGetItem(index: Int) = when {
        isEmpty() -> null
        index < 0 -> first()
        index >= size -> last()
        else -> get(index)
    }

    private inner class BabyInfoProvider(
            val babyHeightList: List<String>,
            val babyWeightList: List<String>
    ) {
        /**
         * A null string and an unparsable string both become 0f rather than failing.
         */
        private fun parseFloat(string: String?) = try {
            string?.toFloat() ?: 0f
        } catch (ignored: Exception) {
            0f
        }

        /**
         * Builds a fresh BabyData on each call, with height and weight read from the resource
         * tables at the clamped date index. The change texts and animUrl stay null.
         */
        fun createBabyData(dateIndex: Int): BabyData = (DratevioModules.BABY_INFO.newData() as BabyData).apply {
            this.height = parseFloat(babyHeightList.safeGetItem(dateIndex))
            this.weight = parseFloat(babyWeightList.safeGetItem(dateIndex))
        }
    }

    private val babyInfoProvider = BabyInfoProvider(
            getStringArray(R.array.homepage_baby_height).filterNotNull(),
            getStringArray(R.array.homepage_baby_weight).filterNotNull()
    )
    private val listeners = mutableMapOf<Int, DateListener>()
    private val states = mutableMapOf<Int, Int>()

    init {
        context.addCalendarListener(this)
    }

    /**
     * Returns null when the host has no page for the index or the page's from is 0. Otherwise it
     * returns the header module's baby sub-module, which may itself be null.
     */
    private fun findBabyData(dateIndex: Int): BabyData? {
        val moduleList = context.getItem(dateIndex)
        return if (moduleList == null || moduleList.from == 0) {
            null
        } else {
            (moduleList.findModule(DratevioModules.HEADER.type) as? HeadData)?.babyData
        }
    }

    fun requestData() {
        if (RequestHandler.isNetworkAvailable()) {
            context.refreshData()
        } else {
            ToastUtils2.showToastResSafe(context.activity3, R.string.network_broken)
        }
    }

    /**
     * Only promotes a date to HAS_DATA; a bound page without baby data leaves both the state and
     * the listener untouched.
     */
    override fun onItemBound(data: DratevioHomePage) {
        runSafely {
            if (findBabyData(data.date) != null) {
                states[data.date] = STATE_HAS_DATA
                listeners[data.date]?.onDateScrolled(data.date)
            }
        }
    }

    /**
     * A reselected tab without data is marked EMPTY, whereas onPageScrollDone marks the same case
     * NOT_READY.
     */
    override fun onTabReselected(index: Int) {
        runSafely {
            if (findBabyData(index) == null) {
                states[index] = STATE_EMPTY
                listeners[index]?.onDateSelected(index)
            } else {
                states[index] = STATE_HAS_DATA
                listeners[index]?.onDateScrolled(index)
            }
        }
    }

    /**
     * Once scrolling settles, a date with no data yet gets onDateReset.
     */
    override fun onPageScrollDone(index: Int) {
        runSafely {
            if (findBabyData(index) == null) {
                states[index] = STATE_NOT_READY
                listeners[index]?.onDateReset(index)
            } else {
                states[index] = STATE_HAS_DATA
                listeners[index]?.onDateScrolled(index)
            }
        }
    }

    /**
     * Replaces any earlier listener for the date. A cached state wins. Otherwise HAS_DATA is
     * chosen when data exists, and dates more than one day from currentIndex return with no
     * callback and no stored state. The rest get NOT_READY when offline or EMPTY when online. For
     * example, with currentIndex 10, dates 9 to 11 are decided and date 13 is skipped.
     */
    fun registerListener(date: Int, listener: DateListener) {
        listeners[date] = listener
        val state = if (states.containsKey(date)) {
            states[date]!!
        } else {
            val babyData = findBabyData(date)

            when {
                // 已存在对应数据
                babyData != null -> {
                    states[date] = STATE_HAS_DATA
                    STATE_HAS_DATA
                }
                // 状态未知，根据当前选中的日期来判断
                // 只处理当前日期前后各一天
                date > context.currentIndex + 1 || date < context.currentIndex - 1 -> {
                    // 不在范围内则不处理
                    return
                }
                // 无网络
                !RequestHandler.isNetworkAvailable() -> {
                    states[date] = STATE_NOT_READY
                    STATE_NOT_READY
                }
                else -> {
                    states[date] = STATE_EMPTY
                    STATE_EMPTY
                }
            }
        }

        when (state) {
            STATE_HAS_DATA -> listener.onDateScrolled(date)
            STATE_NOT_READY -> listener.onDateReset(date)
            else -> listener.onDateSelected(date)
        }
    }

    /**
     * Calls the callback synchronously; the third argument is false for the host's data and true
     * for data built from the resource tables.
     */
    fun loadBabyData(date: Int, callback: ValueCallback2<BabyDateSelection>) {
        val babyData = findBabyData(date)

        if (babyData != null) {
            callback.accept(BabyDateSelection(date, babyData, false))
        } else {
            callback.accept(BabyDateSelection(date, babyInfoProvider.createBabyData(date), true))
        }
    }

    /**
     * Unhooks from the host and drops the listeners before the base cleanup; the states map is
     * kept.
     */
    override fun onDestroy() {
        context.removeCalendarListener(this)
        listeners.clear()
        super.onDestroy()
    }
}
