/*
 * Builds the daily points for a "today" chart and queues background tasks that load related tips,
 * efficacy text and cycle regularity. Both point builders walk a window that starts yesterday and
 * ends a week after today. For each day they set a date label, weekday, today/after flags, a
 * section type, an ovulation marker and a predicted value taken from the love manager. Each async
 * method queues a loader through TaskGroupHelper: onExcute does the work and returns a result, and
 * onFinish passes it to the CallBackListener only when its type matches. The loaders read the
 * shared inPeriod and selectCalendar state through the controller reference.
 */
package com.quavolix.calendar.activity.nortevel.controller

import android.content.Context
import app.AppContextHolder
import app.chart.tips.TodayTipsChartRes
import com.quavolix.calendar.activity.nortevel.model.NorteVelEfficacyModel
import com.quavolix.calendar.controller.CalendarController
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.controller.CalendarProviderController
import com.quavolix.calendar.model.PeriodCycleModel
import com.quavolix.calendar.procotol.router.stub.QuavolixHomeRouterToCalendarStub
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.CalendarDayStateHelper
import com.quavolix.calendar.util.format.DateFormatUtil
import com.quavolix.calendar.util.CalendarUtil
import com.oblatia.common.apm.util.NetworkUtil
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.listener.CallBackListener
import com.oblatia.home.tips.model.PointModel
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

/**
 * ("今日同房率" 专用 Controller)
 */
class NorteVelChartController {
    /**
     * Recomputed by isPeriodDay just before points are built, in getTodayPoints, getPointsForDate
     * and ChartPointsLoader.onExcute, so it reflects whatever call ran last.
     */
    var inPeriod: Boolean = false

    /**
     * 选中的日期
     */
    val selectCalendar: Calendar = Calendar.getInstance()

    /**
     * 从昨天（昨天为 pregnancyStartDate 时从今天）到七天后，逐日生成图表点
     */
    private fun buildPoints(context: Context): List<PointModel> {
        val modelList = CopyOnWriteArrayList<PointModel>()
        val today = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        startDate.add(Calendar.DAY_OF_YEAR, -1)
        // When yesterday matches the pregnancy manager's current start date, the window starts
        // today instead, which shortens it by one day.
        val startCalendar = if (isLastPeriodDay(startDate)) Calendar.getInstance() else startDate.clone() as Calendar
        val endDate = (today.clone() as Calendar)
        endDate.add(Calendar.DAY_OF_YEAR, 7)

        // The loop makes one point per unit of this count, starting at startCalendar. If
        // daysBetween is the calendar-day difference, yesterday to today+7 gives 8 points, from
        // yesterday to six days ahead.
        val count = CalendarHelper.daysBetween(startCalendar, endDate)

        val movementModelList = CalendarController.getInstance().loveManager
                .fetchLoveJsModels(startCalendar, endDate)


        val pregnancyModelList = CalendarController2.getInstance().currentPregnancyManager.pregnancyList

        for (i in 0 until count) {
            val tempDate = startCalendar.clone() as Calendar
            tempDate.add(Calendar.DAY_OF_YEAR, i)
            val model = PointModel()
            model.date = tempDate.clone() as Calendar
            model.dateStr = DateFormatUtil.getFormatter().format("M/d", tempDate)
            model.week = CalendarUtil.getWeekName(tempDate)
            // The offset from the current moment: 0 marks today, a positive value marks a later
            // day, and for yesterday both flags stay false.
            val index = CalendarHelper.daysBetween(Calendar.getInstance(), tempDate)
            model.isToday = index == 0
            model.isTodayAfter = index > 0
            model.isShowXLabel = true
            //**给X轴显示不同颜色点
            val cal = CalendarDayStateHelper.buildCalendarModel(tempDate, pregnancyModelList)
            // The section comes from the computed day status and child status. Status 3
            // additionally flags ovulation and tints the axis background.
            val section = TodayTipsChartRes.getChartType(cal.status, cal.childStatus)
            model.setSection(section)
            if (cal.status == 3) {
                model.isOvulation = true
                model.setAxisBgColor(TodayTipsChartRes.getTextColor(5))
            }
            for (analysisModel in movementModelList) {
                if (!CalendarHelper.isSameDay(tempDate, analysisModel.calendar)) continue
                // Only the first forecast for the same day is used, and a negative prediction is
                // clamped to 0. If no forecast matches, the point's value is left as PointModel's
                // default.
                model.setValue(if (analysisModel.predict < 0f) 0f else analysisModel.predict.toFloat())
                break
            }
            modelList.add(model)
        }


        return modelList
    }

    /**
     * Compares the given day, which is yesterday at the only call site, with the pregnancy
     * manager's current start date. A null start date yields false.
     */
    private fun isLastPeriodDay(today: Calendar): Boolean {
        val start = CalendarController2.getInstance().currentPregnancyManager.currentStartDate
        return start != null && CalendarHelper.isSameDay(start, today)
    }

