/*
 * Handles the day header of the reduce food page and steps the selected date one day at a time
 * between dataController.planStartDate and endCalendar. The day arrows skip dates that have no
 * ReduceDay or are valid pregnancy days. They then write the new date back to dataController and
 * refresh both title texts and the arrow images. Other entries finish the activity, open the
 * evaluation result screen or open the hot food screen. Arrow and evaluation clicks also send
 * ToolStatistics events.
 */
package com.quavolix.calendar.reduce.addfood.viewmodel

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.AppContextHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.http.ToolStatistics
import com.quavolix.calendar.reduce.activity.EvaluationResultActivity
import com.quavolix.calendar.reduce.addfood.control.ReduceDateController
import com.quavolix.calendar.reduce.addfood.listener.ReduceAddFoodManager
import com.quavolix.calendar.reduce.addfood.model.ReduceDay
import com.quavolix.calendar.reduce.food.ReduceHotFoodActivity
import java.util.Calendar

/**
 * 顶部标题视图模型类。
 *
 * 负责管理减脂日历页面顶部标题、前后天切换以及其他快捷入口的交互逻辑。
 *
 * @property prevArrow 标题左侧“上一天”入口的 ImageView
 * @property nextArrow 标题右侧“下一天”入口的 ImageView
 * @property titleText 页面顶部标题 TextView，展示当前日期
 * @property subtitleText 页面副标题 TextView，展示与标题相同的日期文本
 * @property backView 标题区域的返回按钮
 * @property rightTitleText 标题右侧的评估入口文字
 * @property searchView 搜索（热门饮食）入口
 * @constructor 创建顶部标题视图模型
 * @param activity 当前页面宿主 Activity
 * @param reduceAllDataController 减脂数据控制器，提供日期与饮食信息
 */
