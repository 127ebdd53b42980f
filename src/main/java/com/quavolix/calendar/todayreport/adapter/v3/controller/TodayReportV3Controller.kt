/*
 * Builds the cards of a daily cycle report and tracks which of them have been seen.
 * buildReportList finds the cycle for the chosen date and returns one now-cycle message with its
 * loading flag set, falling back to fixed demo cards when there is no usable cycle. mergeReports
 * then takes a list headed by that message, asks IntelTodayReportManager for phase suggestions,
 * and inserts chart, hormone and guidance cards, giving them the head's circle data. The circle
 * progress value on each card comes from resolveAngle and calcAngle. trackExposure and markExposed
 * share one set of seen items on the single instance, and that set is emptied only by
 * clearExposed.
 */
package com.quavolix.calendar.todayreport.adapter.v3.controller

import android.annotation.SuppressLint
import com.quavolix.calendar.controller.CalendarController2
import android.graphics.Bitmap
import android.util.LruCache
import android.view.View
import androidx.fragment.app.Fragment
import analytics.exposure.ExposureListener
import app.net.event.SuggestModulesEvent
import app.account.mate.AccountMateManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.activity.nortevel.controller.NorteVelChartController
import com.quavolix.calendar.controller.CalendarDataProvider
import com.quavolix.calendar.controller.CalendarProviderController
import com.quavolix.calendar.mananger.PeriodStateManager2
import com.quavolix.calendar.model.PeriodCycleModel
import com.quavolix.calendar.todayreport.manager.IntelTodayReportManager
import com.quavolix.calendar.todayreport.model.BaseIntelTodayReportModel
import com.quavolix.calendar.todayreport.model.CircleDataModel
import com.quavolix.calendar.todayreport.model.ReportLayoutConfig
import com.quavolix.calendar.todayreport.model.ReportType2
import com.quavolix.calendar.todayreport.model.TodayReportHormoneModel
import com.quavolix.calendar.todayreport.model.TodayReportNowCycleMessageV3Model
import com.quavolix.calendar.todayreport.model.TodayReportV3ChartModel
import com.quavolix.calendar.todayreport.model.TodayReportV3GuidanceModel
import com.quavolix.calendar.todayreport.model.TodaySuggestModulesModel
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.CalendarUtil2
import com.quavolix.intl.DateFormatUtil
import com.quavolix.intl.IntlManager
import com.quavolix.intl.UnitTextFormatter
import com.quavolix.intl.lang.IntlLanguageType
import com.quavolix.utils.TextNormalizer
import com.oblatia.framework.io.MmkvStore
import com.oblatia.framework.statistics.GaIntlController
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.util.SharedPrefsCache
import com.oblatia.sdk.core.Logger2
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import java.util.Calendar

class TodayReportV3Controller {

    /**
     * 单例模式
     */
    companion object {
        /**
         * Store name that getPrefs opens through SharedPrefsCache.
         */
        const val PREF_NAME = "IntelTodayReportv2_Pref"
        /**
         * Holds the instance that SingletonHolder creates; getInstance3 always returns it,
         * although the public constructor still lets other code make separate instances.
         */
        private val INSTANCE = TodayReportV3Controller.SingletonHolder.controller
        fun getInstance3(): TodayReportV3Controller {
            return INSTANCE
        }
        /**
         * Kept in the companion, so every instance of this class shares one chart controller.
         */
        private val norteVelController = NorteVelChartController()

        fun getNorteVelController(): NorteVelChartController {
            return norteVelController
        }


        /**
         * Shared manager whose phase-report requests feed the suggestion cards in mergeReports.
         */
        private val intelReportManager: IntelTodayReportManager = IntelTodayReportManager()

        fun getIntelReportManager(): IntelTodayReportManager {
            return intelReportManager
        }

    }

    /**
     * Creates the instance stored in INSTANCE.
     */
    private object SingletonHolder {
        val controller = TodayReportV3Controller()
    }
    /**
     * 日志
     */
    private val logTag = "IntelTodayReportV3Controller"

    /**
     * Default cycle length in days, read through getCycleLength by buildDemoCycles to place the
     * last day of the demo cycle.
     */
    private var cycleLength = 30
    private var periodDays = 5
    private var defaultStatus = 0
    /**
     * Exposed as a plain field to Java callers; getWeekStatus returns it when the child is past 52
     * weeks, while defaultStatus (0) means the week rule does not apply.
     */
    @JvmField
    val weekOverStatus = 2
    private val weekNormalStatus = 1

    /**
     * 图片缓存
     */
    private val bitmapCache: LruCache<Int, Bitmap>

    /**
     * 记录曝光过的item
     */
    private val exposedItems = HashSet<Any?>()

    /**
     * 是否启用
     */
    private var enabled: Boolean = true

