/*
 * Shows or hides a top status row with one of two texts, based on the latest weight record, and
 * only while today is the day in view. onInit binds the views. onMonthChanged calls refreshStatus,
 * which queues a lookup of the latest weight record through TaskGroupHelper. onFinish then turns
 * the result into a ReduceStatus via the data controller and hands it to applyStatus. Tapping the
 * update view opens WeightAssessActivity and logs a statistics event.
 */
package com.quavolix.calendar.reduce.addfood.viewmodel

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.http.ToolStatistics
import com.quavolix.calendar.model.CalendarRecordModel
import com.quavolix.calendar.reduce.activity.WeightAssessActivity
import com.quavolix.calendar.reduce.addfood.control.ReduceDateController
import com.quavolix.calendar.reduce.addfood.listener.ReduceAddFoodManager
import com.quavolix.calendar.reduce.addfood.model.ReduceStatus
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import app.AppContextHolder
import java.util.Calendar

class TopReduceStatusViewModel(activity: Activity, reduceAllDataController: ReduceAddFoodManager) :
    BaseReduceViewModel(activity, reduceAllDataController) {


    /**
     * Each view stays null until bindViews runs, and until then the safe calls make every
     * visibility or text update do nothing.
     */
    var rootView: View? = null
    var updateView: View? = null
    var statusView: TextView? = null

    override fun bindViews() {
        rootView = findView(R.id.aabh_rl_top_root_reduce)
        updateView = findView(R.id.aabh_tv_reduce_update)
        statusView = findView(R.id.aabh_tv_reduce_status) as? TextView
        bindClickListener()
    }

    private fun bindClickListener() {
        updateView?.setOnClickListener {
            WeightAssessActivity.enterActivity(AppContextHolder.getContext())
            ToolStatistics.sendEvent("2", "jyshome_gxjh")
        }
    }

    /**
     * The row shows only when the controller's selected calendar is today and the status is 1 or
     * 2. This is checked apart from the calendar that refreshStatus received, so both must be
     * today.
     */
    fun applyStatus(status: ReduceStatus) {
        if (ReduceDateController.getInstance().isSameDay(dataController.selectedCalendar, Calendar.getInstance())) {
            when (status.status) {
                1 -> {
                    rootView?.visibility = View.VISIBLE
                    statusView?.text =
                        DynamicLangController.getPluginString(R.string.calendar_TopReduceStatusViewModel_string_1)
                }
                2 -> {
                    rootView?.visibility = View.VISIBLE
                    statusView?.text = DynamicLangController.getPluginString(R.string.calendar_TopReduceStatusViewModel_string_2)
                }
                else -> {
                    rootView?.visibility = View.GONE
                }
            }
        } else {
            rootView?.visibility = View.GONE
        }
    }

    /**
     * By default this uses the selected calendar, and onMonthChanged passes its own calendar
     * instead. For any day other than today the row is hidden at once and no lookup is queued.
     */
    private fun refreshStatus(calendar: Calendar = dataController.selectedCalendar) {
        if (ReduceDateController.getInstance().isSameDay(calendar, Calendar.getInstance())) {
            TaskGroupHelper.addTask(AppContextHolder.getContext(), object : TaskGroupHelper.TaskCallback {
                override fun onExcute(): Any? {
                    // Any exception from the lookup leaves the record null, which onFinish treats
                    // like a missing record.
                    var recordModel: CalendarRecordModel? = null
                    try {
                        recordModel = CalendarController2.getInstance().currentRecordManager.getLatestWeightRecord()
                    } catch (e: Exception) {

                    }
                    return recordModel
                }

                override fun onFinish(data: Any?) {
                    try {
                        var status: ReduceStatus
                        if (data is CalendarRecordModel) {
                            status = dataController.getWeightStatus(data.weightStr, data.getmCalendar())
                        } else {
                            // Status 4 is neither 1 nor 2, so applyStatus hides the row when no
                            // record came back.
                            status = ReduceStatus(4, 0.0, null)
                        }
                        applyStatus(status)
                    } catch (e: Exception) {

                    }
                }

            })

        } else {
            rootView?.visibility = View.GONE
        }
    }

    override fun onInit() {
        bindViews()
    }

    override fun onMonthChanged(calendar: Calendar) {
        refreshStatus(calendar)
    }
}
