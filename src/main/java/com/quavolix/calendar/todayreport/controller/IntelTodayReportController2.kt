/*
 * Builds the ordered list of cards for the today report screen from the user's most recent cycle.
 * It falls back to a fixed demo cycle when there is no cycle data or today is more than two cycle
 * lengths past the last start. getTodayReportList drives the flow: it calls buildReportList for
 * real data and buildDemoReportList for demo data. Both go through buildReportHomeModel, which
 * places today on a ring of cycle phases, and every card in one list shares the resulting
 * ReportLayoutConfig. Symptom picks are cached per user for one calendar day, advice is fetched
 * only in cycle mode 2, and a shared instance is exposed through the companion.
 */
package com.quavolix.calendar.todayreport.controller

import android.app.Activity
import android.view.View
import app.AppContextHolder
import app.net.event.NameEfficacyEvent
import analytics.exposure.ExposureListener
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavolix.calendar.R
import com.quavolix.calendar.activity.nortevel.controller.NorteVelChartController
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.controller.CalendarProviderController
import com.quavolix.calendar.mananger.analysis.SymptomAnalysisManager
import com.quavolix.calendar.model.PeriodCycleModel
import com.quavolix.calendar.model.SympDescModel
import com.quavolix.calendar.periodreport.controller.PeriodReportController2
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub
import com.quavolix.calendar.todayreport.sybero_report.event.IntlSyberoReportEvent
import com.quavolix.calendar.todayreport.sybero_report.manager.IntlSyberoReportManager
import com.quavolix.calendar.todayreport.sybero_report.manager.IntlSyberoReportManager2
import com.quavolix.calendar.todayreport.manager.IntelTodayReportManager
import com.quavolix.calendar.todayreport.model.BaseIntelTodayReportModel
import com.quavolix.calendar.todayreport.model.ReportLayoutConfig
import com.quavolix.calendar.todayreport.model.ReportType2
import com.quavolix.calendar.todayreport.model.TodayReportHormoneModel
import com.quavolix.calendar.todayreport.model.TodayReportNorteVelModel
import com.quavolix.calendar.todayreport.model.TodayReportNowCycleMessageModel
import com.quavolix.calendar.todayreport.model.TodayReportSymptomModel
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.CalendarUtil2
import com.quavolix.calendar.util.LoveChartPoints
import com.oblatia.framework.io.MmkvStore
import com.oblatia.framework.statistics.GaIntlController
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.util.SharedPrefsCache
import com.quavolix.intl.UnitTextFormatter
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import common.callback.Callback2
import java.util.Calendar
import java.util.Collections
import java.util.HashMap

/**
 * Holds the demo cycle settings, the advice manager and the helpers that turn cycle data into
 * report cards; a shared instance is reached through the companion's controller property.
 */
class IntelTodayReportController2 {
    /**
     * demo周期天数
     */
    var cycleLength = 30
    /**
     * demo经期天数
     */
    var periodDuration=5

    private val logTag = "IntelTodayReportController"
    /**
     * Nullable so the advice lookup can be skipped: every call goes through ?., and a null manager
     * passes a null result on to attachSyberoResult.
     */
    var syberoReportManager: IntlSyberoReportManager? = IntlSyberoReportManager(AppContextHolder.getContext())

    /**
     * 创建症状的BO
     *
     * @return
     */
    private fun buildSymptomModel(startCalendar: Calendar, endCalendar: Calendar, isDemoData: Boolean, isNextPeriodStart: Boolean,
                                  todayCalendar: Calendar, status: Int, reportHomeModel: ReportLayoutConfig): TodayReportSymptomModel {
        // A cache hit for today's date and the current uid is reused unchanged, so the same
        // symptoms are shown all day; a stored empty list counts as a miss and is rebuilt.
        val symptomList = getSavedSymptomList()
        val result = TodayReportSymptomModel()
        if (symptomList == null || symptomList.isEmpty()) {
            // Both clones start at todayCalendar, which the caller fills with the cycle's last
            // day, so the window is measured back from that day rather than from the real today.
            val currSTempCalendar = todayCalendar.clone() as Calendar
            val currETempCalendar = todayCalendar.clone() as Calendar
            if (isNextPeriodStart) {
                // When the next period is due, the window runs from 11 days to 1 day before the
                // cycle's last day; otherwise from 10 days before it up to that day.
                currSTempCalendar.add(Calendar.DAY_OF_YEAR, -11)
                currETempCalendar.add(Calendar.DAY_OF_YEAR, -1)
            } else {
                currSTempCalendar.add(Calendar.DAY_OF_YEAR, -10)
            }

            //今天在范围内时取本次经期记录的症状，否则随机获取症状
            val symptomDescList = ArrayList<SympDescModel>()
            val r = PeriodReportController2.instance.getRecentPeriodCycles()
            // Period symptoms are used only when recent cycles exist and the real current time
            // falls inside that window.
            if (null != r && r.size > 0 && CalendarHelper.isInclusiveRange(currSTempCalendar, currETempCalendar, Calendar.getInstance())) {
                val recentPeriodCycleModel = PeriodReportController2.instance.buildSymptomReportModel(startCalendar, endCalendar, r)
                if (recentPeriodCycleModel.isHasPeriodSymptom) {
                    Collections.shuffle(recentPeriodCycleModel.periodSymptomList)

                    //打乱后最多取四个
                    val showSymptomSize = if (recentPeriodCycleModel.periodSymptomList.size >= 4) 3 else recentPeriodCycleModel.periodSymptomList.size - 1
                    for (i in 0..showSymptomSize) {
                        val item = recentPeriodCycleModel.periodSymptomList[i]
                        val desc = item.sympDescModel
                        // Items whose symptomType is 0 have their descriptor given id -1 and the
                        // item's own name.
                        if (item.symptomType == 0) {
                            desc.id = -1
                            desc.name = item.symptomName
                        }
                        symptomDescList.add(desc)
                    }

                }
            }
            // Tops the list up from random descriptors until it holds four, so a partial list from
            // recorded symptoms is completed here.
            if (symptomDescList.size < 4) {
                //随机所有症状
                val symptomDescList2 = ArrayList<SympDescModel>()

                for (model in SymptomAnalysisManager.getInstance().partDescModels) {
                    // Keeps only descriptors whose id is one of a fixed set of nine values.
                    if (model.id == 0 || model.id == 7 || model.id == 13 || model.id == 5 || model.id == 2 || model.id == 6 || model.id == 11 || model.id == 4 || model.id == 14) {
                        symptomDescList2.add(model)
                    }
                }
                Collections.shuffle(symptomDescList2)
                for (model in symptomDescList2) {
                    symptomDescList.add(model)
                    // Checks after adding, so the list never passes four entries even when
                    // recorded symptoms already supplied some.
                    if (symptomDescList.size >= 4) {
                        break
                    }
                }
            }
            result.sympDescModelList = symptomDescList
            // Saves under today's date key, so later calls on the same day take the cached branch.
            saveSymptomList(symptomDescList)
        } else {
            result.sympDescModelList = symptomList
        }
        result.isDemoData = isDemoData
        result.premiumStatic = status
        result.reportHomeModel = reportHomeModel
        result.isNextPeriodStart = isNextPeriodStart
        return result
    }

