/*
 * Singleton controller that assembles the data behind the period analysis report. loadIndicators
 * builds one indicator model per stored cycle on a task group, or returns demo models when there
 * are no cycles or no subscription. A chosen model then feeds buildItems and the request methods,
 * which all share one PayAnalyzeManager. requestHealthDetail and requestPeriodHealth run their
 * network calls through runAsyncWithCallback and turn the JSON into report models, falling back to
 * empty failure results. Other helpers map scores to ring drawables, read A/B test variables, and
 * let the user pick a birthday that is sent to the router and posted on the EventBus.
 */
package com.quavolix.calendar.periodreport.controller

import androidx.fragment.app.FragmentActivity
import app.AppContextHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.oblatia.app.common.abtest.ABTestManager2
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.controller.CalendarProviderController
import com.quavolix.calendar.dialog.DateDialog
import com.quavolix.calendar.model.PeriodCycleOutsidePregnancyModel
import com.quavolix.calendar.periodreport.model.HealthRadarDataModel
import com.quavolix.calendar.periodreport.model.PayAnalyzeIndicatorModel
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.JsonUtil
import com.quavolix.calendar.util.kotlinext.runAsyncWithCallback
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.listener.CallBackListener
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.premium.PremiumController
import com.oblatia.period.base.event.BaseDataNetEvent
import com.oblatia.period.base.event.BaseNetEvent
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils
import common.callback.Callback2
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import period.report.CalendarSelection
import period.report.PayRegularityEvent
import period.report.PaySymptomEvent
import app.report.items.PayAnalyzeIndicator
import app.report.items.PayPeriodHealthDataModel
import app.report.items.PayPeriodHealthData2
import app.report.items.PlainFlagsItem
import app.report.items.RegularityItem
import app.report.items.SymptomItem
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Callers reach the shared object through the companion's instance, which reads it from the nested
 * Holder object.
 */
class PeriodReportController {

    /**
     * One manager per controller; requestRegularity, requestSymptom, requestHealthDetail and
     * requestPeriodHealth all call through it.
     */
    private val payAnalyzeManager = PayAnalyzeManager()

    private var statusDebug = -1

    private object Holder {
        val holder = PeriodReportController()
    }

    companion object {
        /**
         * Used only as the log tag in isAgePageAbHit.
         */
        private val TAG = "PayAnalyzeController"
        val instance: PeriodReportController = Holder.holder
    }


    /**
     * Picker start value: today minus 18 years, then moved to 1 January of that year. In year Y
     * the result is 1 January of Y-18, with today's time of day kept.
     */
    private fun defaultBirthdayCalendar(): Calendar {
        val base = Calendar.getInstance().clone() as Calendar
        base.add(Calendar.YEAR, -18)
        base.set(Calendar.MONTH, 0)
        base.set(Calendar.DAY_OF_MONTH, 1)
        return base
    }

    /**
     * The check is strict. With the 181 that buildItems passes, a cycle of 181 days is not over,
     * but one of 182 days is.
     */
    private fun isCycleDayOver(cycleDay: Int, maxBetween: Int): Boolean {
        return cycleDay > maxBetween
    }

    /**
     * Returns true as soon as any cycle's start falls within the last 180 days, with both ends
     * included by CalendarHelper.isInclusiveRange. An empty list gives false.
     */
    private fun hasRecentCycle(tempPeriodCycleModels: ArrayList<PeriodCycleOutsidePregnancyModel>): Boolean {
        val endCalendar = Calendar.getInstance()
        val startCalendar = endCalendar.clone() as Calendar
        startCalendar.add(Calendar.DAY_OF_YEAR, -180)
        if (tempPeriodCycleModels.isNotEmpty()) {
            for (model in tempPeriodCycleModels) {
                val isInRange = CalendarHelper.isInclusiveRange(startCalendar, endCalendar, model.startCalendar)
                if (isInRange) return true
            }
        }
        return false
    }

