/*
 * Drives the weight card of the reduce screen. It shows the selected day's recorded weight or an
 * add button, shows a BMI line when the selected day is today, and opens a numeric keyboard dialog
 * to record or clear a weight. Reads run as TaskGroupHelper tasks whose onFinish updates the
 * views. A chosen value is written into the record and saved in the background, which then
 * triggers summary updates, an EventBus FlagPair post and a calorie reload. After user-driven
 * changes, handleRecordResult asks dataController for a weight status, shows a toast or the plan
 * dialog, and passes the status to statusView. The allowUpdate flag and a 500 ms delayed release
 * keep quick repeated taps from opening several dialogs.
 */
package com.quavolix.calendar.reduce.addfood.viewmodel

import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.AppContextHolder
import app.event2.FlagPair
import com.quavolix.calendar.R
import com.quavolix.calendar.app.CalendarApp
import com.quavolix.calendar.controller.CalendarController
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.dialog.WeightNumKeyboardDialog
import com.quavolix.calendar.http.ToolStatistics
import com.quavolix.calendar.model.CalendarRecordModel
import com.quavolix.calendar.procotol.PregnancyCalendarStub
import com.quavolix.calendar.reduce.activity.WeightAssessActivity
import com.quavolix.calendar.reduce.addfood.control.ReduceDateController
import com.quavolix.calendar.reduce.addfood.listener.ReduceAddFoodManager
import com.quavolix.calendar.reduce.addfood.model.AddFoodWeightModel
import com.quavolix.calendar.reduce.controller.ReducePlanController
import com.quavolix.calendar.reduce.dialog.WeightPlanDialog
import com.quavolix.calendar.reduce.model.ReducePlanModel
import com.quavolix.calendar.reduce.util.DoubleUtil
import com.quavolix.calendar.reduce.widget.PlanChooseView
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager3
import com.quavolix.calendar.summary.controller.WeightSummaryManager
import com.quavolix.calendar.util.BmiUtil
import com.quavolix.calendar.util.CalendarPrefs
import com.quavolix.calendar.util.ICalendarModuleOperateStub
import com.oblatia.app.common.util.StringUtil
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import com.oblatia.sdk.core.DisplayUtils
import com.oblatia.sdk.core.StringUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

/**
 * 体重记录ViewModel
 * 负责：体重报卡块、体重显示、目标达成状态
 */
