/*
 * Tracks one in-progress fetal movement recording, held in the shared
 * `FloatingLayerService.unCompleteData`, and starts the floating layer service that shows it. It
 * also keeps per-device and per-user flags in `FileStorage`. `startRecording` resets that shared
 * record and inserts it in the background. When the insert finishes, it either restarts the
 * interval timer and notifies registry listeners, or goes through `getRunningData` to start the
 * service or post a `TaiDongEvent` to it. `togglePlayState` adjusts the counters on each call, and
 * `notifyAndUpdate` persists the record asynchronously and notifies `TaiDongListener` instances
 * 500 ms later on the main thread. `stopRecording` clears the shared record and the remaining
 * time, and callers reach all of this through the lazily built `instance`.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.AppContextHolder
import com.quavolix.calendar.controller.UserInfoHelper
import com.quavolix.intl.DateFormatUtil
import com.oblatia.yunyuhome.TaiDongListener
import com.oblatia.framework.io.FileStorage
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.ui.dynamiclang.CalendarDataManager
import com.oblatia.pregnancy.data.TaiDongDO
import com.oblatia.pregnancy.home.R
import com.oblatia.pregnancy.plugin.utils.AsyncCallUtils
import com.oblatia.sdk.common.database.BaseDO
import com.oblatia.dratevio.base.debug.DebugLog
import com.oblatia.dratevio.base.utils.EventPoster
import com.oblatia.yunyu.tools.fetal_movement.taidong.service.FloatingLayerService
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.LazyThreadSafetyMode

/**
 * 胎动记录状态及浮层服务管理
 */
class TaiDongHelper {

    /**
     * Tag passed to `DebugLog` and `TaiDongLog` by the methods below.
     */
    val tag = "TaidongHelperManager"

    companion object {
        /**
         * SYNCHRONIZED lazy init means concurrent first calls to `instance` from different threads
         * still create a single helper.
         */
        private val helperLazy = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { TaiDongHelper() }
        val instance: TaiDongHelper
            get() = helperLazy.value

        fun setDeleteUnCompleteState(isDeleteUnCompleteState: Boolean) {
            FileStorage.putBoolean(
                AppContextHolder.getContext(),
                "DeleteUnCompleteState",
                isDeleteUnCompleteState
            )
        }

        /**
         * Reads false until `setDeleteUnCompleteState` has written a value.
         */
        fun isDeleteUnCompleteState(): Boolean = FileStorage.getBoolean(
            AppContextHolder.getContext(),
            "DeleteUnCompleteState",
            false
        )

        fun saveLastId(lastId: Int) {
            FileStorage.putInt(
                "INTEL_TAI_DONG_LAST_ID",
                lastId,
                AppContextHolder.getContext()
            )
        }

        /**
         * Returns 0 when `saveLastId` has never stored an id.
         */
        fun getLastId(): Int = FileStorage.getInt(
            "INTEL_TAI_DONG_LAST_ID",
            AppContextHolder.getContext(),
            0
        )

        /**
         * Returns true unconditionally, so no caller sees the feature as disabled.
         */
        fun isTaidongEnabled(): Boolean {
            return true
        }

        /**
         * Evaluated on every access, so the keys built from it follow whatever user id
         * `UserInfoHelper` reports at that moment.
         */
        val CONSTANT_CALENDAR_ID: Long
            get() = UserInfoHelper.getUserId(AppContextHolder.getContext())

        /**
         * The key is per user id, so each user reads true until `markFirstShown` writes false
         * under that same id.
         */
        fun isFirstTime(): Boolean {
            return FileStorage.getBoolean(
                AppContextHolder.getContext(),
                "intel_taidong_first_" + CONSTANT_CALENDAR_ID,
                true
            )
        }

        fun markFirstShown() {
            FileStorage.putBoolean(
                AppContextHolder.getContext(),
                "intel_taidong_first_" + CONSTANT_CALENDAR_ID,
                false
            )
        }


        /**
         * Defaults to true, so the guide counts as pending until `hideGuide` stores false.
         */
        fun isGuideShown() = FileStorage.getBoolean(
            AppContextHolder.getContext(),
            "showTaidongGuide",
            true
        )

        fun hideGuide() {
            FileStorage.putBoolean(
                AppContextHolder.getContext(),
                "showTaidongGuide",
                false
            )
        }


        /**
         * Defaults to true until `hideClickGuide` stores false.
         */
        fun isClickGuideShown() = FileStorage.getBoolean(
            AppContextHolder.getContext(),
            "intel_show_Taidong_click_Guide",
            true
        )

        fun hideClickGuide() {
            FileStorage.putBoolean(
                AppContextHolder.getContext(),
                "intel_show_Taidong_click_Guide",
                false
            )
        }

        /**
         * True while a hide of the floating timing pop is waiting to run; cleared when a new hide
         * is scheduled in its place and when the pop has been hidden.
         */
        @Volatile
        var timingPopHidePending = false

        /** Drops the record of an earlier hide request before a new one is scheduled. */
        fun clearPendingHide() {
            timingPopHidePending = false
        }

        /** The timing pop has been hidden: no hide is waiting any more. */
        fun resetTimingPop() {
            timingPopHidePending = false
        }

        fun hideTipPopForever() {
            FileStorage.putBoolean(
                AppContextHolder.getContext(),
                "taidongTipPopHideForever",
                true
            )
        }

        /**
         * `LinearLayout` and `RelativeLayout` params are separate `MarginLayoutParams` subclasses,
         * so at most one branch runs; views with any other params type are left unchanged.
         * Reassigning `layoutParams` makes the view apply the new margin.
         */
        fun setTopMargin(view: View, top: Int) {
            if (view.layoutParams is LinearLayout.LayoutParams) {
                val layoutParams = view.layoutParams as LinearLayout.LayoutParams
                layoutParams.topMargin = top
                view.layoutParams = layoutParams
            }
            if (view.layoutParams is RelativeLayout.LayoutParams) {
                val layoutParams = view.layoutParams as RelativeLayout.LayoutParams
                layoutParams.topMargin = top
                view.layoutParams = layoutParams
            }
        }

        /**
         * Same two-branch rule as `setTopMargin`, applied to the bottom margin.
         */
        fun setBottomMargin(view: View, bottom: Int) {
            if (view.layoutParams is LinearLayout.LayoutParams) {
                val layoutParams = view.layoutParams as LinearLayout.LayoutParams
                layoutParams.bottomMargin = bottom
                view.layoutParams = layoutParams
            }
            if (view.layoutParams is RelativeLayout.LayoutParams) {
                val layoutParams = view.layoutParams as RelativeLayout.LayoutParams
                layoutParams.bottomMargin = bottom
                view.layoutParams = layoutParams
            }
        }
    }