    /**
     * Makes one model per cycle, in the order the provider returns them. Each model is linked to
     * up to two earlier cycles by index, so with three cycles, index 2 gets index 1 as previous
     * and index 0 as the one before that. An exception is only printed, and the models built so
     * far are returned.
     */
    private fun buildIndicators(hasRight: Boolean): ArrayList<PayAnalyzeIndicatorModel> {
        val indicatorModels = ArrayList<PayAnalyzeIndicatorModel>()
        try {
            val calendarController = CalendarProviderController.getInstance()
            val cycleList = calendarController.getOutsidePregnancyCycles(false)
            // With no cycles the caller gets the demo list instead, flagged with the same
            // hasRight.
            if (cycleList == null || cycleList.isEmpty()) {
                indicatorModels.addAll(PayAnalyzeDemoManager.instance.getIndicatorDemoList(hasRight))
                return indicatorModels
            }
            CalendarController2.getInstance().currentPregnancyManager.isPregnant()
            val today = Calendar.getInstance()
            // Period and menstruation day counts are read once and copied onto every model, so all
            // cycles share the same values.
            val realPeriodDay = CalendarController2.getInstance().currentPeriodManager.getPeriodDays()
            val realMensDay = CalendarController2.getInstance().currentPeriodManager.getMensDays()
            for (index in cycleList.indices) {
                val cycle = cycleList[index]
                val indicatorModel = PayAnalyzeIndicatorModel()
                indicatorModel.isHasRight = hasRight
                // Only the last list element gets the "current cycle" label. Earlier ones show
                // their start-to-last-day range, formatted against today.
                val termLabel: String = if (index == cycleList.size - 1) {
                    DynamicLangController.getPluginString(R.string.period_ananlyze_detail_cycle_current)
                } else {
                    PeriodReportDateFormatter.lazyInstance.value.formatDateRangeWithTodayLabel(cycle.getStartCalendar(), cycle.getLastDayCalendar(), today)
                }
                indicatorModel.setCycle_time(termLabel)
                indicatorModel.setMensDay(realMensDay)
                indicatorModel.setPeriodDay(realPeriodDay)
                indicatorModel.setCurrPeriodModel(cycle)
                // The guards keep the first two cycles from indexing before the start of the list.
                // Index 0 has no previous cycle, and index 1 has a previous cycle but none before
                // it.
                if (index > 0) {
                    indicatorModel.setPrePeriodModel(cycleList[index - 1])
                }
                if (index > 1) {
                    indicatorModel.setPprePeriodModel(cycleList[index - 2])
                }
                indicatorModels.add(indicatorModel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return indicatorModels
    }

    /**
     * Maps a score to a ring drawable by upper bounds checked in order. 0 picks the empty ring,
     * and 1 through 61 (and any negative score) pick the first band. 62 through 69, 70 through 77,
     * 78 through 85 and 86 through 93 each pick the next band, and 94 or more picks the last one.
     */
    fun getAnnularBarDrawable(score: Int): Int {
        if (score == 0) {
            return R.drawable.fx_annular_bar_0
        } else if (score <= 61) {
            return R.drawable.fx_annular_bar_70_75
        } else if (score <= 69) {
            return R.drawable.fx_annular_bar_75_80
        } else if (score <= 77) {
            return R.drawable.fx_annular_bar_80_85
        } else if (score <= 85) {
            return R.drawable.fx_annular_bar_85_90
        } else if (score <= 93) {
            return R.drawable.fx_annular_bar_90_95
        } else {
            return R.drawable.fx_annular_bar_95_100
        }
    }


    /**
     * Recomputed on every read, so each check asks PremiumController for the current status.
     */
    val isSubscribed: Boolean get() {
        val status = PremiumController.getUserRightStatus("quavolix1.5-1", "diary_analysis")
        // statuses 1 and 4 grant the right
        return status == 1 || status == 4
    }

    /*是否命中年龄页实验*/
    fun isAgePageAbHit(): Boolean {
        // The age_page variable may arrive as a Double, Int or String; any other type leaves it at
        // 0. Doubles are truncated, so 1.9 becomes 1 and counts as a hit. Only the value 1 returns
        // true, and a missing key or an exception ends in false.
        try {
            val test = ABTestManager2.getAlias(AppContextHolder.get(), "age_selection")
            val options = test.getVars()
            if (options != null && options.containsKey("age_page")) {
                val value = options["age_page"]
                var param = 0
                if (value is Double) {
                    param = value.toInt()
                } else if (value is Int) {
                    param = value
                } else if (value is String) {
                    param = StringUtils.parseInt(value)
                }
                if (param == 1) {
                    Logger2.info(TAG, "isHitAb true!!")
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Logger2.info(TAG, "isHitAb false")
        return false
    }

    /**
     * Parses the show variable of the health_during_subscribe experiment in the same way as
     * isAgePageAbHit, but returns the raw integer. A missing key, an unhandled type or an
     * exception gives 0.
     */
    fun getHealthSubscribeShow(): Int {
        var param = 0
        try {
            val test = ABTestManager2.getAlias(AppContextHolder.get(), "health_during_subscribe")
            val options = test.getVars()
            if (options != null && options.containsKey("show")) {
                val value = options["show"]
                if (value is Double) {
                    param = value.toInt()
                } else if (value is Int) {
                    param = value
                } else if (value is String) {
                    param = StringUtils.parseInt(value)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return param
    }

    /**
     * Short-circuits: the cycle manager is only asked about its mode when the age-page experiment
     * is hit. Any one of the three modes is enough.
     */
    fun shouldShowHealthCard(): Boolean {
        return isAgePageAbHit() && (CalendarController2.getInstance().cycleManager.isModeZero() || CalendarController2.getInstance().cycleManager.isModeTwo() || CalendarController2.getInstance().cycleManager.isModeThree())
    }


    /**
     * Always returns exactly three items, in this order: flags, regularity, symptom. All three
     * copy the same demo, right and cycle-over flags. A null model gives cycle day 0, so not over,
     * and no demo data and no right. The regularity and symptom items are given models from
     * PayAnalyzeDemoManager.
     */
    fun buildItems(baseModel: PayAnalyzeIndicatorModel?): ArrayList<MultiItemEntity> {
        val items = ArrayList<MultiItemEntity>()
        val cycleDay = baseModel?.currPeriodModel?.cycleDay ?: 0
        val isCycleOver = isCycleDayOver(cycleDay, 181)
        val isDemo = baseModel?.isDemoData ?: false
        val hasRight = baseModel?.isHasRight ?: false
        val pdm = PayAnalyzeDemoManager.instance
        val flagsItem = PlainFlagsItem()
        flagsItem.isDemoData = isDemo
        flagsItem.setHasRight(hasRight)
        flagsItem.setCycleOver(isCycleOver)
        items.add(flagsItem)

        val regularityItem = RegularityItem()
        regularityItem.isDemoData = isDemo
        regularityItem.setHasRight(hasRight)
        regularityItem.setCycleOver(isCycleOver)
        regularityItem.setRegularityModel(pdm.getRegularityDemo())
        items.add(regularityItem)

        val symptomItem = SymptomItem()
        symptomItem.isDemoData = isDemo
        symptomItem.setHasRight(hasRight)
        symptomItem.setCycleOver(isCycleOver)
        symptomItem.setSymptomModel(pdm.getCycleDemo(baseModel))
        items.add(symptomItem)
        return items
    }

    /**
     * Calls the manager directly, with no background task, so the caller decides which thread does
     * the request.
     */
    fun requestRegularity(baseData: PayAnalyzeIndicatorModel?): PayRegularityEvent {
        val result = payAnalyzeManager.requestIndicatorData(baseData)
        return PayRegularityEvent(result, -1)
    }


    /**
     * Like requestRegularity: the manager call runs on the caller's thread and its result is
     * wrapped in the event.
     */
    fun requestSymptom(baseData: PayAnalyzeIndicatorModel?): PaySymptomEvent {
        val result = payAnalyzeManager.requestIndicatorSummary(baseData)
        return PaySymptomEvent(result, -1)
    }


    /**
     * The choice between real and demo data happens inside onExcute, on the task group. onFinish
     * hands over the untyped result, which is a list of indicator models in both branches. A null
     * callback is skipped.
     */
    fun loadIndicators(callBack: CallBackListener?) {
        TaskGroupHelper.addTaskWithMsg(
            AppContextHolder.get(), "", object : TaskGroupHelper.TaskCallback {
                override fun onExcute(): Any {
                    return if (isSubscribed) {
                        buildIndicators(true)
                    } else {
                        PayAnalyzeDemoManager.instance.getIndicatorDemoList(false)
                    }
                }

                override fun onFinish(result: Any?) {
                    callBack?.OnCallBack(result)
                }
            })

    }


    /**
     * Runs the request and JSON parsing inside the async block; the callback only casts and
     * forwards. A successful response gives up to seven indicators plus summary, radar model and
     * period text, with the success flag true. A failed response, or any parsing exception, gives
     * an empty result with the flag false.
     */
    fun requestHealthDetail(payAnalyzeIndicatorModel: PayAnalyzeIndicatorModel, callBack: Callback2<PayPeriodHealthData2>) {
        (runAsyncWithCallback({
            val result = payAnalyzeManager.requestPayAnalysis(payAnalyzeIndicatorModel)
            val dataEvent: BaseNetEvent = BaseNetEvent(result, 0L)
            try {
                if (dataEvent.isSuccess) {
                    val data = JSONObject(dataEvent.dataString)
                    val summary = data.optString("mens_summary", "")
                    val healthData = PayPeriodHealthDataModel.parseFromJson(summary)
                    val indicators = ArrayList<PayAnalyzeIndicator>()
                    val mensData = data.optJSONObject("mens_data")
                    // use_local_data defaults to true. When the key is missing, the start-day and
                    // interval indicators come from the local model instead of the response.
                    val useLocalData = data.optBoolean("use_local_data", true)
                    val periodSummary = data.optString("period_summary", "")
                    var model: HealthRadarDataModel? = null
                    // The radar block is parsed on its own, so a missing or malformed radar_data
                    // leaves the model null without losing the other fields.
                    try {
                        model = JsonUtil.fromJson3(data.getJSONObject("radar_data").toString(), HealthRadarDataModel::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Without mens_data the indicator list stays empty. With it, the order is
                    // fixed: start day, interval, duration, menstruation days, flow, pain,
                    // symptoms.
                    if (mensData != null) {
                        if (useLocalData) {
                            indicators.add(PayAnalyzeIndicator.buildPeriodStartDay(payAnalyzeIndicatorModel))
                        } else {
                            indicators.add(PayAnalyzeIndicator.parseFromJson(mensData.optString("mens_start", ""), R.drawable.jkd_pic_jqksr))
                        }
                        if (useLocalData) {
                            indicators.add(PayAnalyzeIndicator.buildCycleInterval(payAnalyzeIndicatorModel))
                        } else {
                            indicators.add(PayAnalyzeIndicator.parseFromJson(mensData.optString("gap_days", ""), R.drawable.jkd_pic_jgts))
                        }
                        indicators.add(PayAnalyzeIndicator.parseFromJson(mensData.optString("duration_days", ""), R.drawable.jkd_pic_zqts))
                        indicators.add(PayAnalyzeIndicator.parseFromJson(mensData.optString("mens_days", ""), R.drawable.jkd_pic_jqts))
                        indicators.add(PayAnalyzeIndicator.parseFromJson(mensData.optString("flow", ""), R.drawable.jkd_pic_ll))
                        indicators.add(PayAnalyzeIndicator.parseFromJson(mensData.optString("hurt", ""), R.drawable.jkd_pic_tj))
                        indicators.add(PayAnalyzeIndicator.parseFromJson(mensData.optString("symptoms", ""), R.drawable.jkd_pic_zz))
                    }
                    // The true flag marks data built from a successful response.
                    PayPeriodHealthData2(healthData, model, indicators, periodSummary, true)
                } else {
                    PayPeriodHealthData2(PayPeriodHealthDataModel.parseFromJson(""), null, ArrayList<PayAnalyzeIndicator>(), "", false)
                }
            } catch (e: Exception) {
                // Same empty result as the unsuccessful branch, so the callback cannot tell a
                // server failure from a parsing error.
                PayPeriodHealthData2(PayPeriodHealthDataModel.parseFromJson(""), null, ArrayList<PayAnalyzeIndicator>(), "", false)
            }
        }) { data -> callBack.call(data as PayPeriodHealthData2) })
    }


    /**
     * Unlike requestHealthDetail, the async block only builds the event. Parsing happens in the
     * callback lambda, which replaces the event's data with PayPeriodHealthDataModel.parseFromJson
     * of its raw data string.
     */
    fun requestPeriodHealth(model1: PeriodCycleOutsidePregnancyModel?, model2: PeriodCycleOutsidePregnancyModel?,
        model3: PeriodCycleOutsidePregnancyModel?, callBack: Callback2<BaseDataNetEvent<PayPeriodHealthDataModel>>,
    ) {
        runAsyncWithCallback({
            val result = payAnalyzeManager.requestOutsidePregnancyAnalysis(model1, model2, model3)
            val dataEvent = BaseDataNetEvent(result, PayPeriodHealthDataModel::class.java)
            dataEvent
        }, { data ->
            try {
                if (data != null) {
                    // This cast is unchecked. A null result, or any exception here, is reported as
                    // an event built from an empty HttpResult.
                    val dataEvent = data as BaseDataNetEvent<PayPeriodHealthDataModel>
                    val dataString = dataEvent.dataString
                    var dataModel = PayPeriodHealthDataModel.parseFromJson(dataString)
                    dataEvent.data = dataModel
                    callBack.call(dataEvent)
                } else {
                    callBack.call(BaseDataNetEvent(HttpResult<Any>(), PayPeriodHealthDataModel::class.java))
                }
            } catch (e: Exception) {
                callBack.call(BaseDataNetEvent(HttpResult<Any>(), PayPeriodHealthDataModel::class.java))
            }
        })
    }

    /**
     * Only stores the value; nothing in this class reads statusDebug.
     */
    fun setStatusDebug(statusDebug: Int) {
        this.statusDebug = statusDebug
    }

    /**
     * Opens a date dialog that starts 18 years back on 1 January and spans from 1 January 1900 up
     * to now. Only the final confirmed selection is handled.
     */
    fun showBirthdayPicker(mActivity: FragmentActivity?) {
        val initialCalendar = defaultBirthdayCalendar()
        val minimumCalendar = Calendar.getInstance()
        minimumCalendar.set(Calendar.YEAR, 1900)
        minimumCalendar.set(Calendar.MONTH, 0)
        minimumCalendar.set(Calendar.DAY_OF_MONTH, 1)
        val title = DynamicLangController.getPluginString(R.string.period_ananlyze_detail_select_birth_title)
        val maxCalendar = Calendar.getInstance()
        object : DateDialog(mActivity, initialCalendar, title, minimumCalendar, maxCalendar) {
            // Scrolling changes nothing; only onSelectedResult acts.
            override fun onScrollFinish(year: Int, month: Int, day: Int) {

            }

            override fun onSelectedResult(selectOk: Boolean, year: Int, month: Int, day: Int) {
                if (!selectOk) return
                // Only the date fields are replaced, so the selection keeps the current time of
                // day. The dialog's month is reduced by one for Calendar's zero-based months.
                val selected = Calendar.getInstance().clone() as Calendar
                selected.set(year, month - 1, day)
                val days = CalendarHelper.daysBetween(selected,Calendar.getInstance())
                // A negative count from daysBetween(selected, now) rejects the choice: a tip toast
                // is shown and nothing is stored.
                if (days < 0) {
                    ToastUtils2.showToastSafe(AppContextHolder.get(),
                        DynamicLangController.getPluginString(R.string.period_ananlyze_detail_select_birth_tip))
                    return
                }
                // The pattern has no zero padding, so month 3 and day 5 are written as 3 and 5,
                // not 03 and 05.
                val sdf = SimpleDateFormat("yyyy-M-d")
                val birthStr = sdf.format(selected.time)
                // store the birthday and sync the user config to the server
                ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub::class.java).setUserBirthdayTime(birthStr)
                ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub::class.java).syncUserConfig2Server()
                // The selected calendar is posted only after both router calls have been made.
                EventBus.getDefault().post(CalendarSelection(selected))
            }
        }.show()
    }


}
