/*
 * Checks the latest weight record against the current weight plan and may prompt the user about
 * it. onRecycle queues a background task that fetches the record. Its onFinish reads the plan from
 * the data controller and stores it and the record weight in planModel and currentWeight. It then
 * picks a goal-reached or plan-ended message by plan type. showPlanDialog persists the dialog type
 * in CalendarPrefs, and while a warning or confirm type is stored, further dialogs are skipped.
 * The dialog callbacks reuse planModel and currentWeight from the last check.
 */
package com.quavolix.calendar.reduce.addfood.viewmodel

import android.app.Activity
import app.AppContextHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.http.ToolStatistics
import com.quavolix.calendar.model.CalendarRecordModel
import com.quavolix.calendar.reduce.activity.WeightAssessActivity
import com.quavolix.calendar.reduce.addfood.listener.ReduceAddFoodManager
import com.quavolix.calendar.reduce.controller.ReducePlanController
import com.quavolix.calendar.reduce.dialog.WeightPlanDialog
import com.quavolix.calendar.reduce.model.ReducePlanModel
import com.quavolix.calendar.reduce.util.DoubleUtil
import com.quavolix.calendar.reduce.widget.PlanChooseView
import com.quavolix.calendar.util.CalendarPrefs
import com.quavolix.calendar.util.format.DateFormatUtil
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import java.util.Calendar

class ReducePlanViewModel : BaseReduceViewModel {

    /**
     * TYPE_NONE opens the gate in shouldSkipDialog; the other two are saved when a dialog is shown
     * and block later dialogs.
     */
    companion object {
        // dialog types stored in the preferences
        val TYPE_NONE = 0

        val TYPE_WARNING = 1

        val TYPE_CONFIRM = 2
    }

    val statusView: TopReduceStatusViewModel?

    var planModel: ReducePlanModel? = null

    /**
     * Weight of the latest record, or 0.0 when its text does not parse; savePlan and the keep-plan
     * callback pass it on as text, so 64.5 becomes "64.5".
     */
    var currentWeight: Double = 0.0

    constructor(
        activity: Activity,
        reduceAllDataController: ReduceAddFoodManager,
        statusView: TopReduceStatusViewModel?
    ) : super(activity, reduceAllDataController) {
        this.statusView = statusView
    }

    open override fun bindViews() {}

    /**
     * Each recycle repeats the check; whether a dialog appears also depends on the persisted
     * dialog state.
     */
    open override fun onRecycle() {
        loadRecordAndCompare()
    }