    /**
     * Bound to the main looper, so the delayed notifications and refreshes posted here run on the
     * UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    lateinit var taiDongController: TaiDongController

    init {
        taiDongController = TaiDongController()
    }

    /**
     * Walks the registry's weak references and calls `onChanged` only on referents that are still
     * alive and implement `TaiDongListener`; other `ToolListener` objects are skipped.
     */
    fun notifyInfoStateListeners() {
        for (listener in TaiDongListenerRegistry.listeners) {
            if (listener.get() is TaiDongListener) {
                (listener.get() as TaiDongListener).onChanged()
            }
        }
    }

    /**
     * Falls back to a new empty `TaiDongDO` when no recording is held, which is how
     * `startRecording` gets a fresh record.
     */
    fun getUnCompleteRecord(): TaiDongDO = FloatingLayerService.unCompleteData ?: TaiDongDO()
    fun startFloatingService() {
        // The `serviceRunning` check avoids a second start; the service is asked to query local
        // data.
        if (!FloatingLayerService.serviceRunning) {
            startFloatingLayerService(AppContextHolder.getContext(), true)
        }
    }

    /**
     * Decides in `togglePlayState` whether a tap opens a new movement; it passes the last click
     * time to the controller's `isOverFiveMinutes`.
     */
    fun isTodayClicked(): Boolean =
        instance.taiDongController.isOverFiveMinutes(FloatingLayerService.unCompleteData.calendar_click)

    fun notifyAndUpdate() {
        // The update runs off the main thread with no owner. The 500 ms notification is posted
        // right away and is not chained to the update finishing.
        AsyncCallUtils.executeRunnableWithoutOwner({
            instance.taiDongController.updateRecord(FloatingLayerService.unCompleteData)
        }, null)
        // 延迟500ms通知胎动信息监听器
        handler.postDelayed({ instance.notifyInfoStateListeners() }, 500)
    }

    fun incrementCounts() {
        // Counts a tap without counting a new movement.
        FloatingLayerService.unCompleteData.count_record += 1
    }