    /**
     * The current uid is appended so each user keeps a separate cached symptom list.
     */
    private fun getSymptomDataKey(): String {
        //分uid存储
        return SYMPTOM_DATA_KEY + "_" + CalendarController2.getInstance().currentUid
    }

    /**
     * 获取当前日期详细字符串
     *
     * @return
     */
    private fun getTodayDateKey(): String {
        //获取current当前时间
        val curr = Calendar.getInstance()

        //building current date
        val builder: StringBuilder = StringBuilder().append(curr.get(Calendar.YEAR))
            .append("_")
            .append(curr.get(Calendar.MONTH))
            .append("_")
            .append(curr.get(Calendar.DAY_OF_MONTH))
        // Compared against the prefix of the stored value, which makes any cached symptoms expire
        // at the next calendar day.
        return builder.toString()
    }

    /**
     * 获取日期报告列表
     *
     * @param periodCycleModelList 经期列表
     * @param todayCalendar 今日日期
     * @param isDemoData    是否为模拟数据
     * @return
     */
    private fun buildReportList(status: Int, isDemoData: Boolean, periodCycleModelList: List<PeriodCycleModel>,
                                todayCalendar: Calendar, cycleLength: Int): ArrayList<MultiItemEntity> {
        // Callers pass a non-empty list; the first entry is taken as the most recent cycle.
        val todayReportModels = ArrayList<MultiItemEntity>()
        val recentPeriodModel = periodCycleModelList[0]
        val startCalendar = recentPeriodModel.startCalendar
        val endCalendar = recentPeriodModel.endCalendar
        val nextPeriodCalendar = recentPeriodModel.lastDayCalendar
        // Number of days from the last period start to today; for example with cycleLength 28, a
        // value of 28 means the next period is due, 29 to 56 means late, and 57 or more means
        // outside the cycle.
        val periodDays = CalendarHelper.daysBetween(recentPeriodModel.startCalendar, todayCalendar)
        var isPeriodLater = false
        var isNextPeriodStart = false
        var isOutPeriodCircle = false
        if (periodDays > cycleLength) {
            //表示当前经期已经延期
            isPeriodLater = true
            if (periodDays > cycleLength * 2) {
                //超过两个周期，视为周期异常
                isOutPeriodCircle = true
            }
        } else if (periodDays == cycleLength) {
            isNextPeriodStart = true
        }

        //buiding home model
        val reportHomeModel = buildReportHomeModel(recentPeriodModel, todayCalendar,cycleLength)
        // The cycle message card comes first in every case; the other cards depend on whether the
        // period is late.
        todayReportModels.add(createNowCycleMessageModel(isPeriodLater, reportHomeModel, isNextPeriodStart, isDemoData, isOutPeriodCircle, status))

        //月经没有延期时才显示爱爱率、荷尔蒙和症状
        if (!isPeriodLater) {
            todayReportModels.add(createNorteVelModel(isDemoData, reportHomeModel, isNextPeriodStart, status))
            todayReportModels.add(createHormoneModel(isNextPeriodStart, reportHomeModel, isDemoData, status))
            // The cycle's last day is passed as todayCalendar, which sets the window
            // buildSymptomModel checks.
            todayReportModels.add(buildSymptomModel(startCalendar, endCalendar, isDemoData, isNextPeriodStart, nextPeriodCalendar, status, reportHomeModel))
        }
        // Advice is attached only in mode 2, and only when the period is not late or is already
        // outside the cycle. The lookup is skipped when syberoReportManager is null.
        if (CalendarController2.getInstance().cycleManager.mode == 2 && (!isPeriodLater || isOutPeriodCircle)) {
            val syberoParam = buildSyberoParam(reportHomeModel, isPeriodLater, isNextPeriodStart, isDemoData, isOutPeriodCircle)
            attachSyberoResult(todayReportModels, syberoReportManager?.fetchReportForToday(isPrimaryStatus(status), false, recentPeriodModel, syberoParam, cycleLength, periodDays))
        }
        return todayReportModels
    }

    /**
     * Statuses 2 and 3 cause the card types 3 and 4 to be swapped for demo cards in
     * getTodayReportList.
     */
    private fun isSecondaryStatus(status: Int): Boolean {
        return status == 2 || status == 3
    }

