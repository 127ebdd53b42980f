/*
 * Routes period edits (add, update, end today, change end) into runAsync blocks that call the
 * summary managers in a fixed order, and ends each of these blocks by refreshing the symptom
 * summary. A feature switch, checked by isEditDisabled, gates these edit entry points and
 * updateRecord before any work is queued. It also turns summary type codes into log labels and
 * localized titles. It shows birthday and height picker dialogs that save user config, sync it and
 * post EventBus events.
 */
package com.quavolix.calendar.summary.controller

import android.app.Activity
import app.AppContextHolder
import app.event2.ObjectWrapper
import com.quavolix.calendar.R
import com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportController
import com.quavolix.calendar.controller.CalendarDataProvider
import com.quavolix.calendar.dialog.DateDialog
import com.quavolix.calendar.dialog.HeightDialog
import com.quavolix.calendar.model.CalendarRecordModel
import com.quavolix.calendar.model.PeriodModel
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub
import com.quavolix.calendar.summary.db.SummaryRepository
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.kotlinext.runAsync
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.period.base.event.BirthDayChangeEvent
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.NetworkUtils
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 用于经期开始和结束的数据处理
 */
class SummaryPeriodDaysManager3 {

    /**
     * Creates the single instance when the holder object is first initialized; the companion below
     * reads it once, so getInstance returns the same object on every call.
     */
    private object SingletonHolder {
        private val instance = SummaryPeriodDaysManager3()

        fun getInstance() = instance
    }

    companion object {
        private val instance = SingletonHolder.getInstance()
        fun getInstance(): SummaryPeriodDaysManager3 = instance
    }

    private val tag = "SummaryPeriodDaysManager"
    /**
     * The non-padded pattern formats June 15, 1990 as "1990-6-15", not "1990-06-15".
     */
    private val dateFormat = SimpleDateFormat("yyyy-M-d")


    /**
     * 添加经期
     *
     * @param periodModel 新添加的经期model
     */
    @JvmOverloads
    fun addPeriod(periodModel: PeriodModel?, from: Int = 2) {
        // With the switch off the call returns before runAsync, so no manager is touched.
        if (isEditDisabled()) {
            return
        }
        // Order inside the block: log periods, let the start manager handle first-period and
        // general changes, let the days manager recompute with false (not an end-today change),
        // sync everything, notify the other days manager, then refresh symptoms.
        runAsync {
            SummaryPeriodDaysManager2.lazyInstance.value.logPeriods()
            SummaryPeriodStartManager.instance.value.onFirstPeriodModified(periodModel, from)
            SummaryPeriodStartManager.instance.value.onPeriodModified(periodModel, from)
            SummaryPeriodDaysManager2.lazyInstance.value.handlePeriodChange(periodModel, false, from)
            SummaryPeriodDaysManager2.lazyInstance.value.syncAll()
            SummaryPeriodDaysManager.instance.value.onPeriodChanged(periodModel, from)
            SymptomSummaryController.getInstance().refreshOnCycleChange(from)
        }
    }