    /**
     * A tap that opens a new movement stamps the click time and raises both counters, e.g.
     * `count_record`/`count_taidong` go from 3/2 to 4/3.
     */
    fun setTimerCalendarClick() {
        FloatingLayerService.unCompleteData.calendar_click = System.currentTimeMillis()
        FloatingLayerService.unCompleteData.count_record += 1
        FloatingLayerService.unCompleteData.count_taidong += 1
    }

    fun hasRecord() = FloatingLayerService.unCompleteData != null

    /**
     * Recording means a record exists and the interval timer is running.
     */
    fun isRecording() = hasRecord() && IntervalTimerManager.isRunning()


    fun checkDayChange() {
        checkDayChangeRefresh()
    }

    /**
     * A negative value is logged with a throwable but is still stored and returned unchanged.
     */
    fun setTimerValue(value: Int, loggerMsg: String): Int {
        if (value < 0) {
            DebugLog.logError(tag, loggerMsg, Throwable("writeTimerCount count 时间不能小于0"))
        }
        FloatingLayerService.remainingTime = value
        return value
    }

    /**
     * Formats the seconds only while they are below `TaiDongManager.intervalSeconds`, e.g. 65
     * becomes "00:01:05"; at or above that limit, `maxDefault` is returned.
     */
    fun setDurationText(secondTime: Int, maxDefault: String): String? {
        var durationDes: String? = maxDefault
        if (secondTime < TaiDongManager.intervalSeconds) {
            durationDes = formatSeconds(secondTime)
        }
        return durationDes
    }

    /**
     * The medium date is followed directly by "HH:mm" with no separator between them; any
     * formatting exception yields an empty string.
     */
    fun displayClickTime(timeCalendar: Long): String? {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeCalendar
        var dateString: String
        try {
            dateString = DateFormatUtil.formatDateMedium(calendar)
            dateString += SimpleDateFormat("HH:mm").format(calendar.time)
        } catch (e: Exception) {
            e.printStackTrace()
            dateString = ""
        }
        return dateString
    }