    /**
     * Statuses 1 and 4 are passed as the first flag to fetchReportForToday.
     */
    private fun isPrimaryStatus(status: Int): Boolean {
        return status == 1 || status == 4
    }

    /**
     * 获取日期报告列表
     *
     * @param status 免费的状态
     * @return
     */
    fun getTodayReportList(status: Int = 2, isFreeAb: Boolean): ArrayList<MultiItemEntity> {
        // The status parameter defaults to 2, a secondary status, so callers that omit it get demo
        // content in card types 3 and 4.
        val todayReportModels = ArrayList<MultiItemEntity>()
        // 获取经期数据
        val periodCycleModelList = CalendarProviderController.getInstance().getCyclesNotAfterPregnancy(false)

        //获取周期长度
        val cycleLength = CalendarController2.getInstance().currentPeriodManager.cycleLength

        //获取当前日期
        val todayCal = Calendar.getInstance()
        var isOutPeriodCircle = false
        var reportHomeModel: ReportLayoutConfig? = null
        // A null or empty cycle list leaves the list empty, which sends the flow into the demo
        // branch below.
        if (null != periodCycleModelList && periodCycleModelList.size > 0) {
            //添加此次月经
            todayReportModels.addAll(buildReportList(status, false, periodCycleModelList, todayCal, cycleLength))
            // The card with item type 1 is read back to learn whether the cycle is outside range
            // and which layout config it uses; reportHomeModel stays null when no such card is
            // found.
            val homeItem = findItemByType(todayReportModels, 1)
            if (homeItem is BaseIntelTodayReportModel) {
                isOutPeriodCircle = homeItem.isOutPeriodCircle
                reportHomeModel = homeItem.reportHomeModel
            }
        }
        //添加demo数据
        val exceptCycleModelList = buildDemoPeriodCycles()
        // Always built, even when real data is shown, because the replacement branch for secondary
        // statuses takes cards from it; it uses the demo cycle and a fixed demo today.
        val demoReportList = buildDemoReportList(status, true, exceptCycleModelList, CalendarUtil2.createCalendar(2022, Calendar.JUNE, 1), this.cycleLength, isOutPeriodCircle)
        if (todayReportModels.isEmpty() || isOutPeriodCircle) {
            //如果用户还没有经期数据，或者周期异常，则使用demo数据
            if (CalendarController2.getInstance().cycleManager.mode != 2) {
                todayReportModels.clear()
                todayReportModels.addAll(demoReportList)
            } else if (isOutPeriodCircle) {

                // The advice already attached to the real list is pulled out before clearing, then
                // re-attached to the demo list so it survives the swap.
                val syberoResult = extractSyberoResult(todayReportModels)
                todayReportModels.clear()
                todayReportModels.addAll(demoReportList)

                attachSyberoResult(todayReportModels, syberoResult)
            } else {
                todayReportModels.clear()
                todayReportModels.addAll(demoReportList)
                // Day of the demo cycle at the fixed demo today, counted from 1, used as the cycle
                // day for the advice lookup.
                val currentCycleDay = getCurrentCycleDay(buildDemoPeriodCycles(), CalendarUtil2.createCalendar(2022, Calendar.JUNE, 1))
                var syberoResult: IntlSyberoReportEvent? = null
                // With no real cycle the lookup uses the demo marker "-1,0" and no cycle model.
                syberoResult = syberoReportManager?.fetchReportForToday(isPrimaryStatus(status), true, null , "-1,0", cycleLength, currentCycleDay)
                attachSyberoResult(todayReportModels, syberoResult)
            }
            //标识状态为未知

            for (model in todayReportModels) {

                // Every base model, advice items included if they extend it, is marked as unknown
                // status and tagged with the out-of-cycle flag.
                if (model is BaseIntelTodayReportModel) {
                    model.isUnKnowStatus = true
                    model.isOutPeriodCircle = isOutPeriodCircle
                }
            }
        } else {
            //替换为demo内容
            if (isSecondaryStatus(status)) {
                // Replacement keeps each card's position: the real card of that type is removed
                // and the demo card inserted at the same index.
                replaceReportModel(todayReportModels, demoReportList, 3)
                replaceReportModel(todayReportModels, demoReportList, 4)
            }
        }
        // Asking a doctor is allowed only outside cycle modes 2 and 3.
        val isCanAskDoctor = CalendarController2.getInstance().cycleManager.mode != 2 && CalendarController2.getInstance().cycleManager.mode != 3
        //根据不同AB测试类型展示不同模块，默认全部展示
        if (getGuidanceType() == TYPE_SECOND && isCanAskDoctor && !isFreeAb) {
            //激素和症状
            val it = todayReportModels.iterator()
            // Uses an explicit iterator so cards can be removed while the list is walked.
            while (it.hasNext()) {
                val item = it.next()
                if (item is TodayReportHormoneModel || item is TodayReportSymptomModel) {
                    it.remove()
                }
            }
        }

        //设置经期状态
        for (item in todayReportModels) {
            // Only set when a real home card was found, so in the no-data demo path periodState
            // keeps its default.
            if (item is BaseIntelTodayReportModel && reportHomeModel != null) {
                item.periodState = reportHomeModel.type
            }
        }
        return todayReportModels
    }


    /**
     * 记录用户进行的功能操作
     *
     * @param action       动作
     * @param periodType   周期类型
     * @param floor        内容位置
     * @param infoTag      事件内容
     * @param isSubscribe  是否点击了 1:点击 0:未点击
     */
    fun sendFeedsViewStat(action: Int, periodType: String, floor: Int, infoTag: String, isSubscribe: Boolean) {
        // The "postion" key is always sent with the value 106, and isSubscribe is sent as 1 or 0.
        val map = HashMap<String, Any>()
        map["action"] = action
        map["period_type"] = periodType
        map["postion"] = 106
        map["floor"] = floor
        map["info_tag"] = infoTag
        map["is_subscribe"] = if (isSubscribe) 1 else 0
        GaIntlController.onEvent("/bi_feeds_view", map)
    }