    /**
     * 更新经期日期
     *
     * @param periodModel 经期model
     * @param isNewPeriod 是否为最新经期
     */
    @JvmOverloads
    fun updatePeriod(periodModel: PeriodModel?, isNewPeriod: Boolean, from: Int = 2) {
        if (isEditDisabled()) {
            return
        }
        runAsync {
            SummaryPeriodDaysManager2.lazyInstance.value.logPeriods()
            // Three paths: before the first period and newest, before the first period and
            // historical, or neither; the refresh at the end runs for all of them.
            if (SummaryPeriodDaysManager2.lazyInstance.value.isBeforeFirstPeriod(periodModel)) {
                if (isNewPeriod) {//如果该经期是最新经期
                    SummaryPeriodStartManager.instance.value.handleNewPeriodWithStart(periodModel, from)
                    SummaryPeriodStartManager.instance.value.handleNewPeriod(periodModel, from)
                    SummaryPeriodDaysManager2.lazyInstance.value.checkRecentPeriod(from)
                    // Type 6 is the one deleteSummaryData logs as 爱爱.
                    deleteSummaryData(6, from) // 爱爱
                    SummaryPeriodDaysManager2.lazyInstance.value.deleteFlowAndMenalgia(from)
                } else {//历史的经期数据
                    SummaryPeriodStartManager.instance.value.checkHistoricalPeriodStart(periodModel, from)
                    SummaryPeriodStartManager.instance.value.checkHistoricalPeriod(periodModel, from)
                    SummaryPeriodDaysManager2.lazyInstance.value.checkDaysSummary(periodModel, from)
                    SummaryPeriodDaysManager2.lazyInstance.value.syncAll(from)
                    // Passes no record, only STATUS_CLEAR, so the days manager gets a status
                    // change without a specific record.
                    SummaryPeriodDaysManager.instance.value.applyStatusChange(null, SummaryPeriodDaysManager.STATUS_CLEAR, from)
                }
            } else {
                // Unlike the branch above, this path skips the start-date check and the
                // clear-status call.
                SummaryPeriodStartManager.instance.value.checkHistoricalPeriod(periodModel, from)
                SummaryPeriodDaysManager2.lazyInstance.value.checkDaysSummary(periodModel, from)
                SummaryPeriodDaysManager2.lazyInstance.value.syncAll(from)
            }
            SymptomSummaryController.getInstance().refreshOnCycleChange(from)
        }
    }

    //删除指定类型的summary数据
    fun deleteSummaryData(type: Int,from: Int) {
        // The label only feeds the log line; an unlisted type logs 未知 but is still passed
        // unchanged to the repository delete.
        val text = when (type) {
            // 经期
            3 -> {
                "经期天数"
            }
            //流量
            4 -> {
                "流量"
            }
            //痛经
            5 -> {
                "痛经"
            }
            //爱爱
            6 -> {
                "爱爱"
            }
            //体重
            7 -> {
                "体重"
            }
            else -> {
                "未知"
            }
        }
        Logger2.error(tag, "执行了删除【" + text + "】数据的操作")
        SummaryRepository.getInstance().deleteByTypeAndNotify(type,from)
    }


    /**
     * Codes 1 to 16 map to localized plugin strings; any other code, including 0 or a negative
     * value, yields an empty string.
     */
    fun getSummaryTitle(type: Int): String {
        val context = AppContextHolder.getContext()
        return when (type) {
            1 -> DynamicLangController.getPluginString(R.string.summary_period_start)
            2 -> DynamicLangController.getPluginString(R.string.summary_period_cycle)
            3 -> DynamicLangController.getPluginString(R.string.summary_period_duration)
            4 -> DynamicLangController.getPluginString(R.string.summary_period_follow)
            5 -> DynamicLangController.getPluginString(R.string.summary_period_menalgia)
            6 -> DynamicLangController.getPluginString(R.string.summary_love)
            7 -> DynamicLangController.getPluginString(R.string.summary_weight)
            8 -> DynamicLangController.getPluginString(R.string.summary_yaosuan)
            9 -> DynamicLangController.getPluginString(R.string.calendar_SymptomOtherAdapter_string_1)
            10 -> DynamicLangController.getPluginString(R.string.summary_xiaofuzhuizhang)
            11 -> DynamicLangController.getPluginString(R.string.summary_touyunyanhua)
            12 -> DynamicLangController.getPluginString(R.string.summary_xuanyun)
            13 -> DynamicLangController.getPluginString(R.string.summary_toutong)
            14 -> DynamicLangController.getPluginString(R.string.summary_shimian)
            15 -> DynamicLangController.getPluginString(R.string.summary_bianmi)
            16 -> DynamicLangController.getPluginString(R.string.summary_fuzhong)
            else -> ""
        }
    }