    init {
        // Cache budget in kilobytes, one eighth of the heap limit; for a 256 MB heap this gives
        // 268435456 / 1024 / 8 = 32768, which matches the kilobyte units of BitmapCache.sizeOf.
        val maxMemory = (Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()
        bitmapCache = BitmapCache(maxMemory)
    }


    /**
     * 获取状态码
     */
    fun getStatusCode(model: BaseIntelTodayReportModel, isUseInBi: Boolean = false): String {
        // Only for analytics use on demo data is the type taken from periodState; in every other
        // case it comes from the layout config, which may be null.
        var type: Int? = null
        if (isUseInBi) {
            if (model.isDemoData) {
                type = model.periodState;
            } else {
                type = model.reportHomeModel?.type;
            }
        } else {
            type = model.reportHomeModel?.type;
        }
        // Falls back to "13" when the type is null or matches none of the branches; third and
        // fourth both map to "15".
        var statusCode = "13";
        if (type != null) {
            if (type == ReportType2.first) {
                statusCode = "13"
            } else if (type == ReportType2.second) {
                statusCode = "14"
            } else if (type == ReportType2.third) {
                statusCode = "15"
            } else if (type == ReportType2.fifth) {
                statusCode = "16"
            } else if (type == ReportType2.fourth) {
                statusCode = "15"
            }
        }

        // Runs after the type mapping, so a later period gives "17" whatever the type was, and
        // "18" is used only when the period is not later.
        if (model.isPeriodLater) {
            statusCode = "17"
        } else if (model.isNextPeriodStart) {
            statusCode = "18"
        }
        return statusCode
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun isChineseLocale(): Boolean {
        // Returns true only for the eleven language codes listed here and false for any other
        // current language.
        return when (IntlManager.getInstance().getCurrentLanguage()) {
            IntlLanguageType.CHINESE.language -> true
            IntlLanguageType.ENGLISH.language -> true
            IntlLanguageType.ENGLISH_US.language -> true
            IntlLanguageType.INDONESIA.language -> true // 印尼语
            IntlLanguageType.VIETNAM.language -> true // 越南语
            IntlLanguageType.MALAYSIA.language -> true // 马来语
            IntlLanguageType.THAILAND.language -> true // 泰语
            IntlLanguageType.PORTUGUES.language -> true // 葡萄牙语
            IntlLanguageType.ESPANOL.language -> true // 西班牙语
            IntlLanguageType.CHINESE_TW.language -> true // 中文繁体
            IntlLanguageType.PHILIPPINE.language -> true // 菲律宾语
            else -> false
        }
    }


    /**
     * 合并报告
     */
    fun mergeReports(reportList: ArrayList<MultiItemEntity>, phase_info: String, phase_range: Int, calendar: Calendar, status: Int): ArrayList<MultiItemEntity> {
        val result = ArrayList<MultiItemEntity>()
        // An empty input gives a new empty list, not the input.
        if (reportList.size == 0) {
            return result
        }
        // The merge expects the now-cycle message that buildCycleReports produces as the first
        // item; every cast of item 0 below depends on this check.
        val haveMain = reportList[0] is TodayReportNowCycleMessageV3Model
        if (haveMain) {
            // When buildCycleReports flagged an error, loading is switched off and the input list
            // itself is returned, with no suggestion cards added.
            if ((reportList[0] as TodayReportNowCycleMessageV3Model).isError) {
                (reportList[0] as TodayReportNowCycleMessageV3Model).isShowLoading = false
                return reportList
            }
        }

        // Mate mode uses a different request for the same phase, and the result is wrapped in a
        // SuggestModulesEvent before its modules are read.
        val intelReport =
            if (AccountMateManager.getInstance().isInMateMode2) {
                getIntelReportManager().requestPhaseReportAlt(phase_info, phase_range)
            } else {
                getIntelReportManager().requestPhaseReport(phase_info, phase_range)
            }
        val event = SuggestModulesEvent(intelReport, -1L)
        var addMain = false
        var reportMain: TodayReportNowCycleMessageV3Model? = null
        val suggestModules = event.suggestModules
        if (suggestModules != null) {
            if (haveMain) {
                reportMain = (reportList[0] as TodayReportNowCycleMessageV3Model)
                reportMain.isShowLoading = false
                // The head message is kept only when the suggestions carry conditions; with none,
                // reportMain becomes null, which later changes which hormone card is added.
                if (!suggestModules.condition.isNullOrEmpty()) {
                    reportMain.condition = suggestModules.condition
                    addMain = true
                } else {
                    reportMain = null
                }
            }
            // For status 1 or 4 the guidance from the suggestions is used, and only if it is not
            // empty; any other status gets the built-in guidance card, marked as real data.
            if (status == 1 || status == 4) {
                if (!suggestModules.guidance.isNullOrEmpty()) {
                    val guideModel = TodayReportV3GuidanceModel().apply {
                        this.guidanceList = suggestModules.guidance
                        this.premiumStatic = status
                    }
                    reportList.add(guideModel)
                    addMain = true
                }
            } else {
                val model = buildGuidanceModel()
                model.isDemoData = false
                reportList.add(model)
                addMain = true
            }
        }
        // Nothing is merged unless a condition or a guidance card was added, in which case the
        // method returns an empty list even though reportList may have grown.
        if (addMain) {
            val model = TodayReportV3ChartModel()
            model.setPointModels(PeriodReportProvider.getInstance().buildPoints(calendar))
            // The chart goes in at index 1, right after the head item; the input was checked to be
            // non-empty, so this index is always valid.
            reportList.add(1, model)
            if (status != 1 && status != 4) {
                if (reportMain != null) {
                    if (!reportMain.isPeriodLater) {
                        // Passing true for isDemoData makes buildHormoneModel use type fifth with
                        // width 6 and set isUnKnowStatus; isDemoData is then reset to false, but
                        // isUnKnowStatus stays true. The progress is a fixed value, not taken from
                        // the head message.
                        val hormoneModel = buildHormoneModel(false, 0.87619054f, calendar, true, status)
                        hormoneModel.isDemoData = false
                        reportList.add(2, hormoneModel)
                    }

                } else {
                    val hormoneModel = buildHormoneModel(false, 0.87619054f, calendar, true, status)
                    hormoneModel.isDemoData = false
                    reportList.add(2, hormoneModel)
                }
            } else {
                // For status 1 or 4 the hormone card is built from the head message's own values
                // and is skipped when there is no head or the period is later; circleDataModel is
                // asserted non-null here.
                if (reportMain != null && !reportMain.isPeriodLater) {
                    reportList.add(
                        2,
                        buildHormoneModel(
                            reportMain.isNextPeriodStart,
                            reportMain.circleDataModel!!.progress,
                            calendar,
                            reportMain.isDemoData,
                            reportMain.premiumStatic
                        )
                    )
                }
            }

            // reportList has been changed in place by the inserts above, and result holds the same
            // items in the same order.
            result.addAll(reportList)
            for (reportItem in result) {
                if (reportItem is BaseIntelTodayReportModel) {
                    // Each report model, the head included, is given the head's circle data so all
                    // cards show the same progress; without a head the circle data is left as it
                    // was.
                    val mainModel = if (haveMain) reportList[0] as TodayReportNowCycleMessageV3Model else null
                    if (mainModel != null) {
                        reportItem.circleDataModel = mainModel.circleDataModel
                    }
                }
            }
        }
        return result
    }

    /**
     * 暴露判断
     */
    fun markExposed(data: Any?): Boolean {
        // Returns true only the first time an equal object is passed; null counts as one item, and
        // the set keeps growing until clearExposed.
        return if (!exposedItems.contains(data)) {
            exposedItems.add(data)
            true
        } else {
            false
        }
    }

    /**
     * 构建报告列表
     */
    fun buildReportList(status: Int = 2, calendar: Calendar = Calendar.getInstance()): ArrayList<MultiItemEntity> {
        val result = ArrayList<MultiItemEntity>()
        try {
            var isToday: Boolean
            // The clone is moved one day ahead to test whether tomorrow is postpartum, leaving the
            // caller's calendar unchanged.
            val tempTodayCalendar = calendar.clone() as Calendar
            tempTodayCalendar.add(Calendar.DAY_OF_YEAR, 1) // 到下一天 00点后再做判断

            // True for a pregnancy day, a postpartum day, or today when tomorrow is postpartum; in
            // all of these cases no cycle is used, so the demo cards are shown.
            isToday = CalendarDataProvider.getInstance().currentPregnancyManager.isDateInPregnancy(calendar) ||
                    CalendarController2.getInstance().isPostpartumDay(calendar) || (CalendarHelper.isSameDay(calendar, CalendarDataProvider.getInstance().calendarDataManager.today)
                    && (CalendarController2.getInstance().isPostpartumDay(tempTodayCalendar)))
            val currentCycle = if (isToday) {
                null
            } else {
                CalendarProviderController.getInstance().currentCycle
            }
            // Without recorded period data the current cycle is ignored even if one exists.
            val nowCycleModel = if (CalendarDataProvider.getInstance().currentPeriodManager.hasData()) currentCycle else null

            var isOutPeriodCircle = false
            // If the chosen date falls before the current cycle's start, the cycle that contains
            // that date is used instead.
            if (nowCycleModel != null) {
                // 选择日在上一周期内时取所在周期
                val cycleModel = if (CalendarHelper.daysBetween(nowCycleModel.startCalendar, calendar) < 0) {
                    // May return null, in which case no cycle report is built and the demo
                    // fallback below applies.
                    CalendarProviderController.getInstance().getCycleOnDate(calendar)
                } else {
                    nowCycleModel
                }
                if (cycleModel != null) {
                    result.addAll(
                        buildCycleReports(
                            status,
                            false,
                            cycleModel,
                            calendar,
                            CalendarProviderController.getInstance().getCycleOffset(cycleModel)
                        )
                    )
                    // Type 1 is assumed to be the now-cycle message; its isOutPeriodCircle flag
                    // decides whether the real report is replaced.
                    val obj = findItemByType(result, 1)
                    if (obj != null && obj is BaseIntelTodayReportModel) {
                        isOutPeriodCircle = obj.isOutPeriodCircle
                        obj.circleDataModel
                    }
                }
            }
            // Demo cards replace the result when no cycle report was built or the chosen date lies
            // past the period circle.
            if (result.isEmpty() || isOutPeriodCircle) {
                result.clear()
                result.addAll(buildDemoReports(status, true, isOutPeriodCircle))
            }
        } catch (e: Exception) {
            // Any exception is printed and whatever was already added to result is returned.
            e.printStackTrace()
        }
        return result
    }

    fun getWeekStatus(selectCalendar: Calendar): Int {
        // Applies only in cycle mode three with a known baby birthday; otherwise defaultStatus (0)
        // is returned.
        if (!CalendarDataProvider.getInstance().cycleManager.isModeThree()) {
            return defaultStatus
        }
        val calendar = CalendarDataProvider.getInstance().calendarDataManager.babyBirthdayOrNull?: return defaultStatus
        val daysBetween = CalendarHelper.daysBetween(calendar, selectCalendar)
        // Counts the birthday as week 1: 0 days gives (6 + 1) / 7 = 1, 363 days gives 370 / 7 = 52
        // (normal), and 364 days gives 371 / 7 = 53, which returns weekOverStatus.
        val weekBetween = (6 + (1 + daysBetween)) / 7
        if (weekBetween <= 52) {
            return weekNormalStatus
        }
        return weekOverStatus
    }

    /**
     * Sends one feed-view event with a fixed position of 106; the keys are sent exactly as written
     * here.
     */
    fun reportBi(action: Int, periodType: String, floor: Int, infoTag: String, dayBetween: Int) {
        var map = HashMap<String, Any>()
        map["action"] = action
        map["period_type"] = periodType
        map["postion"] = 106
        map["floor"] = floor
        map["info_tag"] = infoTag
        map["days"] = dayBetween

        GaIntlController.onEvent("/bi_feeds_view", map)
    }

    fun trackExposure(fragment: Fragment?, view: View?, eventName: String, action: Int, periodType: String, floor: Int, infoTag: String, dayBetween: Int) {
        // Missing fragment or view means no tracking; otherwise the event name gets the day offset
        // as a suffix, the view must be fully visible (ratio 1.0), and ExposureCallback sends
        // reportBi when the exposure completes.
        if (fragment == null || view == null) {
            return
        }
        // 配置曝光
        AnalyticsAgent.trackClick(view,
            ExposureEntityBuilder.newBuilder().setFragment(fragment).setEventName(
                eventName + "_" + dayBetween).setEnabled(true).setExposureRatio(1.0f)
                .setExposureListener(ExposureCallback(infoTag, this@TodayReportV3Controller, action, periodType, floor, dayBetween))
                .build())
    }

    /**
     * Carries the analytics values from trackExposure until the exposure callback fires.
     */
    private class ExposureCallback(
        private val infoTag: String,
        private val controller: TodayReportV3Controller,
        private val action: Int,
        private val periodType: String,
        private val floor: Int,
        private val dayBetween: Int
    ) : ExposureListener {
        /**
         * Returns false for every exposure.
         */
        override fun onInterpectExposure(eventName: String, biEntity: BiEntity): Boolean {
            return false
        }

        /**
         * The success flag is not checked, so reportBi runs on every completion callback.
         */
        override fun onExposureCompelete(success: Boolean, eventName: String, biEntity: BiEntity) {
            Logger2.debug("zzzz", "曝光： $infoTag")
            controller.reportBi(action, periodType, floor, infoTag, dayBetween)
        }
    }

    /**
     * After this, markExposed returns true again for items it has already seen.
     */
    fun clearExposed() {
        exposedItems.clear()
    }

    fun setCycleLength(cycleLength: Int) {
        this.cycleLength = cycleLength
    }

    fun setPeriodDays(periodDays: Int) {
        this.periodDays = periodDays
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    @SuppressLint("ConcatenateStringAtLog")
    fun buildTodayCircleData(tempTodayCalendar: Calendar, isTodayPeriodLater: Boolean): CircleDataModel {
        val circleDataModel = CircleDataModel()
        // The provider must return a Lazy that holds a PeriodStateManager2; anything else throws
        // ClassCastException here.
        val lazyDelegate = PeriodStateManager2.instanceProvider.invoke() as Lazy<*>
        val delegate = lazyDelegate.value as PeriodStateManager2
        // A clone is passed so that changes made while building the state cannot reach the
        // caller's calendar.
        val todayBossInfo = delegate.buildPeriodState(tempTodayCalendar.clone() as Calendar)
        circleDataModel.startDate = todayBossInfo.mainTxt
        circleDataModel.endDate = todayBossInfo.subTxt
        circleDataModel.cycleDay = todayBossInfo.periodState
        // Two values of the state feed several fields: period_all_day fills both menstrualDays and
        // lutealDays, and period_day fills predictionDays, periodDays and ovulationDay.
        circleDataModel.menstrualDays = todayBossInfo.period_all_day
        circleDataModel.lutealDays = todayBossInfo.period_all_day
        circleDataModel.predictionDays = todayBossInfo.period_day
        circleDataModel.periodDays = todayBossInfo.period_day
        circleDataModel.ovulationDay = todayBossInfo.period_day
        circleDataModel.stale = isTodayPeriodLater

        // Computed last, because resolveAngle reads cycleDay, predictionDays and menstrualDays set
        // above.
        circleDataModel.progress = resolveAngle(circleDataModel)

        return circleDataModel
    }

    fun getCycleLength(): Int {
        return this.cycleLength
    }

    fun getPeriodDays(): Int {
        return this.periodDays
    }

    /**
     * 构建激素变化模型
     * @param isNextPeriodStart Boolean
     * @param progress Float
     * @param calendar Calendar
     * @param isDemoData Boolean
     * @param status Int
     * @return TodayReportHormoneModel
     */
    fun buildHormoneModel(isNextPeriodStart: Boolean, progress: Float, calendar: Calendar, isDemoData: Boolean, status: Int = 2): TodayReportHormoneModel {
        // Type and width keep their default values when the data is demo-free but no cycle is
        // found, or when an exception stops the work part way.
        val homeModel = ReportLayoutConfig()
        try {
            homeModel.scale = progress
            // Demo data is not looked up; it always gets type fifth with width 6.
            if (isDemoData) {
                homeModel.type = ReportType2.fifth
                homeModel.width = 6
            } else {
                // Classifies the date inside its cycle: in the period, after the period, in the pl
                // window, or after it, with width counting days within that stage.
                val data = CalendarProviderController.getInstance().getCycleOnDate(calendar)
                if (data != null) {
                    if (CalendarHelper.isInclusiveRange(data.startCalendar, data.endCalendar, calendar)) {
                        // 在经期中
                        homeModel.type = ReportType2.first
                        // Width counts from 1, so the first period day gives 1 and the third gives
                        // 3.
                        homeModel.width = CalendarHelper.daysBetween(data.startCalendar, calendar) + 1
                    } else if (data.plStartCalendar != null) {
                        // 经期外
                        if (CalendarHelper.daysBetween(data.endCalendar, calendar) > 0 && CalendarHelper.daysBetween(data.plStartCalendar, calendar) < 0) {
                            // 经期后
                            homeModel.type = ReportType2.second
                            // Days since the period ended: the day after the end gives 1.
                            homeModel.width = CalendarHelper.daysBetween(data.endCalendar, calendar)

                        } else if (CalendarHelper.isInclusiveRange(data.plStartCalendar, data.plEndCalendar, calendar)) {
                            // Inside the pl window, the single plCalendar day is fourth and every
                            // other day is third; both count from 1 at plStartCalendar.
                            if (data.plCalendar != null && CalendarHelper.isSameDay(data.plCalendar, calendar)) {
                                homeModel.type = ReportType2.fourth
                            } else {
                                homeModel.type = ReportType2.third
                            }
                            homeModel.width = CalendarHelper.daysBetween(data.plStartCalendar, calendar) + 1
                        } else {
                            // 经前预测期过后
                            homeModel.type = ReportType2.fifth
                            // Days past the end of the pl window.
                            homeModel.width = CalendarHelper.daysBetween(data.plEndCalendar, calendar)

                        }
                    } else {
                        // 经前预测期无法预测
                        homeModel.type = ReportType2.fifth
                        // Without a pl window, any date outside the period is fifth and is
                        // measured from the period's end.
                        homeModel.width = CalendarHelper.daysBetween(data.endCalendar, calendar)
                    }
                }
            }
        } catch (e: Exception) {
            // Errors are printed and a model is still returned with whatever layout values were
            // set.
            e.printStackTrace()
        }
        val hormoneModel = TodayReportHormoneModel()
        hormoneModel.isDemoData = isDemoData
        hormoneModel.isNextPeriodStart = isNextPeriodStart
        hormoneModel.reportHomeModel = homeModel
        hormoneModel.premiumStatic = status
        // Only demo models are marked as unknown status; a caller that clears isDemoData
        // afterwards leaves this flag set.
        if (hormoneModel.isDemoData) {
            hormoneModel.isUnKnowStatus = true
        }
        return hormoneModel
    }

    fun getBitmapCache(): LruCache<Int, Bitmap> {
        return this.bitmapCache
    }

    fun getDefaultStatus(): Int {
        return this.defaultStatus
    }

    fun getNormalWeekStatus(): Int {
        return this.weekNormalStatus
    }

    /**
     * Maps a day to a fraction of a full circle between two degree marks: day 2 of totalDay 8 from
     * 0 to 90 gives (0 + 90 / 9 * 2) / 360 = 20 / 360, about 0.056. Dividing by totalDay + 1.0f
     * keeps the maths in float.
     */
    private fun calcAngle(day: Int, totalDay: Int, firstNum: Int, lastNum: Int): Float {
        return (firstNum + (lastNum - firstNum) / (totalDay + 1.0f) * day) / 360.0f
    }

    /**
     * 辅助
     */
    private fun findItemByType(items: ArrayList<MultiItemEntity>, itemType: Int): MultiItemEntity? {
        // Returns the first item with the given type, or null when none matches or the list is
        // empty.
        for (item in items) {
            if (item.itemType == itemType) {
                return item
            }
        }
        return null
    }

    /**
     * Builds the two fixed condition cards used for demo reports outside mate mode, with mod_type
     * 1 for the first and 2 for the second.
     */
    private fun buildSymptomConditions(): ArrayList<TodaySuggestModulesModel.Condition> {
        val ret = ArrayList<TodaySuggestModulesModel.Condition>()
        val one = TodaySuggestModulesModel.Condition()
        one.title = DynamicLangController.getPluginString(R.string.today_symptom_prediction)
        one.content = DynamicLangController.getPluginString(R.string.today_symptom_prediction_content)
        one.mod_type = 1

        val images1 = ArrayList<TodaySuggestModulesModel.Image>()
        val qxbdWebp = TodaySuggestModulesModel.Image()
        qxbdWebp.path = "asset:///today_report/qxbd_zz.webp"
        qxbdWebp.desc = DynamicLangController.getPluginString(R.string.qxbd_zz)

        val ynWebp = TodaySuggestModulesModel.Image()
        ynWebp.path = "asset:///today_report/yn_zz.webp"
        ynWebp.desc = DynamicLangController.getPluginString(R.string.yn_zz)

        images1.add(qxbdWebp)
        images1.add(ynWebp)
        one.image = images1
        ret.add(one)

        val two = TodaySuggestModulesModel.Condition()
        two.title = DynamicLangController.getPluginString(R.string.leucorrhea_change)
        two.content = DynamicLangController.getPluginString(R.string.leucorrhea_change_content)
        two.mod_type = 2

        val images2 = ArrayList<TodaySuggestModulesModel.Image>()
        val xhWebp = TodaySuggestModulesModel.Image()
        val language = IntlManager.getInstance().getCurrentLanguage()
        // The second card's image depends on the current language, and any language not listed
        // falls back to the English asset.
        when (language) {
            IntlLanguageType.CHINESE.language -> xhWebp.path = "asset:///today_report/ch-xh.webp"
            IntlLanguageType.ENGLISH.language -> xhWebp.path = "asset:///today_report/en-xh.webp"
            IntlLanguageType.ENGLISH_US.language -> xhWebp.path = "asset:///today_report/en-xh.webp"
            IntlLanguageType.PHILIPPINE.language -> xhWebp.path = "asset:///today_report/en-xh.webp"
            IntlLanguageType.INDONESIA.language -> xhWebp.path = "asset:///today_report/indonesia-xh.webp"
            IntlLanguageType.VIETNAM.language -> xhWebp.path = "asset:///today_report/vietnam-xh.webp"
            IntlLanguageType.MALAYSIA.language -> xhWebp.path = "asset:///today_report/malaysia-xh.webp"
            IntlLanguageType.THAILAND.language -> xhWebp.path = "asset:///today_report/thailand-xh.webp"
            IntlLanguageType.CHINESE_TW.language -> xhWebp.path = "asset:///today_report/taiwan-xh.webp"
            IntlLanguageType.ESPANOL.language -> xhWebp.path = "asset:///today_report/xibanya-xh.webp"
            IntlLanguageType.PORTUGUES.language -> xhWebp.path = "asset:///today_report/putaoya-xh.webp"
            else -> xhWebp.path = "asset:///today_report/en-xh.webp"
        }

        // This image has an empty description, unlike the two images of the first card.
        xhWebp.desc = ""
        images2.add(xhWebp)
        two.image = images2

        ret.add(two)
        return ret
    }

    /**
     * Mate mode's demo conditions: a single card with mod_type 1 and no images.
     */
    private fun buildLiveConditions(): ArrayList<TodaySuggestModulesModel.Condition> {
        val ret = ArrayList<TodaySuggestModulesModel.Condition>()
        val one = TodaySuggestModulesModel.Condition()
        one.title = DynamicLangController.getPluginString(R.string.today_live_prediction)
        one.content = DynamicLangController.getPluginString(R.string.today_live_prediction_content)
        one.mod_type = 1
        ret.add(one)
        return ret
    }

    /**
     * Builds one fixed demo cycle marked as the current cycle, measured from a fixed start date.
     */
    private fun buildDemoCycles(): ArrayList<PeriodCycleModel> {
        val cycles = ArrayList<PeriodCycleModel>()
        val item = PeriodCycleModel()
        item.startCalendar = CalendarUtil2.createCalendar(2022, 4, 15)
        // The period ends periodDays after the start, and the last day is cycleLength - 1 days
        // after it; with the defaults of 5 and 30 that is day 5 and day 29.
        item.endCalendar = CalendarUtil2.addDays(item.startCalendar, getPeriodDays())
        item.lastDayCalendar = CalendarUtil2.addDays(item.startCalendar, getCycleLength() - 1)
        // The pl dates are counted back from the last cycle day using the CalendarHelper offsets,
        // so they move whenever cycleLength changes.
        item.plStartCalendar = CalendarUtil2.addDays(item.lastDayCalendar, -(CalendarHelper.ovulationOffset + CalendarHelper.windowDays - 1))
        item.plCalendar = CalendarUtil2.addDays(item.lastDayCalendar, -(CalendarHelper.ovulationOffset - 1))
        item.plEndCalendar = CalendarUtil2.addDays(item.lastDayCalendar, -(CalendarHelper.ovulationOffset - CalendarHelper.windowMargin - 1))
        item.setNowCycle(true)
        item.setVirtualInEnd(false)
        cycles.add(item)
        return cycles
    }

    /**
     * 构建demo
     * @param status Int
     * @param isDemoData Boolean
     * @param isOutPeriodCircle Boolean
     * @return ArrayList<MultiItemEntity>
     */
    private fun buildDemoReports(status: Int, isDemoData: Boolean, isOutPeriodCircle: Boolean): ArrayList<MultiItemEntity> {
        // Builds the demo card list, which differs in content and in card count between mate and
        // normal mode.
        val result = ArrayList<MultiItemEntity>()
        val model = CircleDataModel()
        val cal = Calendar.getInstance()
        // The demo uses a fixed calendar date (month and day set below, year from now), which is
        // also the date given to buildHormoneModel.
        if (!AccountMateManager.getInstance().isInMateMode2) {
            model.startDate = DynamicLangController.getPluginFormattedString(R.string.today_report_luteal_phase_day, 10).toString()
            cal.set(Calendar.MONTH, 4)
            cal.set(Calendar.DAY_OF_MONTH, 6)
            val strModel = TextNormalizer.normalizeText(DynamicLangController.getPluginString(if (AccountMateManager.getInstance().isInMateMode2) R.string.today_report_distance_period_start_day_mate else R.string.today_report_distance_period_start_day))
            model.endDate = String.format(strModel, DateFormatUtil.formatDateMedium(cal), UnitTextFormatter.formatDays(4))
            model.cycleDay = 4
            model.menstrualDays = 13
            model.predictionDays = 10
            model.periodDays = 10
            model.ovulationDay = 10
            model.stale = false
            // With cycleDay 4, predictionDays 10 and menstrualDays 13, resolveAngle gives (a +
            // ringSize / 14 * 10) / 360, where a is inner + outer + padding.
            model.progress = resolveAngle(model)

        } else {
            // Mate-mode demo in stage 1, so progress is (0 + innerRadius / 9 * 2) / 360.
            model.startDate = DynamicLangController.getPluginFormattedString(R.string.today_report_period_day, 3).toString()
            cal.set(Calendar.MONTH, 3)
            cal.set(Calendar.DAY_OF_MONTH, 6)
            val endDateAlt = TextNormalizer.normalizeText(DynamicLangController.getPluginString(if (AccountMateManager.getInstance().isInMateMode2) R.string.today_report_distance_period_end_day_mate else R.string.today_report_distance_period_end_day))
            model.endDate = String.format(endDateAlt, DateFormatUtil.formatDateMedium(cal), UnitTextFormatter.formatDays(2))
            model.cycleDay = 1
            model.menstrualDays = 8
            model.predictionDays = 2
            model.periodDays = 2
            model.ovulationDay = 2
            model.stale = false
            model.progress = resolveAngle(model)
        }
        // The demo message is never marked period-later or next-period-start, and its month and
        // lunar texts are empty.
        val firstModel = buildNowCycleMessage(false, model, false, isDemoData, isOutPeriodCircle, status, "", "")
        if (AccountMateManager.getInstance().isInMateMode2) {
            firstModel.condition = buildLiveConditions()
        } else {
            firstModel.condition = buildSymptomConditions()
        }
        result.add(firstModel)
        //示例数据折线
        result.add(buildChartModel())

        // Only normal mode adds hormone and guidance cards, so mate mode returns two cards and
        // normal mode four.
        if (!AccountMateManager.getInstance().isInMateMode2) {
            val progress = model.progress
            val reportHormoneModel = buildHormoneModel(false, progress, cal, isDemoData, status)
            result.add(reportHormoneModel)
            result.add(buildGuidanceFor(model))
        }
        return result
    }

    /**
     * 示例数据折线
     * @return TodayReportV3ChartModel
     */
    private fun buildChartModel(): TodayReportV3ChartModel {
        // Demo chart card with generated points, marked as demo data with the fake image flag set.
        val model = TodayReportV3ChartModel()
        model.setPointModels(PeriodReportProvider.getInstance().createDemoPoints())
        model.isDemoData = true
        model.setFakeImage(true)
        return model
    }

    /**
     * 示例数据
     * Model
     * @return TodayReportV3GuidanceModel
     */
    private fun buildGuidanceModel(): TodayReportV3GuidanceModel {
        // Demo circle in stage 4 with predictionDays 3 of menstrualDays 8, used by mergeReports
        // for statuses other than 1 and 4.
        val model = CircleDataModel()
        model.startDate = DynamicLangController.getPluginFormattedString(R.string.today_report_luteal_phase_day, 10).toString()
        val cal = Calendar.getInstance()
        cal.set(Calendar.MONTH, 4)
        cal.set(Calendar.DAY_OF_MONTH, 6)
        val strModel = TextNormalizer.normalizeText(DynamicLangController.getPluginString(if (AccountMateManager.getInstance().isInMateMode2) R.string.today_report_distance_period_start_day_mate else R.string.today_report_distance_period_start_day))
        model.endDate = String.format(strModel, DateFormatUtil.formatDateMedium(cal), UnitTextFormatter.formatDays(4))
        model.cycleDay = 4
        model.menstrualDays = 8
        model.predictionDays = 3
        model.periodDays = 3
        model.ovulationDay = 3
        model.stale = false
        model.progress = resolveAngle(model)
        // buildGuidanceFor marks the card as demo, and mergeReports resets that flag after calling
        // this.
        return buildGuidanceFor(model)
    }

    /**
     * Builds six fixed guidance entries; only the second uses mod_type 1 and all the others use 2.
     */
    private fun buildGuidanceFor(circleDataModel: CircleDataModel): TodayReportV3GuidanceModel {
        val list = ArrayList<TodaySuggestModulesModel.Guidance>()
        val one = TodaySuggestModulesModel.Guidance()
        one.title = DynamicLangController.getPluginString(R.string.period_know)
        one.content = DynamicLangController.getPluginString(R.string.period_know_content)
        one.mod_type = 2
        list.add(one)
        val two = TodaySuggestModulesModel.Guidance()
        two.title = DynamicLangController.getPluginString(R.string.love_suggest)
        two.content = DynamicLangController.getPluginString(R.string.love_suggest_content)
        two.mod_type = 1
        list.add(two)

        val three = TodaySuggestModulesModel.Guidance()
        three.title = DynamicLangController.getPluginString(R.string.eat_suggest)
        three.content = DynamicLangController.getPluginString(R.string.eat_suggest_content)
        three.mod_type = 2
        list.add(three)

        val four = TodaySuggestModulesModel.Guidance()
        four.title = DynamicLangController.getPluginString(R.string.sport_suggest)
        four.content = DynamicLangController.getPluginString(R.string.sport_suggest_content)
        four.mod_type = 2
        // Only the sport entry has a yes/no check, and both option texts are left empty.
        four.check_title = DynamicLangController.getPluginString(R.string.light_sport)
        four.check_op_1 = DynamicLangController.getPluginString(R.string.light_sport_yes)
        four.check_op_1_text = ""
        four.check_op_2 = DynamicLangController.getPluginString(R.string.light_sport_no)
        four.check_op_2_text = ""
        list.add(four)

        val five = TodaySuggestModulesModel.Guidance()
        five.title = DynamicLangController.getPluginString(R.string.skin_suggest)
        five.content = DynamicLangController.getPluginString(R.string.skin_suggest_content)
        five.mod_type = 2
        list.add(five)

        val six = TodaySuggestModulesModel.Guidance()
        six.title = DynamicLangController.getPluginString(R.string.sleep_suggest)
        six.content = DynamicLangController.getPluginString(R.string.sleep_suggest_content)
        six.mod_type = 2
        list.add(six)

        // Always marked as demo data and tied to the given circle, so the card shows that circle's
        // progress.
        val model = TodayReportV3GuidanceModel()
        model.guidanceList = list;
        model.isDemoData = true;
        model.circleDataModel = circleDataModel
        return model
    }

    private fun buildNowCycleMessage(isPeriodLater: Boolean, circleDataModel: CircleDataModel, isNextPeriodStart: Boolean, isDemoData: Boolean, isOutPeriodCircle: Boolean, status: Int, monthStr: String, lunarWeek: String): TodayReportNowCycleMessageV3Model {
        // Copies the flags onto a new message; the loading and error flags keep their defaults
        // unless the caller sets them.
        val model = TodayReportNowCycleMessageV3Model(isPeriodLater, circleDataModel);
        model.isOutPeriodCircle = isOutPeriodCircle;
        model.isDemoData = isDemoData
        model.isNextPeriodStart = isNextPeriodStart
        model.premiumStatic = status
        model.monthStr = monthStr
        model.lunarWeek = lunarWeek
        return model;
    }

    private fun resolveAngle(circleDataModel: CircleDataModel): Float {
        var fAngle = 0f
        // Picks a circle fraction by stage: stages 1, 2 and 4 move across their own arc by day,
        // stage 3 sits at the middle of the padding, stages 5 and 6 use fixed values, and any
        // other value gives 0.
        when (circleDataModel.cycleDay) {
            1 -> fAngle = calcAngle(circleDataModel.predictionDays, circleDataModel.menstrualDays, 0, CircleDataModel.getInnerRadius())
            2 -> fAngle =
                calcAngle(circleDataModel.predictionDays, circleDataModel.menstrualDays, CircleDataModel.getInnerRadius(), CircleDataModel.getInnerRadius() + CircleDataModel.getOuterRadius())
            // Fixed position that does not depend on the day: (inner + outer + padding / 2) / 360.
            3 -> fAngle = (CircleDataModel.getInnerRadius() + CircleDataModel.getOuterRadius() + CircleDataModel.getPadding() / 2f) / 360
            4 -> fAngle = calcAngle(
                circleDataModel.predictionDays, circleDataModel.menstrualDays,
                CircleDataModel.getInnerRadius() + CircleDataModel.getOuterRadius() + CircleDataModel.getPadding(),
                CircleDataModel.getInnerRadius() + CircleDataModel.getOuterRadius() + CircleDataModel.getPadding() + CircleDataModel.getRingSize()
            )
            // Fixed fractions of 10 / 360 and 350 / 360, whatever the day counts are.
            5 -> fAngle = 10 / 360.0f
            6 -> fAngle = 350 / 360.0f
        }
        return fAngle
    }

    private fun buildCycleReports(status: Int, isDemoData: Boolean, nowCycleModel: PeriodCycleModel, calendar: Calendar, cycleOffSet: Int): ArrayList<MultiItemEntity> {
        val result = ArrayList<MultiItemEntity>()
        // calendar相对周期开始相对day(0开始)
        val pass = CalendarHelper.daysBetween(nowCycleModel.startCalendar, calendar)
        var isPeriodLater = false
        var isNextPeriodStart = false
        // pass counts from 0 at the cycle start: with cycleOffSet 28 and 5 mens days, pass 28 is
        // the next period start, 30 is neither flag, and 34 is later because 34 > 33.
        if (pass > cycleOffSet) {
            isPeriodLater = pass > cycleOffSet + (CalendarDataProvider.getInstance().currentPeriodManager.getMensDays())
        } else if (pass == cycleOffSet) {
            isNextPeriodStart = true
        }
        // Today counts as later only while today lies between the cycle start and its last day and
        // is past the offset; outside that range -1 is compared, which is false for any offset of
        // -1 or more.
        val todayPass = CalendarHelper.daysBetween(nowCycleModel.startCalendar, Calendar.getInstance())
        val inEndLastDay = CalendarHelper.isInclusiveRange(nowCycleModel.startCalendar, nowCycleModel.lastDayCalendar, Calendar.getInstance())
        val todayPeriodLater = 1 * (if (inEndLastDay) (todayPass) else -1) > cycleOffSet

        // The circle data is built for the chosen date, but the later flag is today's; once today
        // is past the cycle's last day, isOutPeriodCircle is false, so buildReportList keeps the
        // real report.
        val model = buildNowCycleMessage(todayPeriodLater, buildTodayCircleData(calendar, todayPeriodLater),
            isNextPeriodStart, isDemoData, if (CalendarHelper.daysBetween(nowCycleModel.lastDayCalendar, Calendar.getInstance()) > 0) false else isPeriodLater,
            status, "", "")
        // 今天已推迟、所选日未推迟且在今天之后时标记为错误
        if (todayPeriodLater && !isPeriodLater && CalendarHelper.daysBetween(Calendar.getInstance(), calendar) > 0) {
            // An error makes mergeReports return the list early with loading turned off.
            model.isError = true
        }
        // Loading is shown until mergeReports merges in the suggestions or handles the error.
        model.isShowLoading = true
        result.add(model)
        return result
    }

    /**
     * 获取sp存储
     */
    private fun getPrefs(): MmkvStore {
        // Opens the store named by PREF_NAME through the shared cache.
        return SharedPrefsCache.getInstance().getStore(PREF_NAME)
    }

    /**
     * Measures entries in kilobytes so that they match the kilobyte budget given in init.
     */
    private class BitmapCache(maxSize: Int) : LruCache<Int, Bitmap>(maxSize) {
        override fun sizeOf(key: Int?, value: Bitmap): Int {
            try {
                // Integer division: a bitmap with 4320 row bytes and 1920 rows counts 8100, while
                // one under 1024 bytes counts 0.
                return value.rowBytes * value.height / 1024
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reached only when reading the bitmap size throws, which then counts as 1 kilobyte.
            return 1
        }
    }

}