    /**
     * 绑定统计监听
     * @param view
     * @param eventName
     */
    fun bindExposureStat(activity: Activity?, view: View?, eventName: String, action: Int, periodType: String, floor: Int, infoTag: String, isSubscribe: Boolean) {
        // Does nothing when either the activity or the view is null.
        if(activity == null || view == null) return
        AnalyticsAgent.trackClick(view, ExposureEntityBuilder.newBuilder()
                .setActivity(activity)
                .setEventName(eventName)
                .setEnabled(true)
                .setExposureRatio(0.33f)
                .setExposureListener(object : ExposureListener {
                    override fun onExposureCompelete(b: Boolean, s: String, quavolixBiEntity: BiEntity) {
                        // Each completed exposure sends the feeds view event with the values
                        // captured at binding time.
                        sendFeedsViewStat(action, periodType, floor, infoTag, isSubscribe)
                    }

                    override fun onInterpectExposure(s: String, quavolixBiEntity: BiEntity): Boolean {
                        // Returning false lets every exposure go through.
                        return false
                    }
                })
                .build())
    }

    /**
     * 需要用demo内容来替换的地方
     *
     * @param todayReportModels
     * @param demoReportModels
     * @param dataType
     */
    private fun replaceReportModel(todayReportModels: ArrayList<MultiItemEntity>, demoReportModels: ArrayList<MultiItemEntity>, dataType: Int) {
        // Does nothing when the real list has no card of this type.
        val index = indexOfItemType(todayReportModels, dataType)
        if (index >= 0) {
            todayReportModels.removeAt(index)
            // Precondition: the demo list must contain a card of the same type, since a null
            // result cannot be cast to BaseIntelTodayReportModel.
            val demoItem = findItemByType(demoReportModels, dataType)
            todayReportModels.add(index, demoItem as BaseIntelTodayReportModel)
        }
    }


    fun fetchSymptomDesc(stage: String, days: String, callBack: Callback2<NameEfficacyEvent>) {
        // The request runs as a queued task; the callback gets the result from
        // SymptomDataLoadTask.onFinish.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), SymptomDataLoadTask(stage, days, callBack))
    }

    /**
     * 保存当前的症状
     */
    private fun saveSymptomList(sympDescModelList: ArrayList<SympDescModel>) {
        val gson = Gson()
        // An empty list is serialized as "[]", which the readers treat as no cached data.
        val sympDescModelListStr = gson.toJson(sympDescModelList)
        //存储的json
        val sb = StringBuilder()
        // Stored as "dateKey|json"; readers split on "|" and need exactly two parts, so JSON
        // containing "|" would read back as empty.
        sb.append(getTodayDateKey()).append("|").append(sympDescModelListStr)
        getPreferences().putString(getSymptomDataKey(), sb.toString())
    }

    /**
     * Runs the stage and days request through the shared report manager and hands the HTTP result
     * to the callback.
     */
    private class SymptomDataLoadTask(private val stage: String, private val days: String, private val callBack: Callback2<NameEfficacyEvent>?) : TaskGroupHelper.TaskCallback {
        override fun onExcute(): HttpResult<*>? {
            return reportManager.requestStageDays(stage, days)
        }

        /**
         * The callback fires only for an HttpResult and only when a callback was given; -1L is
         * passed as the event's second value.
         */
        override fun onFinish(`object`: Any) {
            if (`object` is HttpResult<*>) {
                if (callBack != null) {
                    callBack.call(NameEfficacyEvent(`object` as HttpResult<*>, -1L))
                }
            }
        }
    }

    /**
     * 周期详情
     */
    private fun updateReportText(periodCycleModel: PeriodCycleModel?, reportHomeModel: ReportLayoutConfig, cycleLength: Int,todayCalendar: Calendar) {
        // With a null cycle model the title becomes empty and width is left unchanged.
        var title = ""

        if (null != periodCycleModel) {

            val periodStartCalendar = todayCalendar.clone() as Calendar
            //计算距离月经开始的时间
            val diffDays = CalendarHelper.daysBetween(periodCycleModel.startCalendar, periodStartCalendar)
            if (diffDays >= cycleLength) {
                //如果diff天数大于
                if (diffDays == cycleLength) {
                    title = DynamicLangController.getString(R.string.maybe_period_start_all)
                    // Width is overwritten here after buildReportHomeModel set it to the phase
                    // day, so buildSyberoParam later sends 1 for a due period.
                    reportHomeModel.width = 1
                } else {
                    val afterDays = diffDays - cycleLength
                    title = DynamicLangController.getPluginFormattedString(R.string.later_day_all, UnitTextFormatter.getCountryUnitDay(afterDays))
                    // Width becomes the number of days late, which buildSyberoParam sends as the
                    // second value.
                    reportHomeModel.width = afterDays
                }
            } else {
                val todayDays = diffDays + 1
                title = DynamicLangController.getPluginFormattedString(R.string.today_is_all, todayDays.toString())
            }
        }
        reportHomeModel.title = title
    }