    /**
     * 今天结束经期
     */
    @JvmOverloads
    fun endPeriodToday(from: Int = 2) {
        if (isEditDisabled()) {
            return
        }
        runAsync {
            SummaryPeriodDaysManager2.lazyInstance.value.logPeriods()
            // Passes no period and true, unlike addPeriod, which passes the model and false.
            SummaryPeriodDaysManager2.lazyInstance.value.handlePeriodChange(null, true, from)
            SymptomSummaryController.getInstance().refreshOnCycleChange(from)
        }
    }

    /**
     * 《末次经期》的结束时间变更后的处理
     */
    @JvmOverloads
    fun changePeriodEnd(isFromNoEndToEnd: Boolean, periodModel: PeriodModel?, from: Int = 2) {
        if (isEditDisabled()) {
            return
        }
        runAsync {
            SummaryPeriodDaysManager2.lazyInstance.value.logPeriods()
            // Going from no end date to an end date rechecks the recent period; otherwise the days
            // summary for the given model is rechecked. Both then sync and refresh.
            if (isFromNoEndToEnd) {
                SummaryPeriodDaysManager2.lazyInstance.value.checkRecentPeriod(from)
            } else {
                SummaryPeriodDaysManager2.lazyInstance.value.checkDaysSummary(periodModel, from)
            }
            SummaryPeriodDaysManager2.lazyInstance.value.syncAll(from)
            SymptomSummaryController.getInstance().refreshOnCycleChange(from)
        }
    }


    /**
     * 是否禁止进行编辑操作
     */
    fun isEditDisabled(): Boolean {
        // True when the summary feature switch reports disabled, which makes every guarded entry
        // point a no-op.
        return !SummaryFeatureSwitch.SummaryControllerHolder.getInstance().isEnabled()
    }