    /**
     * Returns true only when a period record exists for cal and the current moment lies inside
     * that record's start-to-end range. Otherwise, including when no record is found, it returns
     * false.
     */
    private fun isPeriodDay(cal: Calendar): Boolean {
        val currentPeriodManager = CalendarController2.getInstance().currentPeriodManager
        val calendarModel = currentPeriodManager.findPeriodAt(cal)
        if (calendarModel != null) {
            return CalendarHelper.isDayInRange(calendarModel.startCalendar, calendarModel.endCalendar, Calendar.getInstance())
        }
        return false
    }

    /**
     * The callback receives the stub's result only when it is a List.
     */
    fun loadTodayTipsAsync(onCallBackListener: CallBackListener?) {
        TaskGroupHelper.addTaskWithMsg(AppContextHolder.getContext(), "", TipsChartLoader(onCallBackListener,this))
    }

    fun loadEfficacyAsync(callBack: CallBackListener?) {
        TaskGroupHelper.addTaskWithMsg(AppContextHolder.getContext(), "", EfficacyLoader(callBack,this))
    }

    /**
     * 更新经期状态并生成图表点
     */
    fun getTodayPoints(): List<PointModel> {
        // Synchronous version of ChartPointsLoader: it refreshes inPeriod and then builds the
        // points on the calling thread.
        inPeriod = isPeriodDay(Calendar.getInstance())
        return buildPoints(AppContextHolder.getContext())
    }

    /**
     * 异步更新经期状态并生成图表点
     */
    fun loadPointsAsync(context: Context, onCallBackListener: CallBackListener?) {
        // The given context is stored in the loader and handed to buildPoints. The task group
        // itself always uses the application context.
        TaskGroupHelper.addTaskWithMsg(AppContextHolder.getContext(), "", ChartPointsLoader(onCallBackListener,this, context))
    }

    /**
     * @param calendar 需要加粗显示的日期
     * 按当前周期生成从昨天到七天后的逐日图表点，没有当前周期时返回空列表。
     * 不传 calendar 参数时，默认为当天
     */
    fun getPointsForDate(calendar: Calendar = Calendar.getInstance()): List<PointModel> {
        val currentCycle: PeriodCycleModel? = CalendarProviderController.getInstance().currentCycle

        val modelList = CopyOnWriteArrayList<PointModel>() //1.获取当前周期，没有周期返回一个空数据
        // Without a current cycle, nothing is computed and inPeriod is not refreshed.
        if (currentCycle == null)
            return modelList

        inPeriod = isPeriodDay(Calendar.getInstance())
        val today = Calendar.getInstance()
        val startCalendar = Calendar.getInstance()
        startCalendar.add(Calendar.DAY_OF_YEAR, -1)
        val endDate = (today.clone() as Calendar)
        endDate.add(Calendar.DAY_OF_YEAR, 7)

        // Unlike buildPoints, the start is always yesterday, because there is no pregnancy-start
        // adjustment here.
        val count = CalendarHelper.daysBetween(startCalendar, endDate)

        val movementModelList = CalendarController.getInstance().loveManager
                .fetchLoveJsModels(startCalendar, endDate)

        for (i in 0 until count) {
            val tempDate = startCalendar.clone() as Calendar
            tempDate.add(Calendar.DAY_OF_YEAR, i)
            val model = PointModel()
            model.date = tempDate.clone() as Calendar
            model.dateStr = DateFormatUtil.getFormatter().format("M/d", tempDate)
            model.week = CalendarUtil.getWeekName(tempDate)
            val index = CalendarHelper.daysBetween(Calendar.getInstance(), tempDate)
            model.isToday = index == 0
            model.isTodayAfter = index > 0
            model.isShowXLabel = true
            model.isBoldText = CalendarHelper.isSameDay(model.date, calendar) //加粗选中的日期
            //获取是经期还是排卵日
            var dayType: Int = CalendarProviderController.getInstance().getDayType(tempDate, currentCycle)
            // Days outside the current cycle's inclusive start-to-last-day range take their type
            // from the cycle that owns that date. If no cycle owns it, the type computed against
            // the current cycle is kept.
            if (!CalendarHelper.isInclusiveRange(currentCycle.getStartCalendar(), currentCycle.getLastDayCalendar(), tempDate)) {
                //不在当前周期时间段内
                val modifyCycle: PeriodCycleModel? = CalendarProviderController.getInstance().getCycleOnDate(tempDate)
                if (modifyCycle != null) {
                    //该日期另有所属周期
                    dayType = CalendarProviderController.getInstance().getDayType(tempDate, modifyCycle)
                }
            }

            model.setSection(dayType)

            // A day type of 5 marks ovulation. It overrides the section set just above with 3, so
            // the ovulation point shares the section used for status 3 in buildPoints.
            if (dayType == 5) {
                model.isOvulation = true
                model.setAxisBgColor(TodayTipsChartRes.getTextColor(5))
                model.setSection(3)
            }

            //取当天的同房率预测值
            for (analysisModel in movementModelList) {
                if (!CalendarHelper.isSameDay(tempDate, analysisModel.calendar)) continue
                model.setValue(if (analysisModel.predict < 0f) 0f else analysisModel.predict.toFloat())
                break
            }
            modelList.add(model)
        }


        return modelList
    }

