/*
 * Supplies per-day baby height and weight ranges to the baby home view, layering locally computed
 * defaults, a disk cache and a network fetch. loadBabyInfo first shows the memory entry or
 * defaults, then any disk entry, then starts a request whose result replaces the memory entry and
 * is announced through the day's DateListener. Memory entries, request states and listeners are
 * three maps sharing the same day key. A gender change clears states and memory and pings every
 * listener, and a network-change event retries the current day and its failed neighbours.
 */
package com.oblatia.yunyu.home.baby.module.babyinfo

import app.calendar.baby.toGenderCode
import com.quavolix.calendar.model.BabyModel
import com.oblatia.yunyuhome.YunyuHomeCsiManager
import com.oblatia.pregnancy.plugin.utils.ValueCallback2
import com.oblatia.sdk.common.http.mountain.Mountain
import com.oblatia.dratevio.base.net.RequestHandler
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import com.oblatia.dratevio.base.utils.LifecycleScope
import com.oblatia.dratevio.base.utils.DratevioLog
import com.oblatia.yunyu.home.baby.BabyHomeView
import com.oblatia.yunyu.home.baby.module.BabyInfo
import app.state.IntValueHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import netcallback.NetResultCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BabyDataManager(
    val context: BabyHomeView
) : AutoReleaseLifecycleObserver(context.fragment, true) {
    private val cache = BabyInfoCache()
    private val memoryCache = mutableMapOf<Int, DayBabyInfo>()
    private val listeners = mutableMapOf<Int, DateListener>()
    private val states = mutableMapOf<Int, Int>()
    private val apiService = Mountain
        .getInstance("https://service.example")
        .createService(BabyInfoApi::class.java)
    private val babyModel: BabyModel
        get() = context.baby
    private var currentDate: Int = 0
    /**
     * Polls day 0 defaults up to 10 times, 100 ms apart, stopping early once both high bounds are
     * nonzero. It completes either way after about one second, and loadDefaultData awaits it
     * before reading any day's defaults.
     */
    private val loadGate = LifecycleScope(context.fragment).async {
        repeat(10) {
            val data = YunyuHomeCsiManager.getContext().getDefaultBabyInfo(context.baby, 0)
            if (data.highHeight == 0f || data.highWeight == 0f) {
                DratevioLog.logVerbose(TAG, "retry ${it + 1} times")
                delay(100)
            } else {
                return@async
            }
        }
    }

    /**
     * The listener may be called up to three times: with memory or default data, with disk data,
     * and again when defaults later fill invalid halves. Network results do not reach this
     * listener, only the DateListener.
     */
    private fun showCachedData(date: Int, listener: ValueCallback2<DayBabyInfo>?) {
        // 从内存缓存中显示
        val cacheMemory = memoryCache[date]
        if (cacheMemory != null) {
            DratevioLog.logDebug(TAG, "Show memory cache data, from=${cacheMemory.source}: $date  ${cacheMemory.data}")
            listener?.accept(cacheMemory)
        } else {
            loadDefaultData(date) {
                listener?.accept(it)
            }
        }
        // 已有网络数据，无需再加载
        if (cacheMemory?.source == 2) return
        // A disk entry replaces whatever is in memory, including defaults, unless memory already
        // holds disk data.
        if (cacheMemory?.source != 1) {
            // 从磁盘缓存中读取
            cache.getBabyInfo(babyModel, date)?.let {
                val babyInfo = it.toBabyInfo().apply { from = 1 }
                val cacheDisk = DayBabyInfo(date, babyInfo)
                DratevioLog.logDebug(TAG, "Show disk cache data: $date  ${cacheDisk.data}")
                memoryCache[date] = cacheDisk
                listener?.accept(cacheDisk)
            }
        }
        // 发起网络请求
        requestOnline(date)
    }

    /**
     * Runs asynchronously, so a disk or network entry can be stored for the same day before this
     * block resumes on the main thread.
     */
    private fun loadDefaultData(date: Int, listener: (DayBabyInfo) -> Unit) {
        LifecycleScope(context.fragment).launch {
            // 确保默认数据已加载完成
            loadGate.await()
            val data = YunyuHomeCsiManager.getContext().getDefaultBabyInfo(context.baby, date)
            withContext(Dispatchers.Main) {
                val babyInfo = BabyInfo().apply {
                    lowHeight = data.lowHeight
                    highHeight = data.highHeight
                    lowWeight = data.lowWeight
                    highWeight = data.highWeight
                }
                // If an entry arrived meanwhile, only its halves flagged invalid are filled from
                // defaults. The listener is called only when something changed. For example, a
                // disk entry with valid weight but invalid height gets only its height bounds
                // replaced.
                val cacheMemory = memoryCache[date]
                if (cacheMemory != null) {
                    var needUpdate = false
                    if (!cacheMemory.data.validWeight) {
                        cacheMemory.data.apply {
                            highWeight = babyInfo.highWeight
                            lowWeight = babyInfo.lowWeight
                        }
                        needUpdate = true
                    }
                    if (!cacheMemory.data.validHeight) {
                        cacheMemory.data.apply {
                            highHeight = babyInfo.highHeight
                            lowHeight = babyInfo.lowHeight
                        }
                        needUpdate = true
                    }
                    if (needUpdate) {
                        listener(cacheMemory)
                    }
                } else {
                    DratevioLog.logDebug(TAG, "Show default data: $date  $babyInfo")
                    val cacheDefault = DayBabyInfo(date, babyInfo)
                    memoryCache[date] = cacheDefault
                    listener(cacheDefault)
                }
            }
        }
    }


    private fun requestOnline(date: Int) {
        // Success and an in-flight request both short-circuit, so repeated calls for one day send
        // at most one request at a time.
        if (getState(date) == STATE_SUCCESS) return
        if (getState(date) == STATE_LOADING) return
        if (!RequestHandler.isNetworkAvailable()) {
            // Marking the day failed lets onNetChangeEvent retry it later.
            updateState(date, STATE_FAILED)
            return
        }
        DratevioLog.logDebug(TAG, "requestBabyInfo: $date")
        updateState(date, STATE_LOADING)
        // The API receives the day plus one, so day 0 is requested as 1.
        apiService.fetchDayChange(date + 1)
            .enqueue(object : NetResultCallback<BabyResult>(context.fragment, mainHandler) {
                override fun handleData(result: BabyResult) {
                    context.dataStatus.hasData(true)
                    cache.saveBabyInfo(babyModel, result, date)
                    val babyInfo = result.toBabyInfo()
                    DratevioLog.logDebug(TAG, "Show online data: $date  $babyInfo")
                    babyInfo.from = 2
                    // Any height or weight half missing from the online result keeps the bounds
                    // already in memory, such as defaults or disk values.
                    memoryCache[date]?.let {
                        if (!babyInfo.validHeight) {
                            babyInfo.highHeight = it.data.highHeight
                            babyInfo.lowHeight = it.data.lowHeight
                        }
                        if (!babyInfo.validWeight) {
                            babyInfo.highWeight = it.data.highWeight
                            babyInfo.lowWeight = it.data.lowWeight
                        }
                    }
                    memoryCache[date] = DayBabyInfo(date, babyInfo)
                    // The state is set after the memory entry is replaced, so an onDataUpdate
                    // listener reading memory sees the online data.
                    updateState(date, STATE_SUCCESS)
                }

                override fun onError(code: Int, msg: String?) {
                    DratevioLog.logVerbose(TAG, "onFailure: $date  $msg")
                    updateState(date, STATE_FAILED)
                }
            })
    }

    fun getCurrentDate(): Int {
        return currentDate
    }

    fun setCurrentDate(date: Int) {
        currentDate = date
    }

    private fun updateState(date: Int, newState: Int) {
        val oldState = getState(date)
        // STATE_NONE is never stored, repeats are ignored and SUCCESS is sticky. A later FAILED
        // for a successful day changes nothing until onGenderChanged clears the map.
        if (newState != STATE_NONE && oldState != newState && oldState != STATE_SUCCESS) {
            states[date] = newState
            when (newState) {
                STATE_LOADING -> listeners[date]?.onLoading(date)
                STATE_FAILED -> listeners[date]?.onLoadFail(date)
                else -> listeners[date]?.onDataUpdate(date)
            }
        }
    }

    // UI 控件注册监听
    fun registerListener(date: Int, listener: DateListener) {
        // Only one listener per day is kept; registering again replaces it.
        listeners[date] = listener
    }

    // 控件初始化绑定数据
    fun loadBabyInfo(date: Int, listener: ValueCallback2<DayBabyInfo>?) {
        // showCachedData reads and writes the shared maps, so it is posted to the main thread.
        runOnMainThread {
            showCachedData(date, listener)
        }
    }

    fun getState(date: Int): Int {
        return states[date] ?: STATE_NONE
    }

    /**
     * Defaults alone do not count; only disk (1) or network (2) sources do.
     */
    fun isDataReady(date: Int): Boolean {
        return memoryCache[date]?.source == 2
                || memoryCache[date]?.source == 1
    }

    fun onGenderChanged(newBaby: BabyModel, oldBaby: BabyModel) {
        // Only a change in gender code matters, because the cached ranges depend on it.
        if (newBaby.toGenderCode() != oldBaby.toGenderCode()) {
            DratevioLog.logDebug(TAG, "onGenderChanged")
            // Clearing states lets requestOnline run again for days that had already succeeded.
            states.clear()
            memoryCache.clear()
            // Listeners are kept, and each is told onScrollEnd with its own day.
            listeners.entries.forEach {
                it.value.onScrollEnd(it.key)
            }
        }
    }

    override fun onDestroy() {
        // Drops the views' callbacks so late network responses notify nothing.
        listeners.clear()
        super.onDestroy()
    }

    /**
     * The event's value is ignored. Only the current network availability is checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetChangeEvent(event: IntValueHolder) {
        // 判断是否网络恢复，需要请求当前页面
        if (getState(currentDate) == STATE_SUCCESS) return
        if (!RequestHandler.isNetworkAvailable()) return
        requestOnline(currentDate)
        // Neighbouring days are retried only when they failed, not when they were never requested.
        if (getState(currentDate - 1) == STATE_FAILED) {
            requestOnline(currentDate - 1)
        }
        if (getState(currentDate + 1) == STATE_FAILED) {
            requestOnline(currentDate + 1)
        }
    }

    companion object {
        private const val TAG = "BabyDataManager"
        const val STATE_NONE: Int = -1
        const val STATE_LOADING: Int = 0
        const val STATE_SUCCESS: Int = 1
        const val STATE_FAILED: Int = 2
        /**
         * One manager per BabyHomeView is stored under this key as a view extra.
         */
        private val EXTRA_KEY = "baby_data_manager_${this.hashCode()}"

        fun fromContext(context: BabyHomeView): BabyDataManager? {
            // Returns null until attach has been called for this view.
            return context.getExtra(EXTRA_KEY) as? BabyDataManager
        }

        fun attach(context: BabyHomeView) {
            context.setExtra(EXTRA_KEY, BabyDataManager(context))
        }
    }
}