    /**
     * Takes today's midnight, adds the seconds and prints "HH:mm:ss", e.g. 3725 → "01:02:05".
     * Because only the time is printed, values of a day or more wrap, e.g. 90000 → "01:00:00". An
     * exception leaves the result empty.
     */
    fun formatSeconds(secondTime: Int): String? {
        var dateFormat = ""
        try {
            val cal = Calendar.getInstance()
            val calendar = cal.clone() as Calendar
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.add(Calendar.SECOND, secondTime)
            dateFormat = SimpleDateFormat("HH:mm:ss").format(calendar.time)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dateFormat
    }

    fun startRecording() {
        TaiDongLog.log(tag, "handleTaidongClickStart")
        val nowCalendarTime = System.currentTimeMillis()
        val nowShowTime = System.currentTimeMillis()
        // Reuses the held record if there is one, then overwrites its timing and counters.
        // `calendar_click` = 0 is what `togglePlayState` later reads as "no tap yet".
        FloatingLayerService.unCompleteData = getUnCompleteRecord()
        // The controller's `getTodayMillis()` value is what goes into `userId`.
        FloatingLayerService.unCompleteData.userId = instance.taiDongController.getTodayMillis()
        FloatingLayerService.unCompleteData.calendar = nowCalendarTime
        FloatingLayerService.unCompleteData.calendar_click = 0
        FloatingLayerService.unCompleteData.count_record = 0
        FloatingLayerService.unCompleteData.count_taidong = 0
        val des = FloatingLayerService.unCompleteData.des

        // An existing description is kept; the default is used only when it is null or empty.
        if (des.isNullOrEmpty()) FloatingLayerService.unCompleteData.des =
            CalendarDataManager.getPluginString(R.string.taidong_des_two) // 默认描述

        FloatingLayerService.unCompleteData.looked = 1
        // The insert runs in the background and hands back the new row id. The shared record is
        // read again in the callback, so if `stopRecording` cleared it in the meantime, nothing
        // further happens.
        AsyncCallUtils.executeWithoutOwner({
            instance.taiDongController.insertRecord(FloatingLayerService.unCompleteData)
        }) { lastId ->
            val record: BaseDO? = FloatingLayerService.unCompleteData
            if (record != null && lastId != null) {
                record.columnId = lastId
                // 统计计时
                StatisticTimmerController.getInstance().withToolsId(StatisticTimmerController.TOOLSID.TAIDOND).setStartAndEndTime(nowCalendarTime, StatisticTimmerController.StartType.APP_FOREGROUND, nowShowTime)
                if (FloatingLayerService.serviceRunning) { // 浮层服务运行中，恢复倒计时并通知监听器
                    // Resumes the countdown from the stored `remainingTime`, then flags the
                    // registry so listeners get `onToolsChanged` once.
                    IntervalTimerManager.start(FloatingLayerService.remainingTime.toLong())
                    TaiDongListenerRegistry.markPendingAndNotify()
                } else { // 浮层服务未运行，加载数据后启动服务
                    // Passes false as `needUpData` to the controller's load.
                    getRunningData(AppContextHolder.getContext(), false)
                }
            }
        }
    }

    fun stopRecording() {
        FloatingLayerService.unCompleteData = null
        // Routed through `setTimerValue` with 0, which is never negative, so nothing is logged.
        FloatingLayerService.remainingTime = instance.setTimerValue(0, "doComplete")
    }

    private fun startFloatingLayerService(context: Context, queryLocalData: Boolean) {
        val serviceIntent = Intent(context, FloatingLayerService::class.java)
        serviceIntent.putExtra(FloatingLayerService.EXTRA_QUERY_LOCAL_DATA, queryLocalData)
        // On API level 33 and above, the intent also carries a boolean extra named "stops".
        if (Build.VERSION.SDK_INT >= 33) {
            serviceIntent.putExtra("stops", true)
        }

        try {
            val isForeground = WatcherManager2.getInstance().getActivityWatcher().isAppForeground()
            // `startForegroundService` is used only when the app is in the foreground on API 26 or
            // later. `foregroundEnabled` records which path was taken and is set before the start
            // call.
            if (isForeground && Build.VERSION.SDK_INT >= 26) {
                FloatingLayerService.foregroundEnabled = true
                context.startForegroundService(serviceIntent)
            } else {

                FloatingLayerService.foregroundEnabled = false
                context.startService(serviceIntent)
            }
        } catch (e: Exception) {
            // Any exception from starting the service is printed and swallowed, so the service is
            // simply not started.
            e.printStackTrace()
        }

    }


    fun getRunningData(context: Context, needUpData: Boolean) {
        // The loaded data is a pair: `first` is cast to the current `TaiDongDO` and `second` to
        // the record list. Nothing happens unless `checkNeedShowData` accepts it. A running
        // service receives the data as a `TaiDongEvent`; otherwise the service is started.
        taiDongController.loadTaidongDataAsync({ data ->
            TaiDongLog.log(tag, "startTaidongLayerServiceByData FloatingLayerService.serviceRunning=${FloatingLayerService.serviceRunning}")
            if (FloatingLayerService.checkNeedShowData(data, "startTaidongLayerServiceByData")) {
                if (!FloatingLayerService.serviceRunning) {
                    startFloatingLayerService(context, true)
                } else {
                    EventPoster.postEvent(TaiDongController.TaiDongEvent(data.second as List<TaiDongDO>, TaiDongController.TaiDongEvent.TAI_DONG_FLOATING, data.first as TaiDongDO))
                }
            }
        }, needUpData)
    }

    fun togglePlayState() {
        val unCompleteData = FloatingLayerService.unCompleteData
        // Does nothing when no recording is held.
        if (unCompleteData != null) {
            val isNewClick = unCompleteData.calendar_click == 0L
            // A first tap (`calendar_click` still 0) or an accepted gap opens a new movement; any
            // other tap only raises `count_record`. For example, a first tap takes the counters
            // from 0/0 to 1/1 and switches the description to the third string.
            if (instance.isTodayClicked() || isNewClick) {
                TaiDongHelper.instance.setTimerCalendarClick()
                if (isNewClick) {
                    FloatingLayerService.unCompleteData.des =
                        CalendarDataManager.getPluginString(R.string.taidong_des_three)
                }
            } else {
                TaiDongHelper.instance.incrementCounts()
            }
            TaiDongHelper.instance.notifyAndUpdate()
        }
    }

    fun checkDayChangeRefresh() {
        TaiDongLog.log(tag, "checkDayChangeRefresh 重新刷新数据，但不同步数据 request...")
        // Reloads the floating cache after 250 ms on the main handler, passing false, as its log
        // line says, to refresh without syncing.
        handler.postDelayed({ taiDongController.loadFloatingCache(false, "dayChangeRefreshRequest") }, 250)
    }
}