class ReduceFoodTitleViewModel(
    activity: Activity,
    reduceAllDataController: ReduceAddFoodManager
) :
    BaseReduceViewModel(activity, reduceAllDataController) {

    private var prevArrow: ImageView? = null
    private var nextArrow: ImageView? = null
    private var titleText: TextView? = null
    private var subtitleText: TextView? = null
    private var backView: View? = null
    private var rightTitleText: TextView? = null
    private var searchView: View? = null

    override fun onMonthChanged(calendar: Calendar) {
        // A month change reuses dataController.formatMonthTitle for both title texts and checks
        // both arrows against the current selection.
        updateTitles(calendar)
        updateArrowImages()
    }

    override fun onInit() {
        initViews()
        bindClickListeners()
    }

    override fun initLogic() {}

    private fun onNextDayClick(@Suppress("UNUSED_PARAMETER") v: View) {
        moveToNextDay()
        // Both day arrows send the same statistics event key.
        ToolStatistics.sendEvent("2", "jyshome_qhts")
    }

    private fun onEvaluationClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // Uses the application context from AppContextHolder rather than the activity, and passes
        // 2 through unchanged.
        EvaluationResultActivity.doIntent(AppContextHolder.getContext(), 2)
        ToolStatistics.sendEvent("2", "jyshome_tzjh")
    }

    private fun onHotFoodClick(@Suppress("UNUSED_PARAMETER") v: View) {
        ReduceHotFoodActivity.entryActivity(7)
    }

    private fun moveToPreviousDay() {
        val calendarCopy = dataController.selectedCalendar
        var day: ReduceDay? = null
        // 跳过处于孕期的日期，直到计划开始日期为止
        do {
            // Steps back one day by lowering DAY_OF_YEAR; a lenient Calendar rolls over year
            // boundaries, so day 1 becomes the last day of the previous year. The loop keeps
            // stepping while the date has no ReduceDay or is a valid pregnancy day, and it stops
            // once the date falls before planStartDate. For example, with the 10th selected and
            // the 9th a pregnancy day, the result is the 8th.
            calendarCopy.set(Calendar.DAY_OF_YEAR, calendarCopy.get(Calendar.DAY_OF_YEAR) - 1)
            day = dataController.findDay(calendarCopy)
        } while (((day == null) || (day.isStatueValid && day.isPregnancy)) && ReduceDateController.getInstance()
            .daysBetween(dataController.planStartDate, calendarCopy) >= 0
        )
        // The selection changes only if the walk ended on or after planStartDate, and a clone is
        // stored so later edits to the working calendar do not reach the stored value. The arrows
        // are refreshed either way.
        if (ReduceDateController.getInstance()
                .daysBetween(dataController.planStartDate, calendarCopy) >= 0
        ) {
            dataController.selectedCalendar = calendarCopy.clone() as Calendar
            updateTitles(dataController.selectedCalendar)
        }
        updateArrowImages()
    }

    private fun moveToNextDay() {
        val calendarCopy = dataController.selectedCalendar
        var day: ReduceDay? = null
        // 跳过处于孕期的日期，直到结束日期为止
        do {
            // Mirrors moveToPreviousDay going forward, bounded by endCalendar instead of
            // planStartDate.
            calendarCopy.set(Calendar.DAY_OF_YEAR, calendarCopy.get(Calendar.DAY_OF_YEAR) + 1)
            day = dataController.findDay(calendarCopy)
        } while (((day == null) || (day.isStatueValid && day.isPregnancy)) && ReduceDateController.getInstance()
            .daysBetween(calendarCopy, dataController.endCalendar) >= 0
        )
        if (ReduceDateController.getInstance()
                .daysBetween(calendarCopy, dataController.endCalendar) >= 0
        ) {
            dataController.selectedCalendar = calendarCopy.clone() as Calendar
            updateTitles(dataController.selectedCalendar)
        }
        updateArrowImages()
    }

    private fun updateTitles(calendar: Calendar) {
        val title = dataController.formatMonthTitle(calendar)
        titleText?.text = title
        subtitleText?.text = title
    }

    private fun updateArrowImages() {
        // The next arrow gets the disabled image when daysBetween(selected, end) is zero or less.
        // The previous arrow is updated only when planStartDate is set, and it is disabled when
        // daysBetween(selected, start) is zero or more.
        if (ReduceDateController.getInstance()
                .daysBetween(dataController.selectedCalendar, dataController.endCalendar) <= 0
        ) {
            nextArrow?.setImageResource(R.drawable.date_qiehuan_you__no)
        } else {
            nextArrow?.setImageResource(R.drawable.date_qiehuan_you)
        }
        if (dataController.planStartDate != null) {
            if (ReduceDateController.getInstance()
                    .daysBetween(dataController.selectedCalendar, dataController.planStartDate) >= 0
            ) {
                prevArrow?.setImageResource(R.drawable.date_qiehuan_zuo_no)
            } else {
                prevArrow?.setImageResource(R.drawable.date_qiehuan_zuo)
            }
        }
    }

    private fun initViews() {
        titleText = findView(R.id.tv_ait_title) as? TextView
        subtitleText = findView(R.id.aabh_tv_title) as? TextView
        prevArrow = findView(R.id.iv_ait_title_left) as? ImageView
        nextArrow = findView(R.id.iv_ait_title_right) as? ImageView
        backView = findView(R.id.iv_ait_return)
        rightTitleText = findView(R.id.tv_ait_title_right) as? TextView
        searchView = findView(R.id.et_ait_food_search)
    }

    private fun bindClickListeners() {
        backView?.setOnClickListener { onBackClick(it) }
        prevArrow?.setOnClickListener { onPreviousDayClick(it) }
        nextArrow?.setOnClickListener { onNextDayClick(it) }
        rightTitleText?.setOnClickListener { onEvaluationClick(it) }
        searchView?.setOnClickListener { onHotFoodClick(it) }
    }

    private fun onBackClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // finish() is skipped when the activity is already finishing or destroyed, so repeated
        // back clicks do not finish it twice.
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.finish()
        }
    }

    private fun onPreviousDayClick(@Suppress("UNUSED_PARAMETER") v: View) {
        moveToPreviousDay()
        ToolStatistics.sendEvent("2", "jyshome_qhts")
    }
}