    /**
     * 获取备孕参数
     */
    fun buildSyberoParam(reportHomeModel:ReportLayoutConfig,isPeriodLater:Boolean,isNextPeriodStart:Boolean,isDemoData: Boolean, isOutPeriodCircle: Boolean): String {
        // Demo data always uses the fixed marker "-1,0", the same value passed in the demo advice
        // lookup.
        if (isDemoData) {
            return "-1,0"
        }
        // Maps the phase type to a code; the third and fourth phases share "15", and the unknown
        // type keeps the default "13".
        var periodState="13"//第一状态
        if(reportHomeModel.type==ReportType2.first){
            periodState="13"
        }else if(reportHomeModel.type==ReportType2.second){
            periodState="14"
        }else if(reportHomeModel.type==ReportType2.third||reportHomeModel.type==ReportType2.fourth){
            periodState="15"
        }else if(reportHomeModel.type==ReportType2.fifth){
            periodState="16"
        }

        //优先判断推迟
        if(isPeriodLater){
            // Outside the cycle the width is dropped and "19,0" is always returned.
            if (isOutPeriodCircle) {//异常周期
                return "19,0"
            }
            periodState="17"
        }else if(isNextPeriodStart){
            periodState="18"
        }
        // For example the second phase with width 4 gives "14,4", a period 2 days late gives
        // "17,2", and a due period gives "18,1".
        return "$periodState,${reportHomeModel.width}"
    }