    /**
     * RegularCycleLoader returns true when the period manager reports the cycle is not irregular.
     */
    fun checkRegularCycleAsync(onCallBackListener: CallBackListener) {
        TaskGroupHelper.addTaskWithMsg(AppContextHolder.getContext(), "", RegularCycleLoader(onCallBackListener))
    }



    /**
     * Fetches the stub's tips chart models for selectCalendar. A null or non-list result never
     * reaches the listener.
     */
    class TipsChartLoader(private val onCallBackListener: CallBackListener?, private val controller: NorteVelChartController) : TaskGroupHelper.TaskCallback {
        override fun onExcute(): Any {
            return ProtocolInterpreter.getDefault().create(QuavolixHomeRouterToCalendarStub::class.java)
                    .loadTodayTipsChartModels(controller.selectCalendar)
        }

        override fun onFinish(result: Any?) {
            if (result == null || result !is List<*>) return
            onCallBackListener?.OnCallBack(result)
        }
    }

    class EfficacyLoader(private val onCallBackListener: CallBackListener?, private val controller: NorteVelChartController) : TaskGroupHelper.TaskCallback {
        override fun onExcute(): Any {
            val model = NorteVelEfficacyModel()
            //仅在 WiFi 网络下进行接口请求
            if (!NetworkUtil.isWifiConnectedSafe(AppContextHolder.getContext()))
                // Off WiFi, the empty model is returned with its default fields. It still passes
                // onFinish's type check, so the callback is called with it.
                return model
            val efficacyPhaseModel = ProtocolInterpreter.getDefault().create(QuavolixHomeRouterToCalendarStub::class.java)
                    .loadPeriodEfficacyPhaseModel(controller.selectCalendar)
            // The phase value and day index from the first stub call are the query parameters for
            // the tip request.
            val baseModel: HttpResult<*>? = ProtocolInterpreter.getDefault().create(QuavolixHomeRouterToCalendarStub::class.java)
                    .getNewTodayTipSecret(efficacyPhaseModel.phase.value, efficacyPhaseModel.day)
            if (baseModel != null && baseModel.isSuccess) {
                // The response's "data" field holds a JSON string, so it is parsed a second time
                // to read efficacy_content. The model's three fields are filled only when the
                // request succeeded.
                val jsonStr = JSONObject(baseModel.result.toString()).optString("data")
                val efficacy_content = JSONObject(jsonStr).optString("efficacy_content")
                model.efficacy_content = efficacy_content
                model.efficacy = efficacyPhaseModel.phase.text
                model.efficacy_time = efficacyPhaseModel.efficacyDate
            }
            return model
        }

        override fun onFinish(result: Any?) {
            // Only a NorteVelEfficacyModel reaches the callback; anything else is dropped
            // silently.
            if (null == result || result !is NorteVelEfficacyModel)
                return
            onCallBackListener?.OnCallBack(result)
        }
    }

    /**
     * Runs the same steps as getTodayPoints inside the task, but writes inPeriod on the shared
     * controller and uses the context supplied at construction.
     */
    class ChartPointsLoader(private val onCallBackListener: CallBackListener?, private val controller: NorteVelChartController, private val context: Context) : TaskGroupHelper.TaskCallback {
        override fun onExcute(): Any {
            controller.inPeriod = controller.isPeriodDay(Calendar.getInstance())
            return controller.buildPoints(context)
        }

        override fun onFinish(result: Any?) {
            if (result == null || result !is List<*>) return
            onCallBackListener?.OnCallBack(result)
        }
    }

    class RegularCycleLoader(private val onCallBackListener: CallBackListener?) : TaskGroupHelper.TaskCallback {
        override fun onExcute(): Any {
            // Whether the cycle is regular (the callers' isRegular) is handed to the callback in onFinish.
            return !CalendarController2.getInstance().currentPeriodManager.isIrregular()
        }

        /**
         * Only a Boolean result is forwarded, so the listener receives true for a regular cycle.
         */
        override fun onFinish(result: Any?) {
            if (result == null || result !is Boolean) return
            onCallBackListener?.OnCallBack(result)
        }
    }
}