    /**
     * 弹出选择生日的dialog
     */
    fun showBirthdayPicker(mActivity: Activity?, type: Int, isPostBiData: Boolean = true) {
        // MONTH is zero-based, so 5 sets June and the default date is June 15, 1990; the time of
        // day stays at the current time.
        val defaultDate = Calendar.getInstance()
        defaultDate[Calendar.YEAR] = 1990
        defaultDate[Calendar.MONTH] = 5
        defaultDate[Calendar.DAY_OF_MONTH] = 15

        val minDate = Calendar.getInstance()
        minDate[Calendar.YEAR] = 1900
        minDate[Calendar.MONTH] = 0
        minDate[Calendar.DAY_OF_MONTH] = 1

        // Left at the current time, so today is the latest selectable date.
        val maxDate = Calendar.getInstance()
        object : DateDialog(
            mActivity,
            defaultDate,
            FrameworkApplication.getApplication()
                .getString(R.string.calendar_AnalysisMainActivity_string_5),
            minDate,
            maxDate
        ) {
            override fun onSelectedResult(bOk: Boolean, year: Int, month: Int, day: Int) {
                if (bOk) {
                    // check network
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        val birthDate = Calendar.getInstance().clone() as Calendar
                        // The dialog's month is one-based, so it is shifted; month 6 becomes
                        // Calendar month 5, which is June.
                        birthDate[year, month - 1] = day
                        val daysBetween = CalendarHelper.daysBetween(
                            birthDate,
                            Calendar.getInstance()
                        )
                        // A negative day count is handled as a future birthday, as the toast says,
                        // and returns before anything is saved.
                        if (daysBetween < 0) {
                            ToastUtils2.showToastSafe(
                                AppContextHolder.getContext(),
                                "不能选择未来的日子哦~"
                            )
                            return
                        }
                        // For example, the dialog's 1992, 3, 7 is stored as "1992-3-7".
                        val birthdayTime = dateFormat.format(birthDate.time)
                        // Saves the birthday through the router stub, then syncs user config to
                        // the server, then posts BirthDayChangeEvent and reloads the cycle report,
                        // in that order.
                        ProtocolInterpreter.getDefault()
                            .create(SeeyouRouterToCalendarStub::class.java)
                            .setUserBirthdayTime(birthdayTime)
                        ProtocolInterpreter.getDefault()
                            .create(SeeyouRouterToCalendarStub::class.java).syncUserConfig2Server()
                        //通知生日已变化
                        EventBus.getDefault().post(BirthDayChangeEvent())
                        PeriodCycleReportController.getInstance().reloadBigDataReport()
                        if (isPostBiData) {
                            // 默认取值是1990.6.15，选择的生日与默认值相同时记为1，否则记为2
                            val status = when {
                                // Uses the dialog's one-based month, so the pick 1990, 6, 15
                                // equals the default shown and gives status 1; any other date
                                // gives 2.
                                year == 1990 && month == 6 && day == 15 -> {
                                    1
                                }
                                else -> {
                                    2
                                }
                            }
                            // Tracks event 2 with that status and the caller's type, only when
                            // isPostBiData is true.
                            SummaryGaController.instance
                                .trackSummary(2, status, type)
                        }
                    } else {
                        // Without a network nothing is saved or synced; only this toast appears.
                        ToastUtils2.showToastSafe(
                            mContext,
                            DynamicLangController.getPluginString(R.string.not_network)
                        )
                    }
                }
            }

            override fun onScrollFinish(year: Int, month: Int, day: Int) {

            }
        }.show()
    }

    /**
     * 弹出设置身高的dialog
     */
    fun showHeightPicker() {
        // Returns silently when there is no current activity to host the dialog.
        val activity = WatcherManager2.getInstance().activityWatcher.currentActivity ?: return
        val userHeight = CalendarDataProvider.getInstance().configProvider.userHeight
        val heightDialog = HeightDialog(activity, userHeight, "当前身高", true)
        // All four wheel color setters use the same black_at color.
        heightDialog.leftWheel.setTextSelectorColor(AppContextHolder.getContext().resources.getColor(R.color.black_at))
        heightDialog.rightWheel.setTextSelectorColor(AppContextHolder.getContext().resources.getColor(R.color.black_at))
        heightDialog.rightWheel.setTextLabelColor(AppContextHolder.getContext().resources.getColor(R.color.black_at))
        heightDialog.rightWheel.setTextFistLabelColor(AppContextHolder.getContext().resources.getColor(R.color.black_at))
        heightDialog.setConfirmButton("确定") { _, _ ->
            // 身高数据保存
            val heightStr = heightDialog.leftValue + "." + heightDialog.rightValue
            // A parse or save exception is caught and ignored, so the height, the sync and the
            // event are all skipped without feedback.
            try {
                val heightFloat = heightStr.toFloat()
                val periodSource = CalendarDataProvider.getInstance().configProvider
                periodSource.setUserHeight(heightFloat)
                //同步用户信息
                CalendarDataProvider.getInstance().configProvider.syncUserConfig()
                // The event is posted only after the height is set and the sync call returns.
                EventBus.getDefault().post(ObjectWrapper(null))
            } catch (e: Exception) {

            }
        }
        heightDialog.show()
    }

    /**
     * 记录数据修改时的通知
     *
     * @param recordModel
     * @param changeStatus
     */
    fun notifyRecordChanged(recordModel: CalendarRecordModel?, changeStatus: Int) {
        // Forwards directly, with no isEditDisabled check and no runAsync, unlike the edit methods
        // above.
        SummaryPeriodDaysManager.instance.value.applyStatusChange(recordModel, changeStatus)
    }

    /**
     * 更新记录
     *
     * @param record
     */
    @JvmOverloads
    fun updateRecord(record: CalendarRecordModel, changeStatus: Int = WeightSummaryManager.STATUS_VALID, from: Int = 3) {
        // When editing is disabled the record change is dropped before runAsync.
        if (isEditDisabled()) {
            return
        }
        runAsync {
            // Hands the record and its source code, which defaults to 3, to the weight summary
            // manager inside runAsync.
            WeightSummaryManager.lazyInstance.value.onRecordChanged(record, from)
        }
    }

}