    /**
     * 获取引导类型
     */
    fun getGuidanceType(): Int {
        // Returns 1 or 2, matching TYPE_FIRST and TYPE_SECOND; getTodayReportList trims cards only
        // for 2.
        return if (ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub::class.java).isCanShowPremiumTodayGuidance()) 1 else 2
    }

    private fun attachSyberoResult(
        todayReportModels: ArrayList<MultiItemEntity>,
        result: IntlSyberoReportEvent?
    ) {
        // A null result is passed through unchanged; the 0 argument is handed to addAdviceModels.
        IntlSyberoReportManager2.getInstance().addAdviceModels(todayReportModels, result, 0)
    }

    private fun extractSyberoResult(
        todayReportModels: ArrayList<MultiItemEntity>
    ): IntlSyberoReportEvent? {
        // Lets advice items survive when getTodayReportList clears the list and replaces it with
        // demo cards.
        return IntlSyberoReportManager2.getInstance().buildAdviceResult(todayReportModels)
    }

    companion object {
        /**
         * Taken from SingletonHolder, so every caller of controller gets the same instance.
         */
        private val INSTANCE = SingletonHolder.controller

        /**
         * Shared by all instances and used by SymptomDataLoadTask, which cannot reach an outer
         * instance.
         */
        private val REPORT_MANAGER = IntelTodayReportManager()
        /**
         * 类型1
         */
        const val TYPE_FIRST = 1
        /**
         * 类型2
         */
        const val TYPE_SECOND = 2

        /**
         * 存储文件的名称
         */
        const val PREF_NAME = "IntelTodayReport_Pref"

        /**
         * Base key for cached symptoms; getSymptomDataKey adds the uid.
         */
        const val SYMPTOM_DATA_KEY = "symptom_data_key"

        /**
         * 获取单例
         *
         * @return
         */
        @JvmStatic
        val controller: IntelTodayReportController2
            get() = INSTANCE

        @JvmStatic
        val reportManager: IntelTodayReportManager
            get() = REPORT_MANAGER
    }

    /**
     * Maps a 1-based day within a phase to a fraction of a full circle by stepping linearly
     * between two angles in degrees. Integer division sets the step, so with start 6, end 54,
     * total 5 and day 3 the step is 48/4 = 12, the angle is 6 + 24 = 30, and the result is 30/360.
     */
    private fun computeProgress(day: Int, total: Int, start360: Int, end360: Int): Float {
        val progress: Float
        val total352 = end360 - start360
        // The first and last days return the exact end angles, so a one-day phase never reaches
        // the division.
        progress = if (day == 1) {
            start360.toFloat()
        } else if (day == total) {
            end360.toFloat()
        } else {
            (start360 + total352 / (total - 1) * (day - 1)).toFloat()
        }
        return progress / 360.0f
    }

    private object SingletonHolder {
        private val INSTANCE = IntelTodayReportController2()
        val controller: IntelTodayReportController2
            get() = INSTANCE
    }

   private fun getPreferences(): MmkvStore {
        // All cached symptom data lives in the store named by PREF_NAME.
        return SharedPrefsCache.getInstance().getStore(PREF_NAME)
    }

    /**
     * 获取缓存的列表
     */
    fun getSavedSymptomList(): ArrayList<SympDescModel> {
        // Returns an empty list when nothing is stored, the value is not two parts, the date is
        // not today, or the stored list is empty.
        var list = getPreferences().getString(getSymptomDataKey(), "")
        if (StringUtils.isEmpty(list)) {
            return ArrayList()
        }

        val array = list.split("|")
        if (array.size != 2) {
            return ArrayList()
        }

        if (array[0] != getTodayDateKey()) {
            return ArrayList()
        }

        val sympDescModelList = if (array[1] == "[]") {
            ArrayList<SympDescModel>()
        } else {
            val gson = Gson()
            // Gson needs the TypeToken to rebuild SympDescModel elements; a plain class token
            // would not give them that type.
            gson.fromJson<Any>(array[1], object : TypeToken<ArrayList<SympDescModel>>() {}.getType()) as ArrayList<SympDescModel>
        }
        return sympDescModelList
    }

    /**
     * Returns today's date, read back from the cache key, only when a non-empty symptom list was
     * cached today; the time of day comes from the current clock.
     */
    fun getSavedCalendar(): Calendar? {
        var list = getPreferences().getString(getSymptomDataKey(), "")
        if (!StringUtils.isNotEmpty(list)) {
            return null
        }

        val array = list.split("|")
        if (array.size != 2) {
            return null
        }

        if (array[0] != getTodayDateKey()) {
            return null
        }

        if (array[1] == "[]") {
            return null

        } else {
            //解析保存的日期
            val todayCalendarBak = array[0]
            val todayCalendar = Calendar.getInstance()
            val splitBak = todayCalendarBak.split("_")
            // Month is stored zero-based and written back as is, which matches Calendar.MONTH.
            todayCalendar[Calendar.YEAR] = Integer.parseInt(splitBak[0])
            todayCalendar[Calendar.MONTH] = Integer.parseInt(splitBak[1])
            todayCalendar[Calendar.DAY_OF_MONTH] = Integer.parseInt(splitBak[2])
            return todayCalendar
        }

    }

    /**
     * 构建首页周期模型
     * @param periodCycleModel  经期
     * @param tempTodayCalendar 今日日期
     * @param cycle             周期长度
     * @return
     */
    fun buildReportHomeModel(periodCycleModel: PeriodCycleModel, tempTodayCalendar: Calendar, cycle: Int): ReportLayoutConfig {
        // Places today in one of five phases and sets type, scale (fraction of the ring) and width
        // (day in phase); with no matching phase the type stays unknown with scale 0 and width 0.
        val result = ReportLayoutConfig()
        var reportType = ReportType2.unknown
        var days = 0
        var total = 0
        var progress = 0f
        // Works on a clone so the caller's calendar is never changed.
        val todayCalendar = tempTodayCalendar.clone() as Calendar
        // One tenth of the large segment is the angle given to each day of the ovulation window.
        val one = ReportLayoutConfig.largeSize / 10
        // Angle of the ovulation day: after the small and medium segments, plus a 6-degree margin
        // and half of the large segment.
        val plStartAngle =ReportLayoutConfig.smallSize+ReportLayoutConfig.mediumSize+ 6 + one * 5
        // With an ovulation window the cycle is split into period, pre-window, window and
        // post-window phases; without one, only period and post-period phases are found.
        if (periodCycleModel.plStartCalendar != null) {
            if (CalendarHelper.isDayInRange(periodCycleModel.startCalendar, periodCycleModel.endCalendar, todayCalendar)) {
                //经期
                reportType = ReportType2.first
                days = CalendarHelper.daysBetween(periodCycleModel.startCalendar, todayCalendar) + 1
                total = CalendarHelper.daysBetween(periodCycleModel.startCalendar, periodCycleModel.endCalendar) - 0 + 1
                progress = computeProgress(days, total, 6, ReportLayoutConfig.smallSize- 6)
            } else if (CalendarHelper.isDayBetween(periodCycleModel.endCalendar, periodCycleModel.plStartCalendar, todayCalendar)) {
                //第二期，pl前面的
                reportType = ReportType2.second
                // Days are counted from the period end, so the first day after it is day 1.
                days = CalendarHelper.daysBetween(periodCycleModel.endCalendar, todayCalendar) - 0
                total = CalendarHelper.daysBetween(periodCycleModel.endCalendar, periodCycleModel.plStartCalendar) - 1
                progress = computeProgress(days, total, ReportLayoutConfig.smallSize +6, ReportLayoutConfig.smallSize+ ReportLayoutConfig.mediumSize- 6)
            } else if (CalendarHelper.isDayInRange(periodCycleModel.plStartCalendar, periodCycleModel.plEndCalendar, todayCalendar)) {
                //第三期，排卵日当天为第四期
                reportType = ReportType2.third
                days = CalendarHelper.daysBetween(periodCycleModel.plStartCalendar, todayCalendar) + 1
                // No +1 here, unlike the period phase, so total is one less than the inclusive
                // window length.
                total = CalendarHelper.daysBetween(periodCycleModel.plStartCalendar, periodCycleModel.plEndCalendar)
                var otherAngle = 0
                if (null != periodCycleModel.plCalendar) {
                    // Signed days from the ovulation day, so days before it place the marker
                    // before the ovulation-day angle and days after it place it beyond.
                    otherAngle = CalendarHelper.daysBetween(periodCycleModel.plCalendar, todayCalendar)
                    if (CalendarHelper.isSameDay(periodCycleModel.plCalendar, todayCalendar)) {
                        reportType = ReportType2.fourth
                    }
                } else {
                    //算时只能用预测排卵日
                    val ovulationCalendar = periodCycleModel.lastDayCalendar.clone() as Calendar
                    // With no stored ovulation day, the estimate is counted back from the cycle's
                    // last day using CalendarHelper.ovulationOffset.
                    ovulationCalendar.add(Calendar.DATE, -CalendarHelper.ovulationOffset + 1)
                    otherAngle = CalendarHelper.daysBetween(ovulationCalendar, todayCalendar)
                }
                val totalAngle = plStartAngle+ otherAngle * one
                // The window does not use computeProgress; each day moves the marker by one tenth
                // of the large segment around the ovulation-day angle.
                progress = totalAngle / 360.0f
            } else {
                //第五期，（pl结束~周期结束）
                reportType = ReportType2.fifth
                // Covers any day not matched above, including days beyond the cycle's last day,
                // since no upper bound is checked.
                days = CalendarHelper.daysBetween(periodCycleModel.plEndCalendar, todayCalendar) - 0
                total = CalendarHelper.daysBetween(periodCycleModel.plEndCalendar, periodCycleModel.lastDayCalendar) - 0
                progress = computeProgress(days, total, ReportLayoutConfig.smallSize + ReportLayoutConfig.mediumSize + ReportLayoutConfig.largeSize + 6, ReportLayoutConfig.smallSize + ReportLayoutConfig.mediumSize + ReportLayoutConfig.largeSize + ReportLayoutConfig.xLargeSize - 12)
            }
        } else {
            if (CalendarHelper.isDayInRange(periodCycleModel.startCalendar, periodCycleModel.endCalendar, todayCalendar)) {
                //第一期
                reportType = ReportType2.first
                days = CalendarHelper.daysBetween(periodCycleModel.startCalendar, todayCalendar) + 1
                total = CalendarHelper.daysBetween(periodCycleModel.startCalendar, periodCycleModel.endCalendar) + 1
                progress = computeProgress(days, total, 6, ReportLayoutConfig.smallSize- 6)
            } else if (CalendarHelper.daysBetween(periodCycleModel.endCalendar, todayCalendar) > 0 && CalendarHelper.daysBetween(periodCycleModel.lastDayCalendar, todayCalendar) <= 0) {
                //第五期 （经期结束~周期结束）
                reportType = ReportType2.fifth
                days = CalendarHelper.daysBetween(periodCycleModel.endCalendar, todayCalendar)
                total = CalendarHelper.daysBetween(periodCycleModel.endCalendar, periodCycleModel.lastDayCalendar)
                progress = computeProgress(days, total, 6 + ReportLayoutConfig.smallSize+ ReportLayoutConfig.mediumSize + ReportLayoutConfig.largeSize, ReportLayoutConfig.smallSize+ ReportLayoutConfig.mediumSize + ReportLayoutConfig.largeSize + ReportLayoutConfig.xLargeSize- 12)
            }
        }
        Logger2.error(logTag, "progress = $progress----total =  " + 360 * progress)
        result.type = reportType
        result.scale = progress
        // Width is set to the phase day here; updateReportText may then overwrite it with 1 or the
        // number of days late.
        result.width = days
        updateReportText(periodCycleModel, result, cycle,todayCalendar)
        return result
    }

    /**
     * 获取当前周期天数
     * @param mList
     * @param todayCalendar
     * @return
     */
    private fun getCurrentCycleDay(mList: ArrayList<PeriodCycleModel>, todayCalendar: Calendar): Int {
        // Takes the first cycle and returns a 1-based cycle day, so the start day itself is day 1.
        val recentPeriodModel = mList[0]
        val startCalendar = recentPeriodModel.startCalendar
        return CalendarHelper.daysBetween(startCalendar, todayCalendar) + 1
    }
    /**
     * Returns the index of the first card with the given item type, or -1.
     */
    private fun indexOfItemType( todayReportModels:  ArrayList<MultiItemEntity>,tempItemType: Int):Int{
        for ((index, homeModel) in todayReportModels.withIndex()) {
            if (homeModel.itemType == tempItemType) {
              return index
            }
        }
        //默认未查询到
        return -1
    }
    /**
     * Returns the first card with the given item type, or null when none matches.
     */
    private fun findItemByType( todayReportModels:  ArrayList<MultiItemEntity>,tempItemType: Int):MultiItemEntity?{
        for (homeModel in todayReportModels) {
            if (homeModel.itemType == tempItemType) {
                return homeModel
            }
        }
        return null
    }

    /**
     * 构建demo经期
     * @return
     */
    private fun buildDemoPeriodCycles(): ArrayList<PeriodCycleModel> {
        val periodCycleModels = ArrayList<PeriodCycleModel>()
        val periodCycleModel = PeriodCycleModel()
        //设置开始时间
        periodCycleModel.startCalendar = CalendarUtil2.createCalendar(2022, Calendar.MAY, 15)
        //设置经期结束时间
        periodCycleModel.endCalendar = CalendarUtil2.addDays(periodCycleModel.startCalendar, periodDuration)
        //设置周期最后一天
        periodCycleModel.lastDayCalendar = CalendarUtil2.addDays(periodCycleModel.startCalendar, cycleLength - 1)
        // The window and ovulation day are counted back from the demo cycle's last day using the
        // CalendarHelper offsets, matching the estimate used in buildReportHomeModel.
        periodCycleModel.plStartCalendar = CalendarUtil2.addDays(periodCycleModel.lastDayCalendar, -(CalendarHelper.ovulationOffset + CalendarHelper.windowDays - 1))


        //排卵日
        periodCycleModel.plCalendar = CalendarUtil2.addDays(periodCycleModel.lastDayCalendar, -(CalendarHelper.ovulationOffset - 1))
        periodCycleModel.plEndCalendar = CalendarUtil2.addDays(periodCycleModel.lastDayCalendar, -(CalendarHelper.ovulationOffset - CalendarHelper.windowMargin - 1))
        // Marked as the current cycle and not virtual at its end.
        periodCycleModel.isNowCycle = true
        periodCycleModel.isVirtualInEnd = false
        periodCycleModels.add(periodCycleModel)
        return periodCycleModels
    }

    /**
     * Picks up to four random descriptors from the same fixed id set as buildSymptomModel; unlike
     * it, the picks are never cached, so demo symptoms can change on each call.
     */
    private fun buildDemoSymptomModel(status: Int, reportHomeModel: ReportLayoutConfig): TodayReportSymptomModel {
        val result = TodayReportSymptomModel()
        result.reportHomeModel = reportHomeModel
        val symptomDescList = java.util.ArrayList<SympDescModel>()
        //随机所有症状
        val symptomDescList2 = java.util.ArrayList<SympDescModel>()
        for (model in com.quavolix.calendar.mananger.analysis.SymptomAnalysisManager.getInstance().partDescModels) {
            if (model.id == 0 || model.id == 7 || model.id == 13 || model.id == 5 || model.id == 2 || model.id == 6 || model.id == 11 || model.id == 4 || model.id == 14) {
                symptomDescList2.add(model)
            }
        }
        java.util.Collections.shuffle(symptomDescList2)
        for (model in symptomDescList2) {
            symptomDescList.add(model)
            if (symptomDescList.size >= 4) {
                break
            }
        }

        result.isDemoData = true
        result.premiumStatic = status
        result.sympDescModelList = symptomDescList
        return result
    }

    /**
     * 创建报告列表
     *
     * @param periodCycleModelList
     * @param todayCalendar
     * @param isDemoData
     * @return
     */
    private fun buildDemoReportList(
        status: Int, isDemoData: Boolean, periodCycleModelList: List<PeriodCycleModel>,
        todayCalendar: Calendar, cycleLength: Int, isOutPeriodCircle: Boolean
    ): ArrayList<MultiItemEntity> {

        // Demo cards are always built as not late and not due, so all four cards are shown; only
        // the out-of-cycle flag is passed through.
        val todayReportModels = java.util.ArrayList<MultiItemEntity>()
        val recentPeriodModel = periodCycleModelList[0]
        //buiding home model
        val reportHomeModel = buildReportHomeModel(recentPeriodModel, todayCalendar,cycleLength)
        todayReportModels.add(createNowCycleMessageModel(false, reportHomeModel, false, isDemoData, isOutPeriodCircle, status))
        todayReportModels.add(createNorteVelModel(isDemoData, reportHomeModel, false, status))
        todayReportModels.add(createHormoneModel(false, reportHomeModel, isDemoData, status))
        // Demo symptoms come from buildDemoSymptomModel, which sets no isNextPeriodStart and
        // leaves the card out of the daily cache.
        todayReportModels.add(buildDemoSymptomModel(status, reportHomeModel))
        return todayReportModels
    }

    /**
     * 创建荷尔蒙
     *
     * @param isNextPeriodStart
     * @param isDemoData
     * @return
     */
    private fun createHormoneModel(isNextPeriodStart: Boolean, reportHomeModel: ReportLayoutConfig, isDemoData: Boolean, status: Int): TodayReportHormoneModel {
        // Every card gets the same layout config and status, so later updates to that config reach
        // all cards built from it.
        val hormoneModel = TodayReportHormoneModel()
        hormoneModel.isDemoData = isDemoData
        hormoneModel.isNextPeriodStart = isNextPeriodStart
        hormoneModel.reportHomeModel = reportHomeModel

        hormoneModel.premiumStatic = status
        return hormoneModel
    }

    /**
     * 创建爱爱率
     *
     * @param isNextPeriodStart
     * @param isDemoData
     * @return
     */
    private fun createNorteVelModel(isDemoData: Boolean, reportHomeModel: ReportLayoutConfig, isNextPeriodStart: Boolean, status: Int): TodayReportNorteVelModel {
        val symptomModel = TodayReportNorteVelModel()
        symptomModel.isDemoData = isDemoData
        symptomModel.isNextPeriodStart = isNextPeriodStart
        symptomModel.reportHomeModel = reportHomeModel
        symptomModel.premiumStatic = status
        // Demo cards chart the empty love values; real cards get today's points only when the
        // average-user flag is on, and null otherwise.
        if (isDemoData) {
            symptomModel.pointModels = LoveChartPoints.buildLoveChartPoints(AppContextHolder.getContext(), LoveChartPoints.emptyLoveValues)
        } else {
            symptomModel.pointModels = if (com.quavolix.calendar.mananger.js.CalendarJsManager.getInstance(AppContextHolder.getContext()).isAverageUserEnabled) NorteVelChartController().getTodayPoints() else null
        }
        return symptomModel
    }

    /**
     * 创建是否为经期列表
     *
     * @param isPeriodLater      经期是否推迟
     * @param isNextPeriodStart  预计下次经期是否开始
     * @param isDemoData         是否为模拟数据
     * @param isOutPeriodCircle  当前月经异常
     * @return
     */
    private fun createNowCycleMessageModel(isPeriodLater: Boolean, reportHomeModel: ReportLayoutConfig, isNextPeriodStart: Boolean, isDemoData: Boolean, isOutPeriodCircle: Boolean, status: Int): TodayReportNowCycleMessageModel {
        // The late flag goes to the constructor; the other flags are set afterwards.
        val todayReportNowCycleMessageModel = TodayReportNowCycleMessageModel(isPeriodLater, reportHomeModel)
        todayReportNowCycleMessageModel.isOutPeriodCircle = isOutPeriodCircle
        todayReportNowCycleMessageModel.isDemoData = isDemoData
        todayReportNowCycleMessageModel.isNextPeriodStart = isNextPeriodStart
        todayReportNowCycleMessageModel.premiumStatic = status
        return todayReportNowCycleMessageModel
    }

    /**
     * Same phase codes as buildSyberoParam, but with no late or outside-cycle codes and no width.
     * Unknown or missing phase gives "13".
     */
    fun getSyberoSymptomCode(model: BaseIntelTodayReportModel, isUseInBi:Boolean=false): String {
        var reportHomeModel: ReportLayoutConfig? = null
        var periodCode: Int? = null

        // For analytics, demo cards take their phase from periodState, set in getTodayReportList;
        // other cards read the layout config's type.
        if (isUseInBi == true) {
            if (model.isDemoData) {
                periodCode =model.periodState
            } else {
                reportHomeModel = model.reportHomeModel
                if (reportHomeModel != null) {
                    periodCode = reportHomeModel!!.type
                }
            }
        } else {
            reportHomeModel = model.reportHomeModel
            if (reportHomeModel != null) {
                periodCode = reportHomeModel!!.type
            }
        }
        var symptomCode = "13"
        if (null != periodCode && periodCode == ReportType2.first) {
            symptomCode = "13"
        } else if (null != periodCode && periodCode == ReportType2.second) {
            symptomCode = "14"
        } else if (null != periodCode && periodCode == ReportType2.third) {
            symptomCode = "15"

        } else if (null != periodCode && periodCode == ReportType2.fifth) {
            symptomCode = "16"
        } else if (null != periodCode && periodCode == ReportType2.fourth) {
            // The fourth phase shares code "15" with the third, as in buildSyberoParam.
            symptomCode = "15"
        }

        //如果是预测
        if (model.isNextPeriodStart) {
            symptomCode = "18"
        }
        return symptomCode
    }

}