    /**
     * Loads the latest weight record in the background and compares it with the current plan,
     * showing a plan dialog when the goal is reached or the plan has ended.
     */
    private fun loadRecordAndCompare() {
        TaskGroupHelper.addTask(
            AppContextHolder.getContext(),
            object : TaskGroupHelper.TaskCallback {
                // Any exception from the lookup yields 0.0 instead of a record; the safe cast in
                // onFinish then returns early, as it does for a null result.
                override fun onExcute(): Any {
                    var indexOfFirst: Any
                    try {
                        indexOfFirst = CalendarController2.getInstance().currentRecordManager.getLatestWeightRecord()
                    } catch (e: Exception) {
                        indexOfFirst = 0.0
                    }
                    return indexOfFirst
                }

                override fun onFinish(result: Any?) {
                    try {
                        val calendarRecordModel = result as? CalendarRecordModel ?: return
                        // The plan is read when the result arrives, not when the task starts, and
                        // is kept for the dialog callbacks.
                        val myPlanModel = dataController.getCurrentPlan()
                        planModel = myPlanModel
                        currentWeight = calendarRecordModel.getmWeight()?.toDoubleOrNull() ?: 0.0

                        if (planModel == null) {
                            return
                        }

                        val type = planModel?.type
                        // Missing or unparsable plan weights become 0.0, so the comparisons below
                        // still run.
                        val targetWeight = planModel?.target_weight?.toDoubleOrNull() ?: 0.0
                        val startWeight = planModel?.current_weight?.toDoubleOrNull() ?: 0.0
                        val recordWeight = currentWeight
                        val recordDate = calendarRecordModel.calendar
                        val currentDate = Calendar.getInstance()
                        // Both days are formatted as zero-padded yyyy-MM-dd text, so the string
                        // comparisons below order them as days; a formatting failure gives null
                        // and makes the matching flag false.
                        val recordTime: String? = try {
                            DateFormatUtil.getFormatter().format("yyyy-MM-dd", recordDate)
                        } catch (e: Exception) {
                            null
                        }

                        val currentTime: String? = try {
                            DateFormatUtil.getFormatter().format("yyyy-MM-dd", currentDate)
                        } catch (e: Exception) {
                            null
                        }

                        // the record lies on or after the plan's start date
                        val isRecordInRange =
                            recordTime != null && recordTime >= planModel!!.start_date
                        // today is after the plan's end date
                        val isPlanExpired = currentTime != null && currentTime > planModel!!.end_date
                        val type1 = TYPE_NONE
                        val type2 = PlanChooseView.TYPE_REDUCE
                        // A TYPE_REDUCE plan takes the else branch and a TYPE_ADD plan takes the
                        // inner branch; a null or any other type shows nothing. In each branch the
                        // goal-reached dialog takes precedence over the plan-ended one.
                        if (((type == null) || (type != type2))) {
                            val type3 = PlanChooseView.TYPE_ADD
                            if (((type != null) && (type == type3))) {
                                var warningTitle: String
                                var warningMessage: String
                                var dialogType: Int
                                // Weight-gain goal reached: start 50, target 55 and a record of 56
                                // inside the plan's range reports 56 - 50 = 6 gained.
                                if (((recordWeight >= targetWeight) && isRecordInRange)) {
                                    warningTitle =
                                        DynamicLangController.getPluginString(R.string.calendar_DialogModel_string_7)
                                    warningMessage =
                                        DynamicLangController.getPluginString(R.string.calendar_DialogModel_string_8) + formatWeightText(
                                            recordWeight - startWeight
                                        ) + DynamicLangController.getPluginString(
                                            R.string.calendar_DialogModel_string_3
                                        )
                                    dialogType = TYPE_WARNING
                                    showPlanDialog(warningTitle, warningMessage, dialogType)
                                } else if (isPlanExpired) {
                                    warningTitle =
                                        DynamicLangController.getPluginString(R.string.calendar_DialogModel_string_4)
                                    warningMessage =
                                        DynamicLangController.getPluginString(R.string.calendar_DialogModel_string_9) + formatWeightText(
                                            recordWeight - startWeight
                                        ) + DynamicLangController.getPluginString(
                                            R.string.calendar_DialogModel_string_6
                                        ) + formatWeightText(
                                            targetWeight - recordWeight
                                        ) + DynamicLangController.getPluginString(
                                            R.string.calendar_DialogModel_string_3
                                        )
                                    dialogType = TYPE_CONFIRM
                                    showPlanDialog(warningTitle, warningMessage, dialogType)
                                }
                            }
                        } else {
                            var warningTitle: String
                            var warningMessage: String
                            var dialogType: Int
                            // Weight-loss goal reached: start 70, target 65 and a record of 64
                            // inside the range reports 70 - 64 = 6 lost.
                            if (((recordWeight <= targetWeight) && isRecordInRange)) {
                                warningTitle =
                                    DynamicLangController.getPluginString(R.string.calendar_DialogModel_string_1)
                                warningMessage =
                                    DynamicLangController.getPluginString(R.string.calendar_DialogModel_string_2) + formatWeightText(
                                        startWeight - recordWeight
                                    ) + DynamicLangController.getPluginString(
                                        R.string.calendar_DialogModel_string_3
                                    )
                                dialogType = TYPE_WARNING
                                showPlanDialog(warningTitle, warningMessage, dialogType)
                            } else if (isPlanExpired) {
                                warningTitle =
                                    DynamicLangController.getPluginString(R.string.calendar_DialogModel_string_4)
                                warningMessage =
                                    DynamicLangController.getPluginString(R.string.calendar_DialogModel_string_5) + formatWeightText(
                                        startWeight - recordWeight
                                    ) + DynamicLangController.getPluginString(
                                        R.string.calendar_DialogModel_string_6
                                    ) + formatWeightText(
                                        recordWeight - targetWeight
                                    ) + DynamicLangController.getPluginString(
                                        R.string.calendar_DialogModel_string_3
                                    )
                                dialogType = TYPE_CONFIRM
                                showPlanDialog(warningTitle, warningMessage, dialogType)
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            })
    }

    // negative weights are shown as 0
    private fun formatWeightText(weight: Double): String? {
        // Clamps the value, then rounds half up with DoubleUtil.twoDecimalFormat; any formatted
        // text that parses as zero is replaced by "0", and a null result passes through.
        val result =
            DoubleUtil.formatHalfUp(if (weight < 0) 0.0 else weight, DoubleUtil.twoDecimalFormat)
        return if ((result != null && result.toDoubleOrNull() == 0.0)) "0" else result
    }

    fun showPlanDialog(title: String, content: String, dialogType: Int) {
        // Returns before sending the event or showing anything while a previous dialog's type is
        // still stored.
        if (shouldSkipDialog()) return

        ToolStatistics.sendEvent("1", "tztc_bg")
        val dialog = WeightPlanDialog(activity, title, content)
        dialog.setListener(object : WeightPlanDialog.PlanListener {
            // Keeping the plan saves a new plan built from currentWeight, posts that weight as the
            // ideal weight and clears the stored type, so later checks may show dialogs again.
            override fun onKeepPlan() {
                ToolStatistics.sendEvent("2", "tztc_bc")
                savePlan()
                CalendarController2.getInstance().postIdealWeight(
                    currentWeight.toString(), false
                )
                saveDialogType(TYPE_NONE)
            }

            // Opening the assessment screen leaves the stored type in place, so shouldSkipDialog
            // keeps returning true.
            override fun onUpdatePlan() {
                ToolStatistics.sendEvent("2", "tztc_gx")
                WeightAssessActivity.enterActivity(activity)
            }
        })
        dialog.show()
        // Saved after the dialog is shown; within this class only onKeepPlan sets it back to
        // TYPE_NONE.
        saveDialogType(dialogType)
    }

    fun shouldSkipDialog(): Boolean {
        val dialogState = CalendarPrefs.getInstance().planDialogState
        return ((dialogState == TYPE_WARNING) || (dialogState == TYPE_CONFIRM))
    }

    fun saveDialogType(type: Int) {
        CalendarPrefs.getInstance().planDialogState = type
    }

    /**
     * With no planModel, null is passed to ReducePlanController.savePlan; otherwise createPlan
     * derives a plan from currentWeight and the current plan with PlanChooseView.TYPE_KEEP.
     */
    private fun savePlan() {
        val currentPlan = planModel
        val newPlanModel =
            if (currentPlan != null) dataController.createPlan(currentWeight.toString(), currentPlan, PlanChooseView.TYPE_KEEP) else null
        ReducePlanController.getInstance().savePlan(newPlanModel, null)
    }
}