class WeightRecordViewModel(
    activity: Activity,
    reduceAllDataController: ReduceAddFoodManager,
    val statusView: TopReduceStatusViewModel?
) : BaseReduceViewModel(activity, reduceAllDataController) {

    /**
     * Root of the weight card: it is the click target that opens the weight dialog, and
     * onMonthChanged hides or shows it together with rootContainer.
     */
    val rootView = findView(R.id.aabw_ll_root)

    ///////////////体重报卡，要加载的控件Id////////////////
    //体重容器
    val rootContainer = findView(R.id.aabwt_root)

    /**
     * 显示体重的控件，和添加的按钮不同时显示
     */
    val weightShowView = findView(R.id.aabf_tv_weight_show) as? TextView

    /**
     * 添加体重的按钮
     */
    val weightAddView = findView(R.id.aabf_tv_weight_add)

    /**
     * 减肥，已记录
     */
    val labelView = findView(R.id.aabw_tv_label) as? TextView

    /**
     * bmi值
     */
    val bmiView = findView(R.id.aabf_tv_title_bmi) as? TextView

    ///////////////体重报卡，要加载的控件Id////////////////

    override fun bindViews() {
        // Styles the label icon and attaches the click handler. Neither step depends on loaded
        // data, so both can run before initLogic.
        setupWeightIcon()
        bindRootClick()
    }

    /**
     * Passes isUser = false, so the first load only fills the weight and BMI views and never shows
     * a toast or dialog or updates statusView.
     */
    override fun initLogic() {
        loadRecordWeight(false)
    }

    override fun onMonthChanged(calendar: Calendar) {
        // A positive month difference between now and the shown month hides the card. Zero or a
        // negative difference shows it. Data is reloaded in both cases.
        val betweenMonth = ReduceDateController.getInstance().calculatePointMonth(Calendar.getInstance(), calendar)
        if (betweenMonth > 0) {
            rootView?.visibility = View.GONE
            rootContainer?.visibility = View.GONE
        } else {
            rootView?.visibility = View.VISIBLE
            rootContainer?.visibility = View.VISIBLE
        }
        initLogic()
    }

    /**
     * 计算Bmi的值
     */
    private fun updateBmi(weight: String?) {
        // BMI is shown only when the selected day is today; for any other day the BMI view is
        // hidden.
        val canShowBMI = ReduceDateController.getInstance().isSameDay(dataController.selectedCalendar, Calendar.getInstance())
        if (canShowBMI) {
            // A blank weight becomes 0F. The view is shown only when calcBmi returns a positive
            // value, for example 22.5, which is displayed as "BMI：22.5". Any other result hides
            // it.
            val weightFloat = if (StringUtil.isBlank(weight)) 0F else StringUtil.toFloat(weight)
            var bmi = BmiUtil().calcBmi(weightFloat.toDouble(), CalendarController2.getInstance().configProvider.userHeight.toDouble())
            if (bmi > 0) {
                bmiView?.visibility = View.VISIBLE
                bmiView?.text = "BMI：$bmi"
            } else {
                bmiView?.visibility = View.GONE
            }
        } else {
            bmiView?.visibility = View.GONE
        }

    }

    /**
     * 刷新体重的页面
     */
    private fun updateWeightView(recordModel: CalendarRecordModel) {
        // The weight text and the add button are exclusive. A non-empty weight above zero shows
        // the text with the unit string appended; an empty or zero weight shows the add button
        // instead.
        val weight = recordModel.getmWeight()
        if (StringUtils.isNotEmpty(weight) && weight.toDouble() > 0) {
            weightShowView?.visibility = View.VISIBLE
            weightAddView?.visibility = View.GONE
            weightShowView?.text = weight + DynamicLangController.getString(R.string.calendar_WeightViewModel_string_5);
        } else {
            weightShowView?.visibility = View.GONE
            weightAddView?.visibility = View.VISIBLE
        }
    }

    /**
     * 加载记录体重的数据
     */
    private fun loadRecordWeight(isUser: Boolean) {
        // The background step loads or creates the record for the selected day and pairs it with
        // the latest weight. onFinish then updates the views on completion.
        TaskGroupHelper.execute(AppContextHolder.getContext(), object : TaskGroupHelper.TaskCallback {
            override fun onExcute(): Any? {
                val addFoodWeightModel = AddFoodWeightModel()
                addFoodWeightModel.setRecordModel(
                    CalendarController2.getInstance().currentRecordManager.getOrCreateRecord(
                        dataController.selectedCalendar
                    )
                )
                addFoodWeightModel.setWeight(CalendarController2.getInstance().latestWeight)
                return addFoodWeightModel
            }

            override fun onFinish(result: Any?) {
                if (result !is AddFoodWeightModel) {
                    return
                }
                val recordModel = result.recordModel
                if (recordModel == null) {
                    return
                }
                // The record's day is checked against the selection at finish time, so a result
                // for a day the user has since left does not overwrite the card.
                if (ReduceDateController.getInstance()
                        .isSameDay(result.recordModel.calendar, dataController.selectedCalendar)
                ) {
                    updateWeightView(result.recordModel)
                }
                // BMI uses the latest weight from CalendarController2, not the selected day's
                // record, so the two values can differ.
                updateBmi(result.weight)
                // Only onRefresh passes true. That path also evaluates the status, which may show
                // a toast or the plan dialog.
                if (isUser) {
                    handleRecordResult(recordModel, true)
                }
            }
        })
    }

    /**
     * 处理体重记录的UI状态
     * 简化逻辑：
     * - 在范围内(status==1): 首次显示PlanDialog，之后显示Toast
     * - 超过/低于范围/未达标: 显示Toast
     */
    private fun handleRecordResult(recordModel: CalendarRecordModel, isShowToast: Boolean) {
        try {
            val weight = recordModel.getmWeight()
            val recordCalendar = recordModel.getmCalendar()
            // The status returned here drives the branch below and is always handed to statusView,
            // whichever branch runs. An exception anywhere in the method is only printed.
            val status = dataController.getWeightStatus(weight, recordCalendar)

            // status 1 is the in-range case. A positive planDialogState means the plan dialog
            // has already been shown once.
            if (status.status == 1) {
                // 在达标范围内，第一次显示PlanDialog，之后显示Toast
                val hasShownDialog = CalendarPrefs.getInstance().planDialogState > 0
                if (hasShownDialog) {
                    showWeightToast(isShowToast)
                } else {
                    // With no plan model attached to an in-range status, neither a dialog nor a
                    // toast appears, but statusView is still updated.
                    val reducePlanModel = status.reduce
                    if (reducePlanModel != null) {
                        showPlanDialog(weight, reducePlanModel)
                    }
                }
            } else {
                // 其他情况：显示Toast
                showWeightToast(isShowToast)
            }
            statusView?.applyStatus(status)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupWeightIcon() {
        // setCompoundDrawables uses the drawable's existing bounds, so the bounds must be set
        // first. Here they make a 26 dp square icon on the left of the label.
        labelView?.let { label ->
            val drawable = SkinManager2.getInstance().getDrawable(R.drawable.icon_tizhong)
            drawable?.let {
                try {
                    val width = DisplayUtils.dpToPx(AppContextHolder.getContext(), 26f)
                    val height = width
                    drawable.setBounds(0, 0, width, height)
                    label.setCompoundDrawables(drawable, null, null, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun refreshSelectedDay() {
        // Reloads calorie data for the selected day through dataController. Both save callbacks
        // and onRefresh call this.
        dataController.loadCalorieAsync(dataController.selectedCalendar)
    }

    /**
     * 点击体重后弹出体重选择框
     */
    private fun bindRootClick() {
        // Each tap loads or creates the selected day's record in the background before deciding
        // how to open the dialog.
        rootView?.setOnClickListener {
            TaskGroupHelper.execute(AppContextHolder.getContext(), object : TaskGroupHelper.TaskCallback {
                override fun onExcute(): Any? {
                    return CalendarController2.getInstance().currentRecordManager.getOrCreateRecord(dataController.selectedCalendar)
                }

                override fun onFinish(result: Any?) {
                    if (result is CalendarRecordModel) {
                        loadRecordIfNeeded(result)
                    }
                }
            })
        }
    }

    /**
     * 展示体重达成的toast
     */
    private fun showWeightToast(isShowToast: Boolean) {
        // The toast is shown for 5000 ms, and only when the caller asks for it.
        if (isShowToast) {
            ToastUtils2.showToastWithDuration(
                AppContextHolder.getContext(),
                DynamicLangController.getString(R.string.calendar_WeightViewModel_string_4), 5000
            )
        }
    }

    /////////////////////////////////////////////////////key board listener//////////////////////////////////////////////////////
    /**
     * 根据已记录的体重弹出体重选择框，500ms内只响应一次
     */
    private fun loadRecordIfNeeded(recordModel: CalendarRecordModel) {
        try {
            // While allowUpdate is false, further taps are ignored. Handler() binds to the calling
            // thread's Looper and restores the flag after 500 ms.
            if (!allowUpdate) {
                return
            }
            allowUpdate = false
            Handler().postDelayed({ releaseRefreshLock() }, 500)

            // 从普通记录模块拿出体重信息
            TaskGroupHelper.execute(AppContextHolder.getContext(), object : TaskGroupHelper.TaskCallback {
                override fun onExcute(): Any? {
                    val weight = recordModel.getmWeight()
                    try {
                        // The record is returned only if its weight text parses to a number above
                        // zero. Text such as "0" or "abc" yields null, and the dialog then opens
                        // empty.
                        return if (StringUtils.isNotEmpty(weight) && (weight?.toDoubleOrNull() ?: 0.0) > 0) recordModel else null
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return null
                }

                override fun onFinish(result: Any?) {
                    if (result == null) {
                        // No usable weight: the dialog starts with two empty slots and isUser =
                        // true. Later, the save callback marks the summary with STATUS_NONE.
                        showWeightPicker(
                            arrayOfNulls(2),
                            recordModel,
                            true
                        )
                    } else {
                        val model = result as CalendarRecordModel
                        // An existing weight seeds the dialog from the record's weight array, and
                        // isUser = false leads to STATUS_VALID after saving.
                        val weightArray = model.weight
                        showWeightPicker(weightArray, recordModel, false)
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 释放锁，利于viewmodel更新
     */
    private fun releaseRefreshLock() {
        allowUpdate = true
    }

    private fun showWeightPicker(selectData: Array<String?>, recordModel: CalendarRecordModel, isUser: Boolean) {
        // The keyboard listener, button texts and result listener are all set before show(). The
        // result listener owns the record that the selected value is written into.
        val dialog = WeightNumKeyboardDialog(activity, selectData, 2)
        dialog.setKeyboardListener(WeightDialogListener())
        dialog.setButtonTexts(
            DynamicLangController.getString(R.string.calendar_WeightViewModel_string_1),
            DynamicLangController.getString(R.string.calendar_WeightViewModel_string_2)
        )
        dialog.setResultListener(WeightSelectListener(recordModel, this, isUser))
        dialog.show()
    }

    /**
     * 在后台保存记录，完成后回调
     */
    private fun saveRecord(recordModel: CalendarRecordModel, callback: OnWeightSavedCallback?) {
        // The record is updated on the task's background step, and an exception there is only
        // printed. onFinish still runs afterwards: it clears the record-changed flag and invokes
        // the callback, whose own errors are caught.
        TaskGroupHelper.addTaskWithIoMsg(CalendarApp.getContext(), true, "", object : TaskGroupHelper.TaskCallback {
            override fun onExcute(): Any? {
                try {
                    CalendarController2.getInstance().currentRecordManager.updateRecord(recordModel)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return null
            }

            override fun onFinish(result: Any?) {
                CalendarController2.getInstance().setRecordChanged(false)
                try {
                    callback?.onSaved()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /////////////////////////////////////////////////////////Dialog result/////////////////////////////////////////////////
    class WeightDialogListener : WeightNumKeyboardDialog.DefaultWeightKeyboardListener() {

        /**
         * Submit is allowed for any input. Validation happens in OnResult, where a value that is
         * not positive leads to clearing.
         */
        override fun isSubmitAllowed(): Boolean {
            return true
        }
    }

    inner class WeightSelectListener(
        private val model: CalendarRecordModel,
        private val viewModel: WeightRecordViewModel,
        private val isUser: Boolean
    ) : WeightNumKeyboardDialog.WeightResultListener {

        /**
         * main and sub are joined with a dot. For example, "62" and "5" give "62.5", which parses
         * to 62.5f. If parsing fails, result stays 0 and the clear branch runs.
         */
        override fun OnResult(main: String, sub: String) {
            // 验证体重格式
            val temp = "$main.$sub"
            var result = 0f
            try {
                result = temp.toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (result > 0) {
                // 体重修改了，需要保存
                if (!TextUtils.isEmpty(model.getmWeight()) && result != 0f && model.getmWeight() == temp) {
                    return
                }

                // The views are refreshed right after the save task is queued, without waiting for
                // it to finish. Each save callback then does further refreshing once the save is
                // done.
                model.setWeight(main, sub)
                viewModel.saveRecord(model, WeightSaveCallback(isUser, model, viewModel))

                ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub::class.java)
                    .writeUseCalendar()
                ProtocolInterpreter.getDefault().create(PregnancyCalendarStub::class.java)
                    .refreshWeight()
                viewModel.updateWeightView(model)
                viewModel.updateBmi(model.getmWeight())
                // Toasts are enabled here, so an in-range or other status gives feedback right
                // after entry.
                viewModel.handleRecordResult(model, true)

            } else {
                try {
                    // 没有数量，则清空
                    if (TextUtils.isEmpty(model.getmWeight())) return
                    // The weight is nulled before saving, so updateWeightView shows the add
                    // button. Passing false to handleRecordResult suppresses the weight toast, but
                    // statusView still receives the new status.
                    model.setmWeight(null)

                    ToastUtils2.show(
                        AppContextHolder.getContext(),
                        DynamicLangController.getString(R.string.calendar_WeightViewModel_string_3)
                    )
                    viewModel.saveRecord(model, WeightClearCallback(model, viewModel))

                    ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub::class.java)
                        .writeUseCalendar()
                    ProtocolInterpreter.getDefault().create(PregnancyCalendarStub::class.java)
                        .refreshWeight()
                    viewModel.updateWeightView(model)
                    viewModel.handleRecordResult(model, false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }


        /**
         * Cancelling the dialog leaves the record and views unchanged.
         */
        override fun OnCancle() {
        }

        /**
         * Clearing inside the dialog does nothing here. Clearing only happens through OnResult
         * with a value that is not positive.
         */
        override fun OnClear() {
        }

        /**
         * 数据保存后的回调
         */
        inner class WeightSaveCallback(
            private val isAddCallback: Boolean,
            private val recordModel: CalendarRecordModel,
            private val viewModel: WeightRecordViewModel
        ) : OnWeightSavedCallback {
            /**
             * A new entry (isAddCallback true) sends STATUS_NONE and an edited existing weight
             * sends STATUS_VALID. The value 3 is passed through unchanged.
             */
            override fun onSaved() {
                if (isAddCallback) {
                    SummaryPeriodDaysManager3.getInstance().updateRecord(
                        recordModel,
                        WeightSummaryManager.STATUS_NONE,
                        3
                    )
                } else {
                    SummaryPeriodDaysManager3.getInstance().updateRecord(
                        recordModel,
                        WeightSummaryManager.STATUS_VALID,
                        3
                    )
                }
                // A statistics event is sent after every successful add or edit, but not after a
                // clear.
                ToolStatistics.sendEvent("2", "jyshome_tzadd")

                // A FlagPair with visible = true is posted to all EventBus subscribers after the
                // save.
                val pair = FlagPair(null)
                pair.visible = true
                EventBus.getDefault().post(pair)

                CalendarController.getInstance().refreshLoveOnRecord(recordModel)
                // Reloads calories for the selected day after the weight change.
                viewModel.refreshSelectedDay()
            }
        }

        /**
         * 数据清空后的回调
         */
        inner class WeightClearCallback(
            private val recordModel: CalendarRecordModel,
            private val viewModel: WeightRecordViewModel
        ) : OnWeightSavedCallback {
            /**
             * Same follow-up as after a save, always with STATUS_VALID. It also reloads the latest
             * weight, because clearing this day can change which weight BMI should use.
             */
            override fun onSaved() {
                SummaryPeriodDaysManager3.getInstance().updateRecord(
                    recordModel,
                    WeightSummaryManager.STATUS_VALID,
                    3
                )

                val pair = FlagPair(null)
                pair.visible = true
                EventBus.getDefault().post(pair)

                CalendarController.getInstance().refreshLoveOnRecord(recordModel)
                viewModel.refreshSelectedDay()
                //加载最新体重
                viewModel.loadWeightText()
            }
        }

    }/////////////////////////////////////////////////////////拼接监听///////////////////////////////////////////////////////

    /**
     * 加载最新体重并刷新BMI
     */
    private fun loadWeightText() {
        try {
            // The latest weight is read on Dispatchers.IO and the views are updated on Main. An
            // empty value hides the BMI view instead of calculating it.
            CoroutineScope(Dispatchers.Main).launch {
                val weight = withContext(Dispatchers.IO) {
                    val weight = CalendarController2.getInstance().latestWeight
                    if (weight.isNullOrEmpty()) "" else weight
                }
                if (weight == null || weight.isEmpty()) {
                    bmiView?.visibility = View.GONE
                } else {
                    updateBmi(weight)
                }
            }

        } catch (e: Exception) {
            bmiView?.visibility = View.GONE
        }
    }


    /**
     * Works only when isRefreshViewModel is false. It reloads calories and then the weight with
     * isUser = true, so the status evaluation and its toast or dialog run too.
     */
    fun onRefresh(isRefreshViewModel: Boolean) {
        if (!isRefreshViewModel) {
            refreshSelectedDay()
            loadRecordWeight(true)
        }
    }

    /**
     * Text that fails to parse counts as 0.0 for the current, target and starting weights. This
     * can make the comparisons below pass or fail unexpectedly.
     */
    fun showPlanDialog(weight: String, reduceModel: ReducePlanModel) {
        var weightFloat = weight.toDoubleOrNull()?:0.0
        val planType = reduceModel.type
        // 目标体重
        val weightTarget = reduceModel.target_weight
        var weightTargetFlot = weightTarget?.toDoubleOrNull()?:0.0
        //开始的体重
        val weightFrom = reduceModel.current_weight
        var weightFromFlot = weightFrom?.toDoubleOrNull()?:0.0
        var desc: String? = ""
        var title: String = ""
        // For a reduce plan, the dialog opens only when the current weight is at or below the
        // target. For example, a current weight of 55.0 against a target of 58.0 passes, while
        // 59.0 returns with nothing shown.
        if (planType == PlanChooseView.TYPE_REDUCE) {    //减重计划：当前体重<=目标体重时弹出
            if (!(weightFloat <= weightTargetFlot)) {
                return
            }
            // The change is start minus current, for example 60.0 - 55.0 = 5.0, formatted with
            // two decimals.
            desc = DoubleUtil.formatHalfUp(weightFromFlot - weightFloat, DoubleUtil.twoDecimalFormat)
            // A formatted result of zero, such as "0.00", is shown as "0". The final text is a
            // prefix string, the number, and the unit string.
            desc = if (desc != null && (desc.toDoubleOrNull() ?: 0.0) == 0.0) "0" else desc
            title = DynamicLangController.getString(R.string.calendar_WeightViewModel_string_6);
            desc =
                DynamicLangController.getString(R.string.calendar_WeightViewModel_string_7) + desc + DynamicLangController.getString(R.string.calendar_WeightViewModel_string_5);
        } else if (planType == PlanChooseView.TYPE_ADD) {  //增重计划：当前体重>=目标体重时弹出
            if (!(weightFloat >= weightTargetFlot)) {
                return
            }
            // For a gain plan, the change is current minus start. For example, 50.0 - 45.5 = 4.5,
            // shown after the prefix and followed by the unit string.
            desc = DoubleUtil.formatHalfUp(weightFloat - weightFromFlot, DoubleUtil.twoDecimalFormat)
            desc = if (desc?.toDoubleOrNull() == 0.0) "0" else desc
            title = DynamicLangController.getString(R.string.calendar_WeightViewModel_string_8);
            desc =
                DynamicLangController.getString(R.string.calendar_WeightViewModel_string_9) + desc + DynamicLangController.getString(R.string.calendar_WeightViewModel_string_5);
        } else {
            // Any other plan type shows nothing and leaves planDialogState unchanged, so the check
            // runs again on the next in-range record.
            return
        }
        ToolStatistics.sendEvent("1", "tztc_bg")
        val dialog = WeightPlanDialog(activity, title, desc)
        dialog.setListener(object : WeightPlanDialog.PlanListener {
            // Keeping the plan saves a keep-type plan built from this weight, resets
            // planDialogState to TYPE_NONE, and posts the current weight as the ideal weight.
            override fun onKeepPlan() {
                ToolStatistics.sendEvent("2", "tztc_bc")
                var model = dataController.createPlan(weight, reduceModel, PlanChooseView.TYPE_KEEP)
                ReducePlanController.getInstance().savePlan(model, null)
                CalendarPrefs.getInstance().setPlanDialogState(ReducePlanViewModel.TYPE_NONE)
                CalendarController2.getInstance()
                    .postIdealWeight(weightFloat.toString(), false)
            }

            override fun onUpdatePlan() {
                ToolStatistics.sendEvent("2", "tztc_gx")
                // Updating the plan opens WeightAssessActivity, and planDialogState keeps the
                // value set after show().
                WeightAssessActivity.enterActivity(activity)
            }
        })
        dialog.show()
        // This state is set after the dialog is shown. handleRecordResult treats any positive
        // planDialogState as meaning the dialog has already appeared.
        CalendarPrefs.getInstance().setPlanDialogState(ReducePlanViewModel.TYPE_WARNING);
    }

    /**
     * saveRecord calls this from its onFinish, after the background update step has run.
     */
    interface OnWeightSavedCallback {
        fun onSaved()
    }

    /**
     * Throttle flag for the click path: loadRecordIfNeeded sets it to false, and
     * releaseRefreshLock sets it back to true 500 ms later.
     */
    private var allowUpdate = true
}
